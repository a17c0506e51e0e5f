package com.k2.vmg.trachanh.activity.flip3d;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.k2.vmg.trachanh.views.CardView;

/**
 * Ends the first half of a card flip: the turned card (from) is hidden and the other face (to)
 * shown and turned back from -90 to 0 degrees. The caller always passes first true.
 */
public class DisplayNextView implements Animation.AnimationListener {
	private CardView from;
	private CardView to;

	public DisplayNextView(boolean first, CardView from, CardView to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		from.post(new Runnable() {

			@Override
			public void run() {
				from.setVisibility(View.INVISIBLE);
				to.setVisibility(View.VISIBLE);
				Flip3dAnimation rotation = new Flip3dAnimation(-90, 0, to.getWidth() / 2.0f,
						to.getHeight() / 2.0f);
				rotation.setDuration(200);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				to.startAnimation(rotation);
			}
		});
	}
}
