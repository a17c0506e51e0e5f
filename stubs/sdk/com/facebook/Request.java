/*
 * Answers Graph requests from local data, with no HTTP call as the SDK would make; the Bundle
 * parameters are dropped, and the callback runs on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK 3.x Graph Request. No network: over an open session, GET "me"
 * answers the local test identity (system properties facebook.id, facebook.name, facebook.gender;
 * defaults "100000000000001", "Test User", "male"), GET "me/apprequests" an empty list, any other
 * request an error. Callbacks arrive on the main thread, as in the SDK.
 */
public class Request {
	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphObject o = response.getGraphObject();
				callback.onCompleted(o == null ? null : new GraphUser(o.getInnerJSONObject()), response);
			}
		}).executeAsync();
	}

	/**
	 * Each request runs separately, unlike the SDK, which sends a batch as one call.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	public final void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = execute();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError(2500, "An active access token must be used"));
		}
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		try {
			if (httpMethod == HttpMethod.GET && path.equals("me")) {
				return new Response(new GraphObject(new JSONObject()
						.put("id", System.getProperty("facebook.id", "100000000000001"))
						.put("name", System.getProperty("facebook.name", "Test User"))
						.put("gender", System.getProperty("facebook.gender", "male"))), null);
			}
			if (httpMethod == HttpMethod.GET && path.equals("me/apprequests")) {
				return new Response(new GraphObject(new JSONObject().put("data", new JSONArray())), null);
			}
		} catch (JSONException e) {
		}
		return new Response(null, new FacebookRequestError(803, "Unsupported request: " + httpMethod + " " + graphPath));
	}
}
