package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for the AppsFlyer SDK's (legacy static) AppsFlyerLib: accepts the calls; nothing is tracked.
 */
public class AppsFlyerLib {
	public static void setAppsFlyerKey(String key) {
	}

	public static void setUseHTTPFalback(boolean useHttpFallback) {
	}

	public static void sendTracking(Context context) {
	}
}
