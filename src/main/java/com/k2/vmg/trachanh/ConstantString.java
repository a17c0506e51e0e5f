/*
 * Central store of the app's user-facing Vietnamese text (rank titles, game names, button labels,
 * alerts) plus two URL format templates, all as public static Strings read directly by other
 * classes. The first block is declared final; from TXT_BANGGIA on the fields are plain static, so
 * any code can reassign them at runtime and every later reader sees the new value.
 */
package com.k2.vmg.trachanh;

/**
 * All text here
 *
 */
public class ConstantString {

	public static final String CURRENT_LV_IS = "";
	/**
	 * Rank titles in ascending order, from the normal tier through VIP1 to VIP5; FINAL_LV_HERE
	 * labels the top rank, where there is no next level to show.
	 */
	public static final String LV_NORMAL = "Nông Dân";
	public static final String LV_VIP1 = "Địa Chủ";
	public static final String LV_VIP2 = "Quan Huyện";
	public static final String LV_VIP3 = "Đô Đốc";
	public static final String LV_VIP4 = "Tể tướng";
	public static final String LV_VIP5 = "Vương gia";
	public static final String FINAL_LV_HERE = "Hạng Kim cương (Hạng cao nhất)";
	/**
	 * NEXT_LV_IS and BENEFITS end in ": " so the caller appends the actual rank or benefit text
	 * directly after them.
	 */
	public static final String NEXT_LV_IS = "Hạng tiếp theo: ";
	public static final String BENEFITS = "Quyền lợi: ";
	public static final String TXT_XAM = "Sâm";
	public static final String TXT_XAM_SOLO = "Sâm solo";
	public static String TXT_BANGGIA = "Bảng giá";
	public static String TXT_UNKNOW = "Unknow";
	/**
	 * String.format template needing two integers and then a string, in that order; passing the
	 * wrong argument types makes format throw.
	 */
	public static String LINK_DOWNLOAD_AVATAR = "http://img.gamehost.example/image.php?f=%d-%d-%s";

	public static String TXT_XOCDIA = "Xóc đĩa";
	/**
	 * Tier names for the Xóc đĩa game, indexed 0 to 3 by the digit suffix.
	 */
	public static String TXT_XOCDIA0 = "Tập Sự";
	public static String TXT_XOCDIA1 = "Sơ Cấp";
	public static String TXT_XOCDIA2 = "Trung Cấp";
	public static String TXT_XOCDIA3 = "Cao Cấp";

	public static String TXT_BACAY = "Ba cây";
	public static String TXT_BACAY_CHUONG = "Ba cây chương";
	public static String TXT_BACAY_GA = "Ba cây gà";

	public static String TXT_PHOM = "Phỏm";
	public static String TXT_CHAN = "Chắn";

	public static String TXT_QUIZ = "Olympia";

	public static String TXT_TLMN = "Tiến lên miền nam";
	public static String TXT_TLMN_SOLO = "Tiến lên miền nam solo";

	public static String TXT_TLMNDL = "Tiến lên đếm lá";
	public static String TXT_TLMNDL_SOLO = "Tiến lên đếm lá solo";
	public static String TXT_TLMB = "Tiến lên miền bắc";

	public static String TXT_MB = "Mậu Binh";

	public static String TXT_LIENG = "Liêng";
	public static String TXT_LIENG_9 = "Liêng 9 người";

	public static String TXT_POKER = "Poker";

	public static String TXT_CAOTHU_PHOM = "Phỏm cao thủ";
	public static String TXT_CAOTHU_TLMN = "TLMN cao thủ";
	public static String TXT_CAOTHU_LIENG = "Liêng cao thủ";
	public static String TXT_CAOTHU_MB = "Mậu Binh cao thủ";
	public static String TXT_CAOTHU_3CAY = "Ba cây cao thủ";

	public static String TXT_SIGIN = "Đăng nhập";
	public static String TXT_SIGUP = "Đăng ký"; 
	// pass word
	public static String TXT_CHANGE_PWD = "Đổi mật khẩu";
	public static String TXT_OLD_PASS = "Mật khẩu cũ";
	public static String TXT_NEW_PASS = "Mật khẩu mới";
	
	public static String TXT_ACCOUNT = "Tài khoản";
	public static String TXT_PASSWORD = "Mật khẩu";
	public static String TXT_REPASSWORD = "Nhập lại mật khẩu";
	// common
	public static String TXT_CLOSE = "Đóng";
	public static String TXT_ACCECPT = "Đồng ý";
	//alert
	public static String TXT_ALERT_1 = "Tên đăng nhập,mật khẩu và mã bảo vệ không được trống!";
	public static String TXT_ALERT_5 = "Mật khẩu và nhập lại mật khẩu phải giống nhau!";
	public static String TXT_ALERT_6 = "Số điện thoại không được trống!";
	
	public static String TXT_ALERT_2 = "Tài khoản đã tồn tại";
	public static String TXT_ALERT_3 = "Đăng ký không thành công. ";

	public static String TXT_BAN_BI_KICK_KHOI_BAN = "Bạn bị kick khỏi bàn";
	public static String TXT_START = "Bắt đầu";
	public static String TXT_QUICK_PLAY = "Chơi nhanh";
	public static String TXT_NO_QUICK_PLAY = "Bắt chơi nhanh";
	public static String TXT_REDY = "Sẵn sàng";
	public static String TXT_UNREDY = "Bắt sẵn sàng";
	public static String TXT_DROP_CARD = "Đánh bài";
	public static String TXT_IGNORE_TURN = "Bỏ lượt";
	public static String TXT_DONE_GAME = "Xong game";
	public static String TXT_OPEN_ALL = "Lật tất";
	public static String TXT_DONE = "Xong";

	public static String TXT_CONFIRM_QUIT = "Bạn có muốn thoát?";

	public static String TXT_LIENG_SAP = "Sáp";
	/**
	 * Same text as TXT_LIENG; this one is used as a hand-type label rather than the game name, and
	 * the two can be edited independently.
	 */
	public static String TXT_LIENG_LIENG = "Liêng";
	public static String TXT_LIENG_ANH = "Ảnh";
	
	public static String TXT_TO = "Tố";
	public static String TXT_UP_BO = "Úp bỏ";
	
	public static String TXT_NAP_TIEN = "Nạp tiền";
	
	public static String TXT_HELP = "Hướng dẫn";
	
	// chang pas
	public static String TXT_CHANGE_PASS = "Đổi mật khẩu";
	
	public static String TXT_BXH = "Bảng xếp hạng";
	
	/**
	 * Graph API template: the first %s is the object id and the second the access token; it asks
	 * for app requests with their id, sender and data fields.
	 */
	public static String LINK_REQUEST_FACEBOOK = "https://graph.facebook.com/%s?fields=apprequests.fields(id,from,data)&access_token=%s";
}
