package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK 3.x GraphObject: a JSON object answered by the local Request.
 */
public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
