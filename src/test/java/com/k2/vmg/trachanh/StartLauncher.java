package com.k2.vmg.trachanh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import plus.gamebai.gamedangian.com.R;

/**
 * The start (README "Start"; kept out of the default test run): the stand-in server on BemConfig's
 * port, Splash launched, each screen the program starts followed and its texts printed ("== "
 * lines), a login through the login screen with a plain account of the stand-in, and the last
 * screen drawn to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher extends ScreenTest {
	static final int PORT = BemConfig.PORT;

	@Test
	public void launch() throws Exception {
		ts.close();
		ts = new TestServer(PORT);
		ts.server.accountService.newAccount("khach", "123456", "Khách").gender = 1;
		show(start(Splash.class, new Intent()));
		LoginActivity login = show(next(LoginActivity.class));
		((TextView) login.findViewById(R.id.edt_username)).setText("khach");
		((TextView) login.findViewById(R.id.edt_password)).setText("123456");
		System.out.println("== Đăng nhập: khach / 123456");
		login.findViewById(R.id.btn_login).performClick();
		GamesActivity games = next(GamesActivity.class);
		idle(2000);
		show(games);
		View v = games.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("target/start.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== Ảnh màn hình: target/start.png");
	}

	private static <T extends Activity> T show(T a) {
		System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a));
		return a;
	}
}
