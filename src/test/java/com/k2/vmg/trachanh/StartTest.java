package com.k2.vmg.trachanh;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.k2.vmg.trachanh.activity.LoginActivity;

import org.junit.Test;

/** The start: Splash connects, gets the init config and opens the right screen. */
public class StartTest extends ScreenTest {
	@Test
	public void noSavedAccountOpensLogin() throws Exception {
		start(Splash.class, new Intent());
		LoginActivity login = next(LoginActivity.class);
		assertTrue(texts(login).contains("Đăng nhập"));
	}
}
