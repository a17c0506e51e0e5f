package stubserver;

import com.google.protobuf.CodedOutputStream;
import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Phỏm (test code, a plain stand-in, not the game's server; game codes phom,
 * caothuphom) on CardGame. The host's start (54) deals a shuffled deck: ten cards to the host, who
 * plays first, nine to the others. Turns go in seat order: a draw (55) or a take of the last
 * dropped card when it makes a set with the hand (56), then a drop (57). A player's fourth drop is
 * their last: after that turn's draw they are asked to lay their sets down (59), lay them (58), are
 * asked to send cards onto another's laid set (64) when someone has laid one, may send (61), and
 * drop. A set is three or more of one face, or three or more in a row of one suit (ace low). When
 * all have dropped four, the result (62): points are the faces of the cards left (A 1 .. K 13), a
 * player who laid no set (móm) comes last; the winner takes one deposit from the second, two from
 * the third, three from the fourth, four from a móm. Rejoin (222). Its robot draws, lays the sets
 * it holds and drops its highest card.
 */
public class PhomService extends CardGame {
	static final int TURN_SECONDS = 20, DROPS = 4;

	/** A hand under way (Table.state). */
	static class Hand {
		final List<String> order = new ArrayList<String>();
		final Map<String, List<Integer>> cards = new HashMap<String, List<Integer>>();
		final Map<String, List<List<Integer>>> laid = new HashMap<String, List<List<Integer>>>();
		final Map<String, Integer> drops = new HashMap<String, Integer>();
		final List<Integer> pile = new ArrayList<Integer>();
		int last = -1;
		String lastFrom, turn;
		boolean drawn, askedLay, askedSend;
		long turnAt;
	}

	public PhomService(GameServer server) {
		super(server, new String[] { "phom", "caothuphom" }, new int[] { 54, 55, 56, 57, 58, 61, 222 });
	}

	void request(Table t, Seat s, K2Packet p) throws Exception {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		String u = name(s);
		if (p.service == 222) {
			if (h != null && h.cards.containsKey(u)) {
				boolean mine = u.equals(h.turn);
				long[] ints = { Math.max(0, TURN_SECONDS - (System.currentTimeMillis() - h.turnAt) / 1000),
						mine && h.askedLay && !h.laid.containsKey(u) ? 12 : mine && h.askedSend ? 15 : 0 };
				server.send(s.client, 222, GameServer.vec(concat(ints, h.cards.get(u)), h.turn));
			}
		} else if (h == null || !u.equals(h.turn))
			tell(s, "Chưa đến lượt bạn.");
		else if (p.service == 55)
			draw(t, h, s);
		else if (p.service == 56)
			take(t, h, s);
		else if (p.service == 57)
			drop(t, h, s, (int) GameServer.number(p));
		else {
			List<Integer> cs = new ArrayList<Integer>();
			for (Object o : GameServer.vector(p).getLstIntValue())
				cs.add(((Long) o).intValue());
			if (p.service == 58)
				lay(t, h, s, cs);
			else
				send(t, h, s, cs);
		}
	}

	static long[] concat(long[] a, List<Integer> b) {
		long[] r = new long[a.length + b.size()];
		System.arraycopy(a, 0, r, 0, a.length);
		for (int i = 0; i < b.size(); i++)
			r[a.length + i] = b.get(i);
		return r;
	}

	void start(Table t, Seat by) {
		List<Seat> ps = starting(t, by);
		if (ps == null)
			return;
		List<Integer> deck = deck(52);
		Hand h = new Hand();
		int first = ps.indexOf(seat(t, t.host));
		for (int i = 0; i < ps.size(); i++) {
			String u = name(ps.get((first + i) % ps.size()));
			List<Integer> mine = deck.subList(0, i == 0 ? 10 : 9);
			h.order.add(u);
			h.cards.put(u, new ArrayList<Integer>(mine));
			h.drops.put(u, 0);
			mine.clear();
		}
		h.pile.addAll(deck);
		t.state = h;
		turn(t, h, t.host);
		h.drawn = true;
		for (Seat s : ps)
			if (s.client != null)
				server.send(s.client, 54, GameServer.vec(concat(new long[0], h.cards.get(name(s))), h.turn));
	}

	void turn(final Table t, final Hand h, final String u) {
		h.turn = u;
		h.turnAt = System.currentTimeMillis();
		h.drawn = h.askedLay = h.askedSend = false;
		if (robots.contains(u))
			later(ROBOT_MS, new Runnable() {
				public void run() {
					if (t.state != h || !u.equals(h.turn))
						return;
					Seat s = seat(t, u);
					if (!h.drawn)
						draw(t, h, s);
					if (h.askedLay)
						lay(t, h, s, sets(h.cards.get(u)));
					drop(t, h, s, Collections.max(h.cards.get(u)));
				}
			});
	}

	void draw(Table t, Hand h, Seat s) {
		if (h.drawn || h.pile.isEmpty()) {
			tell(s, h.drawn ? "Bạn đã bốc hoặc ăn bài rồi." : "Hết bài để bốc.");
			return;
		}
		int c = h.pile.remove(0);
		h.cards.get(name(s)).add(c);
		for (Seat o : t.seats)
			if (o.client != null)
				server.send(o.client, 55, GameServer.vec(new long[] { o == s ? c : -1 }, name(s)));
		drawn(h, s);
	}

	void take(Table t, Hand h, Seat s) {
		List<Integer> hand = h.cards.get(name(s));
		String why = h.drawn ? "Bạn đã bốc hoặc ăn bài rồi." : h.last < 0 ? "Chưa có lá bài nào để ăn."
				: !makesSet(hand, h.last) ? "Lá bài này không tạo được phỏm." : null;
		if (why != null) {
			tell(s, why);
			return;
		}
		hand.add(h.last);
		tables.broadcast(t, 56, GameServer.vec(new long[] { h.last }, name(s), h.lastFrom));
		h.last = -1;
		drawn(h, s);
	}

	/** After the draw or take of a player's last turn, they are asked to lay their sets down. */
	void drawn(Hand h, Seat s) {
		h.drawn = true;
		if (h.drops.get(name(s)) == DROPS - 1) {
			h.askedLay = true;
			if (s.client != null)
				server.send(s.client, 59, null);
		}
	}

	void drop(Table t, Hand h, Seat s, int c) {
		String u = name(s);
		String why = !h.drawn ? "Bạn phải bốc hoặc ăn bài trước."
				: h.askedLay && !h.laid.containsKey(u) ? "Bạn phải hạ phỏm trước."
						: !h.cards.get(u).contains(c) ? "Bạn không có lá bài này." : null;
		if (why != null) {
			tell(s, why);
			return;
		}
		h.cards.get(u).remove((Integer) c);
		h.last = c;
		h.lastFrom = u;
		h.drops.put(u, h.drops.get(u) + 1);
		String next = next(h, u);
		tables.broadcast(t, 57, GameServer.vec(new long[] { c }, u, next));
		if (next.isEmpty())
			result(t);
		else
			turn(t, h, next);
	}

	/** The next player in seat order still in the hand with drops to make; "" when none. */
	static String next(Hand h, String u) {
		int k = h.order.indexOf(u);
		for (int i = 1; i <= h.order.size(); i++) {
			String o = h.order.get((k + i) % h.order.size());
			if (h.cards.containsKey(o) && h.drops.get(o) < DROPS)
				return o;
		}
		return "";
	}

	void lay(Table t, Hand h, Seat s, List<Integer> cs) {
		String u = name(s);
		List<List<Integer>> sets = new ArrayList<List<Integer>>();
		if (!h.askedLay || h.laid.containsKey(u)) {
			tell(s, "Chưa đến lúc hạ phỏm.");
			return;
		}
		if (!h.cards.get(u).containsAll(cs) || !split(new ArrayList<Integer>(cs), sets)) {
			tell(s, "Các lá này không tạo thành phỏm.");
			return;
		}
		h.cards.get(u).removeAll(cs);
		h.laid.put(u, sets);
		List<Integer> body = new ArrayList<Integer>();
		for (List<Integer> set : sets) {
			body.addAll(set);
			body.add(-1);
		}
		tables.broadcast(t, 58, message(body, u));
		for (String o : h.laid.keySet())
			if (!o.equals(u) && !h.laid.get(o).isEmpty() && s.client != null) {
				h.askedSend = true;
				server.send(s.client, 64, null);
				return;
			}
	}

	/** The cards go onto the laid sets of the first other player whose sets take them all. */
	void send(Table t, Hand h, Seat s, List<Integer> cs) {
		String u = name(s);
		if (!h.askedSend || !h.cards.get(u).containsAll(cs)) {
			tell(s, h.askedSend ? "Bạn không có lá bài này." : "Chưa đến lúc gửi bài.");
			return;
		}
		for (String o : h.order) {
			if (o.equals(u) || !h.laid.containsKey(o) || h.laid.get(o).isEmpty())
				continue;
			List<List<Integer>> sets = new ArrayList<List<Integer>>();
			for (List<Integer> set : h.laid.get(o))
				sets.add(new ArrayList<Integer>(set));
			List<Integer> rest = new ArrayList<Integer>(cs);
			// a sent card may extend a run that another sent card has extended
			for (boolean more = true; more;) {
				more = false;
				for (List<Integer> set : sets)
					for (Integer c : new ArrayList<Integer>(rest))
						if (takes(set, c) && rest.remove(c) && set.add(c))
							more = true;
			}
			if (rest.isEmpty()) {
				h.laid.put(o, sets);
				h.cards.get(u).removeAll(cs);
				h.askedSend = false;
				tables.broadcast(t, 61, message(cs, u, o));
				return;
			}
		}
		tell(s, "Không gửi được các lá này.");
	}

	/** Whether c adds to the set: its face to a set of one face, the next card at either end of a run. */
	static boolean takes(List<Integer> set, int c) {
		if (set.get(0) / 4 == set.get(1) / 4)
			return c / 4 == set.get(0) / 4;
		return c % 4 == set.get(0) % 4 && (c == Collections.min(set) - 4 || c == Collections.max(set) + 4);
	}

	/** Whether c makes a set with two or more cards of the hand. */
	static boolean makesSet(List<Integer> hand, int c) {
		int same = 0;
		for (int o : hand)
			if (o / 4 == c / 4)
				same++;
		return same >= 2 || hand.contains(c - 4) && (hand.contains(c - 8) || hand.contains(c + 4))
				|| hand.contains(c + 4) && hand.contains(c + 8);
	}

	/** Splits cs into sets (added to out); false when they can't all go into sets. */
	static boolean split(List<Integer> cs, List<List<Integer>> out) {
		if (cs.isEmpty())
			return true;
		int c = Collections.min(cs);
		List<List<Integer>> tries = new ArrayList<List<Integer>>();
		List<Integer> run = new ArrayList<Integer>();
		for (int r = c; cs.contains(r); r += 4) {
			run.add(r);
			if (run.size() >= 3)
				tries.add(new ArrayList<Integer>(run));
		}
		List<Integer> face = new ArrayList<Integer>();
		for (int o : cs)
			if (o / 4 == c / 4 && o != c)
				face.add(o);
		for (int i = 0; i < face.size(); i++)
			for (int j = i + 1; j < face.size(); j++)
				tries.add(new ArrayList<Integer>(Arrays.asList(c, face.get(i), face.get(j))));
		if (face.size() == 3) {
			face.add(0, c);
			tries.add(face);
		}
		for (List<Integer> set : tries) {
			List<Integer> rest = new ArrayList<Integer>(cs);
			rest.removeAll(set);
			out.add(set);
			if (split(rest, out))
				return true;
			out.remove(out.size() - 1);
		}
		return false;
	}

	/** The robot's sets: every face it holds three or more of, then runs of three or more in a suit. */
	static List<Integer> sets(List<Integer> hand) {
		List<Integer> rest = new ArrayList<Integer>(hand), laid = new ArrayList<Integer>();
		for (int f = 0; f < 13; f++) {
			List<Integer> same = new ArrayList<Integer>();
			for (int c = f * 4; c < f * 4 + 4; c++)
				if (rest.contains(c))
					same.add(c);
			if (same.size() >= 3) {
				laid.addAll(same);
				rest.removeAll(same);
			}
		}
		for (int c = 0; c < 52; c++) {
			List<Integer> run = new ArrayList<Integer>();
			for (int r = c; rest.contains(r); r += 4)
				run.add(r);
			if (run.size() >= 3) {
				laid.addAll(run);
				rest.removeAll(run);
			}
		}
		return laid;
	}

	/** The strings (fields 1, 2 ..) then the cards (the next field): PhomListBo and PhomSendCardResponse. */
	static byte[] message(List<Integer> cards, String... strs) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			CodedOutputStream out = CodedOutputStream.newInstance(b);
			for (int i = 0; i < strs.length; i++)
				out.writeString(i + 1, strs[i]);
			for (int c : cards)
				out.writeInt32(strs.length + 1, c);
			out.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return b.toByteArray();
	}

	/** Points of the cards left; a móm (no set laid) comes last; the winner takes from the others. */
	void result(Table t) {
		final Hand h = (Hand) t.state;
		List<String> rank = new ArrayList<String>(h.cards.keySet());
		Collections.sort(rank, new Comparator<String>() {
			public int compare(String a, String b) {
				return score(h, a) != score(h, b) ? score(h, a) - score(h, b) : h.order.indexOf(a) - h.order.indexOf(b);
			}
		});
		Map<String, Long> diff = new HashMap<String, Long>();
		long won = 0;
		for (int i = 1; i < rank.size(); i++) {
			long pay = (mom(h, rank.get(i)) ? 4 : i) * t.deposit;
			diff.put(rank.get(i), -pay);
			won += pay;
		}
		if (!rank.isEmpty())
			diff.put(rank.get(0), won);
		GambResultResponse r = new GambResultResponse();
		for (Seat s : tables.players(t))
			if (diff.containsKey(name(s))) {
				List<Integer> left = h.cards.get(name(s));
				int[] cs = new int[left.size()];
				for (int i = 0; i < cs.length; i++)
					cs[i] = left.get(i);
				Arrays.sort(cs);
				r.addLstPlayer(result(s, cs, mom(h, name(s)) ? -1 : points(left), diff.get(name(s))));
			}
		ended(t);
		tables.broadcast(t, 62, r.toByteArray());
	}

	static boolean mom(Hand h, String u) {
		return h.laid.get(u) == null || h.laid.get(u).isEmpty();
	}

	static int points(List<Integer> cards) {
		int p = 0;
		for (int c : cards)
			p += c / 4 + 1;
		return p;
	}

	static int score(Hand h, String u) {
		return (mom(h, u) ? 1000 : 0) + points(h.cards.get(u));
	}

	/** The leaver is out of the hand; the turn moves on if it was theirs; one left ends it. */
	public String left(final Table t, Seat s) {
		robotsLeave(t);
		final Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		String u = name(s);
		if (h == null || h.cards.remove(u) == null)
			return "";
		String next = u.equals(h.turn) ? next(h, u) : h.turn;
		if (h.cards.size() < 2 || next.isEmpty()) {
			later(0, new Runnable() {
				public void run() {
					if (t.state == h)
						result(t);
				}
			});
			return "";
		}
		if (!next.equals(h.turn))
			turn(t, h, next);
		return next;
	}
}
