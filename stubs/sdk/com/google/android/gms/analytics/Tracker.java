package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics v4 Tracker: accepts the calls; nothing leaves the device.
 */
public class Tracker {

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
