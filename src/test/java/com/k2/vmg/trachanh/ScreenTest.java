package com.k2.vmg.trachanh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.net.ConnectionWatcher;
import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.net.SocketHandler;
import com.k2.vmg.trachanh.proto.CommonVectorValue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;

/**
 * Base of the screen tests: a stand-in server (ts), the permissions a user grants at install,
 * screens started and followed as the program starts them, and every screen destroyed after the
 * test (each one's ConnectionWatcher would reconnect otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public abstract class ScreenTest {
	protected TestServer ts;
	protected Application app;
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		BemContext.instance.session.disConnect();
		// the server choices and switch change these
		ConnectionWatcher.isLoadedServerInfo = BemConfig.showChoseServer = false;
		BemContext.instance.serverId = 1;
		ts = new TestServer();
	}

	@After
	public void closeAll() {
		closeScreens();
		ts.close();
	}

	/** Destroys every screen, as when the program is closed. */
	protected void closeScreens() {
		for (ActivityController<? extends Activity> c : screens)
			try {
				c.pause().stop().destroy();
			} catch (Exception e) {
			}
		screens.clear();
	}

	/** Starts a screen as the system does. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** Pauses a screen, as when another one covers it. */
	protected void pause(Activity a) {
		for (ActivityController<? extends Activity> c : screens)
			if (c.get() == a)
				c.pause();
	}

	/** Brings a paused screen back to the front. */
	protected void resume(Activity a) {
		for (ActivityController<? extends Activity> c : screens)
			if (c.get() == a)
				c.resume();
	}

	/** Waits (idling the main looper) until the program starts a screen, then starts it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Class<T> expected) throws Exception {
		final Intent[] i = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return (i[0] = shadowOf(app).getNextStartedActivity()) != null;
			}
		});
		String name = i[0].getComponent().getClassName();
		if (!name.equals(expected.getName()))
			throw new AssertionError("started " + name + ", expected " + expected.getName());
		// screens that finished are gone, as on a device
		for (ActivityController<? extends Activity> c : screens)
			if (c.get().isFinishing() && !c.get().isDestroyed())
				c.pause().stop().destroy();
		return start((Class<T>) Class.forName(name), i[0]);
	}

	/** Idles the main looper (fake clock and real time both move) until cond holds; 10 s at most. */
	protected void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** Lets queued work run for ms (fake and real time). */
	protected void idle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 20) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the dialog shown last shows text. */
	protected void waitDialog(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialogTexts().contains(text);
			}
		});
	}

	protected void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the texts under v are s. */
	protected void waitText(final View v, final String s) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(v).equals(s);
			}
		});
	}

	protected void shown(final View v) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() == View.VISIBLE;
			}
		});
	}

	protected static Callable<Boolean> textOf(final TextView v, final String start) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return v.getText().toString().startsWith(start);
			}
		};
	}

	/** The table list of a, once it shows n rows. */
	protected ListView rows(TablesActivity a, final int n) throws Exception {
		final ListView l = (ListView) a.findViewById(R.id.table_scrollView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return l.getChildCount() == n;
			}
		});
		return l;
	}

	/** Logs "me" in, opens the table list and taps its table. */
	protected <T extends Activity> T enter(Class<T> screen) throws Exception {
		ts.login("me");
		return enter(start(TablesActivity.class, new Intent()), screen);
	}

	/** Taps the one table of the list a; its screen, the list paused. */
	protected <T extends Activity> T enter(TablesActivity a, Class<T> screen) throws Exception {
		rows(a, 1).getChildAt(0).performClick();
		T g = next(screen);
		pause(a);
		return g;
	}

	/** Drops my connection and logs me in again: the lobby opens, then the table on top of it; that table's screen. */
	protected <T extends Activity> T comeBack(final Class<T> screen) throws Exception {
		ts.server.drop(ts.server.clientOf("me"));
		login(next(LoginActivity.class), "me", "123456");
		final Intent[] i = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Intent n; (n = shadowOf(app).getNextStartedActivity()) != null;)
					if (n.getComponent().getClassName().equals(screen.getName()))
						i[0] = n;
				return i[0] != null;
			}
		});
		return start(screen, i[0]);
	}

	/** Another player: a new account logged in, the program's framing and messages over a plain socket, no K2P. */
	protected class Bot {
		protected final GameServer.Account account;
		protected final SocketHandler socket;
		protected final LinkedBlockingQueue<K2Packet> in = new LinkedBlockingQueue<K2Packet>();

		protected Bot(String user, String name) throws Exception {
			account = ts.server.accountService.newAccount(user, "123456", name);
			socket = new SocketHandler(new Socket("127.0.0.1", ts.server.getPort()));
			new Thread() {
				public void run() {
					for (K2Packet p; (p = socket.receivePacket()) != null;)
						in.add(p);
				}
			}.start();
			send(1, GameServer.vec(new long[0], user, "123456"));
			await(1);
		}

		protected void send(int service, byte[] body) throws Exception {
			socket.sendPacket(new K2Packet(service, body));
		}

		/** Sits down at that table. */
		protected Bot join(int table) throws Exception {
			send(51, GameServer.num(table));
			await(51);
			return this;
		}

		/** Sends and waits for the table's answer naming this player, so that the next player moves after it. */
		protected Bot play(int service, byte[] body) throws Exception {
			send(service, body);
			while (!account.username.equals(CommonVectorValue.parseFrom(await(service)).getLstStringValue().get(0)))
				;
			return this;
		}

		/** The body of the next packet of that service (others skipped), idling the screens meanwhile. */
		protected byte[] await(final int service) throws Exception {
			final byte[][] body = new byte[1][];
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					for (K2Packet p; (p = in.poll()) != null;)
						if (p.service == service) {
							body[0] = p.body;
							return true;
						}
					return false;
				}
			});
			return body[0];
		}
	}

	/** The lobby of a new account "me" that ts has logged in. */
	protected GamesActivity lobby() throws Exception {
		ts.login("me");
		return start(GamesActivity.class, new Intent());
	}

	/** The preferences LoginActivity.saveUIState writes after a login with an account. */
	protected void saveLogin(String user, String pass) {
		SharePreferenceManager.setDefaults("type_login", 1, app);
		SharePreferenceManager.setDefaults("auto_login", true, app);
		SharePreferenceManager.setDefaults("account_normal", user, app);
		SharePreferenceManager.setDefaults("pass_normal", pass, app);
	}

	/** Types the account into the login screen and presses login. */
	protected static void login(LoginActivity login, String user, String pass) {
		((TextView) login.findViewById(R.id.edt_username)).setText(user);
		((TextView) login.findViewById(R.id.edt_password)).setText(pass);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Types into the dialog shown last and presses its set button. */
	protected static void enter(int id, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(id)).setText(text);
		d.findViewById(R.id.set).performClick();
	}

	/** Clicks the first visible view of a that shows this text and answers a click. */
	protected static void click(Activity a, String text) {
		if (!clicked(a.getWindow().getDecorView(), text))
			throw new AssertionError("nothing to click: " + text);
	}

	private static boolean clicked(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return false;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.performClick())
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (clicked(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The texts of the visible TextViews (buttons too) under v, joined by "|". */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Where v lies on the screen. */
	protected static Rect box(View v) {
		int[] l = new int[2];
		v.getLocationOnScreen(l);
		return new Rect(l[0], l[1], l[0] + v.getWidth(), l[1] + v.getHeight());
	}

	/** The texts of the dialog shown last, or "" if none is showing. */
	protected static String dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}
}
