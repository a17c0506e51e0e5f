/*
 * Holds the client's process-wide settings as public static fields with no accessors: the game
 * server's host and port, the server list, the distribution's options and feature flags, endpoint
 * templates, and values the server sends such as exchange rates, promotions and SMS syntaxes. Any
 * code may read or overwrite them directly. BemContext.connect reads HOST and PORT each time it
 * runs, so whatever changes them must do so before that call.
 */
package com.k2.vmg.trachanh;

import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.util.ProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Settings: the game server's address (this machine by default), the distribution's options, and
 * values the server sends.
 */
public class BemConfig {
	/**
	 * Read by BemContext.connect on every connect, so a new value takes effect on the next
	 * connection, not on one already open.
	 */
	public static String HOST = "127.0.0.1";
	public static int PORT = 8787;
	/**
	 * Created once, so code that clears and refills it keeps the same list instance for every
	 * reader.
	 */
	public static List<ServerInfor> lstServer = new ArrayList<ServerInfor>();
	public static boolean showChoseServer;
	public static boolean onSwitchServer;

	/**
	 * A dotted string of the kind Util.versionCode turns into a comparable int.
	 */
	public static String VERSION = "1.0.2";
	public static String PACKAGE_NAME;
	public static String CP = "1000";
	public static String SUBCP = "1000";
	public static String CP_FULL_FUNCTION = "1000";
	public static boolean hasSubCp;
	public static boolean hasForum;
	public static boolean hasCardViettel, hasCardVina, hasCardMobi, hasCardFpt, hasCardVtc, hasCardMega;
	public static boolean DISPLAY_NAP = true;
	public static boolean DISPLAY_NAP_SMS = true;
	public static String HAS_NO_IAP = "";
	public static boolean isFlurry;
	public static boolean isQcLogin;
	public static boolean isQcLogined;

	// push-token registration: package name, registration id
	public static String URL_NOTIFICATION = "http://127.0.0.1:8788/notification?package=%s&regid=%s";
	public static String URL_FORUM = "http://127.0.0.1:8788/forum";
	// the game servers: a JSON array of {id, name, host, port, status (-1 full)}
	public static String URL_SERVERS = "http://127.0.0.1:8788/servers";

	public static String IMEI;
	public static String IMEI2;
	public static String FB_ID = "";
	public static String ACCESS_TOKEN;
	public static int mFaceBookGender;
	public static String CampaignUrl;
	public static int RANDOM_LINHSUNG;
	public static String AVATAR = "avatar.png";
	public static String profile_god;
	public static boolean not_enough_xu;

	public static int unRead;
	public static boolean khuyen_mai;
	public static String syntax, number, message;
	public static String your_xu_event = "0";
	public static String htmlTygia;
	public static long kmViettel, kmMobi, kmVina;
	public static ArrayList<Long> tygiaIap = new ArrayList<Long>();
	public static ArrayList<SmsSyntax> lstHighSms;
	public static ArrayList<ProductInfo> products;
	/**
	 * A Vector, whose methods are synchronized, unlike the ArrayLists beside it.
	 */
	public static Vector<SmsSyntax> vNapSyntax = new Vector<SmsSyntax>();
	public static SmsSyntax syntaxRegister;
	public static SmsSyntax syntaxRecoverPwd;
}
