/*
 * Side menu with five buttons and a notification badge, inflated from view_right_menu with its
 * inner main_rightmenu panel hidden at start. showOptions fades that panel in or out over 300 ms
 * and records the state in show. When showing, the badge takes the size of
 * BemContext.instance.listTitle. isShow and setShow read and write the flag without touching the
 * panel.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;

import plus.gamebai.gamedangian.com.R;

public class RightMenuView extends LinearLayout {

	/***
	 * LAYOUT
	 */
	public Button menu_forum;
	public Button menu_feedback;
	public Button menu_notice;
	public Button menu_mission;
	public Button menu_help;
	
	TextView num_noti;
	LinearLayout rightmenu;
	LinearLayout main_rightmenu;
	boolean show = false;
	public RightMenuView(Context context) {
		super(context);

	
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.view_right_menu, this, true);

		menu_forum = ((Button) findViewById(R.id.btn_forum));
		menu_notice = ((Button) findViewById(R.id.btn_notice));
		menu_mission = ((Button) findViewById(R.id.btn_mission));
		menu_help = ((Button) findViewById(R.id.btn_help));
		menu_feedback = ((Button) findViewById(R.id.btn_feedback));
		rightmenu = ((LinearLayout)findViewById(R.id.rightmenu));
		
		
		main_rightmenu = ((LinearLayout)findViewById(R.id.main_rightmenu));
		// GONE removes the panel from the layout until showOptions(true) is called.
		main_rightmenu.setVisibility(GONE);
		
		num_noti = ((TextView)findViewById(R.id.num_noti));
	}
	

	
	public void showOptions(boolean sh)
	{
		this.show = sh;
		if(this.show)
		{
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		// A list of 3 titles shows "3" on the badge, and an empty list hides the badge with GONE
		// so it takes no space.
		int size = BemContext.instance.listTitle.size();
		if(size > 0 )
		{
		num_noti.setText(size + "");
		num_noti.setVisibility(VISIBLE);
		}
		else num_noti.setVisibility(GONE);
		// The panel is made visible before the fade-in starts, so the animation runs on a shown
		// view.
		main_rightmenu.setVisibility(VISIBLE);
		main_rightmenu.startAnimation(aa);
		}
		else 
		{
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(300);
			
			main_rightmenu.startAnimation(aa);
			// The panel stays visible during the 300 ms fade-out and is set to GONE only when the
			// animation ends.
			aa.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
					@Override
					public void onAnimationEnd(Animation animation) {
						main_rightmenu.setVisibility(GONE);
					}
				});
		}
		
		
	}
	public boolean isShow() {
		return show;
	}



	/**
	 * Changes only the flag and leaves the panel's visibility as it is.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}

}
