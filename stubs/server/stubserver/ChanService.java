package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Chắn (test code, a plain stand-in; game code chan) on CardGame. 100 cards, ids
 * 0..99 of kind id / 4 (nhị..cửu of vạn, văn, sách, kind 24 chi chi); 19 each, the rest is the
 * nọc. Each start feeds the gà (a tenth of the deposit each, 238). Turns in seat order: the player
 * takes the open card (56) when it pairs a card in hand, or draws (55); a drawn card is taken or
 * let go under (233) to the next player. After a take, a drop (57). A card that makes four with
 * three in another hand is offered to that player: chíu (235) or bỏ chíu (232). Ù (63) is
 * accepted when the hand and the open card are all pairs; a false Ù is bị báo (234) and pays
 * double. The winner xướngs (230) from CUOC: each right cước a point; then xem nọc (237), the
 * gà to a winner of two points or more (238), and the result (62): each other player pays the
 * deposit times the points. A drawn-out nọc ends the hand with no winner. Rejoin (222). The
 * robot draws, takes a drawn card that pairs and drops its first odd card, else lets it go under.
 * Replies (ints; strings): 54 [nọc, my cards; turn], 55 [card; who, chíu offered to], 56 and 235
 * [card; who], 57 [card; who, next, chíu offered to], 233 [card; who, next], 232 [; who, turn],
 * 63 [card; who, CUOC], 230 [points; who, cước], 234 [; who, why], 237 [the nọc], 238 [gà; who
 * takes it or ""], 222 [open card, nọc, my cards; turn, phase, whose the open card is].
 */
public class ChanService extends CardGame {
	static final String[] CUOC = { "Xuông", "Thông", "Chì", "Có chíu", "Thiên khai", "Kính tứ chi" };

	/** A hand under way (Table.state). phase: turn (take or draw), drawn, drop, u (xướng awaited). */
	static class Hand {
		final Map<String, List<Integer>> cards = new HashMap<String, List<Integer>>();
		final List<Integer> pile = new ArrayList<Integer>();
		final Set<String> bao = new HashSet<String>(), chiu = new HashSet<String>(), khai = new HashSet<String>();
		String turn, phase, chiuBy = "", winner;
		int open = -1;
		Seat opener;
		long turnAt;
	}

	final Map<Table, Long> ga = new HashMap<Table, Long>();
	final Map<Table, String> lastWinner = new HashMap<Table, String>();

	public ChanService(GameServer server) {
		super(server, new String[] { "chan" }, new int[] { 54, 55, 56, 57, 63, 222, 230, 232, 233, 235 });
	}

	void request(Table t, Seat s, K2Packet p) throws Exception {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		String u = name(s);
		if (h == null) {
			tell(s, "Ván chưa bắt đầu.");
			return;
		}
		if (p.service == 222) {
			List<Integer> cs = h.cards.get(u);
			if (cs != null)
				server.send(s.client, 222, GameServer.vec(ints(new long[] { h.open, h.pile.size() }, cs), h.turn, h.phase,
						h.opener == null ? "" : name(h.opener)));
			return;
		}
		if (p.service == 232 || p.service == 235) {
			if (!u.equals(h.chiuBy))
				tell(s, "Bạn không chíu được quân này.");
			else if (p.service == 235)
				chiu(t, h, s);
			else
				boChiu(t, h, s);
			return;
		}
		if (!h.chiuBy.isEmpty() && !h.phase.equals("u")) {
			tell(s, "Đang chờ " + h.chiuBy + " chíu.");
			return;
		}
		if (p.service == 230) {
			if (!u.equals(h.winner))
				tell(s, "Bạn không ù.");
			else
				xuong(t, h, s, p.body == null || p.body.length == 0 ? new Vector() : GameServer.vector(p).getLstIntValue());
			return;
		}
		if (!u.equals(h.turn) || h.phase.equals("u")) {
			tell(s, "Chưa đến lượt bạn.");
			return;
		}
		if (p.service == 55 && h.phase.equals("turn"))
			draw(t, h, s);
		else if (p.service == 56 && !h.phase.equals("drop"))
			take(t, h, s);
		else if (p.service == 233 && h.phase.equals("drawn"))
			under(t, h, s);
		else if (p.service == 57 && h.phase.equals("drop"))
			drop(t, h, s, (int) GameServer.number(p));
		else if (p.service == 63 && h.open >= 0 && !h.phase.equals("drop"))
			u(t, h, s);
		else
			tell(s, h.phase.equals("drop") ? "Bạn phải đánh một quân." : "Bạn không đi được nước này.");
	}

	/** head, then the cards. */
	static long[] ints(long[] head, List<Integer> cs) {
		long[] v = new long[head.length + cs.size()];
		System.arraycopy(head, 0, v, 0, head.length);
		for (int i = 0; i < cs.size(); i++)
			v[head.length + i] = cs.get(i);
		return v;
	}

	static int count(List<Integer> cs, int kind) {
		int n = 0;
		for (int c : cs)
			if (c / 4 == kind)
				n++;
		return n;
	}

	static void remove(List<Integer> cs, int kind, int n) {
		for (int i = 0; i < cs.size() && n > 0;)
			if (cs.get(i) / 4 == kind) {
				cs.remove(i);
				n--;
			} else
				i++;
	}

	void start(Table t, Seat by) {
		List<Seat> ps = starting(t, by);
		if (ps == null)
			return;
		Hand h = new Hand();
		h.pile.addAll(deck(100));
		long feed = t.deposit / 10, pot = (ga.containsKey(t) ? ga.get(t) : 0) + feed * ps.size();
		ga.put(t, pot);
		for (Seat s : ps) {
			List<Integer> cs = new ArrayList<Integer>(h.pile.subList(0, 19));
			h.pile.subList(0, 19).clear();
			h.cards.put(name(s), cs);
			for (int c : cs)
				if (count(cs, c / 4) == 4)
					h.khai.add(name(s));
			s.account.balance -= feed;
		}
		t.state = h;
		turn(t, h, t.host, "turn");
		tables.broadcast(t, 238, GameServer.vec(new long[] { pot }, ""));
		for (Seat s : ps)
			if (s.client != null)
				server.send(s.client, 54, GameServer.vec(ints(new long[] { h.pile.size() }, h.cards.get(name(s))), h.turn));
	}

	/** The next player after s, in seat order. */
	String next(Table t, Seat s) {
		List<Seat> in = new ArrayList<Seat>();
		for (Seat o : tables.players(t))
			if (o.playing)
				in.add(o);
		return name(in.get((in.indexOf(s) + 1) % in.size()));
	}

	/** Another player holding three of the open card's kind, or "". */
	String chiuBy(Table t, Hand h) {
		for (Seat o : tables.players(t))
			if (o != h.opener && h.cards.containsKey(name(o)) && count(h.cards.get(name(o)), h.open / 4) == 3) {
				robotMove(t, h, o, "chiu");
				return name(o);
			}
		return "";
	}

	void draw(Table t, Hand h, Seat s) {
		if (h.pile.isEmpty()) {
			result(t, h, 0);
			return;
		}
		h.open = h.pile.remove(0);
		h.opener = s;
		h.phase = "drawn";
		h.chiuBy = chiuBy(t, h);
		tables.broadcast(t, 55, GameServer.vec(new long[] { h.open }, name(s), h.chiuBy));
		robotMove(t, h, s, "drawn");
	}

	void take(Table t, Hand h, Seat s) {
		List<Integer> cs = h.cards.get(name(s));
		if (h.open < 0 || count(cs, h.open / 4) == 0) {
			tell(s, h.open < 0 ? "Không có quân để ăn." : "Không ăn được quân này.");
			return;
		}
		remove(cs, h.open / 4, 1);
		tables.broadcast(t, 56, GameServer.vec(new long[] { h.open }, name(s)));
		h.open = -1;
		turn(t, h, name(s), "drop");
	}

	void under(Table t, Hand h, Seat s) {
		turn(t, h, next(t, s), "turn");
		tables.broadcast(t, 233, GameServer.vec(new long[] { h.open }, name(s), h.turn));
	}

	void drop(Table t, Hand h, Seat s, int card) {
		List<Integer> cs = h.cards.get(name(s));
		if (!cs.remove((Integer) card)) {
			tell(s, "Bạn không có quân này.");
			return;
		}
		h.open = card;
		h.opener = s;
		turn(t, h, next(t, s), "turn");
		h.chiuBy = chiuBy(t, h);
		tables.broadcast(t, 57, GameServer.vec(new long[] { card }, name(s), h.turn, h.chiuBy));
	}

	void chiu(Table t, Hand h, Seat s) {
		remove(h.cards.get(name(s)), h.open / 4, 3);
		h.chiu.add(name(s));
		h.chiuBy = "";
		tables.broadcast(t, 235, GameServer.vec(new long[] { h.open }, name(s)));
		h.open = -1;
		turn(t, h, name(s), "drop");
	}

	void boChiu(Table t, Hand h, Seat s) {
		h.chiuBy = "";
		tables.broadcast(t, 232, GameServer.vec(new long[0], name(s), h.turn));
		robotMove(t, h, seat(t, h.turn), h.phase);
	}

	/** Ù: the hand and the open card all pairs; else bị báo. */
	void u(Table t, Hand h, Seat s) {
		List<Integer> cs = new ArrayList<Integer>(h.cards.get(name(s)));
		cs.add(h.open);
		for (int c : cs)
			if (count(cs, c / 4) % 2 == 1) {
				h.bao.add(name(s));
				tables.broadcast(t, 234, GameServer.vec(new long[0], name(s), "Ù láo"));
				return;
			}
		h.winner = name(s);
		h.phase = "u";
		String[] v = new String[CUOC.length + 1];
		v[0] = name(s);
		System.arraycopy(CUOC, 0, v, 1, CUOC.length);
		tables.broadcast(t, 63, GameServer.vec(new long[] { h.open }, v));
	}

	/** Whether cước i holds for the winner. */
	boolean right(Table t, Hand h, int i) {
		String w = h.winner;
		List<Integer> cs = h.cards.get(w);
		switch (i) {
		case 0:
			return true;
		case 1:
			return w.equals(lastWinner.get(t));
		case 2:
			return h.pile.isEmpty();
		case 3:
			return h.chiu.contains(w);
		case 4:
			return h.khai.contains(w);
		case 5:
			return count(cs, 24) + (h.open / 4 == 24 ? 1 : 0) == 4;
		}
		return false;
	}

	void xuong(Table t, Hand h, Seat s, Vector picks) {
		List<String> names = new ArrayList<String>();
		names.add(name(s));
		int points = 0;
		for (Object o : picks) {
			int i = ((Long) o).intValue();
			if (i < 0 || i >= CUOC.length)
				continue;
			names.add(CUOC[i]);
			if (right(t, h, i))
				points++;
		}
		points = Math.max(1, points);
		tables.broadcast(t, 230, GameServer.vec(new long[] { points }, names.toArray(new String[0])));
		long[] rest = new long[h.pile.size()];
		for (int i = 0; i < rest.length; i++)
			rest[i] = h.pile.get(i);
		tables.broadcast(t, 237, GameServer.vec(rest));
		lastWinner.put(t, name(s));
		result(t, h, points);
	}

	/** Each other player pays the deposit times the points (doubled when bị báo); no winner, nothing moves. */
	void result(Table t, Hand h, int points) {
		long won = 0, pot = ga.get(t);
		GambResultResponse r = new GambResultResponse();
		for (Seat s : tables.players(t)) {
			String u = name(s);
			if (h.winner == null || u.equals(h.winner) || !h.cards.containsKey(u))
				continue;
			long pay = t.deposit * points * (h.bao.contains(u) ? 2 : 1);
			won += pay;
			r.addLstPlayer(result(s, toArray(h.cards.get(u)), 0, -pay));
		}
		if (h.winner != null) {
			if (points >= 2) {
				won += pot;
				ga.put(t, 0L);
				tables.broadcast(t, 238, GameServer.vec(new long[] { pot }, h.winner));
			}
			Seat w = seat(t, h.winner);
			r.getLstPlayer().add(0, result(w, toArray(h.cards.get(h.winner)), points, won));
		} else
			for (Seat s : tables.players(t))
				if (h.cards.containsKey(name(s)))
					r.addLstPlayer(result(s, toArray(h.cards.get(name(s))), 0, 0));
		ended(t);
		tables.broadcast(t, 62, r.toByteArray());
	}

	static int[] toArray(List<Integer> cs) {
		int[] a = new int[cs.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = cs.get(i);
		return a;
	}

	void turn(Table t, Hand h, String u, String phase) {
		h.turn = u;
		h.phase = phase;
		h.turnAt = System.currentTimeMillis();
		robotMove(t, h, seat(t, u), phase);
	}

	/** The robot's plain move: bỏ chíu; draw; take a drawn card that pairs, else let it go under; drop the first odd card. */
	void robotMove(final Table t, final Hand h, final Seat s, final String what) {
		if (s == null || !robot(s))
			return;
		later(ROBOT_MS, new Runnable() {
			public void run() {
				if (t.state != h)
					return;
				List<Integer> cs = h.cards.get(name(s));
				if (what.equals("chiu") && name(s).equals(h.chiuBy))
					boChiu(t, h, s);
				else if (!h.chiuBy.isEmpty() || !name(s).equals(h.turn) || !what.equals(h.phase))
					return;
				else if (what.equals("turn"))
					draw(t, h, s);
				else if (what.equals("drawn") && count(cs, h.open / 4) > 0)
					take(t, h, s);
				else if (what.equals("drawn"))
					under(t, h, s);
				else if (what.equals("drop")) {
					int odd = cs.get(0);
					for (int c : cs)
						if (count(cs, c / 4) == 1) {
							odd = c;
							break;
						}
					drop(t, h, s, odd);
				}
			}
		});
	}

	/** A player joining a running hand is told the nọc's count and who is bị báo. */
	public void joined(Table t, Seat s, JoinTableResponse r) {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		if (h != null) {
			r.setNumLoc(h.pile.size());
			for (String u : h.bao)
				r.getLstBao().add(seat(t, u).seat);
		}
		super.joined(t, s, r);
	}

	/** A player leaving ends the hand with no winner. */
	public String left(final Table t, Seat s) {
		robotsLeave(t);
		final Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		if (h != null && h.cards.containsKey(name(s)))
			later(0, new Runnable() {
				public void run() {
					if (t.state == h) {
						h.winner = null;
						result(t, h, 0);
					}
				}
			});
		return "";
	}
}
