/*
 * Shows one poker table as a row. The constructor inflates view_table_poker into this view and
 * looks up its child widgets once. resetTablePokerView then fills them from a TableInfo: stakes
 * derived from table.desc, the player count, lock and quick icons, and an occupancy bar. It can be
 * called again to refresh the same row.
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

public class TablePokerView extends LinearLayout {

	public int id;
	public TextView number_player, money, minmax;
	ProgressBar progressbar;
	public ImageView locking, faster;
	public LinearLayout layout;
	float percent;
	boolean first = false;

	/**
	 * resetTablePokerView needs the other constructor, because this one leaves the child-widget
	 * fields unset.
	 */
	public TablePokerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public TablePokerView(Context context, TableInfo table, int background,
			boolean isPoker) {
		super(context);
		final LayoutInflater inflaterDl = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's widgets its children, so the findViewById
		// calls below find them.
		inflaterDl.inflate(R.layout.view_table_poker, this, true);

		layout = (LinearLayout) findViewById(R.id.view_table_layout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		locking = (ImageView) findViewById(R.id.view_table_lock);
		money = (TextView) findViewById(R.id.view_table_blink);
		minmax = (TextView) findViewById(R.id.view_table_blink_minmax);
		faster = (ImageView) findViewById(R.id.view_table_faster);
		number_player = (TextView) findViewById(R.id.view_table_number_player);

		resetTablePokerView(table, background);
	}

	public void resetTablePokerView(TableInfo table, int background) {

		layout.setBackgroundResource(background);

		// table.desc must parse as an int, or Integer.parseInt throws NumberFormatException; for
		// desc "100", 100 and 200 go to formatCurrency2 here, and 2000 and 20000 for minmax.
		money.setText(Util.formatCurrency2(Integer.parseInt(table.desc), false)
				+ "/"
				+ Util.formatCurrency2(Integer.parseInt(table.desc) * 2, false));
		minmax.setText(Util.formatCurrency2(Integer.parseInt(table.desc) * 20,
				false)
				+ "/"
				+ Util.formatCurrency2(Integer.parseInt(table.desc) * 200,
						false));
		number_player.setText(table.numPlayer + "/" + table.maxPlayer);
		// The raw tblId is stored as the tag, so it can be read back with getTag from the inner
		// layout.
		layout.setTag(table.tblId);

		System.out.println("NUMPLAYER=" + table.numPlayer + "|"
				+ table.maxPlayer);
		// The float cast keeps the fraction: 3 of 4 players gives 75.0. With maxPlayer 0, the
		// float result is Infinity, or NaN when numPlayer is also 0.
		percent = (float) table.numPlayer / table.maxPlayer * 100f;

		String idstring = "";
		String curId = (table.tblId + 1) + "";
		for (int i = 0; i < 3 - curId.length(); i++) {
			idstring += "0";
		}
		// id keeps tblId unchanged, while TableXocdiaView stores tblId + 1.
		this.id = table.tblId;

		if (table.isSetPwd)
			locking.setVisibility(View.VISIBLE);
		else
			locking.setVisibility(View.GONE);
		if (table.isQuick)
			faster.setVisibility(View.VISIBLE);
		else
			faster.setVisibility(View.GONE);

		progressbar.setMax(100);
		// A full table shows an empty primary bar and a full secondary bar; otherwise the primary
		// bar shows the rounded-down percentage.
		if (!table.isFull) {
			progressbar.setProgress((int) percent);
			progressbar.setSecondaryProgress(0);

		} else if (table.isFull) {
			progressbar.setProgress(0);
			progressbar.setSecondaryProgress(100);
		}

	}

}
