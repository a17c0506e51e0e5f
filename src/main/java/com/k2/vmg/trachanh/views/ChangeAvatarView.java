/*
 * Inflates the change-avatar menu hidden and lets the screen toggle it with showOptions, which
 * keeps a flag that isShow reports. The two buttons are public so the screen can attach its own
 * handlers.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import plus.gamebai.gamedangian.com.R;

/**
 * The change-avatar menu of the profile: take a new photo, or pick one from the phone.
 */
public class ChangeAvatarView extends LinearLayout {
	public Button menu_takenew;
	public Button menu_fromphone;
	LinearLayout main_menu;
	boolean show = false;

	public ChangeAvatarView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_change_avatar, this, true);
		menu_takenew = (Button) findViewById(R.id.menu_takenew);
		menu_fromphone = (Button) findViewById(R.id.menu_fromphone);
		main_menu = (LinearLayout) findViewById(R.id.main_menu);
		// Starts hidden, matching the initial false of show.
		main_menu.setVisibility(GONE);
	}

	public void showOptions(boolean sh) {
		show = sh;
		main_menu.setVisibility(sh ? VISIBLE : GONE);
		if (sh) {
			// Only showing fades in, over 300 ms; hiding is immediate.
			AlphaAnimation aa = new AlphaAnimation(0, 1);
			aa.setDuration(300);
			main_menu.startAnimation(aa);
		}
	}

	/**
	 * Reports the last value passed to showOptions, not the view's actual visibility.
	 */
	public boolean isShow() {
		return show;
	}
}
