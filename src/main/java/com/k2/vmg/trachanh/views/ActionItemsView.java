package com.k2.vmg.trachanh.views;

import android.graphics.drawable.Drawable;

/**
 * One icon of a QuickActionView popup; actionId is handed back on a tap.
 */
public class ActionItemsView {
	public int actionId;
	public Drawable icon;

	public ActionItemsView(int actionId, Drawable icon) {
		this.actionId = actionId;
		this.icon = icon;
	}
}
