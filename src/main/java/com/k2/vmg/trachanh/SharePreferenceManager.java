/*
 * Thin static wrappers over the app's default SharedPreferences. setDefaults writes a string, int
 * or boolean and commits at once; getDefaults reads one back, giving the caller's default when the
 * key is absent.
 */
package com.k2.vmg.trachanh;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Saved settings (login type, accounts, auto login) in the app's default preferences.
 */
public class SharePreferenceManager {

	static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setDefaults(String key, String value, Context context) {
		// commit writes on the calling thread and blocks until it is stored; each call opens its
		// own editor.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setDefaults(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setDefaults(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getDefaults(String key, Context context, String def) {
		return prefs(context).getString(key, def);
	}

	public static int getDefaults(String key, Context context, int def) {
		return prefs(context).getInt(key, def);
	}

	public static boolean getDefaults(String key, Context context, boolean def) {
		return prefs(context).getBoolean(key, def);
	}
}
