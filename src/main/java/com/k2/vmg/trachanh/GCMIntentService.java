/*
 * Receives GCM push events for the sender id passed to the base class, logging registration
 * changes and errors and turning each incoming message into a status-bar notification. The
 * notification uses a custom layout showing the app name and the message text, and tapping it
 * opens Splash with the same message as an extra.
 */
package com.k2.vmg.trachanh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;

import plus.gamebai.gamedangian.com.R;

public class GCMIntentService extends GCMBaseIntentService {
	
	public static final String SENDER_ID="YOUR_GCM_SENDER_ID";
	
	@SuppressWarnings("hiding")
	private static final String TAG = "GCM:Service";
	
	
	String app_name="Tra Chanh Quan";
	
	
            
	public GCMIntentService() {
		super(SENDER_ID);
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered: registrationId=" + registrationId);
	}
	
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
	
		String mesage="";
		// The empty initial value is always overwritten; a push without a "message" extra leaves
		// this null, and null is then shown and forwarded.
		mesage=intent.getStringExtra("message");
		
		
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
		contentView.setTextViewText(R.id.title, context.getResources().getString(R.string.app_name));
		contentView.setTextViewText(R.id.content, mesage);
	
		Intent notificationIntent = new Intent(this, Splash.class);
		notificationIntent.putExtra("message", mesage);
		
		
		// Extras are ignored when matching, so an existing PendingIntent is updated with this
		// push's message.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
		int icon = R.drawable.icon_cp2;
	
		long when = System.currentTimeMillis();
	
		Notification notification = new Notification(icon, context.getResources().getString(R.string.app_name), when);
	
		String ns = Context.NOTIFICATION_SERVICE;
	
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
	
		notification.contentView = contentView;
	
		notification.contentIntent = pendingIntent;
	 
	
		notification.defaults |= Notification.DEFAULT_LIGHTS;
	
		
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		
		notification.defaults |= Notification.DEFAULT_SOUND;
	
		
		// A fixed id of 1 means each new push replaces the previous notification instead of
		// stacking.
		mNotificationManager.notify(1, notification);
	}
	
	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "onError: errorId=" + errorId);
	}
}
