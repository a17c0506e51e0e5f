/*
 * Fills the screen with one RequestView per app request passed in the starting intent under
 * "request", stacking them in the main column that init finds. init must run before receiveData,
 * because receiveData adds rows to main. Tapping a row shows its message in a popup when it has
 * one. Accept and reject share one listener that only takes the row off the screen.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.object.AppRequest;
import com.k2.vmg.trachanh.views.RequestView;

import java.util.ArrayList;

import plus.gamebai.gamedangian.com.R;

/**
 * The Facebook app requests handed in by the lobby ("request"), one RequestView each. A tap shows
 * the request's message; accept or reject takes it off the list.
 */
public class MissionActivity2 extends BaseActivity {
	LinearLayout main;

	@Override
	protected void init() {
		setContentView(R.layout.activity_mission2);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		main = (LinearLayout) findViewById(R.id.main);
		addNotification();
	}

	@Override
	protected void receiveData() {
		ArrayList<AppRequest> requests = getIntent().getParcelableArrayListExtra("request");
		// Null and empty both count as no requests: only the no_nv view is shown and main stays
		// empty.
		if (requests == null || requests.size() == 0) {
			findViewById(R.id.no_nv).setVisibility(View.VISIBLE);
			return;
		}
		for (final AppRequest ar : requests) {
			final RequestView rv = new RequestView(this, ar);
			rv.setData(ar);
			rv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ar.message != null) {
						showPopupMessage(ar.message);
					}
				}
			});
			// This listener removes just the view, so the request passed in the intent is left as
			// it was.
			View.OnClickListener remove = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					main.removeView(rv);
				}
			};
			rv.accept.setOnClickListener(remove);
			rv.reject.setOnClickListener(remove);
			main.addView(rv);
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
}
