/*
 * Inflates the bar with its message area hidden. showlayoutmain either fills the area and slides
 * it in or hides it, and the close button is public so the screen decides what closing does.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

/**
 * The server's slide-in message bar at the top of a screen.
 */
public class NotificationView extends LinearLayout {
	public Button btn_close;
	LinearLayout layout_main;
	TextView text;

	public NotificationView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_notification, this, true);
		layout_main = (LinearLayout) findViewById(R.id.layout_main);
		text = (TextView) findViewById(R.id.tv_notify);
		btn_close = (Button) findViewById(R.id.btn_close);
		layout_main.setVisibility(GONE);
	}

	public void showlayoutmain(boolean show, String txt) {
		if (show) {
			text.setText(txt);
			// Selecting the text is what starts a TextView marquee scrolling.
			text.setSelected(true);
			layout_main.setVisibility(VISIBLE);
			// Slides down from 100 px above its place over 300 ms; hiding has no animation.
			TranslateAnimation anim = new TranslateAnimation(0, 0, -100, 0);
			anim.setDuration(300);
			layout_main.startAnimation(anim);
		} else {
			layout_main.setVisibility(GONE);
		}
	}
}
