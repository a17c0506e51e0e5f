package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.JoinTableResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import stubserver.GameServer.Account;
import stubserver.GameServer.Client;
import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's common part of a card game (test code): a subclass names its game codes and
 * the request codes it answers; a request from a player at a table of those codes goes to
 * request() (the start, 54, to start() when no hand is under way), any other to the handler
 * registered before. It also holds the ready (53) and the
 * host's start checks, the deck, turns handed to robots, delayed moves, the rejoin of a player who
 * logs in while their hand is under way (the table sent again, then joined()), and with ROBOT
 * (-Dstub.robot=true) a robot that sits down beside a player alone at a table and readies.
 */
public abstract class CardGame implements TableService.Listener {
	public static boolean ROBOT = Boolean.getBoolean("stub.robot");
	static final int ROBOT_MS = 1000;
	/** The cards of the next deal, in dealing order (tests); used once, null shuffles. */
	public static int[] DECK;

	final GameServer server;
	final TableService tables;
	final Set<Table> running = new HashSet<Table>();
	final Set<String> robots = new HashSet<String>();
	final Random random = new Random();
	private final List<String> codes;

	CardGame(final GameServer server, String[] gameCodes, int[] requests) {
		this.server = server;
		tables = server.tables;
		codes = Arrays.asList(gameCodes);
		for (String code : gameCodes)
			tables.listen(code, this);
		for (int code : requests) {
			final GameServer.Handler before = server.handler(code);
			server.on(code, new GameServer.Handler() {
				public void handle(Client c, K2Packet p) throws Exception {
					synchronized (tables) {
						Table t = tables.tableOf(c);
						if (t != null && codes.contains(t.gameCode)) {
							Seat s = seat(t, c.account.username);
							if (p.service != 54)
								request(t, s, p);
							else if (t.state == null)
								start(t, s);
							return;
						}
					}
					if (before != null)
						before.handle(c, p);
				}
			});
		}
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

	/** A request from a player seated at t, a table of this game; the start (54) goes to start(). */
	abstract void request(Table t, Seat s, K2Packet p) throws Exception;

	/** The host's start (54, when the game registers it) at a table with no hand under way. */
	void start(Table t, Seat by) {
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

	boolean robot(Seat s) {
		return robots.contains(name(s));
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

	/** The players of a hand the host starts, marked playing; null (by told why) when it can't. */
	List<Seat> starting(Table t, Seat by) {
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
			return null;
		}
		for (Seat s : ps) {
			s.playing = true;
			s.ready = false;
		}
		t.playing = true;
		running.add(t);
		return ps;
	}

	/** Card ids 0..n-1 shuffled, or DECK's (repeated to n) once. */
	List<Integer> deck(int n) {
		List<Integer> deck = new ArrayList<Integer>();
		for (int i = 0; i < n; i++)
			deck.add(DECK != null ? DECK[i % DECK.length] : i);
		if (DECK == null)
			Collections.shuffle(deck, random);
		DECK = null;
		return deck;
	}

	/** The hand is over: seats no longer playing, robots ready again. */
	void ended(final Table t) {
		for (Seat s : t.seats)
			s.playing = false;
		t.playing = false;
		t.state = null;
		running.remove(t);
		for (final Seat s : t.seats)
			if (robot(s))
				later(ROBOT_MS, new Runnable() {
					public void run() {
						if (t.seats.contains(s) && !s.ready && t.state == null)
							ready(t, s);
					}
				});
	}

	/** A result row: the player's cards, point, gain or loss (added to the balance) and balance. */
	static GambPlayer result(Seat s, int[] cards, int point, long diff) {
		s.account.balance += diff;
		GambPlayer g = new GambPlayer();
		g.setUsername(name(s));
		for (int card : cards)
			g.addLstCardId(card);
		g.setBalance(s.account.balance);
		g.setPoint(point);
		g.setDiffBalance(diff);
		return g;
	}

	/** With ROBOT, a robot sits down and readies beside a player alone at the table. */
	public void joined(Table t, Seat s, JoinTableResponse r) {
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

	/** Robots left alone at t leave too. */
	void robotsLeave(final Table t) {
		for (Seat o : t.seats)
			if (!robot(o))
				return;
		for (final Seat o : new ArrayList<Seat>(t.seats))
			later(0, new Runnable() {
				public void run() {
					if (t.seats.contains(o))
						tables.leave(t, o, false);
				}
			});
	}

	/** A player logging in while their hand is under way takes their seat back and gets the table. */
	void comeBack(Client c) {
		synchronized (tables) {
			for (Table t : running)
				for (Seat s : t.seats)
					if (c.account != null && s.account == c.account && s.client != c) {
						Seat n = new Seat(c, s.account, s.seat);
						n.playing = s.playing;
						n.ready = s.ready;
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
