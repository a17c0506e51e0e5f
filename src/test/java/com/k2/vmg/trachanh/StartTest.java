package com.k2.vmg.trachanh;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.activity.SelectGenderActivity;

import org.junit.Test;

import stubserver.GameServer;

/** The start: Splash connects, gets the init config and opens the right screen. */
public class StartTest extends ScreenTest {
	@Test
	public void noSavedAccountOpensLogin() throws Exception {
		start(Splash.class, new Intent());
		LoginActivity login = next(LoginActivity.class);
		assertTrue(texts(login).contains("Đăng nhập"));
	}

	@Test
	public void savedAccountLogsInToLobby() throws Exception {
		GameServer.Account a = ts.server.accountService.newAccount("an", "123456", "An");
		a.gender = 1;
		a.balance = 123456;
		saveLogin("an", "123456");
		start(Splash.class, new Intent());
		String t = texts(next(GamesActivity.class));
		assertTrue(t, t.contains("An|") && t.contains("123.456"));
	}

	@Test
	public void savedAccountWithoutGenderAsksIt() throws Exception {
		ts.server.accountService.newAccount("binh", "123456", "Bình");
		saveLogin("binh", "123456");
		start(Splash.class, new Intent());
		next(SelectGenderActivity.class);
	}

	/** The preferences LoginActivity.saveUIState writes after a login with an account. */
	private void saveLogin(String user, String pass) {
		SharePreferenceManager.setDefaults("type_login", 1, app);
		SharePreferenceManager.setDefaults("auto_login", true, app);
		SharePreferenceManager.setDefaults("account_normal", user, app);
		SharePreferenceManager.setDefaults("pass_normal", pass, app);
	}
}
