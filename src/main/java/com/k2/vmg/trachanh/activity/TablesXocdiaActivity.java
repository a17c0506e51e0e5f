package com.k2.vmg.trachanh.activity;

import android.database.DataSetObserver;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.adapter.TableAdapter;
import com.k2.vmg.trachanh.adapter.TableXocdiaAdapter;
import com.k2.vmg.trachanh.net.Constants;
import com.k2.vmg.trachanh.net.KEvent;

/**
 * The xóc đĩa table list: TablesActivity's list, requests and dialogs for game code "xocdia0", shown
 * through TableXocdiaAdapter.
 */
public class TablesXocdiaActivity extends TablesActivity {

	@Override
	protected void init() {
		// The lobby tile sets no code of its own.
		BemContext.instance.currentGameCode = Constants.GAME_XOCDIA;
		super.init();
		final TableAdapter tables = (TableAdapter) scrollview.getAdapter();
		final TableXocdiaAdapter adapter = new TableXocdiaAdapter(this);
		scrollview.setAdapter(adapter);
		// TablesActivity fills and sorts its own adapter; the xóc đĩa rows follow it.
		tables.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				adapter.myArray = tables.myArray;
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Opens the xóc đĩa table with the joined table's players, deposit and name.
	 */
	public static void join_table(BaseActivity act, KEvent event) {
		openTable(act, event, GameXocdiaActivity.class);
	}
}
