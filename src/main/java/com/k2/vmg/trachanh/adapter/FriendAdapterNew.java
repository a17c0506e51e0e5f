package com.k2.vmg.trachanh.adapter;

import android.content.Context;

/**
 * The friend rows of the side panel (BaseActivity's LayoutFriendFBView).
 */
public class FriendAdapterNew extends FriendAdapter {

	public FriendAdapterNew(Context context) {
		super(context);
	}
}
