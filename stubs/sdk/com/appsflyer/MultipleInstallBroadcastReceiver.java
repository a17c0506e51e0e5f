package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the AppsFlyer SDK's MultipleInstallBroadcastReceiver (install referrer): accepts the
 * broadcast; nothing is tracked.
 */
public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
