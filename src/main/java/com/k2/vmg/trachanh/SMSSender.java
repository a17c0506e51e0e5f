/*
 * Opens the device's messaging app with a recipient and prefilled body, without sending anything
 * itself. If no activity can handle the intent, or anything else throws, the user sees a long
 * toast suggesting a card payment instead.
 */
package com.k2.vmg.trachanh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class SMSSender {
	public static void sendSMS(String toPhoneNumber, String smsMessage,Activity act){
		try{
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"
              + toPhoneNumber));
		smsIntent.putExtra("sms_body", smsMessage);
		act.startActivity(smsIntent);
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("EXCEPTION");
			Toast.makeText(act.getBaseContext(), "Thiết bị không gửi dc tin nhắn SMS, xin vui lòng chuyển sang dùng thẻ cào.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the Activity
	 * overload omits it.
	 */
	public static void sendSMS(String toPhoneNumber, String smsMessage,Context act){
		try{
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"
              + toPhoneNumber));
		smsIntent.putExtra("sms_body", smsMessage);
		smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(smsIntent);
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("EXCEPTION");
			Toast.makeText(act, "Thiết bị không gửi dc tin nhắn SMS, xin vui lòng chuyển sang dùng thẻ cào.", Toast.LENGTH_LONG).show();
		}
	}
	
	
}
