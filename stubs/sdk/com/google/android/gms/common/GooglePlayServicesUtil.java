package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services GooglePlayServicesUtil: the services the app uses are the local
 * stand-ins beside this file, so they are always available.
 */
public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
