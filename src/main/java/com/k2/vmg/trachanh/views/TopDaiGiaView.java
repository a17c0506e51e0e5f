/*
 * Builds one ranking row from view_top_user. The public constructor picks the value text from the
 * list type, while subclasses use the package constructor and call init with their own value. init
 * inflates the layout, shows or hides the online dot, and fills in the rank, name and value.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.adapter.TopUserAdapter;
import com.k2.vmg.trachanh.data.User;

import plus.gamebai.gamedangian.com.R;

/**
 * A row of the rich list (balance) or of the cao thủ event list (the Xu won in the event).
 */
public class TopDaiGiaView extends LinearLayout {
	public ImageView avatar;
	public ImageView star;
	public ImageView onOff;

	public TopDaiGiaView(Context context, User user, int rank, String type) {
		super(context);
		// Any type other than TOP_RICH, null included, shows the points: point 1500 gives "1500
		// Xu".
		init(user, rank, TopUserAdapter.TOP_RICH.equals(type) ? Util.formatCurrency(user.getBalance())
				+ " Xu" : user.point + " Xu");
	}

	/**
	 * Leaves the row empty; the subclass must call init before any field is read.
	 */
	TopDaiGiaView(Context context) {
		super(context);
	}

	void init(User user, int rank, String value) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_top_user, this, true);
		avatar = (ImageView) findViewById(R.id.avatar);
		star = (ImageView) findViewById(R.id.star);
		onOff = (ImageView) findViewById(R.id.on_off);
		onOff.setVisibility(user.isOnline() ? VISIBLE : INVISIBLE);
		((TextView) findViewById(R.id.tv_rank)).setText(rank + "");
		((TextView) findViewById(R.id.player_name)).setText(user.screen_name != null
				&& !user.screen_name.isEmpty() ? user.screen_name : user.getUsername());
		((TextView) findViewById(R.id.tv_value)).setText(value);
	}
}
