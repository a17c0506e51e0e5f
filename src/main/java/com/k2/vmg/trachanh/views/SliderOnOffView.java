/*
 * On/off switch drawn as a knob image inside view_slider_layout, where a left margin of 0 means on
 * and a margin of half the view's width means off. onSizeChanged computes that half width and
 * places the knob for isOn. setIsOn sets the state and the listener. onTouchEvent lets the user
 * drag the knob and, on release, snaps it to an end and reports the state to the SliderChange
 * listener. setIsOn has to run before the first release, since it is where mChange is set.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.util.KLog;

import plus.gamebai.gamedangian.com.R;

public class SliderOnOffView extends LinearLayout {

    ImageView slider_control;
    LinearLayout slider_bg;

    int width_bg;
    private float height_bg;
    int width_bg2;
    float xControl;

    boolean isDrag = false;
    public boolean isOn = false;
    SliderChange mChange;

    public SliderOnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_slider_on_off, this, true);
        slider_bg = ((LinearLayout) findViewById(R.id.view_slider_layout));
        slider_control = new ImageView(context);
        slider_control.setImageResource(R.drawable.checkbox_slider);

        float w = Util.convertDpToPixel(63.665f, context);
        float h = Util.convertDpToPixel(35.33f, context);
        // The knob has a fixed size of about 63.7 by 35.3 dp, converted to pixels by Util.
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams((int) w, (int) h);
        slider_bg.addView(slider_control, par);
        // Returning false lets touches on the knob fall through to this view's onTouchEvent.
        slider_control.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    public void setIsOn(boolean b, SliderChange cc) {
        isOn = b;
        KLog.log("sound " + b);
        LinearLayout.LayoutParams par =
                (LinearLayout.LayoutParams) slider_control.getLayoutParams();
        // Margin 0 is the on end, and width_bg2, set in onSizeChanged, is the off end.
        if (b) par.leftMargin = 0;
        else par.leftMargin = width_bg2;
        slider_control.setLayoutParams(par);
        mChange = cc;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            LinearLayout.LayoutParams par =
                    (LinearLayout.LayoutParams) slider_control.getLayoutParams();
            // The knob follows the finger's x, clamped to the range 0 to width_bg2, and reaching
            // an end sets the state. With a 200 px view, x 150 clamps to 100 and turns the switch
            // off, while x -10 clamps to 0 and turns it on.
            par.leftMargin = ((int) event.getX());
            if (par.leftMargin < 0) {
                isOn = true;
                par.leftMargin = 0;
            }
            if (par.leftMargin > width_bg2) {
                isOn = false;
                par.leftMargin = width_bg2;
            }
            slider_control.setLayoutParams(par);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            {
                LinearLayout.LayoutParams par =
                        (LinearLayout.LayoutParams) slider_control.getLayoutParams();
                // A knob already at an end keeps the state that was set while dragging.
                if (par.leftMargin == 0 || par.leftMargin == width_bg2) {
                    //do nothing
                } else {
                    float dX = par.leftMargin;
                    // When released between the ends, the state flips and the knob snaps to the
                    // new end: at margin 40 with isOn false, it becomes on at margin 0.
                    if (par.leftMargin > 0 && par.leftMargin < width_bg2) {
                        // released mid-way: flip the state and snap to its end
                        isOn = !isOn;
                        if (isOn) dX = 0;
                        else dX = width_bg2;
                    }
                    par.leftMargin = ((int) dX);
                    slider_control.setLayoutParams(par);
                }

                if (par.leftMargin < 0) isOn = true;
                if (par.leftMargin > width_bg2) isOn = false;
                // The listener receives the final state on each release, whether or not the state
                // changed.
                mChange.change(isOn);
            }

        } else {
            // Other actions, such as CANCEL, go to the default handling.
            b = super.onTouchEvent(event);
        }

        return b;
    }

    /**
     * Callback that receives true for on and false for off.
     */
    public interface SliderChange {
        public void change(boolean b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width_bg = w;
        // The off position is half the width: a 200 px wide view gives 100.
        width_bg2 = (width_bg) / 2;
        height_bg = h;
        LinearLayout.LayoutParams par =
                (LinearLayout.LayoutParams) slider_control.getLayoutParams();
        // Places the knob again on each resize so it stays at the end matching isOn.
        if (isOn) par.leftMargin = 0;
        else par.leftMargin = width_bg2;
        slider_control.setLayoutParams(par);
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
