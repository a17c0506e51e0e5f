/*
 * Holds one message as a service number plus raw body bytes and turns the body into the protobuf
 * object that the service number calls for. getDataObject switches on the service, using the
 * numbers in Constants, and calls the matching type's parseFrom. For GAME_START_GAME it defers to
 * parseStartGameData, which chooses the type from BemContext.instance.currentGameCode, so that
 * code must be set before such a packet is decoded.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.GameTopUser;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListAvatarResponse;
import com.k2.vmg.trachanh.proto.ListGambRoomResponse;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.proto.ListUserResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.OlpPlayerAnswer;
import com.k2.vmg.trachanh.proto.OlpQuestion;
import com.k2.vmg.trachanh.proto.PhomListBo;
import com.k2.vmg.trachanh.proto.PhomSendCardResponse;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.UserInfo;
import com.k2.vmg.trachanh.util.KLog;

/**
 * Both fields are public and mutable, and the two-argument constructor keeps the caller's array
 * reference rather than a copy.
 */
public class K2Packet {
	public int service;
	public byte[] body;
	
	/**
	 * Leaves body null. getDataObject reads body only inside a matching case, so a service with no
	 * case returns null without touching it.
	 */
	public K2Packet(int serviceNumber) {
		super();
		service = serviceNumber;
		body = null;
	}

	public K2Packet(int serviceNumber, byte[] dataSet) {
		super();
		service = serviceNumber;
		body = dataSet;
	}
	
	/**
	 * Returns an object whose runtime type depends on service, for example LoginResponse for
	 * ACTION_LOGIN or ACTION_CHOI_THU and CommonInt for UPDATE_BALANCE, so callers cast to what
	 * their service expects. Null means no case matched, the start-game code is not listed, or
	 * parsing or logging threw; callers can tell these apart only from the log.
	 */
	public Object getDataObject() {
		Object obj = null;
		try {
			// Many cases share one message type. A new service only needs its number added under
			// the group for its body type, and that number must differ from every existing label,
			// or the switch will not compile.
			switch (service) {
			case Constants.ACTION_REGISTER:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.ACTION_LOGIN:
			case Constants.ACTION_CHOI_THU:
				obj = LoginResponse.parseFrom(body);
				break;
			case Constants.ACTION_LIST_ROOM:
				obj = ListGambRoomResponse.parseFrom(body);
				break;
			case Constants.ACTION_JOIN_ROOM:
			case Constants.ACTION_LIST_TABLE:
			case Constants.JOIN_ROOM_NEW:
			case Constants.LIST_TABLE_NEW:
				obj = ListGambTableResponse.parseFrom(body);
				break;
			case Constants.ERROR:
			case Constants.ACTION_LOGOUT:
			case Constants.ACTION_SEND_MSG:
			case Constants.GAME_SET_TABLE_PWD:
			case Constants.GAME_SET_NUM_PLAYER:
			case Constants.ACTION_SEND_FEEDBACK:
			case Constants.BAR_PLAYER_LEAVE:
			case Constants.HELP_CONTENT:
			case Constants.UPLOAD_IMAGE:
			case Constants.SERVICE_MSG_POPUP:
				obj = CommonString.parseFrom(body);
				break;
			case Constants.ACTION_LIST_AVATAR:
				obj = ListAvatarResponse.parseFrom(body);
				break;
			case Constants.UPDATE_BALANCE:
				obj = CommonInt.parseFrom(body);
				break;
			case Constants.ACTION_CHECK_USERNAME:
			case Constants.ACTION_GET_RANDOM_TABLE:
			case Constants.QUIZ_SET_NUM_QUESTION:
			case Constants.CHECK_SERVER_STATUS:
				obj = CommonInt.parseFrom(body);
				break;
			case Constants.ACTION_USER_INFO:
				obj = User.parseFrom(body);
				break;
			case Constants.ACTION_GET_MESSAGE:
				obj = ListMessageResponse.parseFrom(body);
				break;
			case Constants.ACTION_GET_LIST_FRIEND:
				obj = ListUserResponse.parseFrom(body);
				break;
			case Constants.ACTION_SEARCH_FRIEND_RECEIVED:
			case Constants.ACTION_TOP_USER:
				obj = GameTopUser.parseFrom(body);
				break;
			case Constants.ACTION_GET_INIT_CONFIG:
				obj = InitInfoResponse.parseFrom(body);
				break;
			case Constants.ACTION_JOIN_TABLE:
				obj = JoinTableResponse.parseFrom(body);
				break;
			// bat dau van cuoc
			case Constants.GAME_START_GAME:
				obj = parseStartGameData(body);
				break;
			case Constants.PHOM_HA_PHOM:
				obj = PhomListBo.parseFrom(body);
				break;
			case Constants.PHOM_GUI:
				obj = PhomSendCardResponse.parseFrom(body);
				break;
			case Constants.ACTION_REQUEST_MAKE_FRIEND:
			case Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST:
			case Constants.ACTION_DELETE_FRIEND:
			case Constants.ACTION_GET_EVENTS:
			case Constants.ACTION_CHANGE_PASS:
			case Constants.ACTION_MAIL_SET:
			case Constants.ACTION_NAP_THE_CAO:
			case Constants.SPEAKER_ROOM:
			case Constants.SPEAKER_GLOBAL:
			case Constants.UPDATE_GENDER:
			case Constants.CHAT_ROOM:
			case Constants.PRIVATE_CHAT:
			case Constants.GAME_CHAT:
			case Constants.ACTION_LEAVE_TABLE:
			case Constants.GAME_TOGGLE_READY:
			case Constants.PHOM_DRAW_CARD:
			case Constants.PHOM_CATCH_CARD:
			case Constants.PHOM_DROP_CARD:
			case Constants.PHOM_U:
			case Constants.GAME_INVITE_RECEIVED:
			case Constants.GAME_DEPOSIT:
			case Constants.TLMB_SKIP_TURN:
			case Constants.BACAY_CHANGE_RULER:
			case Constants.BACAY_SHOW_ALL:
			case Constants.BACAY_START_NEW_GAME:
			case Constants.GAME_GET_LIST_INVITE_PLAYER:
			case Constants.MB_SUPER_WIN:
			case Constants.MB_SORT_CARD_DONE:
			case Constants.MB_COMPARE_CARD:
			case Constants.BACAY_FLIP_CARD:
			case Constants.CHAN_XUONG_U:
			case Constants.CHAN_BO_CHIU:
			case Constants.CHAN_DUOI_BAI:
			case Constants.CHAN_BI_BAO:
			case Constants.CHAN_CHIU_BAI:
			case Constants.CHAN_SET_LAW:
			case Constants.CHAN_XEM_NOC:
			case Constants.CHAN_FEED_CHICKEN_KOIN:
			case Constants.BUY_NEW_AVATAR:
			case Constants.BUY_ITEM:
			case Constants.PLAYER_MOVE:
			case Constants.PLAYER_ACTION:
			case Constants.PLAYER_EMO:
			case Constants.ACTION_CHUYENXU:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.GAME_INVITE_PLAYER:
			case Constants.BEM_QUICK_PLAY:
			case Constants.ACTION_POP_YEU_CAU_DANG_KY:
			case Constants.ACTION_POP_YEU_CAU_NHAN_TIN:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.LIENG_TO:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.LIENG_UP_BO:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.BEM_TYGIAIAP:
			case Constants.FACEBOOK_MONEY:
			case Constants.MISSION_NEW_STYLE:
			case Constants.MORE_GAME:
			case Constants.MORE_GAME_MONEY:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.SMS_COMMAND:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.GET_MISSION:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.FORUM_CONTENT:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.INIT_LIXI:
			case Constants.OPEN_LIXI:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.GET_CAPTRA:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.EXCHANGE_RATE:
				// Prints to standard output in addition to the success log written after the
				// switch.
				System.out.println("K2Packet EXCHANGE RATE");
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.TRANSFER_MONEY_RATE:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.POKER_BUYIN:
				obj = GambPlayer.parseFrom(body);
				break;
			case Constants.GOI_XAM:
			case Constants.BACAY_CHUONG_ROUND_BET:
			case Constants.BACAY_CHUONG_START_BET:
			case Constants.BACAY_CHUONG_CONFIRM_ROUND_BET:
			case Constants.LIST_BLINDS:
			case Constants.XOCDIA_REQ_DAT_CUA_1:
			case Constants.XOCDIA_DAT_CUA_1:
			case Constants.XOCDIA_DAT_CUA_2:
			case Constants.XOCDIA_REQ_CAI_HO:
			case Constants.XOCDIA_CAI_HO:
			case Constants.XOCDIA_LANG_THUA_THIEU:
			case Constants.BEM_REJOIN_CARD:
			case Constants.POKER_STAND_UP:
			case Constants.POKER_SMALL_BLIND:
			case Constants.POKER_BIG_BLIND:
			case Constants.POKER_DEAL:
			case Constants.POKER_TURN:
			case Constants.POKER_DEAL_COMMON_CARDS:
			case Constants.POKER_END_GAME:
			case Constants.POKER_DO_SHOW_DOWN:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.STICKER:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.GET_MY_ITEM:
				obj = UserInfo.parseFrom(body);
				break;
			case Constants.GET_YOUR_XU_EVENT:
				obj = CommonInt.parseFrom(body);
				break;
			case Constants.QUIZ_ANSWER:
				obj = OlpPlayerAnswer.parseFrom(body);
				break;
			case Constants.GAME_TINH_DIEM:
				obj = GambResultResponse.parseFrom(body);
				break;
			case Constants.XOCDIA_RESULT_MOD:
				obj = CommonVectorValue.parseFrom(body);
				break;
			case Constants.MSG_SLIDER:
				obj = CommonString.parseFrom(body);
				break;
			}
			// Reached with null when no case matched or parseStartGameData matched no game code. A
			// non-null result has its text form written through KLog.logProto.
			if (obj == null) {
				KLog.log("================= Not parse proto object yet - service:"
						+ service);
			} else {
				KLog.logProto("--------- Parse object success -----------");
				KLog.logProto(obj.toString());
			}
	
		} catch (Exception e) {
			// Catches failures from any parseFrom, from parseStartGameData and from the logging
			// calls above. Resetting obj matters in that last case, because an exception thrown
			// while logging a successful parse would otherwise return the parsed object.
			e.printStackTrace();
			KLog.log("------ Error parse object form bytes data");
			obj = null;
		}
		return obj;
	}
	
	/**
	 * GAME_QUIZ gives OlpQuestion, each code in the long list gives CommonVectorValue, and any
	 * other code leaves null. If currentGameCode is null, the first equals call throws
	 * NullPointerException, which is rethrown here and turned into a null result by getDataObject.
	 */
	protected Object parseStartGameData(byte[] body) throws Exception {
		Object obj = null;
		try {
			if (BemContext.instance.currentGameCode.equals(Constants.GAME_QUIZ)) {
				obj = OlpQuestion.parseFrom(body);
	
			} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MB)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_SOLO)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_TIENLEN_MN)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_DEM_CAY)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_DEM_CAY_SOLO)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_XAM)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_XAM_SOLO)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_PHOM)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_PHOM)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_CHAN)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY_CHUONG)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_3CAY)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_LIENG)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_LIENG_9P)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_LIENG)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY_NEW)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_MB)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_POKER)
					|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_MB)) {
				obj = CommonVectorValue.parseFrom(body);// game boc bai don
															// gian, ko can them
															// thong tin
	
			}
		} catch (Exception e) {
			// Rethrowing hands the failure to getDataObject, whose handler logs it and returns
			// null.
			throw e;
		}
	
		return obj;
	}
	
	/**
	 * Writes one KLog entry per byte. Java bytes are signed, so 0xFF prints as -1 and 0x80 as
	 * -128.
	 */
	protected void printByteArray(byte[] body) {
		for (int i = 0; i < body.length; i++) {
			KLog.log(body[i] + " ");
		}
	}
	
	
}
