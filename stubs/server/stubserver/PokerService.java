package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.JoinTableResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Texas hold'em (test code, a plain stand-in; game code poker0) on CardGame. A
 * seated player buys chips (500) for 20 to 200 times the table's deposit out of the balance and
 * stands up (501) with them back; 3 s after a buy-in or an end a hand is dealt to those who hold
 * chips, if two do. Small and big blinds (502, 503: the deposit and twice it, moving a seat each hand), two
 * cards each (504, to every seat), betting rounds with check, call, bet, raise and fold (506-510, each answered
 * with the turn 511), flop, turn and river (512), the showdown (514) and the end (513): the pot to
 * the best five of seven by plain hand ranks (ties split; no side pots). Its robot (CardGame.ROBOT)
 * buys in for the least, then calls or checks.
 */
public class PokerService extends CardGame {
	static final int DEAL_MS = 3000;

	/** A hand under way (Table.state); players in seat order from the small blind. */
	static class Hand {
		final List<String> players = new ArrayList<String>();
		final Map<String, int[]> cards = new HashMap<String, int[]>();
		/** What each has put in this betting round, and in the whole hand. */
		final Map<String, Long> bet = new HashMap<String, Long>(), put = new HashMap<String, Long>();
		final Set<String> out = new HashSet<String>(), acted = new HashSet<String>();
		final List<Integer> board = new ArrayList<Integer>();
		List<Integer> deck;
		String turn = "";
		long raise;
	}

	/** Each seated player's chips. */
	final Map<String, Long> stacks = new HashMap<String, Long>();
	final Map<Table, Integer> hands = new HashMap<Table, Integer>();

	public PokerService(GameServer server) {
		super(server, new String[] { "poker0" }, new int[] { 500, 501, 506, 507, 508, 509, 510 });
	}

	void request(Table t, Seat s, K2Packet p) throws Exception {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		if (p.service == 500)
			buyIn(t, s, GameServer.number(p));
		else if (p.service == 501)
			standUp(t, s);
		else if (h == null || !name(s).equals(h.turn))
			tell(s, "Chưa đến lượt bạn.");
		else
			move(t, h, s, p.service, p.service == 508 || p.service == 509 ? GameServer.number(p) : 0);
	}

	long chips(String u) {
		Long c = stacks.get(u);
		return c == null ? 0 : c;
	}

	void buyIn(Table t, Seat s, long amount) {
		String why = chips(name(s)) > 0 ? "Bạn đã có chip."
				: amount < t.deposit * 20 || amount > t.deposit * 200 ? "Mua chip từ " + t.deposit * 20
						+ " đến " + t.deposit * 200 + " Xu." : amount > s.account.balance ? "Bạn không đủ tiền." : null;
		if (why != null) {
			tell(s, why);
			return;
		}
		s.account.balance -= amount;
		stacks.put(name(s), amount);
		GambPlayer g = tables.player(t, s);
		g.setPokerMoney(amount);
		g.setPokerStatus(1);
		tables.broadcast(t, 500, g.toByteArray());
		dealLater(t);
	}

	void standUp(Table t, Seat s) {
		Hand h = (Hand) t.state;
		String u = name(s);
		if (h != null && h.players.contains(u) && !h.out.contains(u)) {
			tell(s, "Bạn đang chơi ván này.");
			return;
		}
		s.account.balance += chips(u);
		stacks.remove(u);
		tables.broadcast(t, 501, GameServer.vec(new long[0], u));
	}

	/** A robot's ready: it buys in for the least when it has no chips. */
	void ready(Table t, Seat s) {
		if (chips(name(s)) == 0)
			buyIn(t, s, t.deposit * 20);
	}

	void dealLater(final Table t) {
		later(DEAL_MS, new Runnable() {
			public void run() {
				deal(t);
			}
		});
	}

	/** Deals a hand when none is under way and two seated players have chips. */
	void deal(Table t) {
		List<Seat> ps = new ArrayList<Seat>();
		for (Seat s : tables.players(t))
			if (chips(name(s)) > 0)
				ps.add(s);
		if (t.state != null || ps.size() < 2)
			return;
		Hand h = new Hand();
		int n = hands.containsKey(t) ? hands.get(t) + 1 : 0;
		hands.put(t, n);
		for (int i = 0; i < ps.size(); i++) {
			Seat s = ps.get((n + i) % ps.size());
			s.playing = true;
			h.players.add(name(s));
			h.bet.put(name(s), 0L);
			h.put.put(name(s), 0L);
		}
		t.state = h;
		t.playing = true;
		running.add(t);
		h.deck = deck(52);
		pay(h, h.players.get(0), t.deposit);
		tables.broadcast(t, 502, GameServer.vec(new long[] { h.bet.get(h.players.get(0)) }, h.players.get(0)));
		pay(h, h.players.get(1), t.deposit * 2);
		tables.broadcast(t, 503, GameServer.vec(new long[] { h.bet.get(h.players.get(1)) }, h.players.get(1)));
		h.raise = t.deposit * 2;
		String[] names = h.players.toArray(new String[0]);
		for (String u : h.players)
			h.cards.put(u, new int[] { h.deck.remove(0), h.deck.remove(0) });
		// strings: who is dealt in; ints: the receiver's cards, if dealt in
		for (Seat s : tables.players(t)) {
			int[] cs = h.cards.get(name(s));
			if (s.client != null)
				server.send(s.client, 504, GameServer.vec(cs == null ? new long[0] : new long[] { cs[0], cs[1] }, names));
		}
		turn(t, h, "", 0, next(h, h.players.get(1)));
	}

	/** u puts in up to amount of their chips. */
	void pay(Hand h, String u, long amount) {
		long x = Math.min(amount, chips(u));
		stacks.put(u, chips(u) - x);
		h.bet.put(u, h.bet.get(u) + x);
		h.put.put(u, h.put.get(u) + x);
	}

	static long top(Hand h) {
		long top = 0;
		for (long b : h.bet.values())
			top = Math.max(top, b);
		return top;
	}

	static long pot(Hand h) {
		long p = 0;
		for (long b : h.put.values())
			p += b;
		return p;
	}

	static List<String> in(Hand h) {
		List<String> in = new ArrayList<String>();
		for (String u : h.players)
			if (!h.out.contains(u))
				in.add(u);
		return in;
	}

	/** Who acts after u: the next player still in with chips who has yet to act or to match the top bet; "" when none. */
	String next(Hand h, String u) {
		if (in(h).size() < 2)
			return "";
		int k = h.players.indexOf(u);
		for (int i = 1; i <= h.players.size(); i++) {
			String v = h.players.get((k + i) % h.players.size());
			if (!h.out.contains(v) && chips(v) > 0 && (!h.acted.contains(v) || h.bet.get(v) < top(h)))
				return v;
		}
		return "";
	}

	/**
	 * Tells the table u's move (code 0: none) and whose turn follows ("": the round is over):
	 * strings [u, next], ints [code, u's bet this round, u's chips, pot, next's call, top bet].
	 */
	void turn(final Table t, final Hand h, String u, int code, final String next) {
		h.turn = next;
		tables.broadcast(t, 511, GameServer.vec(new long[] { code, u.isEmpty() ? 0 : h.bet.get(u), chips(u),
				pot(h), next.isEmpty() ? 0 : top(h) - h.bet.get(next), top(h) }, u, next));
		if (robots.contains(next))
			later(ROBOT_MS, new Runnable() {
				public void run() {
					if (t.state == h && next.equals(h.turn))
						move(t, h, seat(t, next), top(h) > h.bet.get(next) ? 507 : 506, 0);
				}
			});
	}

	/** Check 506, call 507, bet 508 and raise 509 (by amount over the call), fold 510. */
	void move(Table t, Hand h, Seat s, int code, long amount) {
		String u = name(s);
		long call = top(h) - h.bet.get(u);
		String why = code == 506 && call > 0 ? "Bạn phải theo " + call + " chip hoặc bỏ bài."
				: code == 507 && call == 0 ? "Không có cược để theo."
				: code == 508 && top(h) > 0 ? "Đã có cược, bạn chỉ tố được."
				: code == 509 && top(h) == 0 ? "Chưa có cược, bạn chỉ cược được."
				: (code == 508 || code == 509) && amount < h.raise ? "Cược hoặc tố ít nhất " + h.raise + " chip."
				: (code == 508 || code == 509) && call + amount > chips(u) ? "Bạn không đủ chip." : null;
		if (why != null) {
			tell(s, why);
			return;
		}
		if (code == 510)
			h.out.add(u);
		else
			pay(h, u, code == 506 ? 0 : call + amount);
		if (code == 508 || code == 509) {
			h.raise = amount;
			h.acted.clear();
		}
		h.acted.add(u);
		String next = next(h, u);
		turn(t, h, u, code, next);
		if (next.isEmpty())
			proceed(t, h);
	}

	/** The round is over: the next common cards and round, or the end. */
	void proceed(Table t, Hand h) {
		if (in(h).size() < 2) {
			end(t, h);
			return;
		}
		for (String u : h.players)
			h.bet.put(u, 0L);
		h.acted.clear();
		h.raise = t.deposit * 2;
		while (h.board.size() < 5) {
			for (int i = h.board.isEmpty() ? 3 : 1; i > 0; i--)
				h.board.add(h.deck.remove(0));
			long[] b = new long[h.board.size()];
			for (int i = 0; i < b.length; i++)
				b[i] = h.board.get(i);
			tables.broadcast(t, 512, GameServer.vec(b));
			// a round needs two who can still bet
			String next = next(h, h.players.get(h.players.size() - 1));
			if (!next.isEmpty() && !next.equals(next(h, next))) {
				turn(t, h, "", 0, next);
				return;
			}
		}
		end(t, h);
	}

	/**
	 * The showdown when two or more are still in, ints [seat, card, card, hand rank]..., then the
	 * end, ints [pot, then per winner seat, card, card, chips won].
	 */
	void end(final Table t, Hand h) {
		List<String> in = in(h), wins = new ArrayList<String>();
		long best = -1;
		List<Long> show = new ArrayList<Long>();
		for (String u : in) {
			List<Integer> seven = new ArrayList<Integer>(h.board);
			seven.add(h.cards.get(u)[0]);
			seven.add(h.cards.get(u)[1]);
			long w = in.size() > 1 ? best(seven) : 0;
			show.addAll(row(seat(t, u).seat, h.cards.get(u), w >> 20));
			if (w > best)
				wins.clear();
			if (w >= best) {
				best = w;
				wins.add(u);
			}
		}
		if (in.size() > 1)
			tables.broadcast(t, 514, GameServer.vec(longs(show)));
		long pot = pot(h);
		List<Long> r = new ArrayList<Long>();
		r.add(pot);
		for (int i = 0; i < wins.size(); i++) {
			String u = wins.get(i);
			long won = pot / wins.size() + (i == 0 ? pot % wins.size() : 0);
			stacks.put(u, chips(u) + won);
			r.addAll(row(seat(t, u).seat, h.cards.get(u), won));
		}
		ended(t);
		tables.broadcast(t, 513, GameServer.vec(longs(r)));
		dealLater(t);
	}

	static List<Long> row(long seat, int[] cards, long v) {
		List<Long> l = new ArrayList<Long>();
		l.add(seat);
		l.add((long) cards[0]);
		l.add((long) cards[1]);
		l.add(v);
		return l;
	}

	static long[] longs(List<Long> l) {
		long[] a = new long[l.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = l.get(i);
		return a;
	}

	/** The best five of the cards. */
	static long best(List<Integer> cards) {
		long best = 0;
		for (int i = 0; i < cards.size(); i++)
			for (int j = i + 1; j < cards.size(); j++) {
				int[] five = new int[5];
				int k = 0;
				for (int x = 0; x < cards.size(); x++)
					if (x != i && x != j)
						five[k++] = cards.get(x);
				best = Math.max(best, worth(five));
			}
		return best;
	}

	/**
	 * A five-card hand's worth: its rank (0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4
	 * straight, 5 flush, 6 full house, 7 four of a kind, 8 straight flush) shifted by 20, then the
	 * card values (ace 14) that break ties, four bits each, the most of a kind first.
	 */
	static long worth(int[] five) {
		int[] n = new int[15];
		boolean flush = true;
		for (int c : five) {
			n[c < 4 ? 14 : c / 4 + 1]++;
			flush &= c % 4 == five[0] % 4;
		}
		n[1] = n[14];
		int straight = 0;
		for (int v = 14; v >= 5 && straight == 0; v--)
			if (n[v] == 1 && n[v - 1] == 1 && n[v - 2] == 1 && n[v - 3] == 1 && n[v - 4] == 1)
				straight = v;
		long ties = 0;
		int[] most = new int[5];
		for (int k = 4; k >= 1; k--)
			for (int v = 14; v >= 2; v--)
				if (n[v] == k) {
					most[k]++;
					for (int i = 0; i < k; i++)
						ties = ties * 16 + v;
				}
		int rank = straight > 0 && flush ? 8 : most[4] > 0 ? 7 : most[3] > 0 && most[2] > 0 ? 6 : flush ? 5
				: straight > 0 ? 4 : most[3] > 0 ? 3 : most[2] > 1 ? 2 : most[2];
		return (long) rank << 20 | (straight > 0 ? straight : ties);
	}

	/** Each player's chips and whether they hold any (poker status 1). */
	public void joined(Table t, Seat s, JoinTableResponse r) {
		for (Object o : r.getLstPlayer()) {
			GambPlayer g = (GambPlayer) o;
			g.setPokerMoney(chips(g.getUsername()));
			g.setPokerStatus(chips(g.getUsername()) > 0 ? 1 : 0);
		}
		super.joined(t, s, r);
	}

	/** The leaver takes their chips back and folds; the turn moves on if it was theirs. */
	public String left(final Table t, Seat s) {
		robotsLeave(t);
		final String u = name(s);
		s.account.balance += chips(u);
		stacks.remove(u);
		final Hand h = (Hand) t.state;
		if (h == null || !h.players.contains(u) || h.out.contains(u))
			return h == null ? "" : h.turn;
		h.out.add(u);
		if (u.equals(h.turn) || in(h).size() < 2)
			later(0, new Runnable() {
				public void run() {
					if (t.state != h)
						return;
					String next = next(h, u);
					if (next.isEmpty())
						proceed(t, h);
					else
						turn(t, h, "", 0, next);
				}
			});
		return h.turn;
	}
}
