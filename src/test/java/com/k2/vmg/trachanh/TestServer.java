package com.k2.vmg.trachanh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.KEvent;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.GameServer;

/**
 * Test helper: a stand-in server on a free port, BemConfig.HOST/PORT and the server list pointed at it, and a session
 * listener whose events a test waits for. close() in @After.
 */
public class TestServer implements IKEventListener {
	public final GameServer server;
	private final LinkedBlockingQueue<KEvent> events = new LinkedBlockingQueue<KEvent>();

	public TestServer() throws IOException {
		this(0);
	}

	/** port 0 takes any free port. */
	public TestServer(int port) throws IOException {
		server = new GameServer(port);
		BemConfig.HOST = "127.0.0.1";
		BemConfig.PORT = server.getPort();
		BemConfig.URL_SERVERS = "http://127.0.0.1:" + server.http.getPort() + "/servers";
		BemContext.instance.session.addEventListener(this);
	}

	/** Connects the session and waits for event 123654. */
	public void connect() throws Exception {
		BemContext.instance.connect();
		await(123654);
	}

	/** Connects and logs a new account in (gender 1, password 123456) as the program's user. */
	public GameServer.Account login(String username) throws Exception {
		GameServer.Account a = server.accountService.newAccount(username, "123456", username);
		a.gender = 1;
		connect();
		BemContext.instance.session.login(username, "123456");
		await(3);
		BemContext.instance.username = BemContext.instance.screen_name = username;
		BemContext.instance.balance = a.balance;
		return a;
	}

	/** Waits up to 10 s for an event of this type, idling the main looper; other events are dropped. */
	public KEvent await(int type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			KEvent e = events.poll(20, TimeUnit.MILLISECONDS);
			if (e != null && e.getType() == type)
				return e;
		}
		throw new AssertionError("no event " + type);
	}

	public void close() {
		BemContext.instance.session.removeEventListener(this);
		BemContext.instance.session.disConnect();
		server.stop();
	}

	public boolean dispatch(KEvent event) {
		events.add(event);
		return false;
	}

	public void connectionError(boolean error) {
	}
}
