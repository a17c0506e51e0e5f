package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK 3.x GraphUser (the "me" answer of the local Request).
 */
public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return (String) getProperty("id");
	}
}
