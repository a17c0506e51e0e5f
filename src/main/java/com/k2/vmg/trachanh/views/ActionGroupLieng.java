/*
 * Shows the Liêng button set that matches the current action: setActiveAction shows each of the
 * eight buttons it manages only when its set number equals the action, then hides whichever of
 * ready or unready the ready flag rules out. btn_done and btn_options are never touched there.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import plus.gamebai.gamedangian.com.R;

/**
 * The Liêng action buttons. Set 0: ready (cancel once I am ready), start (between rounds); 5: raise,
 * follow, fold (my turn); 6: auto follow, auto fold (in the hand, not my turn). Options shows in
 * every set.
 */
public class ActionGroupLieng extends LinearLayout {
	public Button btn_ready, btn_unready, btn_start, btn_auto_theo, btn_auto_upbo, btn_done,
			btn_theo, btn_to, btn_up_bo, btn_options;
	int action = -1;
	/**
	 * Read only when setActiveAction runs, so set it before that call.
	 */
	public boolean ready;

	public ActionGroupLieng(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_action_group_lieng, this, true);
		btn_ready = (Button) findViewById(R.id.btn_ready);
		btn_unready = (Button) findViewById(R.id.btn_unready);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_auto_theo = (Button) findViewById(R.id.btn_auto_theo);
		btn_auto_upbo = (Button) findViewById(R.id.btn_auto_upbo);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_theo = (Button) findViewById(R.id.btn_theo);
		btn_to = (Button) findViewById(R.id.btn_to);
		btn_up_bo = (Button) findViewById(R.id.btn_up_bo);
		btn_options = (Button) findViewById(R.id.btn_options);
	}

	public void setActiveAction(int action) {
		this.action = action;
		Button[] btns = { btn_ready, btn_unready, btn_start, btn_to, btn_theo, btn_up_bo,
				btn_auto_theo, btn_auto_upbo };
		// Parallel to btns; for example action 5 with ready false shows to, theo and up_bo, and
		// action 0 with ready true shows unready and start. Any other action hides all eight.
		int[] sets = { 0, 0, 0, 5, 5, 5, 6, 6 };
		for (int i = 0; i < btns.length; i++)
			btns[i].setVisibility(sets[i] == action ? View.VISIBLE : View.GONE);
		(ready ? btn_ready : btn_unready).setVisibility(View.GONE);
	}

	public int getAction() {
		return action;
	}
}
