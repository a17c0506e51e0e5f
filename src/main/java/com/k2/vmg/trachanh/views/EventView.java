/*
 * Inflates view_event, sets the title text once from the label, and keeps only the inner layout as
 * a field, so afterwards the title can be reached only through findViewById.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

/**
 * A tab of the events / messages dialog; layout's background marks the selected one.
 */
public class EventView extends LinearLayout {
	public LinearLayout layout;

	public EventView(Context context, String label) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_event, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);
		((TextView) findViewById(R.id.tv_title)).setText(label);
	}
}
