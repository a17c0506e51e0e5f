/*
 * Feedback form. feedBack sends the typed text, with a fixed platform tag in front, through the
 * shared session and shows loading. A type-26 event then hides the loading and clears the field.
 * If the text is empty, a toast is shown and nothing is sent.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.util.KLog;

import plus.gamebai.gamedangian.com.R;

public class FeedBackActivity extends BaseActivity {
	private EditText newPass;
	private EditText rePass;
	private EditText feedback;

	public void feedBack(View v) {
		if (feedback.getText().length() > 0) {
			showLoading();
			// The prefix and the text are joined into one string; for example, "hello" is sent as
			// "[Android 1.0.2] hello".
			BemContext.instance.session.sendFeedback("[Android 1.0.2] "+feedback.getText());
		} else {
			Toast.makeText(this,
					"Bạn cần phải điền nội dung trước khi gửi góp ý",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Góp ý");
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_gop_y);
		feedback = (EditText) findViewById(R.id.gop_y_content);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
	}

	@Override
	protected void receiveData() {
	}

	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case 26:
			hideLoading();
			feedback.setText("");
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
}
