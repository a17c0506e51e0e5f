/*
 * A VIP-list row built on TopDaiGiaView's layout and valued by the formatted balance. The stars
 * container is shown and its five star images are looked up only after init has inflated the
 * layout, so that order is required.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.widget.ImageView;

import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.data.User;

import plus.gamebai.gamedangian.com.R;

/**
 * A row of the VIP list: the adapter fills one star per VIP level.
 */
public class TopHuyhieuView extends TopDaiGiaView {
	public ImageView star1, star2, star3, star4, star5;

	public TopHuyhieuView(Context context, User user, int rank) {
		super(context);
		init(user, rank, Util.formatCurrency(user.getBalance()) + " Xu");
		findViewById(R.id.stars).setVisibility(VISIBLE);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);
	}
}
