/*
 * Builds a panel holding a grid, an info label and two buttons, with the inner layout_cuoc_u block
 * hidden at start. showOptions fades that block in or out over 300 ms and records the requested
 * state in show. isShow returns that state, and setShow overwrites it without any animation.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

public class ListCuocUView extends LinearLayout {
    public GridView gridView;
    public LinearLayout layout_cuoc_u;
    public LinearLayout main_cuoc_u;
    boolean show = false;
    public TextView info_cuoc;
    public Button btn_huy_xuong, btn_xuong;


    public ListCuocUView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ds_cuoc_u, this, true);
        gridView = (GridView) findViewById(R.id.gridview);

        info_cuoc = (TextView) findViewById(R.id.info_cuoc);
        btn_xuong = (Button) findViewById(R.id.btn_xuong);
        btn_huy_xuong = (Button) findViewById(R.id.btn_huy_xuong);
        layout_cuoc_u = (LinearLayout) findViewById(R.id.layout_cuoc_u);
        main_cuoc_u = (LinearLayout) findViewById(R.id.main_cuoc_u);
        // The block is hidden but still laid out, so the first showOptions(true) fades it in
        // without changing the panel's size.
        layout_cuoc_u.setVisibility(View.INVISIBLE);
    }

    public void showOptions(boolean isShow) {
        this.show = isShow;
        if (this.show) {
            AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(300);

            // The block must be visible before the fade-in starts, or nothing would appear.
            layout_cuoc_u.setVisibility(View.VISIBLE);
            layout_cuoc_u.startAnimation(aa);

        } else {
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
            aa.setDuration(300);
            // Once the fade-out finishes the alpha reverts, so onAnimationEnd sets INVISIBLE to
            // keep the block hidden; until then it stays visible and can be seen fading.
            layout_cuoc_u.startAnimation(aa);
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
                    layout_cuoc_u.setVisibility(View.INVISIBLE);

                }
            });

        }
    }

    public boolean isShow() {
        return show;
    }

    /**
     * This sets the flag alone; the block's visibility stays as it is.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
