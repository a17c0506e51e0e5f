/*
 * Registers one handler per service number on the shared GameServer in the constructor, and keeps
 * accounts in the server's map keyed by username. Password login, guest play-now and Facebook
 * login all end in login, which moves the account onto the asking connection. Login then answers a
 * LoginResponse on service 90 for guests and on service 1 otherwise.
 */
package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.SmsSyntax;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.Version;

import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.GameServer.Account;
import stubserver.GameServer.Client;

/**
 * Stand-in server's accounts (test code): ping, init config, captcha, register, login, guest
 * play-now, Facebook login, logout, duplicate login, gender, feedback, blinds, IAP rates and SMS
 * top-up syntaxes.
 */
public class AccountService {
	public static long START_BALANCE = 50000;
	static final long[] BLINDS = { 100, 500, 1000, 5000, 10000, 50000 };
	static final long[] IAP_XU = { 22000, 55000, 110000, 220000, 550000 };

	/** The versions each login reply names (tests set them): older clients must or should update. */
	public String rcmVersion = "1.0.0", forceVersion = "1.0.0";

	private final GameServer server;
	private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private int lastId = 0;

	public AccountService(final GameServer server) {
		this.server = server;
		server.on(253, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				// the client's pong: nothing to answer
			}
		});
		server.on(150, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				InitInfoResponse r = new InitInfoResponse();
				r.setSmsRecoverPwd(sms("MK", 8085, null));
				server.send(c, 150, r.toByteArray());
			}
		});
		server.on(20000, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				String id = "cap" + nextId();
				String text = String.valueOf(1000 + random.nextInt(9000));
				captchas.put(id, text);
				server.send(c, 20000, GameServer.vec(new long[0], id, text));
			}
		});
		server.on(36, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				server.send(c, 36, GameServer.num(server.accounts.containsKey(GameServer.string(p)) ? 1 : 0));
			}
		});
		server.on(0, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				register(c, GameServer.vector(p).getLstStringValue());
			}
		});
		server.on(1, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				Vector s = GameServer.vector(p).getLstStringValue();
				Account a = server.accounts.get(s.get(0));
				if (a == null || !a.password.equals(s.get(1)))
					server.error(c, "Tên đăng nhập hoặc mật khẩu không đúng.");
				else
					login(c, a, 1);
			}
		});
		server.on(90, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				Vector s = GameServer.vector(p).getLstStringValue();
				String screenName = (String) s.get(0);
				Account a = null;
				for (Account g : server.accounts.values())
					if (g.guest && g.screenName.equals(screenName))
						a = g;
				if (a == null) {
					a = newAccount("guest" + nextId(), "g" + (100000 + random.nextInt(900000)), screenName);
					a.guest = true;
					a.gender = Integer.parseInt((String) s.get(1));
				}
				login(c, a, 90);
			}
		});
		server.on(100, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				Vector s = GameServer.vector(p).getLstStringValue();
				String fbId = (String) s.get(0);
				if (fbId.isEmpty() || ((String) s.get(1)).isEmpty()) {
					server.error(c, "Không xác thực được tài khoản Facebook.");
					return;
				}
				Account a = server.accounts.get("fb" + fbId);
				if (a == null) {
					a = newAccount("fb" + fbId, "f" + (100000 + random.nextInt(900000)), "fb" + fbId);
					a.fbId = fbId;
					a.gender = Integer.parseInt((String) s.get(2));
				}
				login(c, a, 1);
			}
		});
		server.on(7, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				String name = c.account == null ? "" : c.account.screenName;
				c.account = null;
				server.send(c, 7, GameServer.str("Tạm biệt " + name + "."));
			}
		});
		server.on(41, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				long g = GameServer.number(p);
				if (c.account == null || g < 1 || g > 2) {
					server.error(c, "Không cập nhật được giới tính.");
					return;
				}
				c.account.gender = (int) g;
				server.send(c, 41, GameServer.vec(new long[] { g }, "Đã cập nhật giới tính."));
			}
		});
		server.on(151, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				String name = c.account == null ? "bạn" : c.account.screenName;
				server.send(c, 151, GameServer.str("Cảm ơn " + name + " đã góp ý: " + GameServer.string(p)));
			}
		});
		server.on(152, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				// the steps a player can afford: at most a tenth of the balance, at least the first
				Vector<Long> v = new Vector<Long>();
				for (long b : BLINDS)
					if (v.isEmpty() || (c.account != null && b * 10 <= c.account.balance))
						v.add(b);
				long[] ints = new long[v.size()];
				for (int i = 0; i < ints.length; i++)
					ints[i] = v.get(i);
				server.send(c, 152, GameServer.vec(ints));
			}
		});
		server.on(20004, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				server.send(c, 20004, GameServer.vec(IAP_XU));
			}
		});
		server.on(3011, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				highSms(c, GameServer.string(p));
			}
		});
	}

	synchronized int nextId() {
		return ++lastId;
	}

	static SmsSyntax sms(String code, int number, String tag) {
		SmsSyntax s = new SmsSyntax();
		s.setServiceCode(code);
		s.setServiceNumber(number);
		s.setTag(tag);
		return s;
	}

	/** Adds an account (tests, the launcher and register). */
	public Account newAccount(String username, String password, String screenName) {
		Account a = new Account();
		a.username = username;
		a.password = password;
		a.screenName = screenName;
		a.balance = START_BALANCE;
		server.accounts.put(username, a);
		return a;
	}

	private void register(Client c, Vector s) {
		String user = (String) s.get(0), pass = (String) s.get(1);
		// kept until a registration with it goes through: the screen shows the same one again
		String captcha = captchas.get(s.get(2));
		String msg = null;
		if (captcha == null || !captcha.equals(s.get(3)))
			msg = "Mã xác nhận không đúng.";
		else if (!user.matches("[a-z0-9_]{3,20}") || user.startsWith("fb") || user.startsWith("guest"))
			msg = "Tên tài khoản chỉ gồm 3-20 chữ thường, số hoặc _, không bắt đầu bằng fb hay guest.";
		else if (pass.length() < 6)
			msg = "Mật khẩu phải có ít nhất 6 ký tự.";
		else if (server.accounts.containsKey(user))
			msg = "Tài khoản " + user + " đã tồn tại.";
		if (msg != null) {
			server.send(c, 0, GameServer.vec(new long[] { 0 }, msg));
			return;
		}
		captchas.remove(s.get(2));
		newAccount(user, pass, user);
		server.send(c, 0, GameServer.vec(new long[] { 1 }, "Đăng ký thành công tài khoản " + user + "."));
	}

	/** Answers a login on service 1 or 90; an older connection of the same account gets 8. */
	void login(Client c, Account a, int service) {
		Client old = server.clientOf(a.username);
		if (old != null && old != c) {
			old.account = null;
			server.send(old, 8, null);
		}
		c.account = a;
		User u = new User();
		u.setUsername(a.username);
		u.setScreenName(a.screenName);
		u.setImgAvatar(a.avatar);
		u.setGender(a.gender);
		u.setBalance(a.balance);
		u.setExperience("0");
		u.setOnline(1);
		u.setUserStatus(a.password);
		LoginResponse r = new LoginResponse();
		r.setUser(u);
		r.setEventDesc("");
		r.setEventUrl("");
		Version v = new Version();
		v.setVersionRcmUpdate(rcmVersion);
		v.setVersionForceUpdate(forceVersion);
		v.setMsgRcmUpdate("Đã có phiên bản " + rcmVersion + ", bạn nên cập nhật.");
		v.setMsgForceUpdate("Bạn cần cập nhật lên phiên bản " + forceVersion + " để chơi tiếp.");
		v.setWap("http://127.0.0.1:" + server.http.getPort() + "/download");
		r.setVersion(v);
		r.setUnreadMsg(server.social.unread(a.username));
		for (String g : server.lobby.disabledGames)
			r.addLstDisableGame(g);
		String[] amounts = { "10000", "15000", "20000" };
		for (int i = 0; i < amounts.length; i++)
			r.getSmsNap().addElement(sms("NAP" + amounts[i].substring(0, 2), 8700 + 100 * (i + 1), amounts[i]));
		server.send(c, service, r.toByteArray());
	}

	/**
	 * SMS top-up syntaxes for the player's carrier: the rate table, three carrier bonus flags, one
	 * unused int, then per syntax its number and bonus flag, and its text, price and Xu.
	 */
	private void highSms(Client c, String carrier) {
		String user = c.account == null ? "" : c.account.username;
		String[] prices = { "10000", "15000", "20000" };
		long[] ints = new long[4 + prices.length * 2];
		String[] strs = new String[1 + prices.length * 3];
		StringBuilder html = new StringBuilder("<h3>Tỷ giá nạp SMS " + carrier + "</h3>");
		for (int i = 0; i < prices.length; i++) {
			long xu = Long.parseLong(prices[i]) * 8 / 10;
			ints[4 + i * 2] = 8700 + 100 * (i + 1);
			strs[1 + i * 3] = "NAP" + prices[i].substring(0, 2) + " " + user;
			strs[2 + i * 3] = prices[i];
			strs[3 + i * 3] = String.valueOf(xu);
			html.append("<p>" + prices[i] + " VNĐ = " + xu + " Xu</p>");
		}
		strs[0] = html.toString();
		server.send(c, 3011, GameServer.vec(ints, strs));
	}
}
