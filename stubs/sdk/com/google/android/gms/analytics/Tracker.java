package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4 Tracker: keeps its fields (screen name "&cd", tracking id "&tid")
 * and every hit sent, with the fields it was sent with, in {@link #sentHits}. Nothing leaves the device.
 */
public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();
	/** Stand-in only: the hits sent so far, oldest first. */
	public final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		fields.put("&tid", trackingId);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		fields.put("&cd", screenName);
	}

	public String get(String key) {
		return fields.get(key);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		sentHits.add(hit);
	}
}
