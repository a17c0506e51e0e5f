/*
 * Row view for an AppRequest, inflated from view_app_request. Its checkbox, accept and reject
 * buttons, avatar and text fields are public members so callers can wire them. The constructor
 * only inflates and binds the child views, and the name and created time reach the row through
 * setData.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.object.AppRequest;

import plus.gamebai.gamedangian.com.R;

public class RequestView extends LinearLayout {

	/***
	 * LAYOUT
	 */
	public LinearLayout layout;
	public LinearLayout layout_avatar;

	/***
	 * Item
	 */
	public CheckBox checkbox;
	public ImageView avatar;
	
	public Button accept;
	public Button reject;
	public TextView username;
	public TextView desc;

	public RequestView(Context context, AppRequest data) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.view_app_request, this, true);

		layout = ((LinearLayout)findViewById(R.id.layout));
		layout_avatar = (LinearLayout) findViewById(R.id.layout_ava);
		checkbox = ((CheckBox) findViewById(R.id.checkbox));
		accept = ((Button) findViewById(R.id.accept));
		reject = ((Button) findViewById(R.id.reject));
		username = ((TextView) findViewById(R.id.name));
		desc = ((TextView) findViewById(R.id.desc));
		avatar = (ImageView) findViewById(R.id.avatar);
	}

	/**
	 * Expects a non-null data whose name and created_time are shown as they are. It is called
	 * after construction, since the constructor does not read data.
	 */
	public void setData(AppRequest data) {
		username.setText(data.name);
		desc.setText(data.created_time);
	}

}
