/*
 * Shows a vector of User as FriendViewNew rows. A null list counts as zero rows. setMyArray only
 * swaps the reference, so callers must notify the adapter themselves. A recycled FriendViewNew is
 * rebound with setData; otherwise a new row is built.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.views.FriendViewNew;

import java.util.Vector;

/**
 * Friend rows (FriendViewNew). myArray stays null until the first list arrives.
 */
public class FriendAdapter extends BaseAdapter {

	public Vector<User> myArray;
	Context context;

	public FriendAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setMyArray(Vector<User> myArray) {
		this.myArray = myArray;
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
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User u = myArray.get(position);
		// instanceof is false for a null convertView, so the first time a row is needed a fresh
		// row is made.
		if (convertView instanceof FriendViewNew) {
			((FriendViewNew) convertView).setData(u);
			return convertView;
		}
		return new FriendViewNew(context, u);
	}
}
