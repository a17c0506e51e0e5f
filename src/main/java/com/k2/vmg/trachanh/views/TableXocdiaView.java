/*
 * Shows one xoc dia table as a row, inflating the view_tables_xocdia layout into this view and
 * finding its widgets once. resetTableXocdiaView fills them from a TableInfo: table.desc formatted
 * by Util.formatToText, the player count, the table number, lock and quick icons, and an occupancy
 * bar. It can be called again to refresh the row. Unlike TableView, the public id field holds the
 * one-based number shown on screen.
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

public class TableXocdiaView extends LinearLayout {

	public int id;
	public TextView number_player, money;
	public TextView idTable;
	ProgressBar progressbar;
	public ImageView locking, faster;
	public LinearLayout layout;
	float percent;
	boolean first = false;
	public TextView minmax;

	/**
	 * resetTableXocdiaView needs the other constructor, because this one leaves the child-widget
	 * fields unset.
	 */
	public TableXocdiaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public TableXocdiaView(Context context, TableInfo table, int background,
			boolean isXocdia) {
		super(context);
		final LayoutInflater inflaterDl = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes the widgets children of this view, so the lookups
		// below succeed.
		inflaterDl.inflate(R.layout.view_tables_xocdia, this, true);

		layout = (LinearLayout) findViewById(R.id.view_table_layout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		locking = (ImageView) findViewById(R.id.view_table_lock);
		idTable = (TextView) findViewById(R.id.view_table_id);
		money = (TextView) findViewById(R.id.view_table_blink);
		faster = (ImageView) findViewById(R.id.view_table_faster);
		number_player = (TextView) findViewById(R.id.view_table_number_player);

		resetTableXocdiaView(table, background);
	}

	public void resetTableXocdiaView(TableInfo table, int background) {
		
		layout.setBackgroundResource(background);
		System.out.println("----------------- Số bàn: "+table.tblId );

		money.setText(Util.formatToText(table.desc));
		number_player.setText(table.numPlayer + "/" + table.maxPlayer);
		// The tag keeps the raw tblId, while id below holds tblId + 1.
		layout.setTag(table.tblId);

		System.out.println("NUMPLAYER=" + table.numPlayer + "|"
				+ table.maxPlayer);
		// Float division keeps the fraction, so 1 of 4 players gives 25.0; with maxPlayer 0, the
		// result is Infinity or NaN.
		percent = (float) table.numPlayer / table.maxPlayer * 100f;

		String idstring = "";
		String curId = (table.tblId + 1) + "";
		for (int i = 0; i < 3 - curId.length(); i++) {
			idstring += "0";
		}
		// id and the label are one-based: tblId 4 gives tag 4, but id 5 and the text "5".
		this.id = table.tblId + 1;
		this.idTable.setText("" + this.id);

		if (table.isSetPwd)
			locking.setVisibility(View.VISIBLE);
		else
			locking.setVisibility(View.GONE);
		if (table.isQuick)
			faster.setVisibility(View.VISIBLE);
		else
			faster.setVisibility(View.GONE);

		progressbar.setMax(100);
		// A full table shows only a full secondary bar; otherwise the primary bar shows the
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
