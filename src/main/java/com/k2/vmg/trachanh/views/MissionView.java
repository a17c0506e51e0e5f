/*
 * Inflates view_mission and copies the mission's name, description and status into it once. The
 * Mission is not kept, so a changed mission needs a new row.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.object.Mission;

import plus.gamebai.gamedangian.com.R;

/**
 * One mission row: name, description and status.
 */
public class MissionView extends LinearLayout {

	public MissionView(Context context, Mission m) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_mission, this, true);
		((TextView) findViewById(R.id.tv_name)).setText(m.name);
		((TextView) findViewById(R.id.tv_desc)).setText(m.description);
		((TextView) findViewById(R.id.tv_status)).setText(m.status);
	}
}
