package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.GameServer.Client;

/**
 * Stand-in server's lobby (test code): the notices and the card/SMS rates sent before each login
 * reply, missions, lucky envelopes, cao thủ rooms and Xu, balance, and the billing side: card
 * top-up and purchase verification, both refused. Created after the services whose login
 * handlers it wraps.
 */
public class LobbyService {
	static final int LIXI_PER_DAY = 5;
	static final long CAOTHU_MIN = 10000;
	static final long[] LIXI_PRIZES = { 500, 1000, 2000, 5000 };
	static final long[] SMS = { 10000, 15000, 20000 }, CARDS = { 10000, 20000, 50000, 100000, 200000, 500000 };

	/** Game codes the lobby hides (see AccountService's login reply). */
	public final List<String> disabledGames = new CopyOnWriteArrayList<String>();
	/** Title and text of each notice. */
	static final String[] EVENTS = { "Lì xì may mắn", "Mỗi ngày bạn có " + LIXI_PER_DAY + " lần mở lì xì ở sảnh game.",
			"Cao thủ tranh tài", "Vào phòng cao thủ (cần " + CAOTHU_MIN + " Xu), thắng để tích Xu sự kiện." };
	/** Name, description and the Xu a player must hold to complete it. */
	public final List<Object[]> missions = new CopyOnWriteArrayList<Object[]>();
	private final Map<String, Integer> lixiLeft = new ConcurrentHashMap<String, Integer>();
	private final Random random = new Random();
	private final GameServer server;

	public LobbyService(final GameServer server) {
		this.server = server;
		missions.add(new Object[] { "Tích lũy", "Có từ 100.000 Xu trở lên", 100000L });
		missions.add(new Object[] { "Đại gia", "Có từ 1.000.000 Xu trở lên", 1000000L });
		for (int code : new int[] { 1, 90, 100 }) {
			final GameServer.Handler login = server.handler(code);
			server.on(code, new GameServer.Handler() {
				public void handle(Client c, K2Packet p) throws Exception {
					server.send(c, 22, GameServer.vec(new long[0], EVENTS));
					Vector<String> s = new Vector<String>();
					s.add("sms");
					for (long v : SMS) {
						s.add(v + "");
						s.add("1");
					}
					s.add("card");
					for (long v : CARDS) {
						s.add(v + "");
						s.add("2");
					}
					server.send(c, 20001, GameServer.vec(new long[0], s.toArray(new String[0])));
					login.handle(c, p);
				}
			});
		}
		server.on(3500, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				Vector<String> s = new Vector<String>();
				for (Object[] m : missions) {
					long need = (Long) m[2] - c.account.balance;
					s.add((String) m[0]);
					s.add((String) m[1]);
					s.add(need <= 0 ? "Hoàn thành" : "Còn thiếu " + need + " Xu");
				}
				server.send(c, 3500, GameServer.vec(new long[0], s.toArray(new String[0])));
			}
		});
		server.on(4001, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				server.send(c, 4001, GameServer.vec(new long[] { 0, lixiLeft(c) }));
			}
		});
		server.on(4002, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				openLixi(c);
			}
		});
		server.on(63888, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				if (c.account.balance < CAOTHU_MIN) {
					server.error(c, "Bạn cần có ít nhất " + CAOTHU_MIN + " Xu để vào phòng cao thủ.");
					return;
				}
				server.send(c, 63888, null);
				server.tables.list(c, 355, GameServer.string(p));
			}
		});
		server.on(2400, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				server.send(c, 2400, GameServer.num(server.social.profile(c.account.username).eventXu));
			}
		});
		server.on(25, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				server.send(c, 25, GameServer.num(c.account.balance));
			}
		});
		server.on(38, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				String type = (String) GameServer.vector(p).getLstStringValue().get(0);
				server.send(c, 38, GameServer.vec(new long[] { c.account.balance },
						"Không nạp được thẻ " + type + ": dịch vụ thanh toán thẻ không hoạt động"));
			}
		});
		server.on(3013, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				server.error(c, "Không xác minh được giao dịch " + GameServer.vector(p).getLstStringValue().get(1) + ".");
			}
		});
	}

	/** The envelopes c's account may still open (LIXI_PER_DAY to start with); tests may set it. */
	private int lixiLeft(Client c) {
		Integer n = lixiLeft.get(c.account.username);
		return n == null ? LIXI_PER_DAY : n;
	}

	public void setLixiLeft(String username, int n) {
		lixiLeft.put(username, n);
	}

	/** 4002: ints [balance, opens left], strings [message]; a prize is added to the balance. */
	private synchronized void openLixi(Client c) {
		int n = lixiLeft(c);
		String msg;
		if (n <= 0)
			msg = "Bạn đã hết lần mở lì xì hôm nay.";
		else {
			long prize = LIXI_PRIZES[random.nextInt(LIXI_PRIZES.length)];
			c.account.balance += prize;
			setLixiLeft(c.account.username, --n);
			msg = "Chúc mừng! Bạn nhận được " + prize + " Xu.";
		}
		server.send(c, 4002, GameServer.vec(new long[] { c.account.balance, n }, msg));
	}
}
