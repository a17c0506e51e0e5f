/*
 * A PopupWindow whose content is a horizontal row of icons built from ActionItemsView entries.
 * Each tap dismisses the popup and reports the icon's position and actionId to the one registered
 * listener. Items are added before show, which drops the row below the anchor.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup row of ActionItemsView icons shown under a lobby tile.
 */
public class QuickActionView extends PopupWindow {

	public interface OnActionItemClickListener {
		void onItemClick(QuickActionView source, int pos, int actionId);
	}

	LinearLayout tracks;
	OnActionItemClickListener listener;

	public QuickActionView(Context context) {
		super(context);
		tracks = new LinearLayout(context);
		setContentView(tracks);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addActionItem(final ActionItemsView item) {
		// The position is the child count when the item is added, so the first item added is 0.
		final int pos = tracks.getChildCount();
		ImageView icon = new ImageView(tracks.getContext());
		icon.setImageDrawable(item.icon);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the popup closes even when no listener is set.
				dismiss();
				if (listener != null) {
					listener.onItemClick(QuickActionView.this, pos, item.actionId);
				}
			}
		});
		tracks.addView(icon);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
