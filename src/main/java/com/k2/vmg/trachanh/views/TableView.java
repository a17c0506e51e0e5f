/*
 * Shows one table as a row using the view_tables_xocdia layout. The constructor inflates that
 * layout into this view and finds its child widgets. resetView fills them from a TableInfo:
 * table.desc formatted by Util.formatToText, the player count, the table number, lock and quick
 * icons, and an occupancy bar. It can be called again to refresh the row.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.parceableobject.TableInfo;

import plus.gamebai.gamedangian.com.R;

public class TableView extends LinearLayout {

	public int id;
	public TextView number_player, money;
	public TextView tblId;
	ProgressBar progressbar;
	public ImageView locking, faster;
	public LinearLayout layout;
	float percent;
	boolean first = false;
	public TextView minmax;

	/**
	 * resetView needs the other constructor, because this one leaves the child-widget fields
	 * unset.
	 */
	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public TableView(Context context, TableInfo table, int background) {
		super(context);
		final LayoutInflater inflaterDl = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view lets findViewById below reach the inflated widgets.
		inflaterDl.inflate(R.layout.view_tables_xocdia, this, true);

		layout = (LinearLayout) findViewById(R.id.view_table_layout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		locking = (ImageView) findViewById(R.id.view_table_lock);
		money = (TextView) findViewById(R.id.view_table_blink);
		tblId = (TextView) findViewById(R.id.view_table_id);
		faster = (ImageView) findViewById(R.id.view_table_faster);
		number_player = (TextView) findViewById(R.id.view_table_number_player);

		resetView(table, background);
	}

	public void resetView(TableInfo table, int background) {

		layout.setBackgroundResource(background);

		money.setText(Util.formatToText(table.desc));
		number_player.setText(table.numPlayer + "/" + table.maxPlayer);
		// The tag holds the raw tblId for lookup with getTag.
		layout.setTag(table.tblId);

		// For 2 of 5 players, the float division gives 40.0; with maxPlayer 0, the result is
		// Infinity or NaN.
		percent = (float) table.numPlayer / table.maxPlayer * 100f;

		String idstring = "";
		String curId = (table.tblId + 1) + "";
		for (int i = 0; i < 3 - curId.length(); i++) {
			idstring += "0";
		}
		this.id = table.tblId;
		// The stored id is the raw tblId, but the label shows tblId + 1, so tblId 0 displays as
		// "1".
		this.tblId.setText((this.id + 1) + "");

		if (table.isSetPwd)
			locking.setVisibility(View.VISIBLE);
		else
			locking.setVisibility(View.GONE);
		if (table.isQuick)
			faster.setVisibility(View.VISIBLE);
		else
			faster.setVisibility(View.GONE);

		progressbar.setMax(100);
		// A full table shows only the secondary bar at 100; otherwise the primary bar shows the
		// percentage, truncated to an int.
		if (!table.isFull) {
			progressbar.setProgress((int) percent);
			progressbar.setSecondaryProgress(0);

		} else if (table.isFull) {
			progressbar.setProgress(0);
			progressbar.setSecondaryProgress(100);
		}

	}

}
