/*
 * List adapter for per-game achievement rows; each row shows a game name, level, wins and losses
 * taken from vData. getCount filters vData in place down to a fixed set of game names, and getView
 * indexes that filtered list directly. vData must therefore be set before the adapter is asked for
 * its count or rows. getItem and getItemId both return the position itself.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.k2.vmg.trachanh.data.User;

import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

class ImageAdapter extends BaseAdapter {
	public ImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		int gameCount = 0;
		// After each removal the loop index steps back, so the element that shifts into slot i is
		// checked too. Example: for [Phỏm, X, Sâm], X is removed and Sâm, now at index 1, is still
		// counted, giving 2.
		for (int i = 0; i < vData.size(); i++) {
			User.GameLevel top = vData.elementAt(i);
			System.out.println("-------------------- Tên game: " + top.getGame());
			if (top.getGame().equals("Phỏm") || top.getGame().equals("Xóc đĩa")
					|| top.getGame().equals("Ba cây")
					|| top.getGame().equals("Ba cây chương")
					|| top.getGame().equals("TLMN")
					|| top.getGame().equals("Liêng")
					|| top.getGame().equals("Poker")
					|| top.getGame().equals("Bing")
					|| top.getGame().equals("TLDC")
					|| top.getGame().equals("Sâm")
					|| top.getGame().equals("Ba Cây Gà")
					|| top.getGame().equals("Top Phỏm")
					|| top.getGame().equals("Top Sâm")
					|| top.getGame().equals("Top TLMN")
					|| top.getGame().equals("Top TLMNDC")
					|| top.getGame().equals("Top Poker")) {
				gameCount++;
			} else {
				vData.remove(i--); // unlisted games are dropped so getView's positions match
			}
		}
		System.out.println("-------------------- Số game: " + gameCount);
		return gameCount;
	}

	public Vector<User.GameLevel> vData;

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View v = vi.inflate(R.layout.item_achievement, parent, false);

		TextView tv1 = (TextView) v.findViewById(R.id.item_name);
		String name = vData.elementAt(position).getGame();
		// The "Bing" entry, matched without regard to case, is shown as "Mậu binh".
		if (name.equalsIgnoreCase("bing"))
			name = "Mậu binh";
		tv1.setText(name);
		TextView tv2 = (TextView) v.findViewById(R.id.item_lvl);
		tv2.setText("Cấp độ " + vData.elementAt(position).getLevel());
		TextView tv3 = (TextView) v.findViewById(R.id.item_win);
		tv3.setText("" + vData.elementAt(position).getWin());
		TextView tv4 = (TextView) v.findViewById(R.id.item_lose);
		tv4.setText("" + vData.elementAt(position).getLoose());
		return v;
	}

	private Context mContext;
}
