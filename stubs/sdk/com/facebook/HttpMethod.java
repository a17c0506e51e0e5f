package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x HttpMethod.
 */
public enum HttpMethod {
	GET, DELETE
}
