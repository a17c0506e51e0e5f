package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Tiến lên and Sâm (test code; game codes tienlenmn, solotienlenmn,
 * tienlenmndc, solotienlenmndc, caothutienlenmn, sam, solosam) on CardGame, plain rules: the
 * host starts (54), thirteen cards each (ten in Sâm) in Tiến lên ids (rank * 4 + suit, 3 lowest,
 * 2 highest), the host leads, turns in seat order. A play (57) is a single, a pair, a triple or a
 * run of three or more without a 2, and beats the table's play of the same kind and length by a
 * higher top card; a skip (72) leaves the round, and when all the others have skipped the last
 * player leads a new round on a cleared table. In Sâm a player may call Sâm (85) before the first
 * play, and leads. The first to play out all their cards wins: each other player pays the
 * deposit, per card left in the "dc" codes (62). The rejoin (222) sends [turn's seat, hand, -1,
 * table]. Its robot plays its lowest single that beats the table, else skips.
 */
public class TienlenService extends CardGame {

	/** A hand under way (Table.state): each player's cards, the play to beat and who made it. */
	static class Hand {
		final Map<String, List<Integer>> cards = new HashMap<String, List<Integer>>();
		final Set<String> skipped = new HashSet<String>();
		List<Integer> table = new ArrayList<Integer>();
		String turn, lastBy, sam;
		boolean played;
	}

	public TienlenService(GameServer server) {
		super(server, new String[] { "tienlenmn", "solotienlenmn", "tienlenmndc", "solotienlenmndc",
				"caothutienlenmn", "sam", "solosam" }, new int[] { 54, 57, 72, 85, 222 });
	}

	static boolean sam(Table t) {
		return t.gameCode.endsWith("sam");
	}

	void request(Table t, Seat s, K2Packet p) throws Exception {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		switch (p.service) {
		case 57:
			if (myTurn(h, s)) {
				List<Integer> cs = new ArrayList<Integer>();
				for (Object o : GameServer.vector(p).getLstIntValue())
					cs.add(((Long) o).intValue());
				play(t, s, cs);
			}
			break;
		case 72:
			if (myTurn(h, s))
				skip(t, s);
			break;
		case 85:
			if (h == null || !sam(t) || h.played || h.sam != null)
				tell(s, "Chỉ báo Sâm được trước lượt đánh đầu tiên.");
			else {
				h.sam = name(s);
				tables.broadcast(t, 85, GameServer.vec(new long[0], name(s)));
				turn(t, h, name(s));
			}
			break;
		case 222:
			List<Integer> cs = h == null ? null : h.cards.get(name(s));
			if (cs != null) {
				List<Integer> v = new ArrayList<Integer>();
				v.add(seat(t, h.turn).seat);
				v.addAll(cs);
				v.add(-1);
				v.addAll(h.table);
				server.send(s.client, 222, GameServer.vec(longs(v)));
			}
		}
	}

	static long[] longs(List<Integer> v) {
		long[] a = new long[v.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = v.get(i);
		return a;
	}

	void start(Table t, Seat by) {
		List<Seat> ps = starting(t, by);
		if (ps == null)
			return;
		int n = sam(t) ? 10 : 13;
		List<Integer> deck = deck(52);
		Hand h = new Hand();
		for (Seat s : ps) {
			h.cards.put(name(s), new ArrayList<Integer>(deck.subList(0, n)));
			deck.subList(0, n).clear();
		}
		t.state = h;
		for (Seat s : ps)
			if (s.client != null)
				server.send(s.client, 54, GameServer.vec(longs(h.cards.get(name(s))), t.host));
		turn(t, h, t.host);
	}

	boolean myTurn(Hand h, Seat s) {
		if (h != null && name(s).equals(h.turn))
			return true;
		tell(s, "Chưa đến lượt bạn.");
		return false;
	}

	void turn(final Table t, final Hand h, final String u) {
		h.turn = u;
		if (robots.contains(u))
			later(ROBOT_MS, new Runnable() {
				public void run() {
					if (t.state == h && u.equals(h.turn))
						robotMove(t, h, seat(t, u));
				}
			});
	}

	/** The lowest single that beats the table (any, on an empty table), else a skip. */
	void robotMove(Table t, Hand h, Seat s) {
		List<Integer> mine = new ArrayList<Integer>(h.cards.get(name(s)));
		Collections.sort(mine);
		for (int c : mine)
			if (h.table.isEmpty() || h.table.size() == 1 && c > h.table.get(0)) {
				play(t, s, new ArrayList<Integer>(Collections.singletonList(c)));
				return;
			}
		skip(t, s);
	}

	/** 1 single, 2 pair, 3 triple, 4 run; 0 none of them. cs sorted. */
	static int kind(List<Integer> cs) {
		int n = cs.size();
		if (n == 0)
			return 0;
		boolean same = true, run = n >= 3;
		for (int i = 1; i < n; i++) {
			same &= cs.get(i) / 4 == cs.get(0) / 4;
			run &= cs.get(i) / 4 == cs.get(i - 1) / 4 + 1 && cs.get(i) / 4 < 12;
		}
		return same && n <= 3 ? n : run ? 4 : 0;
	}

	void play(Table t, Seat s, List<Integer> cs) {
		Hand h = (Hand) t.state;
		String u = name(s);
		Collections.sort(cs);
		int k = kind(cs);
		if (!h.cards.get(u).containsAll(cs) || new HashSet<Integer>(cs).size() < cs.size() || k == 0) {
			tell(s, "Bộ bài không hợp lệ.");
			return;
		}
		if (!h.table.isEmpty() && (kind(h.table) != k || h.table.size() != cs.size()
				|| cs.get(cs.size() - 1) < h.table.get(h.table.size() - 1))) {
			tell(s, "Bài không chặn được bài trên bàn.");
			return;
		}
		h.cards.get(u).removeAll(cs);
		h.table = cs;
		h.lastBy = u;
		h.played = true;
		String next = h.cards.get(u).isEmpty() ? "" : next(t, h, s.seat);
		tables.broadcast(t, 57, GameServer.vec(longs(cs), u, next));
		if (next.isEmpty())
			result(t, u);
		else
			turn(t, h, next);
	}

	void skip(Table t, Seat s) {
		Hand h = (Hand) t.state;
		if (h.table.isEmpty()) {
			tell(s, "Bạn đi đầu, không bỏ lượt được.");
			return;
		}
		h.skipped.add(name(s));
		String next = next(t, h, s.seat);
		boolean round = next.equals(h.lastBy);
		if (round) {
			h.skipped.clear();
			h.table = new ArrayList<Integer>();
		}
		tables.broadcast(t, 72, GameServer.vec(new long[] { round ? 1 : 0 }, name(s), next));
		turn(t, h, next);
	}

	/** The first player of the hand after the seat from, in seat order, who has not skipped. */
	String next(Table t, Hand h, int from) {
		List<Seat> in = new ArrayList<Seat>();
		for (Seat o : tables.players(t))
			if (h.cards.containsKey(name(o)) && !h.skipped.contains(name(o)))
				in.add(o);
		int k = 0;
		while (k < in.size() && in.get(k).seat <= from)
			k++;
		return in.isEmpty() ? "" : name(in.get(k % in.size()));
	}

	/** The winner takes the deposit from each other player, per card left in the "dc" codes. */
	void result(Table t, String win) {
		Hand h = (Hand) t.state;
		boolean perCard = t.gameCode.endsWith("dc");
		long won = 0;
		for (String u : h.cards.keySet())
			if (!u.equals(win))
				won += t.deposit * (perCard ? h.cards.get(u).size() : 1);
		GambResultResponse r = new GambResultResponse();
		for (Seat s : tables.players(t)) {
			List<Integer> cs = h.cards.get(name(s));
			if (cs == null)
				continue;
			Collections.sort(cs);
			long diff = name(s).equals(win) ? won : -t.deposit * (perCard ? cs.size() : 1);
			r.addLstPlayer(result(s, toArray(cs), cs.size(), diff));
		}
		ended(t);
		tables.broadcast(t, 62, r.toByteArray());
	}

	static int[] toArray(List<Integer> v) {
		int[] a = new int[v.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = v.get(i);
		return a;
	}

	/** The leaver pays the deposit; one player left wins; the turn moves on if it was theirs. */
	public String left(Table t, Seat s) {
		robotsLeave(t);
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		String u = name(s);
		if (h == null || h.cards.remove(u) == null)
			return "";
		s.account.balance -= t.deposit;
		if (h.cards.size() < 2) {
			result(t, h.cards.keySet().iterator().next());
			return "";
		}
		if (u.equals(h.turn))
			turn(t, h, next(t, h, s.seat));
		return h.turn;
	}
}
