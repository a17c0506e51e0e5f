package com.k2.vmg.trachanh.animation;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A view that AnimationUtil places on a RelativeLayout and moves; w and h are its first size.
 */
public class AnimationView extends View {

	public AnimationView(Context context, int w, int h) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(w, h));
	}
}
