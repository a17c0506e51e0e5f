/*
 * Supplies a list widget with one row per entry of a list of drawable resource IDs. Each row is
 * inflated from view_caiho_xocdia, and its tv_nhacaiho text view takes that entry's resource as
 * its background.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import plus.gamebai.gamedangian.com.R;

public class NhaCaiHoAdapter extends BaseAdapter {
	Context context;
	TextView tvNhaCaiHo;
	List<Integer> listBG;
	@Override
	public int getCount() {
		return listBG.size();
	}

	@Override
	public Object getItem(int pos) {
		return listBG.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports ID 0, so rows have no distinct IDs.
		return 0;
	}
	
	/**
	 * Leaves listBG and context null, and getCount and getView need both, so this form needs them
	 * assigned before use.
	 */
	public NhaCaiHoAdapter() {
		super();
	}
	
	public NhaCaiHoAdapter(Context context, List<Integer> listBG) {
		super();
		this.listBG = listBG;
		this.context = context;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup container) {
		// Unboxing a null element here would throw NullPointerException.
		int bgInt = listBG.get(pos);
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = LayoutInflater.from(context).inflate(R.layout.view_caiho_xocdia, null);
		TextView tvNhaCaiHo = (TextView) v.findViewById(R.id.tv_nhacaiho);
		tvNhaCaiHo.setBackgroundResource(bgInt);
		return v;
	}

}
