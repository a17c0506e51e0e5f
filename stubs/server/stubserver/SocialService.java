package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GameTopUser;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.proto.ListUserResponse;
import com.k2.vmg.trachanh.proto.Message;
import com.k2.vmg.trachanh.proto.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.GameServer.Account;
import stubserver.GameServer.Client;

/**
 * Stand-in server's social side (test code): profiles, avatars, friends, mail, Xu transfer, top
 * lists (paged by session id), help texts, change password and server status. link() joins a
 * second instance for the server switch: the same accounts and social state, and each sees who
 * is on the other.
 */
public class SocialService {
	/** Per game: code, name as the profile lists it, help text. */
	static final String[] GAMES = {
			"tienlenmn", "TLMN", "Tiến lên miền Nam: ai đánh hết bài trước thắng, 2 là quân lớn nhất.",
			"phom", "Phỏm", "Phỏm: ăn bài, hạ phỏm (3 quân trở lên), ai ít điểm nhất thắng.",
			"sam", "Sâm", "Sâm: 10 quân, ai đánh hết bài trước thắng, chắc thắng thì báo Sâm.",
			"bacay", "Ba cây", "Ba cây: 3 quân, điểm là hàng đơn vị của tổng, cao nhất thắng.",
			"lieng", "Liêng", "Liêng: 3 quân, sáp hơn liêng hơn ảnh hơn điểm; tố, theo hoặc úp.",
			"bing", "Bing", "Mậu binh: 13 quân xếp 3 chi, chi sau mạnh hơn chi trước.",
			"chan", "Chắn", "Chắn: 100 quân, ù khi mọi quân thành chắn hoặc cạ.",
			"poker", "Poker", "Poker: 2 quân riêng và 5 quân chung, bộ 5 quân mạnh nhất thắng.",
			"xocdia", "Xóc đĩa", "Xóc đĩa: đặt cửa chẵn hoặc lẻ theo số mặt đỏ của 4 quân vị." };
	/** The client's god codes of the VIP ranks, upwards. */
	static final int[] GODS = { 0, 3, 2, 1, 4, 5 };
	static final long MIN_TRANSFER = 10000;
	public static int FEE_PERCENT = 5;
	static final int PAGE = 10, MAILS = 20;
	private static final AtomicInteger ids = new AtomicInteger();

	/**
	 * What a player has beyond the account: VIP rank 0-5 and percent to the next, the event Xu (the
	 * "caothu" list), per game code level, win, loose.
	 */
	public static class Profile {
		public int vip, vipExp;
		public long eventXu;
		public final Map<String, int[]> games = new ConcurrentHashMap<String, int[]>();
		public final Set<String> friends = new CopyOnWriteArraySet<String>();
		public final List<Message> mails = new CopyOnWriteArrayList<Message>();
	}

	private final GameServer server;
	private Map<String, Profile> profiles = new ConcurrentHashMap<String, Profile>();
	private final Map<String, String> uploads = new ConcurrentHashMap<String, String>();
	private final List<SocialService> peers = new CopyOnWriteArrayList<SocialService>();

	public SocialService(final GameServer server) {
		this.server = server;
		server.on(10, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				Account a = server.accounts.get(GameServer.string(p));
				if (a == null) {
					server.error(c, "Không tìm thấy người chơi.");
					return;
				}
				Profile pr = profile(a.username);
				User u = user(a);
				u.setExperience(pr.vipExp + "");
				u.setGuildName(pr.vip == 0 ? "Chưa có" : "Thưởng thêm " + pr.vip * 5 + "% Xu khi nạp");
				u.setRank(sorted("rich").indexOf(a) + 1 + "");
				CommonVectorValue lv = new CommonVectorValue();
				for (int i = 0; i < GAMES.length; i += 3) {
					lv.addLstStringValue(GAMES[i + 1]);
					for (int v : stats(pr, GAMES[i]))
						lv.addLstIntValue(v);
				}
				u.setGameLevels(lv);
				server.send(c, 10, u.toByteArray());
			}
		});
		server.on(3003, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				String link = server.http.put("/avatar/" + c.account.username + "-" + ids.incrementAndGet() + ".jpg", p.body);
				uploads.put(link, c.account.username);
				server.send(c, 3003, GameServer.str(link));
			}
		});
		server.on(251, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				String link = (String) GameServer.vector(p).getLstStringValue().get(0);
				boolean ok = c.account != null && c.account.username.equals(uploads.get(link));
				if (ok)
					c.account.avatar = link;
				server.send(c, 251, GameServer.vec(new long[] { ok ? 1 : 0 }, ok ? "Đổi ảnh đại diện thành công." : "Ảnh đại diện không hợp lệ."));
			}
		});
		server.on(30, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				ListUserResponse r = new ListUserResponse();
				for (String f : profile(GameServer.string(p)).friends) {
					User u = user(server.accounts.get(f));
					u.setOnline(serverOf(f));
					r.addLstUser(u);
				}
				server.send(c, 30, r.toByteArray());
			}
		});
		server.on(15, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				String f = GameServer.string(p), msg;
				if (!server.accounts.containsKey(f) || f.equals(c.account.username))
					msg = "Không kết bạn được với " + f + ".";
				else if (!profile(c.account.username).friends.add(f))
					msg = f + " đã là bạn của bạn.";
				else {
					profile(f).friends.add(c.account.username);
					msg = "Bạn và " + f + " đã là bạn bè.";
				}
				server.send(c, 15, GameServer.vec(new long[0], msg, f));
			}
		});
		server.on(17, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				String f = GameServer.string(p);
				boolean ok = profile(c.account.username).friends.remove(f);
				profile(f).friends.remove(c.account.username);
				server.send(c, 17, GameServer.vec(new long[] { ok ? 1 : 0 },
						ok ? "Đã xóa " + f + " khỏi danh sách bạn." : f + " không phải là bạn của bạn.", f));
			}
		});
		server.on(12, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				int page = ((Long) GameServer.vector(p).getLstIntValue().get(0)).intValue();
				List<Message> box = profile(c.account.username).mails;
				ListMessageResponse r = new ListMessageResponse();
				for (int i = page * MAILS; i < Math.min(box.size(), (page + 1) * MAILS); i++)
					r.addLstMessage(box.get(i));
				r.setTotalPage((box.size() + MAILS - 1) / MAILS);
				server.send(c, 12, r.toByteArray());
			}
		});
		server.on(21, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				long id = GameServer.number(p);
				for (Message m : profile(c.account.username).mails)
					if (m.getId() == id)
						m.setStatus(1);
			}
		});
		server.on(13, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				long id = GameServer.number(p);
				List<Message> box = profile(c.account.username).mails;
				for (Message m : box)
					if (m.getId() == id)
						box.remove(m);
			}
		});
		server.on(47, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				profile(c.account.username).mails.clear();
				server.send(c, 47, null);
			}
		});
		server.on(11, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				Vector s = GameServer.vector(p).getLstStringValue();
				String to = (String) s.get(0);
				boolean ok = server.accounts.containsKey(to);
				if (ok)
					mail(c.account, to, (String) s.get(2), (String) s.get(1));
				server.send(c, 11, GameServer.str(ok ? "Đã gửi thư tới " + to + "." : "Không tìm thấy tài khoản " + to + "."));
			}
		});
		server.on(3008, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				server.send(c, 3008, GameServer.vec(new long[] { FEE_PERCENT, MIN_TRANSFER }));
			}
		});
		server.on(3007, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				CommonVectorValue v = GameServer.vector(p);
				long amount = (Long) v.getLstIntValue().get(0);
				Account to = server.accounts.get(v.getLstStringValue().get(0));
				String err = to == null || to == c.account ? "Tài khoản nhận không hợp lệ."
						: amount < MIN_TRANSFER ? "Số Xu chuyển tối thiểu là " + MIN_TRANSFER + "."
								: amount > c.account.balance ? "Bạn không đủ Xu để chuyển." : null;
				if (err != null) {
					server.error(c, err);
					return;
				}
				c.account.balance -= amount;
				to.balance += amount * (100 - FEE_PERCENT) / 100;
				Client tc = server.clientOf(to.username);
				if (tc != null)
					server.send(tc, 25, GameServer.num(to.balance));
				server.send(c, 3007, GameServer.vec(new long[] { c.account.balance }));
			}
		});
		server.on(45, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				top(c, GameServer.string(p));
			}
		});
		server.on(332, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				String tag = GameServer.string(p), text = "Chưa có hướng dẫn cho " + tag + ".";
				for (int i = 0; i < GAMES.length; i += 3)
					if (GAMES[i].equals(tag))
						text = GAMES[i + 2];
				server.send(c, 332, GameServer.str(text));
			}
		});
		server.on(33, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				String pass = GameServer.string(p);
				Account a = c.account;
				String err = a == null || a.guest || a.fbId != null ? "Tài khoản này không đổi được mật khẩu."
						: pass.length() < 6 ? "Mật khẩu phải có ít nhất 6 ký tự." : null;
				if (err == null)
					a.password = pass;
				server.send(c, 33, GameServer.vec(new long[] { err == null ? 1 : 0 }, err == null ? "Đổi mật khẩu thành công." : err));
			}
		});
		server.on(3502, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				int port = Integer.parseInt((String) GameServer.vector(p).getLstStringValue().get(1));
				long up = server.getPort() == port ? 1 : 0;
				for (SocialService o : peers)
					if (o.server.getPort() == port)
						up = 1;
				server.send(c, 3502, GameServer.num(up));
			}
		});
	}

	public synchronized Profile profile(String username) {
		Profile p = profiles.get(username);
		if (p == null)
			profiles.put(username, p = new Profile());
		return p;
	}

	/** Joins another instance for the server switch (see the header). */
	public void link(SocialService other) {
		other.server.accounts.putAll(server.accounts);
		other.profiles = profiles;
		peers.add(other);
		other.peers.add(this);
	}

	/** Puts a mail from a player in to's mailbox; to is told if online here. */
	public void mail(Account from, String to, String title, String text) {
		Message m = new Message();
		m.setId(ids.incrementAndGet());
		m.setAvatar(from.avatar);
		m.setSender(from.username);
		m.setTitle(title);
		m.setMessage(text);
		m.setDate(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
		profile(to).mails.add(0, m);
		Client tc = server.clientOf(to);
		if (tc != null)
			server.send(tc, 37, null);
	}

	/** The unread mails, as the login reply counts them. */
	public int unread(String username) {
		int n = 0;
		for (Message m : profile(username).mails)
			if (m.getStatus() == 0)
				n++;
		return n;
	}

	/** The id of the instance the player is on, 0 when offline. */
	int serverOf(String username) {
		if (server.clientOf(username) != null)
			return server.id;
		for (SocialService o : peers)
			if (o.server.clientOf(username) != null)
				return o.server.id;
		return 0;
	}

	static int[] stats(Profile p, String game) {
		int[] s = p.games.get(game);
		return s == null ? new int[3] : s;
	}

	/** What a list ranks by: "rich" balance, "vip" rank, "caothu" event Xu, a game code 3 points a win. */
	long score(String type, Account a) {
		Profile p = profile(a.username);
		return type.equals("rich") ? a.balance : type.equals("vip") ? p.vip : type.equals("caothu") ? p.eventXu
				: 3L * stats(p, type)[1];
	}

	List<Account> sorted(final String type) {
		List<Account> l = new ArrayList<Account>(server.accounts.values());
		Collections.sort(l, new Comparator<Account>() {
			public int compare(Account a, Account b) {
				int d = Long.compare(score(type, b), score(type, a));
				return d != 0 ? d : Long.compare(b.balance, a.balance);
			}
		});
		return l;
	}

	/** The list in pages of PAGE players, each its own reply with the same session id; score in experience. */
	private void top(Client c, String type) {
		List<Account> l = sorted(type);
		String title = type;
		for (int i = 0; i < GAMES.length; i += 3)
			if (GAMES[i].equals(type))
				title = GAMES[i + 1];
		String session = type + ids.incrementAndGet();
		for (int from = 0; from == 0 || from < l.size(); from += PAGE) {
			GameTopUser r = new GameTopUser();
			r.setGameName(title);
			r.setSessionId(session);
			for (Account a : l.subList(from, Math.min(l.size(), from + PAGE))) {
				User u = user(a);
				int[] s = stats(profile(a.username), type);
				u.setLevel(s[0]);
				u.setWinMatch(s[1]);
				u.setLooseMatch(s[2]);
				u.setExperience(score(type, a) + "");
				u.setOnline(serverOf(a.username) > 0 ? 1 : 0);
				r.addLstUser(u);
			}
			server.send(c, 45, r.toByteArray());
		}
	}

	/** A player as lists show them, with the table if at one here. */
	User user(Account a) {
		Profile p = profile(a.username);
		User u = new User();
		u.setUsername(a.username);
		u.setScreenName(a.screenName);
		u.setImgAvatar(a.avatar);
		u.setGender(a.gender);
		u.setBalance(a.balance);
		u.setGod(GODS[p.vip]);
		Client fc = server.clientOf(a.username);
		TableService.Table t = fc == null ? null : server.tables.tableOf(fc);
		if (t != null) {
			u.setTableId(t.id);
			u.setGameName(t.gameCode);
			u.setTableName(t.name);
		}
		return u;
	}
}
