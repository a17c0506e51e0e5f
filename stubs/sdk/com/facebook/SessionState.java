package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x SessionState (the states the local {@link Session} takes).
 */
public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED
}
