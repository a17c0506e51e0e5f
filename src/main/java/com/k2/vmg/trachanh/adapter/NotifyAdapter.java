/*
 * Fills a list widget with one row per Notify entry, showing its title in white. A marker image
 * appears on rows whose position is below the size of the shared BemContext.instance.listTitle, so
 * the flag depends on order alone: with 3 titles, rows 0 to 2 show the marker and every later row
 * hides it.
 */
package com.k2.vmg.trachanh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;

import java.util.List;

import plus.gamebai.gamedangian.com.R;

public class NotifyAdapter extends BaseAdapter {
	Context context;
	List<Notify> list;
	TextView tv1, tv2;
	ImageView im1;
	Resources res;

	public NotifyAdapter(Context context, List<Notify> list) {
		super();
		this.list = list;
		this.context = context;
	}

	/**
	 * Leaves list and context null, and getCount and getView read both.
	 */
	public NotifyAdapter() {
		super();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int pos, View v, ViewGroup container) {
		Notify notify = list.get(pos);
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = LayoutInflater.from(context).inflate(R.layout.view_notify1, null);
		ImageView im1 = (ImageView) v.findViewById(R.id.im_new);
		// entries still in the unread title list are marked as new
		if (pos < BemContext.instance.listTitle.size()) {
			im1.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so rows without the marker give it no space in the
			// layout.
			im1.setVisibility(View.GONE);
		}
		TextView tv1 = (TextView) v.findViewById(R.id.tv_title);
		// The colour is set in code on every row, whatever the layout declares.
		tv1.setTextColor(Color.WHITE);
		tv1.setText(notify.getTitle());
		return v;
	}

}
