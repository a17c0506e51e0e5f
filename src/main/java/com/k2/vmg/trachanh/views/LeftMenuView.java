/*
 * Builds a side menu panel whose inner leftmenu block starts hidden and is faded in or out over
 * 300 ms by showOptions. The show flag records the last requested state. isShow reads that flag,
 * and setShow overwrites it without touching the panel.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import plus.gamebai.gamedangian.com.R;

public class LeftMenuView  extends LinearLayout {
    public Button menu_standup, menu_feedback, menu_setting, menu_home,menu_help,menu_back;
    LinearLayout leftmenu;
    LinearLayout main_leftmenu;
    boolean show = false;


    public LeftMenuView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_left_menu, this, true);

        menu_back = (Button)layout.findViewById(R.id.btn_back);
        menu_feedback = (Button) layout.findViewById(R.id.btn_feedback);
        menu_home = (Button) layout.findViewById(R.id.btn_home);
        menu_help = (Button) layout.findViewById(R.id.btn_help);
        leftmenu = (LinearLayout) layout.findViewById(R.id.leftmenu);
        main_leftmenu = (LinearLayout) layout.findViewById(R.id.main_leftmenu);
        // Because the block starts INVISIBLE, the first showOptions(true) fades it in from
        // nothing.
        leftmenu.setVisibility(View.INVISIBLE);

    }
    public void showOptions(boolean isShow) {
        this.show = isShow;
        if (this.show) {
            AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(300);

            // The view is made visible before the fade starts; otherwise the fade-in would run on
            // a hidden view.
            leftmenu.setVisibility(View.VISIBLE);
            leftmenu.startAnimation(aa);

        } else {
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(300);
            // The block stays visible while it fades. An AlphaAnimation without fillAfter reverts
            // to full opacity when it ends, so the listener hides the block at the end.
            leftmenu.startAnimation(aa);
            aa.setAnimationListener(new Animation.AnimationListener(

            ) {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    leftmenu.setVisibility(View.INVISIBLE);

                }
            });

        }
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Only the flag changes and visibility is not updated, so isShow may then disagree with what
     * is on screen.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
