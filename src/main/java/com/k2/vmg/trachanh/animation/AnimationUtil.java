package com.k2.vmg.trachanh.animation;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.MyApplication;
import com.k2.vmg.trachanh.views.KoinEffectView;

public class AnimationUtil {

	/**
	 * Shows the signed amount koin rising from "from" to "to" over 2 s on parent, then removes it.
	 * A gain is drawn with the first glyph set, a loss with the second.
	 */
	public static void showUpKoin2(final RelativeLayout parent, long koin, Point from, Point to) {
		MyApplication app = MyApplication.getInstance();
		final KoinEffectView kv = new KoinEffectView(parent.getContext(), koin,
				koin >= 0 ? app.htbCharMap : app.htbCharMap2);
		kv.setPostion(from.x - kv.wKoinEffect / 2, from.y);
		parent.addView(kv);
		TranslateAnimation ta = new TranslateAnimation(0, to.x - from.x, 0, to.y - from.y);
		ta.setDuration(2000);
		playThenRemove(parent, kv, ta);
	}

	/**
	 * Plays the animation on view, then takes view out of parent.
	 */
	public static void playThenRemove(final ViewGroup parent, final View view, Animation a) {
		a.setFillAfter(true);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				parent.post(new Runnable() {

					@Override
					public void run() {
						parent.removeView(view);
					}
				});
			}
		});
		view.startAnimation(a);
	}
}
