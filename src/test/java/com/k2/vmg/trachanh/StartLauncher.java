package com.k2.vmg.trachanh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.k2.vmg.trachanh.activity.GameLieng9Activity;
import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.activity.TablesActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.CardGame;
import stubserver.GameServer;

import plus.gamebai.gamedangian.com.R;

/**
 * The start (README "Start"; kept out of the default test run): two stand-in servers, the first on
 * BemConfig's port, Splash launched, each screen the program starts followed and its texts printed ("== "
 * lines), a login through the login screen with a plain account of the stand-in, with the robot
 * setting one Liêng hand against the stand-in's robot, and the last screen drawn to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher extends ScreenTest {
	static final int PORT = BemConfig.PORT;

	@Test
	public void launch() throws Exception {
		ts.close();
		ts = new TestServer(PORT);
		ts.server.accountService.newAccount("khach", "123456", "Khách").gender = 1;
		GameServer second = new GameServer(PORT + 2);
		show(start(Splash.class, new Intent()));
		LoginActivity login = show(next(LoginActivity.class));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return BemConfig.showChoseServer && BemContext.instance.session.isConnected();
			}
		});
		System.out.println("== Đăng nhập: khach / 123456");
		login(login, "khach", "123456");
		ListView servers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		for (int i = 0; i < servers.getAdapter().getCount(); i++)
			System.out.println("== Máy chủ: " + texts(servers.getAdapter().getView(i, null, servers)));
		servers.performItemClick(null, 0, 0);
		GamesActivity games = next(GamesActivity.class);
		idle(2000);
		Activity last = show(games);
		if (CardGame.ROBOT)
			last = playLieng(games);
		View v = last.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("target/start.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== Ảnh màn hình: target/start.png");
		second.stop();
	}

	/** With the robot setting: the Liêng 9 tile, quick play, and one hand against the robot. */
	private Activity playLieng(GamesActivity games) throws Exception {
		games.findViewById(R.id.game_lieng_9p).performClick();
		TablesActivity tables = show(next(TablesActivity.class));
		tables.findViewById(R.id.btn_playnow).performClick();
		final GameLieng9Activity g = next(GameLieng9Activity.class);
		pause(tables);
		System.out.println("== Chơi nhanh, chờ Robot vào bàn rồi bắt đầu");
		// start until the robot is seated and ready, then follow on each turn until the result
		while (g.player_0.cards.getCards().isEmpty()) {
			idle(1500);
			g.findViewById(106).performClick();
		}
		show(g);
		idle(1500);
		while (g.findViewById(106).getVisibility() != View.VISIBLE) {
			if (g.findViewById(109).getVisibility() == View.VISIBLE)
				g.findViewById(109).performClick();
			idle(1500);
		}
		return show(g);
	}

	private static <T extends Activity> T show(T a) {
		System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a));
		return a;
	}
}
