package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Ba cây (test code, a plain stand-in; game codes bacay, caothubacay, bacaynew
 * (gà), bacaychuong) on CardGame: the host starts (54, strings [chương], in bacaynew ints [gà pot]
 * first), three cards each, face down; a flip (200) turns the player's cards for all (ints
 * [cards], strings [who]); the chương's flip, or every player's, or the time running out turns
 * every hand (80: ints [three cards each], strings [players]), then the result (62), the chương to
 * the best hand (79, strings [new chương]) and after a while a new game (81). Points: the faces'
 * sum mod 10 (J, Q, K ten); ba tây (three of J, Q, K) 10 and Sáp (three of a face) 11 above;
 * ties to the highest card. bacay: the best hand takes the deposit from each; bacaynew: each puts
 * the deposit in the gà too, the gà to the best hand; bacaychuong: the chương asks each other
 * player for a round bet (88, ints [least, limit]), a bet (86, ints [amount]) is confirmed (89,
 * ints [server seat, amount]), each bet won against a better hand than the chương's, else lost to
 * the chương. The robot bets the least and flips at once (a robot chương once the others have).
 */
public class BacayService extends CardGame {
	/** Seconds to bet and flip before every hand is turned, as the join reply's time (a test may shorten it). */
	public static int TURN_SECONDS = 15;
	static final int NEW_GAME_MS = 2000;

	/** A hand under way (Table.state). */
	static class Hand {
		final Map<String, int[]> cards = new LinkedHashMap<String, int[]>();
		final Map<String, Seat> seats = new HashMap<String, Seat>();
		final Map<String, Long> bets = new HashMap<String, Long>();
		final Set<String> flipped = new HashSet<String>();
		String ruler;
		long least, limit, ga;
		boolean done;
	}

	final Map<Table, String> rulers = new HashMap<Table, String>();

	public BacayService(GameServer server) {
		super(server, new String[] { "bacay", "caothubacay", "bacaynew", "bacaychuong" }, new int[] { 54,
				86, 200 });
	}

	void request(Table t, Seat s, K2Packet p) throws Exception {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		if (h == null || h.done || !h.cards.containsKey(name(s)))
			tell(s, "Bạn không ở trong ván.");
		else if (p.service == 86)
			bet(t, h, s, (Long) GameServer.vector(p).getLstIntValue().get(0));
		else
			flip(t, h, s);
	}

	static boolean chuong(Table t) {
		return t.gameCode.equals("bacaychuong");
	}

	/** The chương: the last one named while seated, else the host. */
	String ruler(Table t) {
		String r = rulers.get(t);
		return r != null && seat(t, r) != null ? r : t.host;
	}

	void start(final Table t, Seat by) {
		List<Seat> ps = starting(t, by);
		if (ps == null)
			return;
		List<Integer> deck = deck(52);
		final Hand h = new Hand();
		h.ruler = ruler(t);
		h.least = t.deposit;
		h.limit = seat(t, h.ruler).account.balance / (ps.size() - 1);
		for (Seat s : ps) {
			h.cards.put(name(s), new int[] { deck.remove(0), deck.remove(0), deck.remove(0) });
			h.seats.put(name(s), s);
		}
		if (t.gameCode.equals("bacaynew"))
			h.ga = t.deposit * ps.size();
		t.state = h;
		tables.broadcast(t, 54, GameServer.vec(h.ga > 0 ? new long[] { h.ga } : new long[0], h.ruler));
		if (chuong(t))
			for (Seat s : ps)
				if (!name(s).equals(h.ruler) && s.client != null)
					server.send(s.client, 88, GameServer.vec(new long[] { h.least, h.limit }));
		later(TURN_SECONDS * 1000L, new Runnable() {
			public void run() {
				if (t.state == h && !h.done)
					showAll(t, h);
			}
		});
		robotsPlay(t, h);
	}

	void bet(Table t, Hand h, Seat s, long amount) {
		String u = name(s);
		if (!chuong(t) || u.equals(h.ruler) || h.bets.containsKey(u))
			tell(s, "Bạn không đặt cược được lúc này.");
		else if (amount > s.account.balance)
			tell(s, "Bạn không đủ tiền.");
		else if (amount < h.least || amount > h.limit)
			tell(s, "Mức cược từ " + h.least + " đến " + h.limit + " Xu.");
		else {
			h.bets.put(u, amount);
			tables.broadcast(t, 89, GameServer.vec(new long[] { s.seat, amount }));
		}
	}

	void flip(Table t, Hand h, Seat s) {
		String u = name(s);
		boolean ruler = u.equals(h.ruler);
		if (h.flipped.contains(u)) {
			tell(s, "Bạn đã lật bài.");
			return;
		}
		if (chuong(t) && !ruler && !h.bets.containsKey(u)) {
			tell(s, "Bạn phải đặt cược trước.");
			return;
		}
		if (chuong(t) && ruler && h.bets.size() < h.cards.size() - 1) {
			tell(s, "Chờ mọi người đặt cược.");
			return;
		}
		h.flipped.add(u);
		int[] c = h.cards.get(u);
		tables.broadcast(t, 200, GameServer.vec(new long[] { c[0], c[1], c[2] }, u));
		if (ruler || h.flipped.size() == h.cards.size())
			showAll(t, h);
		else
			robotsPlay(t, h);
	}

	/** The robots' moves: the least bet and a flip; a robot chương flips once the others have. */
	void robotsPlay(final Table t, final Hand h) {
		later(ROBOT_MS, new Runnable() {
			public void run() {
				for (String u : new ArrayList<String>(h.cards.keySet())) {
					Seat s = h.seats.get(u);
					if (h.done || !robot(s) || h.flipped.contains(u))
						continue;
					if (chuong(t) && !u.equals(h.ruler) && !h.bets.containsKey(u))
						bet(t, h, s, h.least);
					if (!u.equals(h.ruler) || h.flipped.size() == h.cards.size() - 1)
						flip(t, h, s);
				}
			}
		});
	}

	/** Every hand turned, the result, the chương to the best hand that beat it, a new game later. */
	void showAll(final Table t, final Hand h) {
		h.done = true;
		List<Long> ints = new ArrayList<Long>();
		for (int[] c : h.cards.values())
			for (int id : c)
				ints.add((long) id);
		long[] all = new long[ints.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = ints.get(i);
		tables.broadcast(t, 80, GameServer.vec(all, h.cards.keySet().toArray(new String[0])));
		String best = null;
		for (String u : h.cards.keySet())
			if (best == null || rank(h.cards.get(u)) > rank(h.cards.get(best)))
				best = u;
		long ruler = 0;
		GambResultResponse r = new GambResultResponse();
		for (String u : h.cards.keySet()) {
			int[] c = h.cards.get(u);
			long diff;
			if (chuong(t)) {
				long bet = h.bets.containsKey(u) ? h.bets.get(u) : h.least;
				diff = u.equals(h.ruler) ? 0 : rank(c) > rank(h.cards.get(h.ruler)) ? bet : -bet;
				ruler -= diff;
			} else
				diff = (u.equals(best) ? h.cards.size() - 1 : -1) * (t.deposit + h.ga / h.cards.size());
			if (!u.equals(h.ruler) || !chuong(t))
				r.addLstPlayer(result(h.seats.get(u), c, point(c), diff));
		}
		if (chuong(t))
			r.addLstPlayer(result(h.seats.get(h.ruler), h.cards.get(h.ruler), point(h.cards.get(h.ruler)), ruler));
		tables.broadcast(t, 62, r.toByteArray());
		if (!best.equals(h.ruler) && seat(t, best) != null) {
			rulers.put(t, best);
			tables.broadcast(t, 79, GameServer.vec(new long[0], best));
		}
		later(NEW_GAME_MS, new Runnable() {
			public void run() {
				if (t.state == h) {
					ended(t);
					tables.broadcast(t, 81, GameServer.vec(new long[0]));
				}
			}
		});
	}

	/** Sáp 11, ba tây 10, else the faces' sum mod 10 (J, Q, K ten). */
	static int point(int[] c) {
		int a = c[0] / 4, b = c[1] / 4, d = c[2] / 4;
		if (a == b && b == d)
			return 11;
		if (a >= 10 && b >= 10 && d >= 10)
			return 10;
		return (Math.min(a + 1, 10) + Math.min(b + 1, 10) + Math.min(d + 1, 10)) % 10;
	}

	/** The point, then the highest card. */
	static int rank(int[] c) {
		return point(c) * 100 + Math.max(c[0], Math.max(c[1], c[2]));
	}

	/** Robots left alone leave; a leaver's hand stays and is settled with the others. */
	public String left(Table t, Seat s) {
		robotsLeave(t);
		return "";
	}
}
