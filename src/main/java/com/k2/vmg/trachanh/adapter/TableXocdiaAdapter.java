/*
 * Lists Xocdia tables from the public myArray, which callers assign, and a null array yields zero
 * rows. A new row gets a TableXocdiaView. A recycled TableXocdiaView is refilled with
 * resetTableXocdiaView. Both paths use the table_item background at every position, and both set a
 * click listener that passes the table ID to TablesXocdiaActivity.selectTable.
 */
package com.k2.vmg.trachanh.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.activity.TablesXocdiaActivity;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.views.TableXocdiaView;

import java.util.List;

import plus.gamebai.gamedangian.com.R;

public class TableXocdiaAdapter extends BaseAdapter {

	public List<TableInfo> myArray;
	TablesXocdiaActivity context;

	public TableXocdiaAdapter(TablesXocdiaActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		if(myArray == null){
			return 0;
		}else{
			// Prints the table count to standard output each time the count is requested.
			System.out.println("---------- Tổng bàn: "+myArray.size());
			return myArray.size();
		}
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
				TableXocdiaView mTableview = new TableXocdiaView(context, table, background, true);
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
			if (table != null && tableview instanceof TableXocdiaView) {

				int background = R.drawable.table_item;
				TableXocdiaView mTableview = (TableXocdiaView) tableview;
				mTableview.resetTableXocdiaView(table, background);
				// Replacing the listener keeps a reused row from selecting the table it showed
				// before.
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
