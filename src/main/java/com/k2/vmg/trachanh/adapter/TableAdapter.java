/*
 * Lists game tables from the public myArray, which callers assign before the list is shown, and a
 * null array yields zero rows. Each non-null TableInfo gets a new TableView on the table_item
 * background. Clicking it passes the table's ID to the owning TablesActivity.selectTable.
 */
package com.k2.vmg.trachanh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.views.TableView;

import java.util.List;

import plus.gamebai.gamedangian.com.R;

public class TableAdapter extends BaseAdapter {

	public List<TableInfo> myArray;

	TablesActivity context;

	public TableAdapter(TablesActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return myArray == null ? 0 : myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns null for every position, so callers read rows through myArray directly.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tableview = convertView;

			final TableInfo table = myArray.get(position);
			// For a null entry the recycled view is returned as it was passed in.
			if (table != null) {
				int background = R.drawable.table_item;
				TableView mTableview = new TableView(context, table, background);
				mTableview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Captures the final table of this call, so each view selects its own
						// table.
						context.selectTable(table.tblId);
					}
				});
				tableview = mTableview;
			}

		return tableview;
	}
}
