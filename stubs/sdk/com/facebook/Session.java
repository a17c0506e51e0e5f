package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Facebook Android SDK 3.x Session (sign-in). No Facebook here: a session opens at once
 * for the local test identity that {@link Request} answers "me" with; its token is the system property
 * facebook.token (default "local-test-token"). The callback arrives on the main thread, as in the SDK.
 */
public class Session {
	private static Session activeSession;
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// no token cache here, so only a call that allows the login UI opens a session
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Builder(activity).build();
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public final void openForRead(final OpenRequest openRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				state = SessionState.OPENED;
				accessToken = System.getProperty("facebook.token", "local-test-token");
				if (openRequest.callback != null) {
					openRequest.callback.call(Session.this, state, null);
				}
			}
		});
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false; // no login activity is ever started
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
	}
}
