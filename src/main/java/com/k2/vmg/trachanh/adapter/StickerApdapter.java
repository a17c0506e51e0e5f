/*
 * Shows sticker thumbnails for a list of integers, one StickerThumbView per position. A new
 * thumbnail is built only when no recycled view is offered. Otherwise the recycled view is cast
 * and reset to the new number, so any convertView passed in must be a StickerThumbView.
 */
package com.k2.vmg.trachanh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.k2.vmg.trachanh.views.StickerThumbView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class StickerApdapter extends ArrayAdapter<Integer> {
	Context context;
	int res, tvr;
	ArrayList<Integer> myArray;

	public StickerApdapter(Context context, int textViewResourceId, ArrayList<Integer> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The same resource ID is stored as both res and tvr, and getView never inflates it.
		this.res = textViewResourceId;
		this.myArray = objects;
		this.tvr = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return displayItemType(convertView, position);
	}

	private View displayItemType(View convertView, int position) {
		// Unboxing a null element would throw NullPointerException.
		int no = myArray.get(position);
		StickerThumbView view = null;
		if (convertView == null) {
			view = new StickerThumbView(context, no);
			System.out.println("POS=" + position);
		} else {
			view = (StickerThumbView) convertView;
			view.reset(no);
		}
		return view;

	}
}
