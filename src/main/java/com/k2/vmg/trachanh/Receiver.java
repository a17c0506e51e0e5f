package com.k2.vmg.trachanh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.google.analytics.tracking.android.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Receiver extends BroadcastReceiver {

	String TAG = "BroadcastReceiver";

	/**
	 * Only the install-referrer broadcast is handled, and only when BemConfig.isFlurry is false.
	 * The referrer is stored first, then the same intent is passed to the Google Analytics and
	 * AppsFlyer receivers. Any exception, including a null action, is logged and swallowed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// Check if action equals
			// com.android.vending.INSTALL_REFERRER
			if (intent.getAction().equals(
					"com.android.vending.INSTALL_REFERRER")) {

				if (!BemConfig.isFlurry) {
					// Store the campaign referrer
					handleIntent(context,intent);
					// Inform the Google Analytics receiver
					CampaignTrackingReceiver gaRec = new CampaignTrackingReceiver();
					gaRec.onReceive(context, intent);
					
					// Inform the AppsFlyer Receiver
					MultipleInstallBroadcastReceiver af = new MultipleInstallBroadcastReceiver();
					af.onReceive(context, intent);
				}
			}
		} catch (Exception e) {
			Log.e("TrackingReceiver", "Error: " + e.getMessage());
		}
	}

	public void handleIntent(Context context, Intent intent){
		 // Stores the "referrer" extra that the install-referrer broadcast carries.
		 BemConfig.CampaignUrl=intent.getStringExtra("referrer");
		Log.d(TAG, "referrer-a: " + BemConfig.CampaignUrl);
	}
	
	/**
	 * Check if internet connection available
	 */
	private static boolean isConnected(Context context) {
		// With no active network, getActiveNetworkInfo returns null. The resulting exception is
		// caught and false is returned.
		boolean isOnline = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo.isConnected())
					isOnline = true;
			}
		} catch (Exception e) {
			Log.e("TrackingReceiver", "Internet connection not available");
		}
		return isOnline;
	}

	/**
	 * This method will send the information to the Airpush Server.
	 */
	private static void sendData(Context context, String campaignId) {

		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("guid", campaignId));
		list.add(new BasicNameValuePair("sdkVersion", "1.1"));
		Log.i("TrackingReceiver", "Values: " + list);

		if (isConnected(context)) {
			// Network I/O runs on its own thread because Android forbids it on the main thread.
			// Nothing is sent when offline.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("https://api.airpush.com/track/app");
						httppost.setEntity(new UrlEncodedFormEntity(list));
						HttpParams httpParams = new BasicHttpParams();
						httppost.setParams(httpParams);
						// 15 s to connect, 10 s to wait for data.
						HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
						HttpConnectionParams.setSoTimeout(httpParams, 10000);

						HttpResponse response = httpclient.execute(httppost);
						int status = (response == null) ? 0 : response.getStatusLine().getStatusCode();
						Log.i("TrackingReceiver", "Status code: " + status);
						// Non-200 responses are logged by status only; the body is read just for
						// 200.
						if (status != 200) {
						} else {
							String responseBody = EntityUtils.toString(response.getEntity());
							Log.i("TrackingReceiver", "Response: " + responseBody);
						}

					} catch (UnsupportedEncodingException e) {
						Log.e("TrackingReceiver", "UnsupportedEncodingException: " + e.getMessage());
					} catch (Exception e) {
						Log.e("TrackingReceiver", "Exception: " + e.getMessage());
					}
				}
			});
			thread.start();
		}
	}

}
