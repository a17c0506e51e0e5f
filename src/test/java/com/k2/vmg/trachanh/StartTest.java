/*
 * Checks the app's start under Robolectric with the server in ScreenTest's ts. It covers which
 * screen Splash opens for a new or a returning user, and how two system broadcasts reach the app's
 * own receivers. Each test starts a screen or sends a broadcast and idles so it is handled. It
 * then inspects the next screen, started service, notification or static config field.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.activity.SelectGenderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: Splash connects, gets the init config and opens the right screen. */
public class StartTest extends ScreenTest {
	@Test
	public void noSavedAccountOpensLogin() throws Exception {
		start(Splash.class, new Intent());
		LoginActivity login = next(LoginActivity.class);
		assertTrue(texts(login).contains("Đăng nhập"));
	}

	@Test
	public void savedAccountWithoutGenderAsksIt() throws Exception {
		// Unlike TestServer.login, which sets gender 1, this account keeps no gender, which is the
		// case that should lead to SelectGenderActivity.
		ts.server.accountService.newAccount("binh", "123456", "Bình");
		saveLogin("binh", "123456");
		start(Splash.class, new Intent());
		next(SelectGenderActivity.class);
	}

	/** A GCM push reaches the app's service through the manifest's receiver: a notification opening Splash. */
	@Test
	public void pushShowsANotificationOpeningSplash() throws Exception {
		// The category is the app's package name, as GCM receivers filter on it.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", "Có quà"));
		idle(100);
		// Robolectric only records the started service, so it is run by hand below with the same
		// intent.
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), push.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, push).get().onHandleIntent(push);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), open.getComponent().getClassName());
		assertEquals("Có quà", open.getStringExtra("message"));
		// A second push on notification id 1 must carry the new message, not the first one's.
		Robolectric.buildIntentService(GCMIntentService.class, push).get().onHandleIntent(push.putExtra("message", "Có thư"));
		n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Có thư", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("message"));
	}

	/** The store's install referrer is kept for the campaign hit. */
	@Test
	public void installReferrerIsKept() throws Exception {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ban"));
		idle(100);
		assertEquals("utm_source=ban", BemConfig.CampaignUrl);
		// CampaignUrl is static, so it is cleared to keep later tests from seeing this referrer.
		BemConfig.CampaignUrl = null;
	}
}
