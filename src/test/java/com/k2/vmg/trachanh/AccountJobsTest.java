/*
 * Drives the account screens under Robolectric while the GameServer in ts.server answers the
 * network calls. Each test seeds accounts or flags on the server, starts at Splash or
 * LoginActivity, acts through views and dialogs, and checks toasts, dialog texts, the next started
 * activity and what the server recorded. Helpers such as start, next, login, waitDialog and lobby
 * come from ScreenTest; the local ones type into fields, tap sliders and close popups.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.DangKyActivity;
import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.activity.SelectGenderActivity;
import com.k2.vmg.trachanh.net.K2P;
import com.k2.vmg.trachanh.sound.SoundManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;

/** The account jobs, each from its screen as a user runs it, against the stand-in server. */
public class AccountJobsTest extends ScreenTest {
	@Test
	public void loginWithAccount() throws Exception {
		// Gender 1 lets this account go straight to the lobby; the account in updateNotices, made
		// without a gender, is sent to SelectGenderActivity instead.
		ts.server.accountService.newAccount("an", "123456", "An").gender = 1;
		start(Splash.class, new Intent());
		LoginActivity login = next(LoginActivity.class);
		login(login, "an", "");
		// Checked without waiting: the empty password is refused before any server reply.
		assertEquals("Bạn cần phải nhập thông tin", ShadowToast.getTextOfLatestToast());
		login(login, "an", "sai");
		waitToast("Tên đăng nhập hoặc mật khẩu không đúng.");
		// A wrong password keeps the login screen open and starts no other screen.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		login(login, "an", "123456");
		next(GamesActivity.class);
		closeScreens();
		// The balance changes on the server after the screens are closed, so the lobby's 123.456
		// can only come from the next login, which Splash makes without showing the login screen.
		ts.server.accounts.get("an").balance = 123456;
		start(Splash.class, new Intent());
		String t = texts(next(GamesActivity.class));
		assertTrue(t, t.contains("An|") && t.contains("123.456"));
	}

	@Test
	public void guestPlaysNowAfterChoosingGender() throws Exception {
		shadowOf(AccountManager.get(app)).addAccount(new Account("an@mail.vn", "com.google"));
		start(Splash.class, new Intent());
		next(LoginActivity.class).findViewById(R.id.btn_playnow).performClick();
		SelectGenderActivity gender = next(SelectGenderActivity.class);
		click(gender, "Xác nhận");
		assertTrue(dialogTexts().contains("Bạn phải chọn giới tính"));
		gender.findViewById(R.id.sex_female).performClick();
		click(gender, "Xác nhận");
		assertTrue(texts(next(GamesActivity.class)).contains("an@mail.vn|"));
		// Female is stored as gender 2 on the server.
		assertEquals(2, ts.server.clientOf(BemContext.instance.username).account.gender);
	}

	@Test
	public void register() throws Exception {
		ts.server.accountService.newAccount("an", "123456", "An");
		start(Splash.class, new Intent());
		LoginActivity login = next(LoginActivity.class);
		login.findViewById(R.id.btn_reg).performClick();
		final DangKyActivity reg = next(DangKyActivity.class);
		final TextView captcha = (TextView) reg.findViewById(R.id.dang_ky_capcha_text);
		// The captcha arrives asynchronously, so its text is read only once it is present.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return captcha.getText().length() > 0;
			}
		});
		fill(reg, R.id.dang_ky_username, "an", R.id.dang_ky_pass, "123456", R.id.dang_ky_repass, "123456",
				R.id.dang_ky_capcha, captcha.getText().toString(), R.id.dang_ky_phone, "");
		click(reg, "Đăng ký");
		// An empty phone is refused with no progress dialog left showing.
		assertTrue(dialogTexts().contains("Số điện thoại không được trống!"));
		assertFalse(reg.pDialog.isShowing());
		closePopup();
		fill(reg, R.id.dang_ky_phone, "0912345678");
		click(reg, "Đăng ký");
		// Refused by the server for the account seeded above.
		waitDialog("Tài khoản đã tồn tại");
		closePopup();
		fill(reg, R.id.dang_ky_username, "moi", R.id.dang_ky_capcha, "sai");
		click(reg, "Đăng ký");
		waitDialog("Mã xác nhận không đúng.");
		closePopup();
		// the captcha shown still holds
		fill(reg, R.id.dang_ky_capcha, captcha.getText().toString(), R.id.dang_ky_repass, "654321");
		click(reg, "Đăng ký");
		// Checked at once with no wait, so the password mismatch is caught locally even after two
		// server replies.
		assertTrue(dialogTexts().contains("Mật khẩu và nhập lại mật khẩu phải giống nhau!"));
		closePopup();
		fill(reg, R.id.dang_ky_repass, "123456");
		click(reg, "Đăng ký");
		waitDialog("Đăng ký thành công tài khoản moi.");
		closePopup();
		assertTrue(reg.isFinishing());
		// The registration result is passed to the login screen by hand, which then goes on to
		// gender selection signed in as moi.
		shadowOf(login).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		next(SelectGenderActivity.class);
		assertEquals("moi", BemContext.instance.username);
	}

	@Test
	public void facebookLogin() throws Exception {
		start(Splash.class, new Intent());
		// btn_try logs in through Facebook; the asserted name is the one that login produces.
		next(LoginActivity.class).findViewById(R.id.btn_try).performClick();
		next(GamesActivity.class);
		assertEquals("fb100000000000001", BemContext.instance.username);
	}

	@Test
	public void forgotPasswordAndHotline() throws Exception {
		start(Splash.class, new Intent());
		LoginActivity login = next(LoginActivity.class);
		login.findViewById(R.id.txtForgot).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.set).performClick();
		assertEquals("Bạn cần phải điền tên tài khoản", ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.edt_feedback)).setText("an");
		d.findViewById(R.id.set).performClick();
		// The password request goes out as a prefilled SMS intent naming the account.
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("sms:8085", sms.getDataString());
		assertEquals("MK an", sms.getStringExtra("sms_body"));
		login.findViewById(R.id.callHotline).performClick();
		// Confirming the hotline popup opens the dialer with the hotline number.
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_message_btn_close1).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0123456789", dial.getDataString());
	}

	@Test
	public void serverChoice() throws Exception {
		GameServer other = new GameServer(0);
		try {
			other.accountService.newAccount("an", "123456", "An").gender = 1;
			// With capacity 0 the default server refuses logins, and an exists only on the other
			// server, so reaching the lobby proves the switch.
			ts.server.capacity = 0;
			LoginActivity login = start(LoginActivity.class, new Intent());
			// Login is tried only once the server list is enabled and the session is up.
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return BemConfig.showChoseServer && BemContext.instance.session.isConnected();
				}
			});
			login(login, "an", "123456");
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
			assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Miền Bắc"));
			assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Miền Nam"));
			list.performItemClick(null, 0, 0);
			assertTrue(dialogTexts().contains("Máy chủ Miền Bắc đang đầy. Bạn hãy chọn máy chủ khác!"));
			closePopup();
			list.performItemClick(null, 1, 1);
			next(GamesActivity.class);
			assertNotNull(other.clientOf("an"));
		} finally {
			// Stopped even on failure so the second server does not outlive the test.
			other.stop();
		}
	}

	@Test
	public void updateNotices() throws Exception {
		ts.server.accountService.newAccount("binh", "123456", "Bình");
		ts.server.accountService.rcmVersion = "1.1";
		start(Splash.class, new Intent());
		login(next(LoginActivity.class), "binh", "123456");
		waitDialog("Đã có phiên bản 1.1, bạn nên cập nhật.");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
		next(SelectGenderActivity.class);
		closeScreens();
		ts.server.accountService.forceVersion = "2.0";
		Splash splash = start(Splash.class, new Intent());
		waitDialog("Bạn cần cập nhật lên phiên bản 2.0 để chơi tiếp.");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void duplicateLogin() throws Exception {
		lobby();
		K2P second = new K2P();
		// A second client signing in as me pushes the screen's session out.
		second.connect("127.0.0.1", ts.server.getPort());
		second.login("me", "123456");
		waitDialog(BemMsg.MSG_DUPLICATE_LOGIN);
		closePopup();
		next(LoginActivity.class);
		second.disConnect();
	}

	@Test
	public void lostConnection() throws Exception {
		lobby();
		ts.server.drop(ts.server.clientOf("me"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Every shown dialog is searched, so the message is found whichever dialog is
				// latest.
				for (Dialog d : ShadowDialog.getShownDialogs())
					if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(BemMsg.ERROR_LOST_CONNECTION))
						return true;
				return false;
			}
		});
		next(LoginActivity.class);
	}

	@Test
	public void feedbackAndSettingsFromLobby() throws Exception {
		GamesActivity games = lobby();
		click(games, "Góp ý");
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edt_feedback)).setText("Bàn chơi đẹp");
		d.findViewById(R.id.set).performClick();
		// The server echoes the feedback with the platform and BemConfig.VERSION prefixed.
		waitDialog("Cảm ơn me đã góp ý: [Android " + BemConfig.VERSION + "] Bàn chơi đẹp");
		closePopup();
		games.findViewById(R.id.btn_setting).performClick();
		idle(100);
		d = ShadowDialog.getLatestDialog();
		slide(d.findViewById(R.id.sliderOnOffVibrate));
		slide(d.findViewById(R.id.sliderOnOffRung));
		// Both switches start on; one tap on each slider turns sound and vibration off in the
		// saved preferences.
		assertFalse(SharePreferenceManager.getDefaults("sound_on", app, true));
		assertFalse(SharePreferenceManager.getDefaults("vibrate_on", app, true));
		// Restores the static switches so later tests start with sound and vibration on.
		SoundManager.soundOn = SoundManager.vibrateOn = true;
	}

	/** Types into fields: id, text, id, text... */
	private static void fill(android.app.Activity a, Object... idText) {
		// Arguments must come in id, text pairs: an odd count throws
		// ArrayIndexOutOfBoundsException, ids must be Integer and texts String.
		for (int i = 0; i < idText.length; i += 2)
			((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
	}

	/** A finger pressed on the middle of the slider's track and lifted. */
	private static void slide(View slider) {
		long t = SystemClock.uptimeMillis();
		// The touch lands at a quarter of the width, halfway down.
		float x = slider.getWidth() / 4f, y = slider.getHeight() / 2f;
		// Down and up share one time and point, so the slider sees a tap, not a drag.
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void closePopup() {
		// Assumes the latest dialog is a message popup with this close button.
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_message_btn_close).performClick();
	}
}
