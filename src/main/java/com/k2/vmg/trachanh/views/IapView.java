/*
 * Inflates view_nap_item into itself and exposes the price and Xu texts for the adapter to fill;
 * SmsView reuses the AttributeSet constructor by passing null.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

/**
 * A Google Play top-up item of the top-up dialog: price and Xu.
 */
public class IapView extends LinearLayout {
	public TextView tv_vnd;
	public TextView tv_xu;

	public IapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_nap_item, this, true);
		tv_vnd = (TextView) findViewById(R.id.tv_vnd);
		tv_xu = (TextView) findViewById(R.id.tv_xu);
	}
}
