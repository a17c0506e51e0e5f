/*
 * Feeds ServerInfor entries to a list widget as ServerInforView rows showing name and status. A
 * row handed back for reuse is refilled through setData instead of being rebuilt. myArray is
 * public and only read here, so the adapter's owner assigns it.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.views.ServerInforView;

import java.util.List;

/**
 * Server choice rows (ServerInforView): name and load.
 */
public class ServerAdapter extends BaseAdapter {

	/**
	 * Read on every call. While it is null, getCount reports 0 rows.
	 */
	public List<ServerInfor> myArray;
	Context context;

	public ServerAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return myArray == null ? 0 : myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return myArray.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row id is the position itself, so ids change when the list is reordered.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerInfor s = myArray.get(position);
		// A recycled view of any other type is ignored and a fresh row is built.
		if (convertView instanceof ServerInforView) {
			((ServerInforView) convertView).setData(s.name, s.status);
			return convertView;
		}
		return new ServerInforView(context, s.name, s.status);
	}
}
