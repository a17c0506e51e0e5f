package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.GameServer.Client;
import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Liêng (test code; game codes lieng, lieng9p, caothulieng) on CardGame: start by the host when the others are ready (54), three cards each, turns
 * in seat order, raise/follow/check (76) and fold (78), the pot to the best hand, the result
 * (62); the rejoin (222); and the chat (50), ready (53) and stickers (96) of any table. Its robot
 * (CardGame.ROBOT) follows.
 */
public class LiengService extends CardGame {
	static final int TURN_SECONDS = 20;

	/** A hand under way (Table.state): each player's cards and all they put in, ante too. */
	static class Hand {
		final Map<String, int[]> cards = new HashMap<String, int[]>();
		final Map<String, Long> bets = new HashMap<String, Long>();
		final Set<String> out = new HashSet<String>(), acted = new HashSet<String>();
		String turn;
		long turnAt;
	}

	public LiengService(final GameServer server) {
		super(server, new String[] { "lieng", "lieng9p", "caothulieng" }, new int[] { 54, 76, 78, 222 });
		GameServer.Handler anyTable = new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				synchronized (tables) {
					Table t = tables.tableOf(c);
					if (t != null)
						request(t, seat(t, c.account.username), p);
				}
			}
		};
		for (int code : new int[] { 50, 53, 96 })
			server.on(code, anyTable);
	}

	/** A request from a player seated at t: chat, ready and stickers at any table, the rest at Liêng's. */
	void request(Table t, Seat s, K2Packet p) throws Exception {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		switch (p.service) {
		case 50:
			tables.broadcast(t, 50, GameServer.vec(new long[0], name(s), GameServer.string(p)));
			break;
		case 53:
			if (t.state == null)
				ready(t, s);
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

	void start(Table t, Seat by) {
		List<Seat> ps = starting(t, by);
		if (ps == null)
			return;
		List<Integer> deck = deck(52);
		Hand h = new Hand();
		for (Seat s : ps) {
			h.cards.put(name(s), new int[] { deck.remove(0), deck.remove(0), deck.remove(0) });
			h.bets.put(name(s), t.deposit);
		}
		t.state = h;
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
			r.addLstPlayer(result(s, h.cards.get(u), h.out.contains(u) ? -1 : point(h.cards.get(u)), diff));
		}
		ended(t);
		tables.broadcast(t, 62, r.toByteArray());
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
		super.joined(t, s, r);
	}

	/** The leaver forfeits what they put in; the turn moves on if it was theirs. */
	public String left(final Table t, Seat s) {
		robotsLeave(t);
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
}
