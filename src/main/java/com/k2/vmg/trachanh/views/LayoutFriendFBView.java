package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import plus.gamebai.gamedangian.com.R;

/**
 * The friend side panel behind each screen: a list at the right edge that
 * BaseActivity.openMenuFriend uncovers by sliding the screen left by its width.
 */
public class LayoutFriendFBView extends RelativeLayout {
	public ListView mList;

	public LayoutFriendFBView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_friend_fb, this, true);
		mList = (ListView) findViewById(R.id.list_friend);
	}
}
