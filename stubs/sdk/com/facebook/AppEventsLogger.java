package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook Android SDK 3.x AppEventsLogger: accepts the calls, logs nothing anywhere.
 */
public class AppEventsLogger {
	public static void activateApp(Context context) {
	}

	public static void activateApp(Context context, String applicationId) {
	}

	public static void deactivateApp(Context context) {
	}
}
