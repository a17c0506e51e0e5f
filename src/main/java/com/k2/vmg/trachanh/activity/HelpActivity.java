/*
 * Help screen with a row of tabs whose tags name help topics; choosing a tab highlights it and
 * shows its text. Each text is fetched through the session the first time it is needed and kept in
 * the static vHelp map, keyed by tag. Because the map is static, the texts are reused for as long
 * as the process lives, even if the activity is recreated. A type-332 reply fills the text view
 * and stores the value under the tag of whichever tab is current when the reply arrives.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.util.KLog;

import java.util.HashMap;

import plus.gamebai.gamedangian.com.R;

public class HelpActivity extends BaseActivity {
	LinearLayout Parent;
	ImageView currentLayout;
	TextView textHelp;
	public static HashMap<String, String> vHelp = new HashMap<String, String>();

	/**
	 * Shows the tab at pos fully opaque (alpha 255) and dims every other child to alpha 130.
	 */
	void SetBrushbg(int pos) {

		for (int i = 0; i < Parent.getChildCount(); i++) {
			if (i == pos)
				Parent.getChildAt(i).getBackground().setAlpha(255);
			else
				Parent.getChildAt(i).getBackground().setAlpha(130);
		}
	}

	public void showHelp(View v) {
		// Tapping the tab that is already shown does nothing, so no duplicate request is sent.
		if (v != currentLayout) {
			for (int i = 0; i < Parent.getChildCount(); i++) {
				if (Parent.getChildAt(i).getTag().equals(v.getTag()))
					SetBrushbg(i);
			}
			currentLayout = (ImageView) v;

			if (vHelp.containsKey(v.getTag().toString()))
				textHelp.setText(vHelp.get(v.getTag().toString()));
			else {
				showLoadingNow();
				BemContext.instance.session.helpContent(v
						.getTag().toString());
			}
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Hướng dẫn");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_help);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		currentLayout = (ImageView) findViewById(R.id.layout_show_help);
		Parent = (LinearLayout) findViewById(R.id.parent);
		SetBrushbg(0);
		textHelp = (TextView) findViewById(R.id.help_text);

		if (vHelp.containsKey(currentLayout.getTag().toString()))
			textHelp.setText(vHelp.get(currentLayout.getTag().toString()));
		else {
			showLoadingNow();
			BemContext.instance.session.helpContent(currentLayout
					.getTag().toString());
		}
		addNotification();
	}

	@Override
	protected void receiveData() {

	}

	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case 332:
			hideLoading();
			CommonString rs = (CommonString) event.getObject();
			textHelp.setText(rs.getValue());
			vHelp.put(currentLayout.getTag().toString(), rs.getValue());
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		// Resets every tab background to full opacity before leaving; backActivity does the same.
		for (int i = 0; i < Parent.getChildCount(); i++) {
			Parent.getChildAt(i).getBackground().setAlpha(255);
		}
		return false;
	}

	@Override
	public void backActivity(View view) {
		for (int i = 0; i < Parent.getChildCount(); i++) {
			Parent.getChildAt(i).getBackground().setAlpha(255);
		}
		super.backActivity(view);
	}
}
