package com.k2.vmg.trachanh.views;

import android.content.Context;

import com.k2.vmg.trachanh.data.User;

/**
 * A row of a game's level ranking: the player's points in that game.
 */
public class TopCaoThuView extends TopDaiGiaView {

	public TopCaoThuView(Context context, User user, int rank) {
		super(context);
		init(user, rank, "Điểm: " + user.point);
	}
}
