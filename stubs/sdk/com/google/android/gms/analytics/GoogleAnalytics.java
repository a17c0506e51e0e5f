package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics v4 (Play services) GoogleAnalytics: hands out local trackers that keep
 * their hits; nothing is sent anywhere.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** The tracker configuration file is not read: its tracking id stays unset. */
	public Tracker newTracker(int configResId) {
		return new Tracker(null);
	}
}
