package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stubserver.GameServer.Account;
import stubserver.GameServer.Client;
import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Liêng (test code; game codes lieng, lieng9p, caothulieng) on TableService's
 * tables: ready (53), start by the host when the others are ready (54), three cards each, turns
 * in seat order, raise/follow/check (76) and fold (78), the pot to the best hand, the result
 * (62); the rejoin (222), the table sent again to a player who logs in while their hand is under
 * way; and the chat (50) and stickers (96) of any table. With ROBOT (-Dstub.lieng.robot=true) a
 * robot sits down beside a player alone at a Liêng table: it readies and follows.
 */
public class LiengService implements TableService.Listener {
	public static boolean ROBOT = Boolean.getBoolean("stub.lieng.robot");
	static final int TURN_SECONDS = 20, ROBOT_MS = 1000;
	/** The cards of the next deal, three a seat in seat order (tests); used once, null shuffles. */
	public static int[] DECK;

	/** A hand under way (Table.state): each player's cards and all they put in, ante too. */
	static class Hand {
		final Map<String, int[]> cards = new HashMap<String, int[]>();
		final Map<String, Long> bets = new HashMap<String, Long>();
		final Set<String> out = new HashSet<String>(), acted = new HashSet<String>();
		String turn;
		long turnAt;
	}

	private final GameServer server;
	private final TableService tables;
	private final Set<Table> running = new HashSet<Table>();
	private final Set<String> robots = new HashSet<String>();
	private final Random random = new Random();

	public LiengService(final GameServer server) {
		this.server = server;
		tables = server.tables;
		for (String code : new String[] { "lieng", "lieng9p", "caothulieng" })
			tables.listen(code, this);
		GameServer.Handler atTable = new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				synchronized (tables) {
					Table t = tables.tableOf(c);
					if (t != null)
						request(t, seat(t, c.account.username), p);
				}
			}
		};
		for (int code : new int[] { 50, 53, 54, 76, 78, 96, 222 })
			server.on(code, atTable);
		for (int code : new int[] { 1, 90, 100 }) {
			final GameServer.Handler login = server.handler(code);
			server.on(code, new GameServer.Handler() {
				public void handle(Client c, K2Packet p) throws Exception {
					login.handle(c, p);
					comeBack(c);
				}
			});
		}
	}

	/** A request from a player seated at t. */
	void request(Table t, Seat s, K2Packet p) throws Exception {
		Hand h = (Hand) t.state;
		switch (p.service) {
		case 50:
			tables.broadcast(t, 50, GameServer.vec(new long[0], name(s), GameServer.string(p)));
			break;
		case 53:
			if (h == null)
				ready(t, s);
			break;
		case 54:
			if (h == null && t.gameCode.contains("lieng"))
				start(t, s);
			break;
		case 76:
			if (myTurn(h, s))
				to(t, s, GameServer.number(p));
			break;
		case 78:
			if (myTurn(h, s))
				fold(t, s);
			break;
		case 96:
			// ints [sticker, the target's server seat], as sent
			tables.broadcast(t, 96, p.body);
			break;
		case 222:
			int[] cs = h == null ? null : h.cards.get(name(s));
			if (cs != null)
				server.send(s.client, 222, GameServer.vec(new long[] {
						Math.max(0, TURN_SECONDS - (System.currentTimeMillis() - h.turnAt) / 1000),
						gap(h, name(s)), cs[0], cs[1], cs[2] }, h.turn));
		}
	}

	static String name(Seat s) {
		return s.account.username;
	}

	Seat seat(Table t, String username) {
		for (Seat s : t.seats)
			if (name(s).equals(username))
				return s;
		return null;
	}

	void tell(Seat s, String msg) {
		if (s.client != null)
			server.error(s.client, msg);
	}

	/** Runs r under the tables' lock after ms, on its own thread. */
	void later(final long ms, final Runnable r) {
		Thread th = new Thread() {
			public void run() {
				try {
					Thread.sleep(ms);
				} catch (InterruptedException e) {
				}
				synchronized (tables) {
					r.run();
				}
			}
		};
		th.setDaemon(true);
		th.start();
	}

	void ready(Table t, Seat s) {
		s.ready = !s.ready;
		tables.broadcast(t, 53, GameServer.vec(new long[] { s.ready ? 1 : 0 }, name(s)));
	}

	void start(Table t, Seat by) {
		List<Seat> ps = tables.players(t);
		String why = !name(by).equals(t.host) ? "Chỉ chủ bàn mới bắt đầu được ván."
				: ps.size() < 2 ? "Bàn cần ít nhất 2 người chơi." : null;
		for (Seat s : ps)
			if (why == null && !s.ready && !name(s).equals(t.host))
				why = s.account.screenName + " chưa sẵn sàng.";
			else if (why == null && s.account.balance < t.deposit)
				why = s.account.screenName + " không đủ tiền cược.";
		if (why != null) {
			tell(by, why);
			return;
		}
		List<Integer> deck = new ArrayList<Integer>();
		for (int i = 0; i < 52; i++)
			deck.add(DECK != null ? DECK[i % DECK.length] : i);
		if (DECK == null)
			Collections.shuffle(deck, random);
		DECK = null;
		Hand h = new Hand();
		for (Seat s : ps) {
			s.playing = true;
			s.ready = false;
			h.cards.put(name(s), new int[] { deck.remove(0), deck.remove(0), deck.remove(0) });
			h.bets.put(name(s), t.deposit);
		}
		t.playing = true;
		t.state = h;
		running.add(t);
		turn(t, h, t.host);
		for (Seat s : ps) {
			int[] cs = h.cards.get(name(s));
			if (s.client != null)
				server.send(s.client, 54, GameServer.vec(new long[] { pot(h), point(cs), cs[0], cs[1],
						cs[2] }, h.turn));
		}
	}

	static long pot(Hand h) {
		long p = 0;
		for (long b : h.bets.values())
			p += b;
		return p;
	}

	/** What u must put in to match the highest bet of the players still in. */
	static long gap(Hand h, String u) {
		long max = 0;
		for (String p : h.bets.keySet())
			if (!h.out.contains(p))
				max = Math.max(max, h.bets.get(p));
		return max - h.bets.get(u);
	}

	/** Whose turn follows the seat from: the next one still in who has yet to act or match; "" ends the hand. */
	String next(Table t, Hand h, int from) {
		List<Seat> in = new ArrayList<Seat>();
		for (Seat s : tables.players(t))
			if (h.bets.containsKey(name(s)) && !h.out.contains(name(s)))
				in.add(s);
		if (in.size() < 2)
			return "";
		int k = 0;
		while (k < in.size() && in.get(k).seat <= from)
			k++;
		for (int i = 0; i < in.size(); i++) {
			String u = name(in.get((k + i) % in.size()));
			if (!h.acted.contains(u) || gap(h, u) > 0)
				return u;
		}
		return "";
	}

	void turn(final Table t, final Hand h, final String u) {
		h.turn = u;
		h.turnAt = System.currentTimeMillis();
		if (robots.contains(u))
			later(ROBOT_MS, new Runnable() {
				public void run() {
					if (t.state == h && u.equals(h.turn))
						to(t, seat(t, u), gap(h, u));
				}
			});
	}

	boolean myTurn(Hand h, Seat s) {
		if (h != null && name(s).equals(h.turn))
			return true;
		tell(s, "Chưa đến lượt bạn.");
		return false;
	}

	/** amount 0 checks, the gap follows, more raises. */
	void to(Table t, Seat s, long amount) {
		Hand h = (Hand) t.state;
		String u = name(s);
		long gap = gap(h, u);
		if (amount < gap) {
			tell(s, "Bạn phải theo ít nhất " + gap + " Xu.");
			return;
		}
		if (h.bets.get(u) + amount > s.account.balance) {
			tell(s, "Bạn không đủ tiền.");
			return;
		}
		if (amount > gap)
			h.acted.clear();
		h.acted.add(u);
		h.bets.put(u, h.bets.get(u) + amount);
		String next = next(t, h, s.seat);
		tables.broadcast(t, 76, GameServer.vec(new long[] { next.isEmpty() ? 0 : gap(h, next), amount,
				pot(h) }, u, next));
		moved(t, h, next);
	}

	void fold(Table t, Seat s) {
		Hand h = (Hand) t.state;
		h.out.add(name(s));
		String next = next(t, h, s.seat);
		tables.broadcast(t, 78, GameServer.vec(new long[0], name(s), next));
		moved(t, h, next);
	}

	void moved(Table t, Hand h, String next) {
		if (next.isEmpty())
			result(t);
		else
			turn(t, h, next);
	}

	/** The pot to the best hand still in; every seat of the hand gets its cards, balance and gain. */
	void result(final Table t) {
		Hand h = (Hand) t.state;
		String win = null;
		for (String u : h.bets.keySet())
			if (!h.out.contains(u) && (win == null || rank(h.cards.get(u)) > rank(h.cards.get(win))))
				win = u;
		GambResultResponse r = new GambResultResponse();
		for (Seat s : tables.players(t)) {
			String u = name(s);
			s.playing = false;
			if (!h.bets.containsKey(u))
				continue;
			long diff = u.equals(win) ? pot(h) - h.bets.get(u) : -h.bets.get(u);
			s.account.balance += diff;
			GambPlayer g = new GambPlayer();
			g.setUsername(u);
			for (int card : h.cards.get(u))
				g.addLstCardId(card);
			g.setBalance(s.account.balance);
			g.setPoint(h.out.contains(u) ? -1 : point(h.cards.get(u)));
			g.setDiffBalance(diff);
			r.addLstPlayer(g);
		}
		t.playing = false;
		t.state = null;
		running.remove(t);
		tables.broadcast(t, 62, r.toByteArray());
		for (final Seat s : t.seats)
			if (robots.contains(name(s)))
				later(ROBOT_MS, new Runnable() {
					public void run() {
						if (t.seats.contains(s) && !s.ready && t.state == null)
							ready(t, s);
					}
				});
	}

	/** The hand's value as the screen reads it: Sáp 3000, Liêng 2000, Ảnh 1000, else points. */
	static int point(int[] c) {
		int[] r = { c[0] / 4, c[1] / 4, c[2] / 4 };
		Arrays.sort(r);
		if (r[0] == r[2])
			return 3000;
		if (r[1] == r[0] + 1 && r[2] == r[1] + 1 || r[0] == 0 && r[1] == 11 && r[2] == 12)
			return 2000;
		if (r[0] >= 10)
			return 1000;
		return (Math.min(r[0] + 1, 10) + Math.min(r[1] + 1, 10) + Math.min(r[2] + 1, 10)) % 10;
	}

	/** Ranks hands: the value, then the highest card (ace high, then suit). */
	static int rank(int[] c) {
		int best = 0;
		for (int id : c)
			best = Math.max(best, (id < 4 ? 13 : id / 4) * 4 + id % 4);
		return point(c) * 100 + best;
	}

	public void joined(Table t, Seat s, JoinTableResponse r) {
		Hand h = (Hand) t.state;
		if (h != null)
			for (Object o : r.getLstPlayer()) {
				Long b = h.bets.get(((GambPlayer) o).getUsername());
				if (b != null)
					((GambPlayer) o).setBet(b);
			}
		if (ROBOT && s.client != null && t.seats.size() == 1) {
			final Table tt = t;
			later(ROBOT_MS, new Runnable() {
				public void run() {
					Account a = server.accountService.newAccount("robot" + tt.id, "robot", "Robot " + (tt.id + 1));
					robots.add(a.username);
					Seat r = tables.sit(tt, null, a);
					if (r != null)
						ready(tt, r);
				}
			});
		}
	}

	/** The leaver forfeits what they put in; the turn moves on if it was theirs. */
	public String left(final Table t, Seat s) {
		boolean people = false;
		for (Seat o : t.seats)
			people |= !robots.contains(name(o));
		if (!people)
			for (final Seat o : new ArrayList<Seat>(t.seats))
				later(0, new Runnable() {
					public void run() {
						if (t.seats.contains(o))
							tables.leave(t, o, false);
					}
				});
		final Hand h = (Hand) t.state;
		String u = name(s);
		if (h == null)
			return "";
		if (h.bets.containsKey(u)) {
			s.account.balance -= h.bets.get(u);
			h.out.add(u);
		}
		String next = u.equals(h.turn) ? next(t, h, s.seat) : next(t, h, -1).isEmpty() ? "" : h.turn;
		if (next.isEmpty())
			later(0, new Runnable() {
				public void run() {
					if (t.state == h)
						result(t);
				}
			});
		else if (!next.equals(h.turn))
			turn(t, h, next);
		return next;
	}

	/** A player logging in while their hand is under way takes their seat back and gets the table. */
	void comeBack(Client c) {
		synchronized (tables) {
			for (Table t : running)
				for (Seat s : t.seats)
					if (c.account != null && s.account == c.account && s.client != c) {
						Seat n = new Seat(c, s.account, s.seat);
						n.playing = s.playing;
						t.seats.set(t.seats.indexOf(s), n);
						JoinTableResponse r = tables.reply(t);
						for (Seat o : tables.players(t))
							r.addLstPlayer(tables.player(t, o));
						joined(t, n, r);
						server.send(c, 51, r.toByteArray());
						return;
					}
		}
	}
}
