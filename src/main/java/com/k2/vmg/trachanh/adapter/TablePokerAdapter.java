/*
 * Lists poker tables from the public myArray, which callers assign, and a null array yields zero
 * rows. A new row gets a TablePokerView built from its entry. A recycled TablePokerView is
 * refilled through resetTablePokerView, so scrolling reuses views. Both paths give even positions
 * table_item1 and odd positions table_item, and both set a click listener that passes the row's
 * table ID to TablesPokerActivity.selectTable.
 */
package com.k2.vmg.trachanh.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.activity.TablesPokerActivity;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.views.TablePokerView;

import java.util.List;

import plus.gamebai.gamedangian.com.R;

public class TablePokerAdapter extends BaseAdapter {

	public List<TableInfo> myArray;
	TablesPokerActivity context;

	public TablePokerAdapter(TablesPokerActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return myArray == null ? 0 : myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tableview = convertView;
		if (tableview == null) {
			final TableInfo table = myArray.get(position);
			if (table != null) {
				int background = R.drawable.table_item;
				// alternate row background
				if (position % 2 == 0) {
					background = R.drawable.table_item1;
				}
				// The final true argument is passed only on creation, and resetTablePokerView
				// takes no such flag.
				final TablePokerView mTableview = new TablePokerView(context, table, background, true);
				mTableview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						context.selectTable(table.tblId);
					}
				});

				tableview = mTableview;
			}
		} else {
			final TableInfo table = myArray.get(position);
			// A null entry, or a recycled view of another type, is returned unchanged.
			if (table != null && tableview instanceof TablePokerView) {

				int background = R.drawable.table_item;
				if (position % 2 == 0) {
					background = R.drawable.table_item1;
				}
				TablePokerView mTableview = (TablePokerView) tableview;
				mTableview.resetTablePokerView(table, background);
				// The listener is replaced because the reused view still holds the previous row's
				// listener and the table it captured.
				mTableview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						context.selectTable(table.tblId);
					}
				});
			}
		}
		return tableview;
	}
}
