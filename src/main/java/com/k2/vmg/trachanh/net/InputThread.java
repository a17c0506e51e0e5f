/*
 * Runs a background thread that reads packets from a SocketHandler, turns each packet's service
 * code into a KEvent and hands it to the K2P session through fireEvent. The constructor starts the
 * thread itself, and run keeps reading until quit is set, either by stopThread or when
 * receivePacket returns null, which also marks the socket as disconnected. process switches on the
 * service code and either forwards the packet's data object unchanged or calls a helper that
 * unpacks CommonVectorValue, CommonInt or other proto objects into argument arrays. Many helpers
 * choose a parser by BemContext.instance.currentGameCode, and several cases write shared state in
 * BemContext.instance or static BemConfig fields, sometimes without firing any event.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.data.CaptraResponse;
import com.k2.vmg.trachanh.data.FriendList;
import com.k2.vmg.trachanh.data.FriendResponse;
import com.k2.vmg.trachanh.data.GameInfo;
import com.k2.vmg.trachanh.data.KParser2;
import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.data.TopLevel;
import com.k2.vmg.trachanh.data.Tygia;
import com.k2.vmg.trachanh.data.Tyle;
import com.k2.vmg.trachanh.data.UserTicker;
import com.k2.vmg.trachanh.gambling.CardMapper;
import com.k2.vmg.trachanh.gambling.PhomTable;
import com.k2.vmg.trachanh.gambling.PokerPlayer;
import com.k2.vmg.trachanh.gambling.QuizAnswer;
import com.k2.vmg.trachanh.gambling.QuizQuestion;
import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.object.PokerEndgame;
import com.k2.vmg.trachanh.parceableobject.AvatarInfo;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GameTopUser;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListUserResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.OlpPlayerAnswer;
import com.k2.vmg.trachanh.proto.OlpQuestion;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.util.KLog;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Every event produced here reaches session.fireEvent on this reader thread, so any work a
 * listener does inline delays the reading of the next packet.
 */
public class InputThread extends Thread {
	private SocketHandler socketHandler;
	/**
	 * Volatile because stopThread is called from other threads while run reads the flag on this
	 * one; process also sets it when a read fails.
	 */
	public volatile boolean quit = false;
	private K2P session;

	/**
	 * Both fields are assigned before start() is called, so the new thread sees them. The object
	 * is already running when the constructor returns, so callers must not call start() again;
	 * Thread rejects a second start with IllegalThreadStateException.
	 */
	public InputThread(SocketHandler socket, K2P session) {
		this.socketHandler = socket;
		this.session = session;
		start();
		KLog.log("------ Started input thread");

	}

	/**
	 * Each pass yields, reads one packet, dispatches it, then sleeps 60 ms, so at most about 16
	 * packets a second are handled no matter how fast they arrive. Any exception from
	 * receivePacket, process or sleep is swallowed and the loop goes on; only the quit flag ends
	 * it.
	 */
	public void run() {
		while (!quit) {
			Thread.yield();
			try {
				process(socketHandler.receivePacket());
				// The pause sits after processing, so a burst of ten packets needs at least 600 ms
				// to drain.
				Thread.sleep(60);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only raises the flag: the thread is not interrupted, so it leaves the loop after its current
	 * pass, including any receivePacket call in progress.
	 */
	public void stopThread() {
		quit = true;
	}

	/**
	 * Single funnel used by every handler below; the session decides who receives the event.
	 */
	public void fireEvent(KEvent event) {
		session.fireEvent(event);
	}

	/**
	 * A null packet means the handler could not read one, so the thread stops and the socket is
	 * flagged as disconnected instead of looping on a dead connection. Otherwise the service code
	 * selects a case; any exception inside a case, such as a ClassCastException from a payload of
	 * an unexpected type or a NullPointerException when currentGameCode is null, is caught at the
	 * end and printed, so one bad packet loses only its own event.
	 */
	private void process(K2Packet pkt) throws Exception {
		if (pkt == null) {
			quit = true;
			socketHandler.connected = false;
			KLog.log("QUIT vi ko doc duoc packet");
		} else
			try {
				switch (pkt.service) {
				// package service 0 la de xac nhan loi
				case Constants.ACTION_REGISTER:
					// The register reply is forwarded with event id -1 and its data object
					// unchanged.
					fireEvent(new KEvent(-1, pkt.getDataObject()));
					break;
				case Constants.ACTION_LOGIN:
				// Login and trial play share one handler because both answer with a LoginResponse.
				case Constants.ACTION_CHOI_THU: {
					LoginResponse loginRps = (LoginResponse) pkt.getDataObject();
					// The unread count and the promotion flag are stored before the seed check, so
					// they are set for both kinds of login reply.
					BemConfig.unRead = loginRps.getUnreadMsg();
					BemConfig.khuyen_mai = loginRps.getHasKM();
					System.out.println("=Input|> " + BemConfig.unRead);
					// When the server asks for a seed, the reply is answered with transmitAuth and
					// the case ends early: disabled games are not stored and event 3 is not fired
					// until a later login reply arrives without the flag.
					if (loginRps.getGenSeed()) {
						KLog.log("avacvavvavav");
						BemContext.instance.session.transmitAuth(loginRps.getSeedCode());
						break;
					}
					// Stored before the event fires so listeners of event 3 already see the
					// disabled game list.
					BemContext.instance.disableGames = loginRps.getLstDisableGame();
					fireEvent(new KEvent(3, loginRps));
					break;
				}
				case Constants.ACTION_LIST_ROOM:
					fireEvent(new KEvent(42, pkt.getDataObject()));
					break;
				case Constants.ACTION_JOIN_ROOM:
					fireEvent(new KEvent(4, pkt.getDataObject()));
					break;
				case Constants.ACTION_LEAVE_ROOM:
					fireEvent(new KEvent(401));
					break;
				case Constants.ACTION_LIST_TABLE:
				// Three different services all raise event 18 with the raw data object, so
				// listeners of 18 must accept each of their payload types.
				case Constants.JOIN_ROOM_NEW:
				case Constants.LIST_TABLE_NEW:
					fireEvent(new KEvent(18, pkt.getDataObject()));
					break;
				// Requet list table
				case Constants.ACTION_LOGOUT:
					fireEvent(new KEvent(301, pkt.getDataObject()));
					break;
				case Constants.ACTION_DUPLICATE_LOGIN:
					System.out.println("ACTION_DUPLICATE_LOGIN");
					fireEvent(new KEvent(64001));
					break;
				case Constants.ACTION_USER_INFO:
					userInfoReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_SEND_MSG:
					sendMessageResultReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_GET_MESSAGE:
					fireEvent(new KEvent(19, pkt.getDataObject()));
					break;
				case Constants.ACTION_DELETE_MESSAGE:
					fireEvent(new KEvent(35, pkt.getDataObject()));
					break;
				case Constants.ACTION_REQUEST_MAKE_FRIEND:
					requestMakeFriendResultReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST:
					replyMakeFriendRequestReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_DELETE_FRIEND:
					deleteFriendReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_LIST_AVATAR:
					fireEvent(new KEvent(211, pkt.getDataObject()));
					break;
				case Constants.ACTION_GET_EVENTS:
					fireEvent(new KEvent(36, pkt.getDataObject()));
					break;
				case Constants.UPDATE_BALANCE:
					// The new balance is written into the shared context before event 66666666
					// fires, so listeners can read either the context or the CommonInt payload.
					BemContext.instance.balance = ((CommonInt) pkt.getDataObject()).getValue();
					fireEvent(new KEvent(66666666, pkt.getDataObject()));
					break;
				case Constants.ACTION_GET_LIST_FRIEND:
					friendListReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_CHANGE_PASS:
					fireEvent(new KEvent(38, pkt.getDataObject()));
					break;
				case Constants.ACTION_MAIL_SET:
					fireEvent(new KEvent(39, pkt.getDataObject()));
					break;
				case Constants.ACTION_CHECK_USERNAME:
					checkUsernameReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_HAS_MESSAGE_COMMING:
					System.out.println("=Input|>Co mail moi");
					// Only a counter is raised; no event is fired, so screens see the new count
					// the next time they read BemConfig.unRead.
					BemConfig.unRead++;
					break;
				case Constants.ACTION_NAP_THE_CAO:
					fireEvent(new KEvent(92, pkt.getDataObject()));
					break;
				// speak room request
				case Constants.SPEAKER_ROOM:
				case Constants.SPEAKER_GLOBAL:
					speakerRoomResultReceived(pkt.getDataObject());
					break;
				case Constants.UPDATE_GENDER:
					fireEvent(new KEvent(404, pkt.getDataObject()));
					break;
				case Constants.CHAT_ROOM:
					// The parsed chat message is wrapped in a one-element array; event 6 is also
					// used by game chat below.
					fireEvent(new KEvent(6, new Object[] { KParser2.getChatMessage2(pkt.getDataObject()) }));
					break;
				// TOP USER
				case Constants.ACTION_TOP_USER:
					topUserReceived(pkt.getDataObject());
					break;
				case Constants.REMOVE_ALL_MESSAGE:
					fireEvent(new KEvent(47, pkt.getDataObject()));
					break;
				case Constants.PRIVATE_CHAT:
					fireEvent(new KEvent(48, new Object[] { KParser2.getChatMessage2(pkt.getDataObject()) }));
					break;
				case Constants.GAME_CHAT:
					// The chan game uses a different chat parser; every other game code takes
					// getChatMessage. If currentGameCode is null, equals throws and the packet is
					// dropped by the outer catch.
					if (BemContext.instance.currentGameCode.equals("chan")) {
						fireEvent(new KEvent(6, new Object[] { KParser2.getChatMessage3(pkt.getDataObject()) }));
						break;
					}
					fireEvent(new KEvent(6, new Object[] { KParser2.getChatMessage(pkt.getDataObject()) }));
					break;
				// JOIN TABLE
				case Constants.ACTION_JOIN_TABLE:
					joinTableReceived(pkt.getDataObject());
					break;
				// LEAVE TABLE
				case Constants.ACTION_LEAVE_TABLE:
					leaveTableReceived(pkt.getDataObject());
					break;
				// READY - CANCEL READY
				case Constants.GAME_TOGGLE_READY:
					readyStatusReceived(pkt.getDataObject());
					break;
				// bat dau xuong bai
				case Constants.GAME_START_GAME:
					startGameReceived(pkt.getDataObject());
					break;
				// bai de boc
				case Constants.PHOM_DRAW_CARD:
					drawCardReceived(pkt.getDataObject());
					break;
				// boc cho
				case Constants.PHOM_CATCH_CARD:
					catchCardReceived(pkt.getDataObject());
					break;
				// danh cho
				case Constants.PHOM_DROP_CARD:
					dropCardResultReceived(pkt.getDataObject());
					break;
				// ha phom
				case Constants.PHOM_HA_PHOM:
					haPhomReceived(pkt.getDataObject());
					break;
				// request further ha mat
				case Constants.PHOM_REQUEST_HA_PHOM:
					// This and the gui request carry no payload, so only the event id is fired.
					haPhomRequested();
					break;
				// announce further ha mat
				case Constants.PHOM_GUI:
					guiReceived(pkt.getDataObject());
					break;
				// tinh diem
				case Constants.GAME_TINH_DIEM:
					tinhDiemReceived(pkt.getDataObject());
					break;
				// request further gui
				case Constants.PHOM_U:
					chanUReceived(pkt.getDataObject());
					break;
				case Constants.PHOM_REQUEST_GUI:
					guiRequestedReceived();
					break;
				case Constants.GAME_INVITE_PLAYER:
					// Invite results and received invites share one handler and both fire event
					// 803.
					invitePlayerReceived(pkt.getDataObject());
					break;
				case Constants.ACTION_GET_RANDOM_TABLE:
					randomTableReceived(pkt.getDataObject());
					break;
				case Constants.GAME_INVITE_RECEIVED:
					invitePlayerReceived(pkt.getDataObject());
					break;
				case Constants.GAME_DEPOSIT:
					depositReceived(pkt.getDataObject());
					break;
				case Constants.TLMB_SKIP_TURN:
					tlmbSkipTurnResultReceived(pkt.getDataObject());
					break;
				// setup table password
				case Constants.GAME_SET_TABLE_PWD:
					setTablePwdResultReceived(pkt.getDataObject());
					break;
				// setup maximum number of player
				case Constants.GAME_SET_NUM_PLAYER:
					setMaxPlayerResultReceived(pkt.getDataObject());
					break;
				case Constants.LIENG_TO:
					// Each of these five cases casts to CommonVectorValue and wraps it in a
					// one-element array; a different payload type throws and is caught below.
					fireEvent(new KEvent(1851, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
					break;
				case Constants.LIENG_UP_BO:
					fireEvent(new KEvent(1852, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
					break;
				case Constants.BACAY_CHANGE_RULER:
					fireEvent(new KEvent(1900, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
					break;
				case Constants.BACAY_SHOW_ALL:
					fireEvent(new KEvent(1901, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
					break;
				case Constants.BACAY_START_NEW_GAME:
					fireEvent(new KEvent(1902, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
					break;
				case Constants.ACTION_SEARCH_FRIEND_RECEIVED:
					searchFriendReceive(pkt.getDataObject());
					break;
				case Constants.GOI_XAM:
					fireEvent(new KEvent(85, pkt.getDataObject()));
					break;
				case Constants.BACAY_CHUONG_ROUND_BET:
					getBacayChuongBetRound(pkt.getDataObject());
					break;
				case Constants.GAME_GET_LIST_INVITE_PLAYER:
					listInvitePlayerReceived(pkt.getDataObject());
					break;
				case Constants.BACAY_CHUONG_START_BET:
					getBacayChuongStartBlind(pkt.getDataObject());
					break;
				case Constants.BACAY_CHUONG_CONFIRM_ROUND_BET:
					getBacayChuongConfirmRoundBet(pkt.getDataObject());
					break;
				// Quick play
				case Constants.BEM_QUICK_PLAY:
					quickplay(pkt.getDataObject());
					break;
				// ma binh
				case Constants.STICKER:
					fireEvent(new KEvent(96, pkt.getDataObject()));
					break;
				case Constants.MB_SUPER_WIN:
					maubinhSuperWin(pkt.getDataObject());
					break;
				case Constants.MB_SORT_CARD_DONE:
					maubinhSortCardDone(pkt.getDataObject());
					break;
				case Constants.MB_COMPARE_CARD:
					maubinhCompare(pkt.getDataObject());
					break;
				case Constants.ACTION_GET_INIT_CONFIG:
					fireEvent(new KEvent(25, pkt.getDataObject()));
					break;
				case Constants.ACTION_SEND_FEEDBACK:
					fireEvent(new KEvent(26, pkt.getDataObject()));
					break;
				case Constants.LIST_BLINDS: {
					CommonVectorValue cvv = (CommonVectorValue) pkt.getDataObject();
					// Stored as blinds only; no event fires, so the list is read later from
					// BemContext.instance.blinds.
					BemContext.instance.blinds = cvv.getLstIntValue();
					break;
				}
				case Constants.BACAY_FLIP_CARD:
					bacayFlipReceived(pkt.getDataObject());
					break;
				case Constants.XOCDIA_REQ_DAT_CUA_1:
					fireEvent(new KEvent(201, pkt.getDataObject()));
					break;
				case Constants.XOCDIA_DAT_CUA_1:
					fireEvent(new KEvent(202, pkt.getDataObject()));
					break;
				case Constants.XOCDIA_DAT_CUA_2:
					fireEvent(new KEvent(204, pkt.getDataObject()));
					break;
				case Constants.XOCDIA_REQ_CAI_HO:
					fireEvent(new KEvent(205, pkt.getDataObject()));
					break;
				case Constants.XOCDIA_CAI_HO:
					fireEvent(new KEvent(206, pkt.getDataObject()));
					break;
				case Constants.XOCDIA_LANG_THUA_THIEU:
					fireEvent(new KEvent(207, pkt.getDataObject()));
					break;
				case Constants.XOCDIA_RESULT_MOD:
					fireEvent(new KEvent(209, pkt.getDataObject()));
					break;
				case Constants.QUIZ_ANSWER:
					quizAnswerReceived(pkt.getDataObject());
					break;
				case Constants.QUIZ_SET_NUM_QUESTION:
					quizNumQuestionReceived(pkt.getDataObject());
					break;
				case Constants.BEM_REJOIN_CARD:
					getReJoinTable(pkt.getDataObject());
					break;
				case Constants.CHAN_XUONG_U:
					chanXuongUReceived(pkt.getDataObject());
					break;
				case Constants.CHAN_BO_CHIU:
					bochiuReceived(pkt.getDataObject());
					break;
				case Constants.CHAN_DUOI_BAI:
					duoibaiReceived(pkt.getDataObject());
					break;
				case Constants.CHAN_BI_BAO:
					chanbibaoReceived(pkt.getDataObject());
					break;
				case Constants.CHAN_CHIU_BAI:
					chiubaiReceived(pkt.getDataObject());
					break;
				case Constants.CHAN_XEM_NOC:
					chanXemnocReceived(pkt.getDataObject());
					break;
				case Constants.CHAN_FEED_CHICKEN_KOIN:
					chanFeedChickenKoin(pkt.getDataObject());
					break;
				case Constants.BUY_NEW_AVATAR:
					fireEvent(new KEvent(251, pkt.getDataObject()));
					break;
				case Constants.ERROR_SILENT:
					// Error packets of this kind are dropped on purpose without an event.
					break;
				case Constants.PING:
					// A ping is answered immediately from this thread through the context's
					// session.
					BemContext.instance.session.sendPong();
					break;
				case Constants.BAR_PLAYER_LEAVE:
					fireEvent(new KEvent(260, pkt.getDataObject()));
					break;
				case Constants.BUY_ITEM:
					fireEvent(new KEvent(262, pkt.getDataObject()));
					break;
				case Constants.GET_MY_ITEM:
					getMyItemInfoReceived(pkt.getDataObject());
					break;
				case Constants.PLAYER_MOVE:
					fireEvent(new KEvent(264, pkt.getDataObject()));
					break;
				case Constants.PLAYER_ACTION:
					fireEvent(new KEvent(266, pkt.getDataObject()));
					break;
				case Constants.PLAYER_EMO:
					fireEvent(new KEvent(267, pkt.getDataObject()));
					break;
				case Constants.HELP_CONTENT: {
					// Forwarded as the CommonString itself, unlike the slider case which passes
					// only its string value.
					CommonString msgProto = (CommonString) pkt.getDataObject();
					fireEvent(new KEvent(332, msgProto));
					break;
				}
				// Poker Tex
				case Constants.POKER_BUYIN:
					getPokerBuyIn(pkt.getDataObject());
					break;
				case Constants.POKER_STAND_UP:
					getPokerStandUp(pkt.getDataObject());
					break;
				case Constants.POKER_SMALL_BLIND:
					getPokerSmallBlind(pkt.getDataObject());
					break;
				case Constants.POKER_BIG_BLIND:
					getPokerBigBlind(pkt.getDataObject());
					break;
				case Constants.POKER_DEAL:
					getPokerDeal(pkt.getDataObject());
					break;
				case Constants.POKER_TURN:
					getPokerTurn(pkt.getDataObject());
					break;
				case Constants.POKER_DEAL_COMMON_CARDS:
					getPokerDealCommonCards(pkt.getDataObject());
					break;
				case Constants.POKER_END_GAME:
					getPokerEndGame(pkt.getDataObject());
					break;
				case Constants.POKER_DO_SHOW_DOWN:
					getPokerDoShowDown(pkt.getDataObject());
					break;
				case Constants.GET_YOUR_XU_EVENT:
					yourXuEventReceived(pkt.getDataObject());
					break;
				case Constants.UPLOAD_IMAGE:
					fireEvent(new KEvent(3003, pkt.getDataObject()));
					break;
				case Constants.ACTION_CHUYENXU:
					fireEvent(new KEvent(3007, pkt.getDataObject()));
					break;
				case Constants.TRANSFER_MONEY_RATE:
					fireEvent(new KEvent(3008, pkt.getDataObject()));
					break;
				case Constants.FACEBOOK_MONEY: {
					CommonVectorValue cvv = (CommonVectorValue) pkt.getDataObject();
					Object[] args = new Object[2];
					// elementAt(0) throws when the int list is empty, which ends the case in the
					// outer catch with no event.
					args[0] = cvv.getLstIntValue().elementAt(0);
					// The first int is a flag. When it is non-zero, the second int is the new
					// balance: it is stored in the context and sent as args[1]. When it is zero,
					// args[1] is the first string instead. For example, ints [1, 5000] give {1,
					// 5000} and a balance of 5000, while ints [0] with strings ["x"] give {0,
					// "x"}.
					if (((Long) cvv.getLstIntValue().elementAt(0)).longValue() != 0L) {
						args[1] = cvv.getLstIntValue().elementAt(1);
						BemContext.instance.balance = (Long) cvv.getLstIntValue().elementAt(1);
					} else {
						args[1] = cvv.getLstStringValue().elementAt(0);
					}
					fireEvent(new KEvent(3009, args));
					break;
				}
				// request danh sach sms
				case Constants.SMS_COMMAND:
					parseSmsData(pkt.getDataObject());
					break;
				case Constants.GET_MISSION:
					fireEvent(new KEvent(3500, pkt.getDataObject()));
					break;
				case Constants.CHECK_SERVER_STATUS:
					fireEvent(new KEvent(3502, pkt.getDataObject()));
					break;
				// MissonInfo
				case Constants.MISSION_NEW_STYLE:
					// Missions, more-game and more-game-money payloads are cast before firing, so
					// a wrong type fails here instead of in a listener.
					CommonVectorValue missions = (CommonVectorValue) pkt
							.getDataObject();
					fireEvent(new KEvent(3505, missions));

					break;
				case Constants.FORUM_CONTENT:
					fireEvent(new KEvent(3507, pkt.getDataObject()));
					break;
				// MoreGame
				case Constants.MORE_GAME:
					CommonVectorValue moregame = (CommonVectorValue) pkt
							.getDataObject();
					fireEvent(new KEvent(3508, moregame));
					break;
				case Constants.MORE_GAME_MONEY:
					CommonVectorValue more_game_money = (CommonVectorValue) pkt
							.getDataObject();
					fireEvent(new KEvent(3509, more_game_money));
					break;
				case Constants.INIT_LIXI:
					fireEvent(new KEvent(4001, pkt.getDataObject()));
					break;
				case Constants.OPEN_LIXI:
					fireEvent(new KEvent(4002, pkt.getDataObject()));
					break;
				case Constants.GET_CAPTRA:
					getCaptra(pkt.getDataObject());
					break;
				// Get tygia
				case Constants.EXCHANGE_RATE:
					tygia(pkt.getDataObject());
					break;
				case Constants.BEM_TYGIAIAP:
					tygiaIAP(pkt.getDataObject());
					break;
				case Constants.CONFIRM_PLAY_CAOTHU:
					fireEvent(new KEvent(63888));
					break;
				case Constants.SERVICE_MSG_POPUP:
					fireEvent(new KEvent(63994, pkt.getDataObject()));
					break;
				case Constants.MSG_SLIDER: {
					CommonString msgslider = (CommonString) pkt.getDataObject();
					// Only the string value travels in the event, not the proto.
					Object[] args = { msgslider.getValue() };
					fireEvent(new KEvent(63995, args));
					break;
				}
				case Constants.ACTION_POP_YEU_CAU_DANG_KY:
					requestRegister(pkt.getDataObject());
					break;
				case Constants.ACTION_POP_YEU_CAU_NHAN_TIN:
					requestSms(pkt.getDataObject());
					break;
				case Constants.ERROR: {
					CommonString msgProto = (CommonString) pkt.getDataObject();
					String msg;
					// A null payload still fires event 64000, with a fixed fallback text, so an
					// error is always shown to the user.
					if (msgProto == null) {
						KLog.logProto("----------------- error read 64000");
						msg = "L\u1ed7i \u0111\ufffd?c d\u1eef li\u00eau server";
					} else {
						msg = msgProto.getValue();
					}
					Object[] args = { msg };
					fireEvent(new KEvent(64000, args));
					break;
				}
				default:
					// Unknown service codes are only logged; nothing is fired.
					KLog.log("---------- Not fire event in input thread yet");
				}

			} catch (Exception ex) {

				// Printing here keeps run's loop alive after a handler fails.
				ex.printStackTrace();
			}
	}

	private void getReJoinTable(Object obj) {
		// phom, caothuphom, chan and the lieng codes forward the raw object. The tien len and sam
		// codes are parsed first. Any other game code fires nothing.
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("caothuphom") 
				|| BemContext.instance.currentGameCode.equals("chan") || BemContext.instance.currentGameCode.equals("lieng")
				|| BemContext.instance.currentGameCode.equals("lieng9p") || BemContext.instance.currentGameCode.equals("caothulieng")) {
			fireEvent(new KEvent(222,
					new Object[] { obj }));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("solotienlenmn")
				|| BemContext.instance.currentGameCode.equals("caothutienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
				|| BemContext.instance.currentGameCode.equals("sam")
				|| BemContext.instance.currentGameCode.equals("solosam")
				) {
			getTlReJoinTable(obj);
		}
	}

	/**
	 * Decodes a rejoin snapshot for tien len and sam: the first int is the current player, the
	 * following ints up to a -1 marker are cards, and every int after the marker is a second card
	 * list. Both lists pass through CardMapper before event 222 fires with three arguments.
	 */
	private void getTlReJoinTable(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector vInt = cvv.getLstIntValue();
		long currentPlayer = (Long) vInt.elementAt(0);
		int pos = 0;
		Vector vCard = new Vector();
		Vector vCardOff = new Vector();
		for (int i = 1; i < vInt.size(); i++) {
			// The marker ends the first list; pos points one past it so the second loop skips the
			// -1 itself.
			if (((Long) vInt.get(i)).longValue() == -1) {
				pos = i + 1;
				break;
			} else {
				vCard.add(vInt.get(i));
			}
		}

		// If no -1 appears, pos stays 0 and this loop copies the whole vector, first value
		// included, into the second list.
		for (int i = pos; i < vInt.size(); i++) {
			vCardOff.add(vInt.get(i));
		}

		// Only the values 1 and 2 are remapped, to 9 and 6; any other value is passed on as
		// received. Example: ints [2, 10, 11, -1, 20] give currentPlayer 6, cards [10, 11] and
		// second list [20] before conversion.
		if (currentPlayer == 1) {
			currentPlayer = 9;
		} else if (currentPlayer == 2) {
			currentPlayer = 6;
		}
		Object[] args = {
				currentPlayer,
				CardMapper.convertCardTienlenToRender(vCard),
				CardMapper.convertCardTienlenToRender(vCardOff) };
		fireEvent(new KEvent(222, args));
	}

	/**
	 * Splits the int vector after its first value into -1 terminated segments: an action list, a
	 * card list and a played-card list, with all remaining ints taken as stolen cards. Example:
	 * [5, 1, -1, 10, -1, 20, -1, 30] gives actions [1], cards [10], played [20] and stolen [30].
	 */
	@SuppressWarnings("unused")
	private void getPhomReJoinTable(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector vInt = cvv.getLstIntValue();
		long currentPlayer = (Long) vInt.elementAt(0);
		int pos = 0;
		Vector vCard = new Vector();
		Vector vAction = new Vector();
		Vector vCardPlay = new Vector();
		Vector vCardSteal = new Vector();
		for (int i = 1; i < vInt.size(); i++) {
			if (((Long) vInt.get(i)).longValue() == -1) {
				pos = i + 1;
				break;
			} else {
				vAction.add(vInt.get(i));
			}
		}
		for (int i = pos; i < vInt.size(); i++) {
			if (((Long) vInt.get(i)).longValue() == -1) {
				pos = i + 1;
				break;
			} else {
				vCard.add(vInt.get(i));
			}
		}
		for (int i = pos; i < vInt.size(); i++) {
			if (((Long) vInt.get(i)).longValue() == -1) {
				pos = i + 1;
				break;
			} else {
				vCardPlay.add(vInt.get(i));
			}
		}
		for (int i = pos; i < vInt.size(); i++) {
			vCardSteal.add(vInt.get(i));
		}

		Object[] args = {currentPlayer,vCard,vCardPlay};
		args[3] =  vCardSteal;
		args[4] = vAction;
		fireEvent(new KEvent(222, args));
	}

	/**
	 * Reads position and blind from the first two ints and fires event 86 with both as longs;
	 * fewer than two ints throws and the outer catch drops the packet.
	 */
	private void getBacayChuongBetRound(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		long pos = (Long) cvv.getLstIntValue().elementAt(0);
		long blind = (Long) cvv.getLstIntValue().elementAt(1);
		Object[] args = { pos, blind };
		fireEvent(new KEvent(86, args));
	}

	/**
	 * Same layout as the bet round handler, but fires event 89 to confirm the round bet.
	 */
	private void getBacayChuongConfirmRoundBet(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		long pos = (Long) cvv.getLstIntValue().elementAt(0);
		long blind = (Long) cvv.getLstIntValue().elementAt(1);
		Object[] args = { pos, blind };
		fireEvent(new KEvent(89,
				args));
	}

	/**
	 * Passes the complete int vector as the only argument of event 88.
	 */
	private void getBacayChuongStartBlind(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		long pos = (Long) cvv.getLstIntValue().elementAt(0);
		Object[] args = { cvv.getLstIntValue() };
		fireEvent(new KEvent(88, args));
	}

	/**
	 * Builds a PokerPlayer from a GambPlayer for event 500. The playing flag ends up true only
	 * when getIsPlaying returns 1; host and ready use the same 1 test.
	 */
	private void getPokerBuyIn(Object obj) {
		GambPlayer player = (GambPlayer) obj;
		boolean playing = true;
		if (playing) {
			playing = (player.getIsPlaying() == 1 ? true : false);
		}
		PokerPlayer kPlayer = new PokerPlayer(player.getUsername(),
				player.getId(), "", player.getSeatPosition(),
				player.getIsHost() == 1, player.getIsReady() == 1, playing);
		kPlayer.balance = player.getBalance();
		int gender = player.getGender();
		Vector vAvtId = player.getLstAvatarId();
		ArrayList<Integer> avatarIds = new ArrayList<Integer>();
		// Avatar ids are copied one by one into an ArrayList because AvatarInfo takes a list of
		// Integer; a non-Integer element throws ClassCastException here.
		for (int j = 0; j < vAvtId.size(); j++) {
			avatarIds.add((Integer) vAvtId.get(j));
		}
		kPlayer.avtInfo = new AvatarInfo(gender, avatarIds);
		kPlayer.imgAvatar = player.getImgAvatar();
		kPlayer.screen_name = player.getScreenName();
		kPlayer.gender = player.getGender();
		kPlayer.pokerMoney = player.getPokerMoney();
		kPlayer.pokerStatus = player.getPokerStatus();
		Object[] args = { kPlayer };
		fireEvent(new KEvent(500, args));
	}

	/**
	 * Forwards the string and int vectors as two arguments of event 504 without reading them.
	 */
	private void getPokerDeal(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Integer> vInt = rps.getLstIntValue();
		Object[] args = { vStr, vInt };
		System.out.println("ARGS IP=" + args.length);
		fireEvent(new KEvent(504, args));
	}

	/**
	 * The first int is read as a separate value and removed from the vector getLstIntValue
	 * returned, then the rest is cut into groups of four per PokerEndgame. Event 513 gets the list
	 * first and that first int second.
	 */
	private void getPokerEndGame(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<Long> vInt = rps.getLstIntValue();
		long cp = vInt.elementAt(0);
		vInt.remove(0);
		Vector<PokerEndgame> pes = new Vector<PokerEndgame>();
		Object[] args =  new Object[2];
		// Integer division drops a trailing group of fewer than four ints. Example: [7, a, b, c,
		// d, e, f, g, h, x] gives cp 7 and two entries built from a to d and e to h; x is ignored.
		for (int i = 0; i < vInt.size() / 4; i++) {
			PokerEndgame pe = new PokerEndgame(vInt.get(i * 4),
					vInt.get(i * 4 + 1), vInt.get(i * 4 + 2), vInt.get(i * 4 + 3));
			pes.add(pe);
		}
		args[0] = pes;
		args[1] = cp; 
		fireEvent(new KEvent(513, args));
	}

	/**
	 * Show-down and common-card packets both pass the int vector alone, as events 514 and 512.
	 */
	private void getPokerDoShowDown(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<Integer> vInt = rps.getLstIntValue();
		Object[] args = { vInt };
		fireEvent(new KEvent(514, args));
	}

	private void getPokerDealCommonCards(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<Integer> vInt = rps.getLstIntValue();
		Object[] args = { vInt };
		fireEvent(new KEvent(512, args));
	}

	/**
	 * Forwards both vectors unchanged as event 511.
	 */
	private void getPokerTurn(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Integer> vInt = rps.getLstIntValue();
		Object[] args = { vStr, vInt };
		fireEvent(new KEvent(511, args));
	}

	/**
	 * The first string is the username and the first int, narrowed to int, is the blind amount;
	 * big blind below uses the same layout with event 503.
	 */
	private void getPokerSmallBlind(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Integer> vInt = rps.getLstIntValue();
		String username = vStr.elementAt(0);
		int sb = ((Long) rps.getLstIntValue().elementAt(0)).intValue();
		Object[] args = { username, sb };
		fireEvent(new KEvent(502, args));
	}

	private void getPokerBigBlind(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Integer> vInt = rps.getLstIntValue();
		String username = vStr.elementAt(0);
		int bb = ((Long) rps.getLstIntValue().elementAt(0)).intValue();
		Object[] args = { username, bb };
		fireEvent(new KEvent(503, args));
	}

	/**
	 * Only the first string is read; event 501 carries the username alone.
	 */
	private void getPokerStandUp(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		String username = vStr.elementAt(0);
		Object[] args = { username };
		System.out.println("US=" + username);
		fireEvent(new KEvent(501, args));
	}

	/**
	 * Reads two ints; the second is stored multiplied by 1000 and the quick flag in the context is
	 * set to true before event 910 fires. Example: ints [1, 15] store timeQuick 15000 and fire {1,
	 * 15}.
	 */
	private void quickplay(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		int quick = ((Long) rps.getLstIntValue().get(0)).intValue();
		int cTime = ((Long) rps.getLstIntValue().get(1)).intValue();
		Object[] args = { quick, cTime };
		BemContext.instance.timeQuick = cTime * 1000;
		BemContext.instance.isQuick = true;
		fireEvent(new KEvent(910, args));
	}

	/**
	 * Strings 0 and 1 become the two constructor arguments of CaptraResponse, which is the only
	 * argument of event 20000.
	 */
	private void getCaptra(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		String sessionId = vStr.elementAt(0);
		String captra = vStr.elementAt(1);
		CaptraResponse cap = new CaptraResponse(sessionId, captra);
		Object[] args = { cap };
		fireEvent(new KEvent(20000, args));
	}

	/**
	 * The three strings are stored in BemConfig before event 63999 fires with no arguments, so
	 * listeners must read them from there.
	 */
	private void requestSms(Object obj) {
		CommonVectorValue ret = (CommonVectorValue) obj;
		Vector<String> vStr = ret.getLstStringValue();
		BemConfig.syntax = vStr.get(0).toString();
		BemConfig.number = vStr.get(1).toString();
		BemConfig.message = vStr.get(2).toString();
		fireEvent(new KEvent(63999));
	}

	/**
	 * Request User Register Result Received
	 */
	private void requestRegister(Object obj) {
		// Only the first string is read and sent as the single argument of event 63998.
		CommonVectorValue ret = (CommonVectorValue) obj;
		Vector<String> vStr = ret.getLstStringValue();
		String userName = vStr.get(0);
		Object[] args = { userName };
		fireEvent(new KEvent(63998, args));
	}

	/**
	 * Converts the search result's proto users into data users grouped under one TopLevel titled
	 * with the game name and fires event 83 with the list and the session id as a string. Errors
	 * are caught here, so a failure fires nothing.
	 */
	private void searchFriendReceive(Object obj) {
		System.out.println("INPUT THREAD SEARCH FRIEND");
		try {
			Vector vTopLevel = new Vector();
			GameTopUser gameTop = (GameTopUser) obj;
			String gameTitle = gameTop.getGameName();
			TopLevel topLevel = new TopLevel(gameTitle);
			Vector vUserProto = gameTop.getLstUser();
			// Concatenating with the empty string turns whatever getSessionId returns into its
			// String form.
			String session = (gameTop.getSessionId()) + "";
			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				com.k2.vmg.trachanh.data.User foundUser = new com.k2.vmg.trachanh.data.User();
				foundUser.setStatus(userProto.getUserStatus());
				foundUser.setUsername(userProto.getUsername());
				foundUser.setLevel(userProto.getLevel());
				foundUser.setWin(userProto.getWinMatch());
				foundUser.setLoose(userProto.getLooseMatch());
				int gender = userProto.getGender();
				foundUser.setBalance(userProto.getBalance());
				foundUser.setGod(userProto.getGod());
				foundUser.point = userProto.getExperience();
				foundUser.setImgAvatar(userProto.getImgAvatar());
				foundUser.setGender(gender);
				// Online is set only for the value 1; any other value leaves the user's default.
				if (userProto.getOnline() == 1) {
					foundUser.setOnline(true);
				}
				// read in game lists
				if (userProto.getTableId() != -1) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					foundUser.gameCode = gameCode;
					foundUser.gameName = gameName;
					foundUser.roomName = userProto.getRoomName();
					foundUser.roomId = userProto.getRoomId();
					foundUser.tableName = userProto.getTableName();
					foundUser.tableId = userProto.getTableId();
					foundUser.setGod(userProto.getGod());
				}
				topLevel.vUser.addElement(foundUser);
				vTopLevel.addElement(topLevel);
			}
			fireEvent(new KEvent(83, new Object[] {
					vTopLevel, session }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same conversion as the search handler, plus screen name and experience, and fires event 22
	 * instead of 83. An empty user list still fires, with an empty vector.
	 */
	private void topUserReceived(Object obj) {
		try {
			GameTopUser rps = (GameTopUser) obj;
			System.out.println("------Top User: " + rps);
			Vector vTopLevel = new Vector();
			GameTopUser gameTop = (GameTopUser) obj;
			String gameTitle = gameTop.getGameName();
			TopLevel topLevel = new TopLevel(gameTitle);
			Vector vUserProto = gameTop.getLstUser();
			String session = (gameTop.getSessionId()) + "";
			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				com.k2.vmg.trachanh.data.User user = new com.k2.vmg.trachanh.data.User();
				String status = userProto.getUserStatus();
				user.setStatus(status);
				user.setUsername(userProto.getUsername());
				user.setLevel(userProto.getLevel());
				user.setWin(userProto.getWinMatch());
				user.setLoose(userProto.getLooseMatch());
				int gender = userProto.getGender();
				user.setBalance(userProto.getBalance());
				user.point = (userProto.getExperience());
				user.setImgAvatar(userProto.getImgAvatar());
				user.screen_name = userProto.getScreenName();
				user.setGod(userProto.getGod());
				user.setGender(gender);
				user.setExperience(userProto.getExperience());
				if (userProto.getOnline() == 1) {
					user.setOnline(true);
				}
				// read in game lists
				if (userProto.getTableId() != -1) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					user.gameCode = gameCode;
					user.gameName = gameName;
					user.roomName = userProto.getRoomName();
					user.roomId = userProto.getRoomId();
					user.tableName = userProto.getTableName();
					user.tableId = userProto.getTableId();
				}
				topLevel.vUser.addElement(user);
				vTopLevel.addElement(topLevel);
			}
			fireEvent(new KEvent(22, new Object[] {
					vTopLevel, session }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the formatted amount in BemConfig without firing any event.
	 */
	private void yourXuEventReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			BemConfig.your_xu_event = Util.formatCurrency(rps.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Parses exchange rates from a string list shaped as "sms", number pairs, "card", number
	 * pairs, and stores the result in the context. Example: ["sms", "1", "2", "3", "4", "card",
	 * "5", "6"] gives smsPos 0, cardPos 5, sms pairs (1, 2) and (3, 4), then card pair (5, 6).
	 */
	private void tygia(Object obj) {
		Vector tg = ((CommonVectorValue) obj).getLstStringValue();
		Tygia tygia = new Tygia();
		int smsPos = tg.indexOf("sms");
		int cardPos = tg.indexOf("card");
		int dem = smsPos + 1;
		System.out.println("TY GIA=" + smsPos + "|" + cardPos);
		// Pairs are read only when "sms" is the first string; otherwise an empty Tygia still
		// replaces the previous one in the context.
		if (tg.get(0).equals("sms")) {
			// The bound cardPos - 1 stops before a pair would reach the "card" marker; with the
			// example, dem runs 1 then 3 and stops at 5.
			while (dem < (cardPos - 1)) {
				System.out.println("TY GIA=" + dem);
				Tyle tl = new Tyle(
						Integer.parseInt(((String) tg.get(dem)).trim()),
						Integer.parseInt(((String) tg.get(dem + 1)).trim()));
				tygia.getSms().add(tl);
				dem += 2;
			}
			// Steps over the "card" marker so dem points at the first card number.
			dem++;
			// The bound size - 1 makes sure dem + 1 is a valid index, so an odd trailing string is
			// ignored. A string that is not a number throws NumberFormatException, which the outer
			// catch handles before the context is updated.
			while (dem < (tg.size() - 1)) {
				Tyle tl = new Tyle(
						Integer.parseInt(((String) tg.get(dem)).trim()),
						Integer.parseInt(((String) tg.get(dem + 1)).trim()));
				tygia.getCard().add(tl);
				dem += 2;
			}
		}
		System.out.println("TYGIA=" + tygia.getSms().size() + "|"
				+ tygia.getCard().size());
		BemContext.instance.tygia = tygia;
	}

	/**
	 * Parsing is left to KParser2; the result is the single argument of event 20.
	 */
	private void userInfoReceived(Object obj) {
		com.k2.vmg.trachanh.data.User user = KParser2.getUserInfoResult(obj);
		fireEvent(new KEvent(20, new Object[] { user }));
	}

	/**
	 * The status is narrowed from the CommonInt value to int and boxed for event 402.
	 */
	private void checkUsernameReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			int status = (int) rps.getValue();
			fireEvent(new KEvent(402,
					new Object[] { new Integer(status) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The value is narrowed to int and sent as event 24; the local name says room id, but it is
	 * simply the CommonInt value.
	 */
	private void randomTableReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			int roomId = (int) rps.getValue();
			fireEvent(new KEvent(24, new Object[] {
					new Integer(roomId) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the username from string 0 and the status from int 0; status 1 gives true as the
	 * FriendResponse's first argument and any other value false, with an empty message.
	 */
	private void replyMakeFriendRequestReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			String username = (String) rps.getLstStringValue().elementAt(0);
			int status = (int) ((Long) vInt.elementAt(0)).intValue();
			FriendResponse rp = new FriendResponse(status == 1, username, "");
			fireEvent(new KEvent(311,
					new Object[] { rp }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strings are message then username, and int 0 equal to 1 gives true as the first
	 * FriendResponse argument, fired as event 32.
	 */
	private void deleteFriendReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String message = (String) vString.elementAt(0);
			String username = (String) vString.elementAt(1);
			int status = (int) ((Long) vInt.elementAt(0)).intValue();
			FriendResponse rp = new FriendResponse(status == 1, username,
					message);
			fireEvent(new KEvent(32,
					new Object[] { rp }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strings 0 and 1 are sent in the same order, message then username, as event 30.
	 */
	private void requestMakeFriendResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			String message = (String) vString.elementAt(0);
			String username = (String) vString.elementAt(1);
			fireEvent(new KEvent(30,
					new Object[] { message, username }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the string value goes into event 34; a payload of another type throws and is printed
	 * here.
	 */
	public void sendMessageResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			fireEvent(new KEvent(34,
					new Object[] { rps.getValue() }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a FriendList from proto users, sorts it and fires it as event 31. The gender and
	 * status getters on the first lines of the loop are called without using their results.
	 */
	private void friendListReceived(Object obj) {
		try {
			ListUserResponse rps = (ListUserResponse) obj;
			Vector vUserProto = rps.getLstUser();
			FriendList friendList = new FriendList();
			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				userProto.getGender();
				userProto.getStatus();
				int online = userProto.getOnline();
				com.k2.vmg.trachanh.data.User user = new com.k2.vmg.trachanh.data.User();
				// Any online value except -1 copies game code, table id and room id, so 0 still
				// gets location data while staying offline.
				if (online != -1) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					GameInfo gameInfo = new GameInfo(gameCode, gameName,
							userProto.getRoomName(), userProto.getRoomId(),
							userProto.getTableName(), userProto.getTableId(),
							0, 0);
					user.gameCode = gameInfo.gameCode;
					user.tableId = gameInfo.tableId;
					user.roomId = gameInfo.roomId;
				}
				user.setUsername(userProto.getUsername());
				user.setGod(userProto.getGod());
				user.setBirthDay(userProto.getBirthday());
				// Only positive values mark the friend online, and the same value is stored as the
				// server id. Example: online 3 gives online true and server id 3; online 0 leaves
				// both unset.
				if (online > 0) {
					user.setOnline(true);
					user.setServerId(online);
				}
				
				user.setImgAvatar(userProto.getImgAvatar());
				user.setGender(userProto.getGender());
				user.screen_name = userProto.getScreenName();
				friendList.addFriend(user);
			}
			// Sorted before firing so listeners receive the list already ordered by FriendList's
			// own rule.
			friendList.sort();
			fireEvent(new KEvent(31,
					new Object[] { friendList }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * KParser2 builds the whole argument array for event 263; a parse failure is printed and
	 * nothing fires.
	 */
	private void getMyItemInfoReceived(Object obj) {
		try {
			Object[] args = KParser2.getMyItem(obj);
			fireEvent(new KEvent(263, args));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void guiRequestedReceived() {
		fireEvent(new KEvent(15));
	}

	public void haPhomRequested() {
		fireEvent(new KEvent(12));
	}

	/**
	 * KParser2 returns the finished argument array, which goes out unchanged as event 13; the gui
	 * and chan handlers below follow the same pattern with their own ids.
	 */
	public void haPhomReceived(Object obj) {
		Object[] args = KParser2.getHaPhomReceived(obj);
		fireEvent(new KEvent(13, args));
	}

	/**
	 * Phom-style games wrap the single parse result in a one-element array, while chan's parser
	 * already returns the full array. Other game codes fire nothing.
	 */
	public void catchCardReceived(Object obj) {
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("caothuphom")) {
			Object[] args = {KParser2.getCatchCardResult(obj)};
			fireEvent(new KEvent(11, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			Object[] argsc = KParser2.getChanCatchCardResult(obj);
			fireEvent(new KEvent(11, argsc));
		}

	}

	public void guiReceived(Object obj) {
		Object[] args = KParser2.getGuiReceived(obj);
		fireEvent(new KEvent(16, args));
	}

	public void duoibaiReceived(Object obj) {
		Object[] args = KParser2.getChanDuoiBaiResult(obj);
		fireEvent(new KEvent(233, args));
	}

	public void chiubaiReceived(Object obj) {
		Object[] args = KParser2.getChanChiuBaiResult(obj);
		fireEvent(new KEvent(235, args));
	}

	public void bochiuReceived(Object obj) {
		Object[] args = KParser2.getChanBoChiuResult(obj);
		fireEvent(new KEvent(232, args));
	}

	public void chanbibaoReceived(Object obj) {
		Object[] args = KParser2.getChanBiBaoResult(obj);
		fireEvent(new KEvent(234, args));
	}

	public void chanXemnocReceived(Object obj) {
		Object[] args = KParser2.getChanXemnocResult(obj);
		fireEvent(new KEvent(237, args));
	}

	public void chanFeedChickenKoin(Object obj) {
		Object[] args = KParser2.getChanFeedChickenKoinResult(obj);
		fireEvent(new KEvent(238,
				args));
	}

	public void chanUReceived(Object obj) {
		Object[] args = KParser2.getChanUResult(obj);
		fireEvent(new KEvent(63, args));
	}

	public void chanXuongUReceived(Object obj) {
		Object[] args = KParser2.getChanXuongUResult(obj);
		fireEvent(new KEvent(230, args));
	}

	/**
	 * Both branches fire event 10, so listeners tell the payloads apart by the current game code;
	 * other games fire nothing.
	 */
	public void drawCardReceived(Object obj) {
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("caothuphom")) {
			Object[] args = KParser2.getDrawCardResult(obj);
			fireEvent(new KEvent(10, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			Object[] args = KParser2.getChanDrawCardResult(obj);
			fireEvent(new KEvent(10, args));
		}
	}

	/**
	 * Every branch fires event 9. Phom and chan pass parser arrays, while the tien len and sam
	 * family passes one TlmbDropResult inside a one-element array. Game codes outside these lists
	 * fire nothing.
	 */
	public void dropCardResultReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("caothuphom")) {
			args = KParser2.getPhomDropCardResult(obj);
			fireEvent(new KEvent(9, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			args = KParser2.getChanDropCardResult(obj);
			fireEvent(new KEvent(9, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb")
				|| BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("solotienlenmn")
				|| BemContext.instance.currentGameCode.equals("caothutienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
				|| BemContext.instance.currentGameCode.equals("sam")
				|| BemContext.instance.currentGameCode.equals("solosam")) {
			TlmbDropResult dropResult = KParser2.getTlmbDropCardResult(obj);
			fireEvent(new KEvent(9,
					new Object[] { dropResult }));
		}
	}

	/**
	 * Strings are the player who skipped and the player whose turn is next; int 0 equal to 1 marks
	 * a new round. Event 1707 gets the three values in that order.
	 */
	public void tlmbSkipTurnResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String userSkip = (String) vString.elementAt(0);
			String turn = (String) vString.elementAt(1);
			boolean newRound = (((Long) vInt.elementAt(0)).intValue() == 1 ? true
					: false);
			fireEvent(new KEvent(1707,
					new Object[] { userSkip, turn, new Boolean(newRound) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Ma binh
	private void maubinhSortCardDone(Object obj) {
		// int 0 equal to 1 means done; the boolean and the whole string vector are fired as event
		// 1801.
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();
		boolean done = ((Long) vInt.elementAt(0)) == 1 ? true : false;
		fireEvent(new KEvent(1801,
				new Object[] { Boolean.valueOf(done), vString }));
	}

	// Ma binh
	private void maubinhCompare(Object obj) {
		// Compare and super win both forward the two vectors unchanged, as events 1802 and 1803.
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();
		fireEvent(new KEvent(1802,
				new Object[] { vInt, vString }));
	}

	// Ma binh
	private void maubinhSuperWin(Object obj) {
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();
		fireEvent(new KEvent(1803,
				new Object[] { vInt, vString }));
	}

	/**
	 * Builds a QuizAnswer from the answering player, the answer, a correct flag and the next
	 * question when one is present, and fires event 1704. Any exception, including a bad answer
	 * id, is printed and no event fires.
	 */
	public void quizAnswerReceived(Object obj) {
		try {
			OlpPlayerAnswer rps = (OlpPlayerAnswer) obj;
			String userAnswer = rps.getUserGiveAnswer();
			int answer = rps.getAnswer();
			// Only a correct value of 1 counts as correct.
			boolean correct = (((int) rps.getCorrect() == 1) ? true : false);
			OlpQuestion olpQuest = null;
			QuizQuestion nextQuestion = null;
			String[] arrAnswer;
			Vector lstInt, lstString;
			String question;
			int questionId;
			CommonVectorValue vAnswer;
			olpQuest = rps.getNextQuestion();
			// A missing next question is passed on as null inside the QuizAnswer, so listeners
			// must handle that case.
			if (olpQuest == null) {
				nextQuestion = null;
			} else {
				vAnswer = olpQuest.getLstAnswer();
				lstInt = vAnswer.getLstIntValue();
				lstString = vAnswer.getLstStringValue();
				// The array length equals the count of answer ids, so every id must lie between 1
				// and that count; an id outside that range throws ArrayIndexOutOfBoundsException.
				arrAnswer = new String[lstInt.size()];
				// answer ids are 1-based
				for (int i = 0; i < arrAnswer.length; i++) {
					int idx = ((Long) lstInt.elementAt(i)).intValue();
					String text = (String) lstString.elementAt(i);
					// Placing by id rather than by position reorders the answers. Example: ids [2,
					// 1] with texts ["b", "a"] give ["a", "b"].
					arrAnswer[idx - 1] = text;
				}
				questionId = olpQuest.getId();
				question = (String) olpQuest.getContent();
				nextQuestion = new QuizQuestion(questionId, question, arrAnswer);
			}

			QuizAnswer quizAnswer = new QuizAnswer(userAnswer, answer, correct,
					nextQuestion);
			fireEvent(new KEvent(1704,
					new Object[] { quizAnswer }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The question count is narrowed to int and boxed for event 1705.
	 */
	public void quizNumQuestionReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			int numQuestion = (int) rps.getValue();
			fireEvent(new KEvent(1705,
					new Object[] { new Integer(numQuestion) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strings are sender then message, and int 0 is the table id, narrowed to int; all three go
	 * into event 803.
	 */
	private void invitePlayerReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String sender = (String) vString.elementAt(0);
			String message = (String) vString.elementAt(1);
			int tableId = ((Long) vInt.elementAt(0)).intValue();
			fireEvent(new KEvent(803,
					new Object[] { sender, message, new Integer(tableId) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first string names the user and the whole int vector is passed as card ids in event
	 * 1702.
	 */
	public void bacayFlipReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vCardId = rps.getLstIntValue();
			String user = (String) rps.getLstStringValue().elementAt(0);
			fireEvent(new KEvent(1702,
					new Object[] { user, vCardId }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every branch fires event 8 with the array from the parser matching the current game family;
	 * a game code in none of the lists fires nothing.
	 */
	public void startGameReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom")|| BemContext.instance.currentGameCode.equals("caothuphom")) {
			args = KParser2.getPhomStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			args = KParser2.getChanStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("bacay")
				|| BemContext.instance.currentGameCode.equals("bacaynew")
				|| BemContext.instance.currentGameCode.equals("bacaychuong")
				|| BemContext.instance.currentGameCode.equals("caothubacay")) {
			args = KParser2.getBacayStartGameResult(obj);
			fireEvent(new KEvent(8, args));

		} else if (BemContext.instance.currentGameCode.equals("lieng")
					|| BemContext.instance.currentGameCode.equals("lieng9p")
					|| BemContext.instance.currentGameCode.equals("caothulieng")) {
			args = KParser2.getLiengStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			args = KParser2.getQuizStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb")
				|| BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("solotienlenmn")
				|| BemContext.instance.currentGameCode.equals("caothutienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
				|| BemContext.instance.currentGameCode.equals("sam")
				|| BemContext.instance.currentGameCode.equals("solosam")) {
			args = KParser2.getTlmbStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("bing")|| BemContext.instance.currentGameCode.equals("caothubing")) {
			args = KParser2.getMaubinhStartGameResult(obj);
			fireEvent(new KEvent(8, args));

		}
	}

	private void listTableReceived(Object obj) {
		PhomTable[] tables = KParser2.getListTableResult(obj);
		fireEvent(new KEvent(18, tables));
	}

	/**
	 * Every branch fires event 14; game codes in none of the lists fire nothing.
	 */
	public void tinhDiemReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom")|| BemContext.instance.currentGameCode.equals("caothuphom")) {
			args = KParser2.phomTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			args = KParser2.chanTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		}else if (BemContext.instance.currentGameCode.equals("bacay")
				|| BemContext.instance.currentGameCode.equals("bacaynew")
				|| BemContext.instance.currentGameCode.equals("bacaychuong")
				|| BemContext.instance.currentGameCode.equals("caothubacay")) {
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));

		} else if (BemContext.instance.currentGameCode.equals("xocdia0")
				|| BemContext.instance.currentGameCode.equals("xocdia2")
				|| BemContext.instance.currentGameCode.equals("xocdia1")
				|| BemContext.instance.currentGameCode.equals("xocdia3")) {
			// The xocdia codes and, further down, the lieng codes reuse the bacay scoring parser.
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			args = KParser2.quizTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb")
				|| BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("solotienlenmn")
				|| BemContext.instance.currentGameCode.equals("caothutienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
				|| BemContext.instance.currentGameCode.equals("sam")
				|| BemContext.instance.currentGameCode.equals("solosam")) {
			args = KParser2.tlmbTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("bing")|| BemContext.instance.currentGameCode.equals("caothubing")) {
			args = KParser2.maubinhTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("lieng")
					|| BemContext.instance.currentGameCode.equals("lieng9p")
					|| BemContext.instance.currentGameCode.equals("caothulieng")) {
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));

		}
	}

	/**
	 * Every branch fires event 17 with a parser chosen by the game family; game codes in none of
	 * the lists fire nothing.
	 */
	private void leaveTableReceived(Object obj) {
		Object[] rets;
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("caothuphom")
				|| BemContext.instance.currentGameCode.equals("lieng")
				|| BemContext.instance.currentGameCode.equals("lieng9p")
				|| BemContext.instance.currentGameCode.equals("caothulieng")) {
			rets = KParser2.getLeavePhomTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			rets = KParser2.getLeaveChanTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("bacay")
				|| BemContext.instance.currentGameCode.equals("bacaynew")
				|| BemContext.instance.currentGameCode.equals("caothubacay")) {
			rets = KParser2.getLeaveBacayTableResult(obj);
			fireEvent(new KEvent(17, rets));

		} else if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
			rets = KParser2.getLeaveBacayChuongTableResult(obj);
			fireEvent(new KEvent(17, rets));

		} else if (BemContext.instance.currentGameCode.equals("xocdia0")) {
			rets = KParser2.getLeaveXocdiaTableResult(obj);
			fireEvent(new KEvent(17, rets));

		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			rets = KParser2.getLeaveQuizTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb")
				|| BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("solotienlenmn")
				|| BemContext.instance.currentGameCode.equals("caothutienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
				|| BemContext.instance.currentGameCode.equals("sam")
				|| BemContext.instance.currentGameCode.equals("solosam")) {
			rets = KParser2.getLeaveTienlenMbTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("bing")|| BemContext.instance.currentGameCode.equals("caothubing")) {
			// The bing codes reuse the tien len leave parser.
			rets = KParser2.getLeaveTienlenMbTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("poker0")) {
			rets = KParser2.getLeavePokerTableResult(obj);
			fireEvent(new KEvent(17, rets));
		}
		
	}

	/**
	 * Ready status is parsed the same way for every game and fired as event 7.
	 */
	public void readyStatusReceived(Object obj) {
		Object[] args = KParser2.getReadyStatus(obj);
		fireEvent(new KEvent(7, args));
	}

	/**
	 * Builds invitable users from parallel vectors and fires them as event 801. Example: strings
	 * ["u1", "s1", "u2", "s2"] and ints [100, 200] give two users with balances 100 and 200.
	 */
	public void listInvitePlayerReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			Vector vInt = rps.getLstIntValue();
			int i = 0;
			int j = 0;
			Vector vUser = new Vector();
			// strings come in username / screen name pairs, one balance each
			while (i < vString.size()) {
				com.k2.vmg.trachanh.data.User user = new com.k2.vmg.trachanh.data.User();
				user.setUsername((String) vString.elementAt(i++));
				user.screen_name = (String) vString.elementAt(i++);
				KLog.log(user.screen_name);
				// An odd string count or too few ints throws here; the catch prints it and no
				// event fires.
				user.setBalance((Long) vInt.elementAt(j++));
				vUser.addElement(user);
			}
			fireEvent(new KEvent(801,
					new Object[] { vUser }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Max-player and table-password replies both fire only the message string, as events 141 and
	 * 142.
	 */
	private void setMaxPlayerResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			String msg = rps.getValue();
			fireEvent(new KEvent(141,
					new Object[] { msg }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTablePwdResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			String msg = rps.getValue();
			fireEvent(new KEvent(142,
					new Object[] { msg }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The deposit is int 0; which event fires, and with what arguments, depends on the current
	 * game family. Game codes in none of the lists fire nothing.
	 */
	private void depositReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			Vector vInt = rps.getLstIntValue();
			long deposit = ((Long) vInt.elementAt(0)).longValue();
			if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("caothuphom") 
					|| BemContext.instance.currentGameCode.equals("chan")) {
				fireEvent(new KEvent(161,
						new Object[] { new Long(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacay")
					|| BemContext.instance.currentGameCode.equals("lieng")
					|| BemContext.instance.currentGameCode.equals("lieng9p")
					|| BemContext.instance.currentGameCode.equals("caothulieng")
					|| BemContext.instance.currentGameCode.equals("caothubacay")) {
				// This family also reads string 0 as the depositing username, sent before the
				// amount in event 1701.
				String username = (String) vString.elementAt(0);
				fireEvent(new KEvent(1701,
						new Object[] { username, new Long(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
				// bacaychuong sends the first two ints unchanged in event 70, so fewer than two
				// ints throws and is printed.
				fireEvent(new KEvent(70,
						new Object[] { (Long) vInt.elementAt(0),
								(Long) vInt.elementAt(1) }));
			} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
				fireEvent(new KEvent(1703,
						new Object[] { new Long(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("tienlenmb")
					|| BemContext.instance.currentGameCode.equals("tienlenmn")
					|| BemContext.instance.currentGameCode.equals("solotienlenmn")
					|| BemContext.instance.currentGameCode.equals("caothutienlenmn")
					|| BemContext.instance.currentGameCode.equals("tienlenmndc")
					|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
					|| BemContext.instance.currentGameCode.equals("bing")
					|| BemContext.instance.currentGameCode.equals("sam")
					|| BemContext.instance.currentGameCode.equals("solosam")
					|| BemContext.instance.currentGameCode.equals("caothubing")) {
				fireEvent(new KEvent(1706,
						new Object[] { new Long(deposit) }));
			}else if (BemContext.instance.currentGameCode.equals("bacaynew")) {
				// bacaynew also fires event 70, but with the deposit alone, so listeners of 70
				// must handle one or two arguments.
				fireEvent(new KEvent(70,
						new Object[] { new Long(deposit) }));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If no game code is set yet, it is taken from the reply's getTurn value; this is the only
	 * handler that checks for null before calling equals. Each game family then has its own join
	 * parser, all firing event 5, and codes in none of the lists fire nothing.
	 */
	private void joinTableReceived(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		System.out.println("-------joinTableReceive|>>>>>>> " + rps);
		// Setting the code here lets the following dispatch and every later handler pick a parser
		// for the joined game.
		if(BemContext.instance.currentGameCode==null||BemContext.instance.currentGameCode.equals("")){
			BemContext.instance.currentGameCode = rps.getTurn();	
		}
		System.out.println("MY POS = "+rps.getSpeedType());
		try {
			if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("caothuphom")) {
				Object[] args = KParser2.getJoinPhomTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("chan")) {
				Object[] args = KParser2.getJoinChanTableResult(obj);
				fireEvent(new KEvent(5, args));
			}

			else if (BemContext.instance.currentGameCode.equals("bacay")
					|| BemContext.instance.currentGameCode.equals("bacaynew")
					|| BemContext.instance.currentGameCode.equals("bacaychuong")
					|| BemContext.instance.currentGameCode.equals("caothubacay")) {
				Object[] args = KParser2.getJoinBacayTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("xocdia0")
					|| BemContext.instance.currentGameCode.equals("xocdia")
					|| BemContext.instance.currentGameCode.equals("xocdia2")
					|| BemContext.instance.currentGameCode.equals("xocdia1")
					|| BemContext.instance.currentGameCode.equals("xocdia3")) {

				Object[] args = KParser2.getJoinXocdiaTableResult(obj);
				fireEvent(new KEvent(5, args));

			} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
				Object[] args = KParser2.getJoinQuizTableResult(obj);
				fireEvent(new KEvent(5, args));

			} else if (BemContext.instance.currentGameCode.equals("tienlenmb")
					|| BemContext.instance.currentGameCode.equals("tienlenmn")
					|| BemContext.instance.currentGameCode.equals("solotienlenmn")
					|| BemContext.instance.currentGameCode.equals("caothutienlenmn")
					|| BemContext.instance.currentGameCode.equals("tienlenmndc")
					|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
					|| BemContext.instance.currentGameCode.equals("sam")
					|| BemContext.instance.currentGameCode.equals("solosam")) {
				Object[] args = KParser2.getJoinTienlenMbTableResult(obj);
				fireEvent(new KEvent(5, args));

			} else if (BemContext.instance.currentGameCode.equals("bing")|| BemContext.instance.currentGameCode.equals("caothubing")) {
				Object[] args = KParser2.getJoinTienlenMbTableResult(obj);
				fireEvent(new KEvent(5, args));

			} else if (BemContext.instance.currentGameCode.equals("poker")
					|| BemContext.instance.currentGameCode.equals("poker0")
					|| BemContext.instance.currentGameCode.equals("poker2")
					|| BemContext.instance.currentGameCode.equals("poker1")
					|| BemContext.instance.currentGameCode.equals("poker3")) {
				Object[] args = KParser2.getJoinPokerTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("lieng")
					|| BemContext.instance.currentGameCode.equals("lieng9p")
					|| BemContext.instance.currentGameCode.equals("caothulieng")) {
				Object[] args = KParser2.getJoinLiengTableResult(obj);
				fireEvent(new KEvent(5, args));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the speaker from string 0 and the message from string 1 into a UserTicker; fewer than
	 * two strings throws and is printed.
	 */
	private void speakerRoomResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			String userName = (String) vString.elementAt(0);
			String message = (String) vString.elementAt(1);
			UserTicker speakRoom = new UserTicker(userName, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole list in BemConfig with every int of the payload, in order; an empty
	 * payload leaves an empty list.
	 */
	private void tygiaIAP(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector vInt = rps.getLstIntValue();
		BemConfig.tygiaIap = new java.util.ArrayList<Long>();
		for (int i = 0; i < vInt.size(); i++) {
			BemConfig.tygiaIap.add(((Long) vInt.get(i)));
		}

	}

	/**
	 * A new list is assigned before any reading, so a packet that fails midway leaves a partial
	 * list in BemConfig. String 0 and ints 0 to 2 are stored as single values; int 3 is not read
	 * here.
	 */
	private void parseSmsData(Object obj) {
		BemConfig.lstHighSms = new java.util.ArrayList<SmsSyntax>();
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector<Long> vInt = cvv.getLstIntValue();
		Vector<String> vStr = cvv.getLstStringValue();
		BemConfig.htmlTygia = vStr.elementAt(0);
		BemConfig.kmViettel = vInt.elementAt(0);
		BemConfig.kmMobi = vInt.elementAt(1);
		BemConfig.kmVina = vInt.elementAt(2);

		// from index 4 on: pairs of service number and km flag; strings come in triples after the first
		for (int i = 0; i < (vInt.size() - 4) / 2; i++) {
			long serviceNumber = vInt.elementAt(i * 2 + 4);
			long km = vInt.elementAt(i * 2 + 4 + 1);
			// Example: ints [a, b, c, d, 8000, 1] and strings [html, "X", "5000", "t"] give one
			// entry with syntax "X", service number "8000", money "5000", tag "t" and km 1.
			String tag = String.valueOf(vStr.elementAt(i * 3 + 1 + 2));
			String money = vStr.elementAt(i * 3 + 1 + 1);

			SmsSyntax st = new SmsSyntax(vStr.elementAt(i * 3 + 1),
					String.valueOf(serviceNumber));
			st.tag = tag;
			st.money = money;
			st.isKm = km;
			BemConfig.lstHighSms.add(st);

		}
		// The logged size is the number of complete int pairs after index 4, because the loop
		// count comes from the int vector only.
		System.out.println("---------------list sms =" + BemConfig.lstHighSms.size());

	}
}
