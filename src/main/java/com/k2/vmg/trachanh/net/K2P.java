/*
 * Holds the one connection to the game server and turns each account, room or game action into a
 * packet with its own service code and body. connect() replaces any current connection, wraps the
 * new socket so a failed read tells listeners once, creates an InputThread on it and fires the
 * connected event. disConnect() clears the socket before closing it, so the reader's final null
 * read fires nothing. connect, disConnect and lost share this object's lock, which keeps the
 * socket field and the lost-connection check consistent between the caller's thread and the
 * reading thread. Every request goes through the private send overloads, where a failed send is
 * logged and dropped.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/**
 * The session with the game server (BemContext.instance.session): the connection, its
 * InputThread, the event listeners and one method per request.
 * 
 * Request bodies: no argument gives an empty body; one String a CommonString; one int or long a
 * CommonInt; otherwise a CommonVectorValue holding the int/long arguments in argument order, then
 * the String arguments in argument order. sendImage sends the JPEG bytes themselves.
 * 
 * Event 123654 is fired when a connection is made, 1 when the connection is lost; a disConnect()
 * fires neither.
 */
public class K2P {
	/**
	 * The current connection, or null when none is open. disConnect() and lost() clear it under
	 * the lock, and comparing against it is how a dropped old socket is told apart from the
	 * current one.
	 */
	private SocketHandler socket;
	/**
	 * The reader for socket, kept so that disConnect() can stop it before the socket is closed.
	 */
	private InputThread input;
	/**
	 * Listeners in the order they were added. The Vector synchronizes adds and removes from other
	 * threads, and fireEvent iterates over a copied array.
	 */
	private Vector<IKEventListener> listeners = new Vector<IKEventListener>();

	public synchronized void connect(String host, int port) throws IOException {
		// Drops any previous connection first. Its reader is stopped, and its later null read
		// cannot fire event 1 for the new session.
		disConnect();
		try {
			// The subclass hooks the end of the read loop. A null packet means the stream ended or
			// broke, and lost(this) lets only the first such read on the still-current socket fire
			// event 1.
			socket = new SocketHandler(new Socket(host, port)) {
				public K2Packet receivePacket() {
					K2Packet pkt = super.receivePacket();
					if (pkt == null && lost(this))
						fireEvent(new KEvent(1));
					return pkt;
				}
			};
		} catch (IOException e) {
			// Creating the Socket failed, and socket is still null from disConnect(). Every
			// listener gets connectionError(true), then the caller gets the same exception.
			for (IKEventListener l : listeners.toArray(new IKEventListener[0]))
				l.connectionError(true);
			throw e;
		}
		// The reader is created only after the socket exists, and it is given both the socket and
		// this session.
		input = new InputThread(socket, this);
		KLog.log("------ Connected to " + host + ":" + port);
		// Event 123654 is fired on the calling thread while this object's lock is still held.
		fireEvent(new KEvent(123654));
	}

	/**
	 * True once for the current connection when it drops; false after disConnect().
	 */
	private synchronized boolean lost(SocketHandler s) {
		// A socket that was replaced, or cleared by disConnect(), no longer matches, so its final
		// null read stays silent. Example: disConnect() sets socket to null, the reader then
		// returns null, s != null, and the method returns false.
		if (s != socket)
			return false;
		// Clearing the field here makes a second null read on the same socket return false, and
		// isConnected() turns false at once.
		socket = null;
		return true;
	}

	public boolean isConnected() {
		// The field is read once into a local because the reading thread may null it between the
		// check and the use. The method is not synchronized, so it does not wait behind a
		// connect() in progress.
		SocketHandler s = socket;
		return s != null && s.connected;
	}

	public synchronized void disConnect() {
		if (socket != null) {
			// The reader is told to stop before the socket closes. The field is nulled before
			// close(), so the reader's resulting null read fails the s == socket test in lost().
			input.stopThread();
			SocketHandler s = socket;
			socket = null;
			s.close();
		}
	}

	public void addEventListener(IKEventListener l) {
		// Adding the same listener twice is ignored, so each listener gets every event once and
		// one removeEventListener call removes it.
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void removeEventListener(IKEventListener l) {
		listeners.remove(l);
	}

	public void fireEvent(KEvent event) {
		// Iterates over a snapshot, so a listener may add or remove listeners during dispatch. The
		// boolean that dispatch returns is ignored and every listener is called.
		for (IKEventListener l : listeners.toArray(new IKEventListener[0]))
			l.dispatch(event);
	}

	/**
	 * Every request ends here. Exceptions are caught and logged, so callers never see a failed
	 * send; with no open connection socket is null and the request is dropped the same way.
	 * SocketHandler sends a null body as a zero-length body.
	 */
	private void send(int service, byte[] body) {
		try {
			socket.sendPacket(new K2Packet(service, body));
		} catch (Exception e) {
			KLog.log("------ Can not send service " + service + ": " + e);
		}
	}

	private void send(int service) {
		// The cast selects the byte[] overload, because a bare null would match both the byte[]
		// and the String overloads.
		send(service, (byte[]) null);
	}

	private void send(int service, String value) {
		CommonString m = new CommonString();
		m.setValue(value);
		send(service, m.toByteArray());
	}

	/**
	 * A single int argument widens to long and lands here. For example, updateGender(1) sends a
	 * CommonInt holding 1.
	 */
	private void send(int service, long value) {
		CommonInt m = new CommonInt();
		m.setValue(value);
		send(service, m.toByteArray());
	}

	/**
	 * The body holds all the ints first, then all the strings, each in the order given, whatever
	 * the caller's argument order. Example: chuyenXu("u1", 500, "n") sends ints [500] and strings
	 * ["u1", "n"].
	 */
	private void sendVector(int service, long[] ints, String... strs) {
		CommonVectorValue m = new CommonVectorValue();
		for (long v : ints)
			m.addLstIntValue(v);
		for (String s : strs)
			m.addLstStringValue(s);
		send(service, m.toByteArray());
	}

	/**
	 * A shared empty int list for requests that carry only strings.
	 */
	private static final long[] NO_INT = {};

	// ---- login, account, connection
	public void getInitConfig(String cp, String version) {
		sendVector(Constants.ACTION_GET_INIT_CONFIG, NO_INT, cp, version);
	}

	public void getInitConfig(String cp, String version, String subCp) {
		sendVector(Constants.ACTION_GET_INIT_CONFIG, NO_INT, cp, version, subCp);
	}

	public void login(String username, String password) {
		sendVector(Constants.ACTION_LOGIN, NO_INT, username, password);
	}

	public void transmitAuth(String seedCode) {
		// Uses the same service as login(). The two are told apart by the body: one CommonString
		// here instead of a vector of two strings.
		send(Constants.ACTION_LOGIN, seedCode);
	}

	public void loginFacebook(String fbId, String token, String gender, String os, String platform) {
		sendVector(Constants.LOGIN_FACEBOOK, NO_INT, fbId, token, gender, os, platform);
	}

	public void playNow(String screenName, String gender, String os, String platform) {
		sendVector(Constants.ACTION_CHOI_THU, NO_INT, screenName, gender, os, platform);
	}

	public void logout() {
		send(Constants.ACTION_LOGOUT);
	}

	public void getCaptra() {
		send(Constants.GET_CAPTRA);
	}

	public void checkUsername(String username) {
		send(Constants.ACTION_CHECK_USERNAME, username);
	}

	public void register(String username, String password, String captchaSession, String captcha, String phone,
			String check) {
		// The strings go in argument order: username, password, captchaSession, captcha, phone,
		// check.
		sendVector(Constants.ACTION_REGISTER, NO_INT, username, password, captchaSession, captcha, phone, check);
	}

	public void changePass(String newPass) {
		send(Constants.ACTION_CHANGE_PASS, newPass);
	}

	public void updateGender(int gender) {
		send(Constants.UPDATE_GENDER, gender);
	}

	public void checkServerInfor(String ip, String port) {
		// Both ip and port are sent as strings.
		sendVector(Constants.CHECK_SERVER_STATUS, NO_INT, ip, port);
	}

	public void sendPong() {
		send(Constants.PING);
	}

	// ---- profile, friends, mail
	public void requestUserInfo(String username) {
		send(Constants.ACTION_USER_INFO, username);
	}

	public void sendImage(byte[] jpeg) {
		// The bytes go out unchanged as the body, with no message wrapper.
		send(Constants.UPLOAD_IMAGE, jpeg);
	}

	public void buyAvatar(int avatarId, String link) {
		// Body: ints [avatarId], strings [link].
		sendVector(Constants.BUY_NEW_AVATAR, new long[] { avatarId }, link);
	}

	public void getListFriend(String username) {
		send(Constants.ACTION_GET_LIST_FRIEND, username);
	}

	public void makeFriend(String username) {
		send(Constants.ACTION_REQUEST_MAKE_FRIEND, username);
	}

	public void deleteFriend(String username) {
		send(Constants.ACTION_DELETE_FRIEND, username);
	}

	public void sendMessage(String to, String content, String title) {
		sendVector(Constants.ACTION_SEND_MSG, NO_INT, to, content, title);
	}

	public void getMessage(int page, int type) {
		// Body: ints [page, type], no strings.
		sendVector(Constants.ACTION_GET_MESSAGE, new long[] { page, type });
	}

	public void readMessage(int id) {
		send(Constants.ACTION_READ_MESSAGE, id);
	}

	public void deleteMessage(int id) {
		send(Constants.ACTION_DELETE_MESSAGE, id);
	}

	public void removeAllMessage() {
		send(Constants.REMOVE_ALL_MESSAGE);
	}

	public void requestTopUser(String type) {
		send(Constants.ACTION_TOP_USER, type);
	}

	public void requestYourXuEvent() {
		send(Constants.GET_YOUR_XU_EVENT);
	}

	public void sendFeedback(String content) {
		send(Constants.ACTION_SEND_FEEDBACK, content);
	}

	public void helpContent(String tag) {
		send(Constants.HELP_CONTENT, tag);
	}

	public void getmission() {
		send(Constants.GET_MISSION);
	}

	// ---- money
	public void napTheCao(String cardType, String code, String serial) {
		sendVector(Constants.ACTION_NAP_THE_CAO, NO_INT, cardType, code, serial);
	}

	public void getHighSms(String carrier) {
		send(Constants.SMS_COMMAND, carrier);
	}

	public void tygiaIAP() {
		send(Constants.BEM_TYGIAIAP);
	}

	public void verify(String packageName, String sku, String token) {
		sendVector(Constants.VERIFY_IAP_ANDROID, NO_INT, packageName, sku, token);
	}

	public void tranferMoney() {
		send(Constants.TRANSFER_MONEY_RATE);
	}

	public void chuyenXu(String username, int amount, String note) {
		// The amount goes first, in the ints list ahead of the two strings, even though it is the
		// middle argument.
		sendVector(Constants.ACTION_CHUYENXU, new long[] { amount }, username, note);
	}

	public void InitLixi() {
		send(Constants.INIT_LIXI);
	}

	public void openLixi() {
		send(Constants.OPEN_LIXI);
	}

	public void updateBalance() {
		send(Constants.UPDATE_BALANCE);
	}

	// ---- rooms and tables
	/**
	 * Answered with the table list (LIST_TABLE_NEW, event 18).
	 */
	public void getListRoom(String gameCode) {
		send(Constants.LIST_TABLE_NEW, gameCode);
	}

	public void joinRoom(String gameCode) {
		send(Constants.ACTION_JOIN_ROOM, gameCode);
	}

	public void leaveRoom() {
		send(Constants.ACTION_LEAVE_ROOM);
	}

	public void lstblind() {
		send(Constants.LIST_BLINDS);
	}

	public void joinTable(int tableId) {
		// The three joinTable forms share one service and differ only in the body: a CommonInt
		// table id, ints [tableId] plus strings [password], or ints [roomId, tableId].
		send(Constants.ACTION_JOIN_TABLE, tableId);
	}

	public void joinTable(int tableId, String password) {
		sendVector(Constants.ACTION_JOIN_TABLE, new long[] { tableId }, password);
	}

	public void joinTableQuick(int roomId, int tableId) {
		sendVector(Constants.ACTION_JOIN_TABLE, new long[] { roomId, tableId });
	}

	public void quickTable(String gameCode) {
		send(Constants.QUICK_TABLE, gameCode);
	}

	public void createTable(int blind, int numPlayer, String password, String gameCode) {
		// Body: ints [blind, numPlayer], strings [password, gameCode]. createTableChan adds type
		// as a third int.
		sendVector(Constants.CREATE_TABLE, new long[] { blind, numPlayer }, password, gameCode);
	}

	public void createTableChan(int blind, int numPlayer, String password, String gameCode, int type) {
		sendVector(Constants.CREATE_TABLE, new long[] { blind, numPlayer, type }, password, gameCode);
	}

	public void confirmPlayCaothu(String gameCode) {
		send(Constants.CONFIRM_PLAY_CAOTHU, gameCode);
	}

	// ---- in game
	public void toggleReadyStatus() {
		send(Constants.GAME_TOGGLE_READY);
	}

	/**
	 * Starts the game at the table.
	 */
	public void start() {
		send(Constants.GAME_START_GAME);
	}

	public void liengTo(long amount) {
		send(Constants.LIENG_TO, amount);
	}

	public void liengUpBo() {
		send(Constants.LIENG_UP_BO);
	}

	public void rejointable() {
		send(Constants.BEM_REJOIN_CARD);
	}

	public void leaveTable() {
		send(Constants.ACTION_LEAVE_TABLE);
	}

	public void setDeposit(long deposit) {
		send(Constants.GAME_DEPOSIT, deposit);
	}

	public void setTablePassword(String password) {
		send(Constants.GAME_SET_TABLE_PWD, password);
	}

	public void setNumberPlayer(int numPlayer) {
		send(Constants.GAME_SET_NUM_PLAYER, numPlayer);
	}

	public void kickPlayer(String username) {
		send(Constants.GAME_KICK_PLAYER, username);
	}

	public void getListInvite() {
		send(Constants.GAME_GET_LIST_INVITE_PLAYER);
	}

	public void invitePlayer(String username) {
		send(Constants.GAME_INVITE_PLAYER, username);
	}

	public void chat(String message) {
		send(Constants.GAME_CHAT, message);
	}

	public void sendSticker(int sticker, int toSeat) {
		// Body: ints [sticker, toSeat].
		sendVector(Constants.STICKER, new long[] { sticker, toSeat });
	}

	// ---- Tiến lên / Sâm
	/**
	 * Plays the cards (Tiến lên ids, CardMapper's order of strength).
	 */
	public void tienlenDropCards(long[] cardIds) {
		// Shares the drop-card service with Chắn and Phỏm, but sends a vector of card ids where
		// they send a single CommonInt.
		sendVector(Constants.PHOM_DROP_CARD, cardIds);
	}

	public void tienlenSkipTurn() {
		send(Constants.TLMB_SKIP_TURN);
	}

	public void goiXam() {
		send(Constants.GOI_XAM);
	}

	// ---- Xóc đĩa
	/**
	 * Bets amount on chẵn (door 0) or lẻ (door 1).
	 */
	public void xocdiaDatCua1(int door, long amount) {
		// Body: ints [door, amount].
		sendVector(Constants.XOCDIA_DAT_CUA_1, new long[] { door, amount });
	}

	/**
	 * Bets amount on a door of the coins: 2 four red, 3 four white, 4 three red, 5 three white.
	 */
	public void xocdiaDatCua2(int door, long amount) {
		sendVector(Constants.XOCDIA_DAT_CUA_2, new long[] { door, amount });
	}

	/**
	 * The dealer's call: 0 takes every bet, 1 balances chẵn and lẻ.
	 */
	public void xocdiaCaiHo(int call) {
		send(Constants.XOCDIA_CAI_HO, call);
	}

	// ---- Mậu binh
	/**
	 * Done arranging: my thirteen cards in row order, chi 1 and chi 2 of five, then chi 3 of three.
	 */
	public void maubinhSortCardDone(Vector<Integer> cards) {
		// Copies the boxed ids to longs in the same order, so the server receives the row layout
		// of the list unchanged.
		long[] ids = new long[cards.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = cards.get(i);
		sendVector(Constants.MB_SORT_CARD_DONE, ids);
	}

	// ---- Poker
	public void pokerBuyIn(long amount) {
		send(Constants.POKER_BUYIN, amount);
	}

	public void pokerStandUp() {
		send(Constants.POKER_STAND_UP);
	}

	public void pokerCheck() {
		send(Constants.POKER_CHECK);
	}

	public void pokerCall() {
		send(Constants.POKER_CALL);
	}

	public void pokerBet(long amount) {
		send(Constants.POKER_BET, amount);
	}

	/**
	 * Raises by amount over the call.
	 */
	public void pokerRaise(long amount) {
		send(Constants.POKER_RAISE, amount);
	}

	public void pokerFold() {
		send(Constants.POKER_FOLD);
	}

	// ---- Chắn
	public void chanDrawCard() {
		// Same service as phomDrawCard. Catching and dropping a card in Chắn also use the Phỏm
		// services.
		send(Constants.PHOM_DRAW_CARD);
	}

	public void chanCatchCard() {
		send(Constants.PHOM_CATCH_CARD);
	}

	public void chanDropCard(int card) {
		send(Constants.PHOM_DROP_CARD, card);
	}

	public void chanDuoiBai() {
		send(Constants.CHAN_DUOI_BAI);
	}

	public void chanChiuBai() {
		send(Constants.CHAN_CHIU_BAI);
	}

	public void chanBoChiu() {
		send(Constants.CHAN_BO_CHIU);
	}

	public void chanU() {
		send(Constants.PHOM_U);
	}

	/**
	 * The cước picked, by their index in the list of event 63.
	 */
	public void chanXuongU(long[] cuoc) {
		// Sent as a vector of ints only; an empty array sends a vector with no values.
		sendVector(Constants.CHAN_XUONG_U, cuoc);
	}

	// ---- Phỏm
	public void phomDrawCard() {
		send(Constants.PHOM_DRAW_CARD);
	}

	/**
	 * Takes the last dropped card (ăn).
	 */
	public void phomCatchCard() {
		send(Constants.PHOM_CATCH_CARD);
	}

	public void phomDropCard(int card) {
		send(Constants.PHOM_DROP_CARD, card);
	}

	/**
	 * Lays down the cards of one's sets (hạ phỏm); none lays nothing.
	 */
	public void phomHaPhom(int[] cards) {
		// An empty array still sends the request, with an empty ints list.
		sendVector(Constants.PHOM_HA_PHOM, cardIds(cards));
	}

	/**
	 * Sends cards onto another player's laid set (gửi).
	 */
	public void phomGui(int[] cards) {
		sendVector(Constants.PHOM_GUI, cardIds(cards));
	}

	private static long[] cardIds(int[] cards) {
		// Widens each int card id to long for the vector body.
		long[] ids = new long[cards.length];
		for (int i = 0; i < cards.length; i++)
			ids[i] = cards[i];
		return ids;
	}

	// ---- Ba cây
	public void bacayFlipCard() {
		// Goes through sendVector with no values, so the body is an empty CommonVectorValue rather
		// than the null body that other argument-free requests send.
		sendVector(Constants.BACAY_FLIP_CARD, NO_INT);
	}

	/**
	 * Ba cây chương: my bet against the chương for this round.
	 */
	public void bacayChuongRoundBet(long amount) {
		// A single long sent as a one-element vector, not as a CommonInt like the other one-number
		// requests.
		sendVector(Constants.BACAY_CHUONG_ROUND_BET, new long[] { amount });
	}
}
