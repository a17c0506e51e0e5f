/*
 * Shows the forum in a WebView with JavaScript enabled, opened by a POST with no body to
 * BemConfig.URL_FORUM. backWeb steps back through the page history first and leaves the screen
 * only when there is no earlier page. A type-26 event shows its string value in a popup.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.util.KLog;

import plus.gamebai.gamedangian.com.R;

public class ForumActivity extends BaseActivity {
	private WebView mWebView;
	public void backWeb(View v) {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			backActivity(v);
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Diễn đàn");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_forum);
		mainLayout = (RelativeLayout)findViewById(R.id.table);
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.postUrl(BemConfig.URL_FORUM, null);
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
			CommonString rs = (CommonString) event.getObject();
			showPopupMessage(rs.getValue());
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
}
