/*
 * Wraps a single ImageView, added with default layout params, for callers to fill with the
 * picture.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A Facebook friend's picture.
 */
public class FriendFBView extends LinearLayout {
	public ImageView avatar;

	public FriendFBView(Context context) {
		super(context);
		avatar = new ImageView(context);
		addView(avatar);
	}
}
