package com.google.android.gms.common;

/**
 * Stand-in for Google Play services ConnectionResult (the status code the code compares with).
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
