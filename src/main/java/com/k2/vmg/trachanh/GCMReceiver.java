package com.k2.vmg.trachanh;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Hands GCM broadcasts to this app's GCMIntentService, whose package is not the app's package.
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getName();
	}
}
