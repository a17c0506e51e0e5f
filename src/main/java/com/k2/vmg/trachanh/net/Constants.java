/*
 * Defines the client's wire vocabulary: int service numbers for each packet kind, string codes for
 * each game variant, and a few byte arrays for packet framing. K2Packet switches on the service
 * numbers to choose which protobuf type to parse from a body. Its start-game path compares the
 * string codes with the game code held in BemContext. There is no state here; every member is a
 * static final constant or array.
 */
package com.k2.vmg.trachanh.net;

public class Constants {
	/**
	 * ERROR and the other codes from 63888 upward are well beyond a byte's range, so any field
	 * holding a service number must be an int, as K2Packet.service is. K2Packet decodes an ERROR
	 * body as a CommonString.
	 */
	public static final int ERROR = 64000;
	public static final int MSG_SLIDER = 63995;// tin slide bar chay ngang
	public static final int SERVICE_MSG_POPUP = 63994;// thong bao popup
														// ngoai game
	public static final int ERROR_SILENT = 252;
	public static final int DISCONNECT = 254;
	public static final int PING = 253;
	public static final int UNKNOW = 255;

	/**
	 * Action codes are not in numeric order and the ranges have gaps, so check that a new number
	 * is unused before adding it.
	 */
	public static final int ACTION_REGISTER = 0;
	public static final int ACTION_LOGIN = 1;
	public static final int ACTION_LIST_ROOM = 2;
	public static final int ACTION_JOIN_ROOM = 3;
	public static final int ACTION_LEAVE_ROOM = 4;
	public static final int ACTION_LIST_TABLE = 5;
	public static final int ACTION_GET_RANDOM_TABLE = 68;
	public static final int ACTION_CHECK_USERNAME = 36;
	public static final int UPLOAD_IMAGE = 3003;
	public static final int ACTION_LOGOUT = 7;
	public static final int ACTION_DUPLICATE_LOGIN = 8;
	public static final int SMS_COMMAND = 3011;
	public static final int VERIFY_IAP_ANDROID = 3013;
	public static final int ACTION_USER_INFO = 10;
	public static final int ACTION_SEND_MSG = 11;
	public static final int ACTION_GET_MESSAGE = 12;
	public static final int ACTION_DELETE_MESSAGE = 13;
	public static final int ACTION_REQUEST_MAKE_FRIEND = 15;
	public static final int ACTION_REPLY_MAKE_FRIEND_REQUEST = 16;
	public static final int ACTION_DELETE_FRIEND = 17;
	public static final int ACTION_GET_EVENTS = 22;
	public static final int ACTION_READ_MESSAGE = 21;
	public static final int ACTION_LIST_AVATAR = 18;
	public static final int ACTION_BUY_AVATAR = 19;
	public static final int ACTION_MAIL_SET = 35;
	public static final int ACTION_CHANGE_PASS = 33;
	public static final int ACTION_GET_LIST_FRIEND = 30;
	public static final int ACTION_SEARCH_FRIEND_RECEIVED = 83;// tim bse ID;
	/**
	 * Shares the value 83 with ACTION_SEARCH_FRIEND_RECEIVED, so both names compare equal and only
	 * one of them can be a case label in a given switch. K2Packet lists the other name, and a
	 * service-83 body parses as GameTopUser either way.
	 */
	public static final int ACTION_SEARCH_FRIEND = 83;// tim bse ID;
	public static final int ACTION_TOP_USER = 45;
	public static final int ACTION_GET_INIT_CONFIG = 150;
	public static final int ACTION_SEND_FEEDBACK = 151;
	public static final int ACTION_NAP_THE_CAO = 38;
	public static final int ACTION_HAS_MESSAGE_COMMING = 37;
	/**
	 * Of 500–514, K2Packet decodes POKER_BUYIN as GambPlayer and the stand-up, blind, deal, turn,
	 * common-card, end and show-down codes as CommonVectorValue. Check, call, bet, raise and fold
	 * have no case, so getDataObject returns null for them.
	 */
	public static final int POKER_BUYIN = 500;
	public static final int POKER_STAND_UP = 501;
	public static final int POKER_SMALL_BLIND = 502;
	public static final int POKER_BIG_BLIND = 503;
	public static final int POKER_DEAL = 504;
	public static final int POKER_CHECK = 506;
	public static final int POKER_CALL = 507;
	public static final int POKER_BET = 508;
	public static final int POKER_RAISE = 509;
	public static final int POKER_FOLD = 510;
	public static final int POKER_TURN = 511;
	public static final int POKER_DEAL_COMMON_CARDS = 512;
	public static final int POKER_END_GAME = 513;
	public static final int POKER_DO_SHOW_DOWN = 514;
	public static final int PLAYER_MOVE = 264;
	public static final int PLAYER_ACTION = 266;
	public static final int PLAYER_EMO = 267;
	public static final int GAME_GET_LIST_INVITE_PLAYER = 87;
	/**
	 * The one service whose body type depends on state: K2Packet picks it from BemContext's
	 * current game code, matched against the string codes below.
	 */
	public static final int GAME_START_GAME = 54;
	public static final int GAME_TOGGLE_READY = 53;
	public static final int LIST_BLINDS = 152;
	public static final int INIT_LIXI = 4001;
	public static final int OPEN_LIXI = 4002;
	public static final int PHOM_DRAW_CARD = 55;
	public static final int PHOM_CATCH_CARD = 56;
	public static final int PHOM_DROP_CARD = 57;
	public static final int PHOM_HA_PHOM = 58;
	public static final int PHOM_REQUEST_HA_PHOM = 59;
	public static final int GAME_KICK_PLAYER = 60;
	public static final int PHOM_GUI = 61;
	public static final int GAME_TINH_DIEM = 62;
	public static final int PHOM_U = 63;
	public static final int PHOM_REQUEST_GUI = 64;
	public static final int GAME_INVITE_PLAYER = 67;
	public static final int GAME_INVITE_RECEIVED = 69;
	public static final int GAME_DEPOSIT = 70;
	public static final int TLMB_SKIP_TURN = 72;
	public static final int GAME_SET_TABLE_PWD = 73;
	public static final int GAME_SET_NUM_PLAYER = 74;
	public static final int LIENG_TO = 76;
	public static final int TLMN_SUPER_WIN = 77;
	public static final int LIENG_UP_BO = 78;
	public static final int BACAY_CHANGE_RULER = 79;
	public static final int BACAY_SHOW_ALL = 80;
	public static final int BACAY_START_NEW_GAME = 81;
	public static final int BACAY_CHUONG_ROUND_BET = 86;
	public static final int BACAY_CHUONG_START_BET = 88;
	public static final int BACAY_CHUONG_CONFIRM_ROUND_BET = 89;
	public static final int BACAY_FLIP_CARD = 200;
	public static final int XOCDIA_REQ_DAT_CUA_1 = 201;
	public static final int XOCDIA_DAT_CUA_1 = 202;
	public static final int XOCDIA_DAT_CUA_2 = 204;
	public static final int XOCDIA_REQ_CAI_HO = 205;
	public static final int XOCDIA_CAI_HO = 206;
	public static final int XOCDIA_LANG_THUA_THIEU = 207;
	public static final int XOCDIA_RESULT_MOD = 209;
	public static final int QUIZ_ANSWER = 210;
	public static final int CHAT_ROOM = 44;
	public static final int GAME_CHAT = 50;
	public static final int PRIVATE_CHAT = 48;
	public static final int GET_5_MESSAGES = 46;
	public static final int REMOVE_ALL_MESSAGE = 47;
	public static final int SPEAKER_ROOM = 39;
	public static final int SPEAKER_GLOBAL = 40;
	public static final int ACTION_JOIN_TABLE = 51;
	public static final int ACTION_LEAVE_TABLE = 52;
	public static final int QUIZ_SET_NUM_QUESTION = 211;
	public static final int BEM_QUICK_PLAY = 91;
	public static final int GOI_XAM = 85;
	public static final int UPDATE_BALANCE = 25;
	public static final int LOGIN_FACEBOOK = 100;
	public static final int BEM_REJOIN_CARD = 222;
	public static final int CHAN_XUONG_U = 230;
	public static final int CHAN_BO_CHIU = 232;
	public static final int CHAN_DUOI_BAI = 233;
	public static final int CHAN_BI_BAO = 234;
	public static final int CHAN_CHIU_BAI = 235;
	public static final int CHAN_SET_LAW = 236;
	public static final int CHAN_XEM_NOC = 237;
	public static final int CHAN_FEED_CHICKEN_KOIN = 238;
	public static final int GET_MISSION = 3500;
	public static final int CREATE_TABLE = 350;
	public static final int QUICK_TABLE = 351;
	public static final int STICKER = 96;
	public static final int MB_SORT_CARD_DONE = 98;
	public static final int MB_COMPARE_CARD = 99;
	public static final int MB_SUPER_WIN = 97;

	public static final int JOIN_ROOM_NEW = 354;
	public static final int LIST_TABLE_NEW = 355;
	public static final int LOGIN_TO_PLAY_NOW = 357;

	public static final int GET_YOUR_XU_EVENT = 2400;

	public static final int ACTION_CHUYENXU = 3007;
	public static final int FACEBOOK_MONEY = 3009;// mời bạn bè
	public static final int UPDATE_GENDER = 41;
	public static final int GET_MY_ITEM = 263;
	public static final int LIKE = 3501;// like fanpage

	public static final int HELP_CONTENT = 332;
	public static final int FORUM_CONTENT = 3507;

	public static final int MORE_GAME = 3508;
	public static final int MORE_GAME_MONEY = 3509;

	public static final int CHECK_SERVER_STATUS = 3502;

	/**
	 * The only game code for which a GAME_START_GAME body is parsed as OlpQuestion instead of
	 * CommonVectorValue.
	 */
	public static final String GAME_QUIZ = "trieuphu";

	/**
	 * MAGIC2 holds the same first two bytes as this array.
	 */
	public static final byte[] MAGIC = { 0x4b, 0x32, 0x54, 0x50 };// "K2TP"
	/**
	 * VERSION and RESEVED have package access, so only classes in this package can read them. As
	 * with every static final array here, the reference is fixed but its elements can still be
	 * overwritten.
	 */
	static final byte[] VERSION = { 0x00, 0x01 };
	static final byte[] RESEVED = { 0x00, 0x00, 0x00, 0x00 };

	public static final byte[] MAGIC2 = { 0x4b, 0x32 };// "K2"
	public static final int BEM_TYGIAIAP = 20004;
	// tl mb
	public static final String GAME_TIENLEN_MB = "tienlenmb";

	public static final int GET_CAPTRA = 20000;
	public static final int EXCHANGE_RATE = 20001;
	public static final int TRANSFER_MONEY_RATE = 3008;
	public static final String GAME_TIENLEN_MN = "tienlenmn";
	public static final String GAME_TIENLEN_MN_DEM_CAY = "tienlenmndc";
	public static final String GAME_PHOM = "phom";
	public static final String GAME_XAM = "sam";
	public static final String GAME_CAOTHU_TIENLEN_MN = "caothutienlenmn";
	public static final String GAME_CAOTHU_PHOM = "caothuphom";
	public static final String GAME_CAOTHU_3CAY = "caothubacay";
	public static final String GAME_CAOTHU_LIENG = "caothulieng";
	public static final String GAME_CAOTHU_MB = "caothubing";
	// luobng mien bac
	public static final String GAME_MB = "bing";

	// bo ba cay
	public static final String GAME_3CAY = "bacay";
	public static final String GAME_3CAY_NEW = "bacaynew";
	public static final String GAME_3CAY_CHUONG = "bacaychuong";
	// lieng
	public static final String GAME_LIENG = "lieng";
	public static final String GAME_LIENG_9P = "lieng9p";
	// chan
	public static final String GAME_CHAN = "chan";

	/**
	 * Of the poker codes, only GAME_POKER is listed in K2Packet.parseStartGameData. While the
	 * root, senior, junior or amatuer code is current, a GAME_START_GAME body is left unparsed and
	 * comes back as null.
	 */
	public static final String GAME_POKER_ROOT = "poker";
	public static final String GAME_POKER_SENIOR = "poker3";

	public static final String GAME_POKER_JUNIOR = "poker1";
	public static final String GAME_POKER_AMATUER = "poker2";
	public static final String GAME_POKER = "poker0";

	/**
	 * No xocdia code is listed in parseStartGameData, so a GAME_START_GAME body received under any
	 * of these yields null.
	 */
	public static final String GAME_XOCDIA_ROOT = "xocdia";
	public static final String GAME_XOCDIA_SENIOR = "xocdia3";
	public static final String GAME_XOCDIA_JUNIOR = "xocdia1";
	public static final String GAME_XOCDIA_AMATUER = "xocdia2";
	public static final String GAME_XOCDIA = "xocdia0";

	/**
	 * The three solo codes are listed in parseStartGameData beside their non-solo forms, so their
	 * start-game bodies parse as CommonVectorValue.
	 */
	public static final String GAME_TIENLEN_MN_SOLO = "solotienlenmn";
	public static final String GAME_TIENLEN_MN_DEM_CAY_SOLO = "solotienlenmndc";
	public static final String GAME_XAM_SOLO = "solosam";

	public static final int BAR_PLAYER_LEAVE = 260;
	public static final int ACTION_CHOI_THU = 90;
	public static final int BUY_NEW_AVATAR = 251;
	public static final int CONFIRM_PLAY_CAOTHU = 63888;

	public static final int BUY_ITEM = 262;

	/**
	 * K2Packet parses both popup codes as CommonVectorValue, unlike SERVICE_MSG_POPUP, which it
	 * decodes as a CommonString.
	 */
	public static final int ACTION_POP_YEU_CAU_DANG_KY = 63998;
	public static final int ACTION_POP_YEU_CAU_NHAN_TIN = 63999;

	public static final int MISSION_NEW_STYLE = 3505;
}
