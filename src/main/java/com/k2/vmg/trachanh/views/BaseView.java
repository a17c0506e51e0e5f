package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view animated frame by frame: while run is set, a loop on the UI thread calls update(dt) with
 * the milliseconds since the last call and redraws. Setting run and calling postInvalidate starts it.
 */
public class BaseView extends View {
	public static int FRAME_TIME = 30;
	protected boolean run = false;
	boolean looping = false;
	long lastTime;

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void update(long elapsedTime) {
	}

	Runnable loop = new Runnable() {

		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			if (run) {
				update(now - lastTime);
				lastTime = now;
				invalidate();
				postDelayed(this, FRAME_TIME);
			} else {
				looping = false;
			}
		}
	};

	@Override
	public void postInvalidate() {
		super.postInvalidate();
		if (run && !looping) {
			looping = true;
			lastTime = SystemClock.uptimeMillis();
			postDelayed(loop, FRAME_TIME);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (run && !looping)
			postInvalidate();
	}
}
