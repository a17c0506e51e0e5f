/*
 * Bet-amount slider: a SeekBar whose progress becomes a money amount, shown as "$" plus
 * Util.formatCurrency text and kept in currentBlind. setMinMaxBlind makes each step a multiple of
 * the minimum, while setValues makes each step an index into a fixed list of amounts. Whichever
 * was called last owns the seek bar's listener and range. One of them must run before the bar is
 * used, since slider_bg is only bound there.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.k2.vmg.trachanh.Util;

import plus.gamebai.gamedangian.com.R;

public class SliderDatTienView extends LinearLayout {

    /**
     * Defaults in place before either setup method runs.
     */
    long maxBlind = 111;
    long minBlind = 0;
    public long currentBlind = 0;
    LinearLayout Parent;
    TextView text;
    SeekBar slider_bg;

    float xControl;

    public SliderDatTienView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        Parent = (LinearLayout) inflater.inflate(R.layout.view_slider_dat_tien, this, true);

        text = ((TextView) Parent.findViewById(R.id.slider_text));

    }

    public void setMinMaxBlind(long _min, long _max) {
        slider_bg = null;
        slider_bg = (SeekBar) Parent.findViewById(R.id.slider_dat_tien_bg);
        // A missing minimum defaults to a tenth of the maximum: _min 0 with _max 1000 gives 100.
        if (_min <= 0)
            _min = _max / 10;
        // Only a minimum above 10 replaces minBlind. Smaller values keep the previous minBlind but
        // still set the step count below.
        if (_min > 10)
            minBlind = _min;
        maxBlind = _max;
        Log.e("min max", "minmax" + _min + " : " + _max);
        currentBlind = minBlind;
        text.setText("$" + Util.formatCurrency(minBlind + ""));

        slider_bg.setProgress(0);
        // Guards the division below: _min is 0 here only when _max is under 10. For example, _max
        // 5 gives _min 0, so 1 is used and the bar gets 5 steps.
        _min = _min == 0 ? 1 : _min;
        // The step count is max divided by min: with min 100 and max 1000 the bar has 10 steps,
        // and progress 7 gives 700.
        slider_bg.setMax((int) (_max / _min));
        slider_bg.refreshDrawableState();
        slider_bg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 shows the minimum itself rather than 0 times minBlind.
                if (progress == 0) {
                    text.setText("$" + Util.formatCurrency(minBlind + ""));
                    currentBlind = minBlind;
                } else {
                    text.setText("$" + Util.formatCurrency((progress * minBlind) + ""));
                    currentBlind = progress * minBlind;
                }

            }
        });
    }

    /**
     * values needs at least one entry and is read as ordered amounts: index 0 is the starting
     * amount and the last entry becomes maxBlind.
     */
    public void setValues(final long[] values) {
        slider_bg = null;
        slider_bg = (SeekBar) Parent.findViewById(R.id.slider_dat_tien_bg);
        minBlind = values[0];
        maxBlind = values[values.length - 1];
        currentBlind = minBlind;
        text.setText("$" + Util.formatCurrency(minBlind + ""));

        slider_bg.setProgress(0);
        // Progress runs from 0 to length - 1, so it always indexes values in range: with {100,
        // 200, 500}, progress 2 gives 500.
        slider_bg.setMax(values.length - 1);
        slider_bg.refreshDrawableState();
        slider_bg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progess, boolean fromuser) {
                text.setText("$" + Util.formatCurrency(values[progess] + ""));
                currentBlind = values[progess];
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
}
