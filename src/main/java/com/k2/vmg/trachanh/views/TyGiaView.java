/*
 * A white text line with 10 px padding on each side, its text set once when the view is built.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * One line of the rates dialog.
 */
public class TyGiaView extends TextView {

	public TyGiaView(Context context, String text) {
		super(context);
		setTextColor(Color.WHITE);
		setPadding(10, 10, 10, 10);
		setText(text);
	}
}
