/*
 * Shows a list of Message as MailView rows, counting a null list as empty.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.data.Message;
import com.k2.vmg.trachanh.views.MailView;

import java.util.List;

/**
 * Mailbox rows (MailView).
 */
public class MailAdapter extends BaseAdapter {

	/**
	 * getCount and getView read this field directly; after replacing it, call notifyDataSetChanged
	 * so the list redraws.
	 */
	public List<Message> myArray;
	Context context;

	public MailAdapter(Context context) {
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
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new MailView is built on every call and convertView is ignored, so rows are never
		// reused while scrolling.
		return new MailView(context, myArray.get(position));
	}
}
