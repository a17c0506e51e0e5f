package com.k2.vmg.trachanh.util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.k2.vmg.trachanh.MyApplication;

/**
 * Console logging and the screen hits sent to analytics.
 */
public class KLog {

	public static void log(String msg) {
		System.out.println("=K2> " + msg);
	}

	public static void logProto(String msg) {
		System.out.println("=K2P> " + msg);
	}

	public static void googleAnalytics(Activity act, String screenName) {
		Tracker t = ((MyApplication) act.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Ends the screen: later hits carry no screen name.
	 */
	public static void googleAnalyticsStop(Activity act) {
		((MyApplication) act.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER).setScreenName(null);
	}
}
