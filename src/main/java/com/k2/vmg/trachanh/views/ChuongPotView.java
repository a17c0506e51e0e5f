/*
 * Inflates view_chuong_pot into itself and exposes its chip box and amount text for the seat to
 * fill; the AttributeSet constructor lets it be declared in XML layouts.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

/**
 * A seat's bet: the chip box l1 holding the amount txt_mainbet.
 */
public class ChuongPotView extends LinearLayout {
	public RelativeLayout l1;
	public TextView txt_mainbet;

	public ChuongPotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_chuong_pot, this, true);
		l1 = (RelativeLayout) findViewById(R.id.l1);
		txt_mainbet = (TextView) findViewById(R.id.txt_mainbet);
	}
}
