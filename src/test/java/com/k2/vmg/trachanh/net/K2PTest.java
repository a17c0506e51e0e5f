package com.k2.vmg.trachanh.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.TestServer;
import com.k2.vmg.trachanh.data.CaptraResponse;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The protocol core's jobs through K2P and InputThread against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class K2PTest {
	TestServer ts;
	K2P session = BemContext.instance.session;

	@Before
	public void setUp() throws Exception {
		ts = new TestServer();
		ts.connect();
	}

	@After
	public void tearDown() {
		ts.close();
	}

	@Test
	public void connectFiresConnected() {
		assertTrue(session.isConnected());
	}

	@Test
	public void initConfig() throws Exception {
		session.getInitConfig("1000", "1.0.2");
		assertFalse(((InitInfoResponse) ts.await(25).getObject()).getHasError());
	}

	/** Captcha, name check (expecting check), register: the reply's status. */
	long register(String user, int check) throws Exception {
		session.getCaptra();
		CaptraResponse cap = (CaptraResponse) ts.await(20000).getArgs()[0];
		session.checkUsername(user);
		assertEquals(check, ts.await(402).getArgs()[0]);
		session.register(user, "secret1", cap.getSessionId(), cap.getCaptra(), "0900000000", "0");
		return (Long) ((CommonVectorValue) ts.await(-1).getObject()).getLstIntValue().get(0);
	}

	@Test
	public void registerThenSameNameRefused() throws Exception {
		assertEquals(1, register("tester", 0));
		assertEquals(0, register("tester", 1));
	}

	@Test
	public void login() throws Exception {
		ts.server.accountService.newAccount("an", "secret1", "An");
		session.login("an", "secret1");
		assertEquals("An", ((LoginResponse) ts.await(3).getObject()).getUser().getScreenName());
	}

	@Test
	public void wrongPassword() throws Exception {
		ts.server.accountService.newAccount("an", "secret1", "An");
		session.login("an", "wrong");
		assertFalse(((String) ts.await(64000).getArgs()[0]).isEmpty());
	}

	@Test
	public void guestPlayNow() throws Exception {
		session.playNow("Khach", "0", "Android", "ANDROID");
		assertTrue(((LoginResponse) ts.await(3).getObject()).getUser().getUsername().startsWith("guest"));
	}

	@Test
	public void serverClosesConnection() throws Exception {
		session.playNow("Khach", "0", "Android", "ANDROID");
		String name = ((LoginResponse) ts.await(3).getObject()).getUser().getUsername();
		ts.server.drop(ts.server.clientOf(name));
		ts.await(1);
		assertFalse(session.isConnected());
	}
}
