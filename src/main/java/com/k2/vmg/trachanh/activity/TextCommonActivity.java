/*
 * Shows the string passed in the launching intent's "text" extra in a full-screen layout. It also
 * listens for server event 26: it hides the loading indicator and shows the event's CommonString
 * value in a popup. Analytics are logged under "Text event" each time the screen starts.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.util.KLog;

import plus.gamebai.gamedangian.com.R;

public class TextCommonActivity extends BaseActivity {

	public String text;

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Text event");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_common_text);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void receiveData() {
		// TextView.setText treats a null CharSequence as empty, so a missing "text" extra leaves
		// the content view blank.
		text = getIntent().getStringExtra("text");
		((TextView) findViewById(R.id.content)).setText(text);
	}

	@Override
	public void dispatchEvent(KEvent e) {
		super.dispatchEvent(e);
		switch (e.getType()) {
		case 26:
			hideLoading();
			CommonString rs = (CommonString) e.getObject();
			showPopupMessage(rs.getValue());
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}

}
