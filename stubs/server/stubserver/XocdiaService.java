package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Xóc đĩa (test code, a plain stand-in; game codes xocdia, xocdia0-3) on
 * CardGame. The host is the dealer (cái) and starts a round (54) when the others are ready:
 * betting is open BET_MS (201); bets on a door (202 chẵn/lẻ, 204 the coin doors, at least the
 * table's deposit) are held against the balance; then the dealer is asked to call (205) and calls
 * (206): 0 takes every bet, 1 balances chẵn and lẻ (the heavier side's bets cut in proportion to
 * the lighter side); four coins thrown at random (209: coins, winning doors), the doors paid by
 * plain odds (chẵn, lẻ 1; four of a colour 15; three of a colour 3), the winners paid in
 * proportion when the dealer is short of money (207), balances moved and the result (62). Its
 * robot bets the least on chẵn, and as the dealer takes every bet.
 */
public class XocdiaService extends CardGame {
	/** Betting time (tests shorten it). */
	public static long BET_MS = 15000;
	static final long[] ODDS = { 1, 1, 15, 15, 3, 3 };

	/** A round under way (Table.state): each bettor's bets on the six doors. */
	static class Round {
		final Map<String, long[]> bets = new LinkedHashMap<String, long[]>();
		String dealer;
		boolean open = true;
		int call = -1;
	}

	public XocdiaService(GameServer server) {
		super(server, new String[] { "xocdia", "xocdia0", "xocdia1", "xocdia2", "xocdia3" },
				new int[] { 54, 202, 204, 206 });
	}

	void request(Table t, Seat s, K2Packet p) throws Exception {
		Round r = t.state instanceof Round ? (Round) t.state : null;
		switch (p.service) {
		case 202:
		case 204:
			Vector v = GameServer.vector(p).getLstIntValue();
			bet(t, r, s, p.service, ((Long) v.get(0)).intValue(), (Long) v.get(1));
			break;
		case 206:
			int call = (int) GameServer.number(p);
			if (r == null || r.open || r.call >= 0 || !name(s).equals(r.dealer) || call < 0 || call > 1)
				tell(s, "Bạn không hô được lúc này.");
			else
				call(t, r, call);
		}
	}

	void start(final Table t, Seat by) {
		List<Seat> ps = starting(t, by);
		if (ps == null)
			return;
		final Round r = new Round();
		r.dealer = t.host;
		t.state = r;
		tables.broadcast(t, 201, GameServer.vec(new long[] { BET_MS / 1000, 0, 0, 0, 0, 0, 0 }, r.dealer));
		for (final Seat s : ps)
			if (robot(s) && !name(s).equals(r.dealer))
				later(ROBOT_MS, new Runnable() {
					public void run() {
						if (t.state == r && r.open)
							bet(t, r, s, 202, 0, t.deposit);
					}
				});
		later(BET_MS, new Runnable() {
			public void run() {
				if (t.state == r)
					close(t, r);
			}
		});
	}

	static long[] totals(Round r) {
		long[] tot = new long[6];
		for (long[] b : r.bets.values())
			for (int i = 0; i < 6; i++)
				tot[i] += b[i];
		return tot;
	}

	static long staked(Round r, String u) {
		long sum = 0;
		for (long b : r.bets.containsKey(u) ? r.bets.get(u) : new long[0])
			sum += b;
		return sum;
	}

	void bet(Table t, Round r, Seat s, int code, int door, long amount) {
		String u = name(s);
		String why = r == null || !r.open ? "Chưa đến lúc đặt cửa."
				: u.equals(r.dealer) ? "Nhà cái không đặt cửa."
				: door < 0 || door > 5 || door < 2 != (code == 202) ? "Không có cửa này."
				: amount < t.deposit ? "Mức đặt ít nhất là " + t.deposit + " Xu."
				: staked(r, u) + amount > s.account.balance ? "Bạn không đủ tiền đặt cửa." : null;
		if (why != null) {
			tell(s, why);
			return;
		}
		if (!r.bets.containsKey(u))
			r.bets.put(u, new long[6]);
		r.bets.get(u)[door] += amount;
		tables.broadcast(t, code, GameServer.vec(new long[] { door, amount, totals(r)[door], staked(r, u) }, u));
	}

	void close(final Table t, final Round r) {
		r.open = false;
		tables.broadcast(t, 205, GameServer.vec(totals(r), r.dealer));
		Seat d = seat(t, r.dealer);
		if (d != null && robot(d))
			later(ROBOT_MS, new Runnable() {
				public void run() {
					if (t.state == r && r.call < 0)
						call(t, r, 0);
				}
			});
	}

	void call(Table t, Round r, int call) {
		r.call = call;
		long[] tot = totals(r);
		int heavy = tot[0] > tot[1] ? 0 : 1;
		if (call == 1 && tot[heavy] > 0)
			for (long[] b : r.bets.values())
				b[heavy] = b[heavy] * tot[1 - heavy] / tot[heavy];
		tot = totals(r);
		tables.broadcast(t, 206, GameServer.vec(new long[] { call, tot[0], tot[1], tot[2], tot[3], tot[4],
				tot[5] }, r.dealer));
		result(t, r);
	}

	/** What bets b win (by the odds) and lose, given the winning doors. */
	static long[] winLoss(long[] b, boolean[] win) {
		long[] wl = new long[2];
		for (int i = 0; i < 6; i++)
			wl[win[i] ? 0 : 1] += win[i] ? b[i] * ODDS[i] : b[i];
		return wl;
	}

	void result(Table t, Round r) {
		boolean fixed = DECK != null;
		List<Integer> deck = deck(4);
		long[] shown = new long[10];
		int red = 0, n = 4;
		for (int i = 0; i < 4; i++)
			red += shown[i] = fixed ? deck.get(i) : random.nextInt(2);
		boolean[] win = { red % 2 == 0, red % 2 == 1, red == 4, red == 0, red == 3, red == 1 };
		for (int i = 0; i < 6; i++)
			if (win[i])
				shown[n++] = i;
		long[] coins = new long[n];
		System.arraycopy(shown, 0, coins, 0, n);
		tables.broadcast(t, 209, GameServer.vec(coins));
		Seat dealer = seat(t, r.dealer);
		long won = 0, lost = 0;
		for (long[] b : r.bets.values()) {
			won += winLoss(b, win)[0];
			lost += winLoss(b, win)[1];
		}
		// what the dealer can pay: their balance and what the losers lose
		long can = dealer.account.balance + lost;
		if (won > can)
			tables.broadcast(t, 207, GameServer.vec(new long[] { won - can }, r.dealer));
		GambResultResponse res = new GambResultResponse();
		long paid = 0;
		for (Seat s : tables.players(t)) {
			long[] b = r.bets.get(name(s));
			if (b == null)
				continue;
			long[] wl = winLoss(b, win);
			long w = won > can ? wl[0] * can / won : wl[0];
			paid += w - wl[1];
			res.addLstPlayer(result(s, new int[0], -1, w - wl[1]));
		}
		res.addLstPlayer(result(dealer, new int[0], -1, -paid));
		ended(t);
		tables.broadcast(t, 62, res.toByteArray());
	}

	/** A leaver's bets are dropped; when the dealer leaves, the round ends with no result. */
	public String left(Table t, Seat s) {
		robotsLeave(t);
		Round r = t.state instanceof Round ? (Round) t.state : null;
		if (r != null) {
			r.bets.remove(name(s));
			if (name(s).equals(r.dealer)) {
				ended(t);
				tables.broadcast(t, 62, new GambResultResponse().toByteArray());
			}
		}
		return "";
	}
}
