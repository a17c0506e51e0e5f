/*
 * Static helpers with no shared state: money in a short K/M/B form and in full digit groups, a
 * sortable number for dotted version strings, display titles for game codes, rounding and
 * conversion of bitmaps, a blocking avatar download, dp to pixel conversion and username prefix
 * checks.
 */
package com.k2.vmg.trachanh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.k2.vmg.trachanh.util.KLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Money texts, game titles and avatar bitmaps.
 */
public class Util {

	/**
	 * Short form: 1500 gives "1.5K", 2000000 gives "2M".
	 */
	public static String formatCurrency(long value) {
		long a = Math.abs(value);
		String s;
		if (a >= 1000000000L)
			s = shortForm(a, 1000000000L) + "B";
		else if (a >= 1000000L)
			s = shortForm(a, 1000000L) + "M";
		else if (a >= 1000L)
			s = shortForm(a, 1000L) + "K";
		else
			s = a + "";
		// The sign is added after formatting the absolute value, so -1500 gives "-1.5K".
		return value < 0 ? "-" + s : s;
	}

	private static String shortForm(long a, long unit) {
		// Rounds to the nearest tenth of the unit. 1550 with unit 1000 is 15.5 tenths, rounded to
		// 16, giving "1.6". The unit is chosen before rounding, so 999950 is 10000 tenths of a
		// thousand, giving "1000K".
		long tenths = Math.round(a * 10.0 / unit);
		// A zero tenth is dropped, so 2000000 gives "2", not "2.0".
		return tenths % 10 == 0 ? (tenths / 10) + "" : (tenths / 10) + "." + (tenths % 10);
	}

	/**
	 * A dotted version as a number that orders as the versions do: "1.10" gives 1010000, above
	 * "1.9.5" (1009005).
	 */
	public static int versionCode(String v) {
		// Only the first three parts count, each taking three decimal places; a missing part
		// counts as 0 ("1.2" gives 1002000), a non-numeric part throws NumberFormatException, and
		// a part of 1000 or more carries into the part before it ("1.1000" equals "2.0").
		String[] d = v.trim().split("\\.");
		int code = 0;
		for (int i = 0; i < 3; i++)
			code = code * 1000 + (i < d.length ? Integer.parseInt(d[i]) : 0);
		return code;
	}

	public static String formatCurrency(String value) {
		// Text that is not a whole number throws NumberFormatException.
		return formatCurrency(Long.parseLong(value.trim()));
	}

	/**
	 * sign puts "+" before a gain.
	 */
	public static String formatCurrency(long value, boolean sign) {
		return (sign && value > 0 ? "+" : "") + formatCurrency(value);
	}

	public static String formatCurrency2(int value, boolean sign) {
		return formatCurrency(value, sign);
	}

	/**
	 * Every digit, in groups of three: 1234567 gives "1.234.567".
	 */
	public static String formatCurrencyNotRoundUp(long value) {
		// %,d groups digits with the default locale's separator, and the replace turns a comma
		// into a dot; a locale that groups with another character keeps that character.
		return String.format("%,d", value).replace(',', '.');
	}

	public static String formatToText(String value) {
		try {
			// Text that does not parse, null included, is returned unchanged.
			return formatCurrencyNotRoundUp(Long.parseLong(value.trim()));
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * Pairs of game code and title, read two entries at a time by getGameTitle.
	 */
	private static final String[] TITLES = { "tienlenmb", "Tiến lên miền Bắc", "tienlenmn", "Tiến lên miền Nam",
			"tienlenmndc", "Tiến lên đếm cây", "sam", "Sâm", "phom", "Phỏm", "bing", "Mậu binh", "bacay", "Ba cây",
			"bacaynew", "Ba cây gà", "bacaychuong", "Ba cây cướp chương", "lieng", "Liêng", "lieng9p", "Liêng 9 người",
			"chan", "Chắn", "poker", "Poker", "xocdia", "Xóc đĩa", "trieuphu", "Ai là triệu phú" };

	/**
	 * "caothuphom" gives "Cao thủ Phỏm", "solosam" "Sâm solo", "poker2" "Poker".
	 */
	public static String getGameTitle(String gameCode) {
		if (gameCode == null)
			return "";
		// Strips a leading solo or caothu and one trailing digit 0 to 3 before the lookup, so
		// "solosam" becomes "sam" and "poker2" becomes "poker".
		String c = gameCode.replaceAll("^(solo|caothu)|[0-3]$", "");
		for (int i = 0; i < TITLES.length; i += 2) {
			if (TITLES[i].equals(c))
				return (gameCode.startsWith("caothu") ? "Cao thủ " : "") + TITLES[i + 1]
						+ (gameCode.startsWith("solo") ? " solo" : "");
		}
		// A code whose stripped form is not in TITLES comes back whole, prefix and digit included.
		return gameCode;
	}

	/**
	 * circle clips to a circle; otherwise the corners are rounded.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean circle) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The radius is half the shorter side for a circle and an eighth of it otherwise: a 100x60
		// bitmap gets 30 or 7.5, so a bitmap that is not square comes out pill-shaped when circle
		// is set.
		float r = Math.min(w, h) / (circle ? 2f : 8f);
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded shape was drawn, so the corners
		// stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), paint);
		return output;
	}

	/**
	 * Downloads the image and scales it to w x h. Null on failure. Not on the UI thread.
	 */
	public static Drawable getAvatar(String url, int w, int h) {
		Bitmap bmp = download(url);
		// The image is decoded at full size before scaling, so the whole bitmap is in memory
		// first.
		return bmp == null ? null : new BitmapDrawable(Bitmap.createScaledBitmap(bmp, w, h, true));
	}

	public static Drawable loadAvatar(String url) {
		Bitmap bmp = download(url);
		return bmp == null ? null : new BitmapDrawable(bmp);
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read timeouts bound how long the calling thread waits. Any
			// exception, including the IOException getInputStream throws for an error status, is
			// logged and gives null.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream in = con.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			KLog.log("---- avatar error " + url + " " + e);
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// A drawable with no intrinsic size (-1) still gets a 1x1 bitmap, because createBitmap
		// rejects zero or negative sizes.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bmp;
	}

	public static float convertDpToPixel(float dp, Context context) {
		// densityDpi over 160 is the scale, so 24 dp at 480 dpi gives 72 px.
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}

	public static boolean isFacebookAccount(String username) {
		return username != null && username.startsWith("fb");
	}

	public static boolean isGuestAccount(String username) {
		return username != null && username.startsWith("guest");
	}
}
