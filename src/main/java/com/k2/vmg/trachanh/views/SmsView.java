package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.View;

import plus.gamebai.gamedangian.com.R;

/**
 * An SMS top-up item; sms_nap carries the amount's background.
 */
public class SmsView extends IapView {
	public View sms_nap;

	public SmsView(Context context) {
		super(context, null);
		sms_nap = findViewById(R.id.sms_nap);
	}
}
