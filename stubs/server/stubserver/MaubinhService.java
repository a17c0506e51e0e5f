package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import stubserver.TableService.Seat;
import stubserver.TableService.Table;

/**
 * Stand-in server's Mậu binh (test code, a plain stand-in, not the game's server; game codes bing,
 * caothubing) on CardGame: start by the host when the others are ready (54), thirteen cards each
 * (ints [seconds to arrange, cards]). A dealt hand of mậu binh trắng (sảnh rồng: thirteen ranks;
 * lục phé bôn: six pairs) wins at once (97: the winner's cards, [winner, kind]; then the result).
 * Else each player sends their three rows (98: thirteen ids, chi 1 and chi 2 of five, chi 3 of
 * three), told to the table as done ([1], [who]); once all are done each row is valued by plain
 * poker ranks (high card up to straight flush; three cards: high card, pair, trips), rows are
 * compared player against player, a lủng arrangement (a lower row stronger than the one above it)
 * loses every row (99), and each chi won or lost moves a deposit (62). Its robot (CardGame.ROBOT)
 * sends its cards sorted high to low into the three rows.
 */
public class MaubinhService extends CardGame {
	static final int ARRANGE_SECONDS = 60, TRANG_CHI = 6;
	static final String[] TRANG = { "Sảnh rồng", "Lục phé bôn" };
	/** 15^5: a row's rank counts above its five card heights. */
	static final long KIND = 759375;

	/** A hand under way (Table.state): each player's dealt cards (seat order) and rows once done. */
	static class Hand {
		final Map<String, int[]> cards = new LinkedHashMap<String, int[]>(), rows = new HashMap<String, int[]>();
	}

	public MaubinhService(GameServer server) {
		super(server, new String[] { "bing", "caothubing" }, new int[] { 54, 98 });
	}

	void request(Table t, Seat s, K2Packet p) throws Exception {
		Vector v = GameServer.vector(p).getLstIntValue();
		int[] rows = new int[v.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = ((Long) v.get(i)).intValue();
		done(t, s, rows);
	}

	void start(final Table t, Seat by) {
		List<Seat> ps = starting(t, by);
		if (ps == null)
			return;
		List<Integer> deck = deck(52);
		final Hand h = new Hand();
		t.state = h;
		for (Seat s : ps) {
			int[] cs = new int[13];
			long[] ints = new long[14];
			ints[0] = ARRANGE_SECONDS;
			for (int i = 0; i < 13; i++)
				ints[i + 1] = cs[i] = deck.remove(0);
			h.cards.put(name(s), cs);
			if (s.client != null)
				server.send(s.client, 54, GameServer.vec(ints));
		}
		List<String> us = new ArrayList<String>(h.cards.keySet());
		int[] trang = new int[us.size()];
		boolean any = false;
		for (int i = 0; i < trang.length; i++) {
			int[] cs = h.cards.get(us.get(i));
			trang[i] = trang(cs);
			if (trang[i] >= 0) {
				any = true;
				long[] ints = new long[13];
				for (int k = 0; k < 13; k++)
					ints[k] = cs[k];
				tables.broadcast(t, 97, GameServer.vec(ints, us.get(i), TRANG[trang[i]]));
			}
		}
		if (any) {
			int[] chi = new int[us.size()];
			for (int i = 0; i < chi.length; i++)
				for (int k = 0; k < chi.length; k++)
					chi[i] += trang[i] >= 0 && trang[k] < 0 ? TRANG_CHI : trang[i] < 0 && trang[k] >= 0 ? -TRANG_CHI : 0;
			pay(t, h.cards, us, chi);
			return;
		}
		for (final String u : us)
			if (robots.contains(u))
				later(ROBOT_MS, new Runnable() {
					public void run() {
						if (t.state == h && seat(t, u) != null)
							done(t, seat(t, u), sorted(h.cards.get(u)));
					}
				});
	}

	void done(Table t, Seat s, int[] rows) {
		Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		int[] cs = h == null ? null : h.cards.get(name(s));
		String why = cs == null ? "Bạn không có bài trong ván này."
				: h.rows.containsKey(name(s)) ? "Bạn đã xếp bài xong."
				: !sameCards(cs, rows) ? "Ba chi phải là đủ 13 lá bài của bạn." : null;
		if (why != null) {
			tell(s, why);
			return;
		}
		h.rows.put(name(s), rows);
		tables.broadcast(t, 98, GameServer.vec(new long[] { 1 }, name(s)));
		if (h.rows.size() == h.cards.size())
			compare(t, h);
	}

	static boolean sameCards(int[] a, int[] b) {
		int[] x = a.clone(), y = b.clone();
		Arrays.sort(x);
		Arrays.sort(y);
		return Arrays.equals(x, y);
	}

	/** Every row against the same row of every other player: +1 the stronger, -1 the weaker. */
	void compare(Table t, Hand h) {
		List<String> us = new ArrayList<String>(h.cards.keySet());
		int n = us.size();
		long[][] value = new long[n][3];
		boolean[] lung = new boolean[n];
		for (int i = 0; i < n; i++) {
			int[] r = h.rows.get(us.get(i));
			for (int j = 0; j < 3; j++)
				value[i][j] = value(Arrays.copyOfRange(r, 5 * j, Math.min(5 * j + 5, 13)));
			lung[i] = value[i][1] > value[i][0] || value[i][2] > value[i][1];
		}
		int[] chi = new int[n];
		long[] ints = new long[19 * n];
		for (int i = 0; i < n; i++) {
			for (int c = 0; c < 13; c++)
				ints[19 * i + c] = h.rows.get(us.get(i))[c];
			for (int j = 0; j < 3; j++) {
				int won = 0;
				for (int k = 0; k < n; k++)
					if (k != i)
						won += lung[i] && lung[k] ? 0 : lung[i] ? -1 : lung[k] ? 1 : Long.signum(value[i][j] - value[k][j]);
				ints[19 * i + 13 + 2 * j] = lung[i] ? -1 : value[i][j] / KIND;
				ints[19 * i + 14 + 2 * j] = won;
				chi[i] += won;
			}
		}
		tables.broadcast(t, 99, GameServer.vec(ints, us.toArray(new String[0])));
		pay(t, h.rows, us, chi);
	}

	/** Each chi won or lost moves a deposit; the result shows the cards given. */
	void pay(Table t, Map<String, int[]> cards, List<String> us, int[] chi) {
		GambResultResponse r = new GambResultResponse();
		for (int i = 0; i < us.size(); i++) {
			Seat s = seat(t, us.get(i));
			if (s != null)
				r.addLstPlayer(result(s, cards.get(us.get(i)), chi[i], chi[i] * t.deposit));
		}
		ended(t);
		tables.broadcast(t, 62, r.toByteArray());
	}

	/** Ace high: 2..14. */
	static int rank(int id) {
		return id < 4 ? 14 : id / 4 + 1;
	}

	/** A row's strength: its poker rank (0 high card .. 8 straight flush) * KIND, then its ranks by count and height. */
	static long value(int[] row) {
		int[] n = new int[15];
		boolean flush = row.length == 5;
		for (int id : row) {
			n[rank(id)]++;
			flush &= id % 4 == row[0] % 4;
		}
		long v = 0;
		int distinct = 0, pairs = 0, most = 0;
		for (int c = 4; c >= 1; c--)
			for (int r = 14; r >= 2; r--)
				if (n[r] == c) {
					v = v * 15 + r;
					distinct++;
					pairs += c == 2 ? 1 : 0;
					most = Math.max(most, c);
				}
		boolean wheel = distinct == 5 && n[14] + n[2] + n[3] + n[4] + n[5] == 5;
		boolean straight = distinct == 5 && (v / (KIND / 15) - v % 15 == 4 || wheel);
		if (wheel)
			v = (((5 * 15 + 4) * 15 + 3) * 15 + 2) * 15 + 1;
		for (int i = distinct; i < 5; i++)
			v *= 15;
		int kind = straight && flush ? 8 : most == 4 ? 7 : most == 3 && pairs == 1 ? 6 : flush ? 5
				: straight ? 4 : most == 3 ? 3 : pairs;
		return kind * KIND + v;
	}

	/** The kind of mậu binh trắng (TRANG) a dealt hand is, or -1. */
	static int trang(int[] cs) {
		int[] n = new int[15];
		int distinct = 0, pairs = 0;
		for (int id : cs)
			if (n[rank(id)]++ == 0)
				distinct++;
		for (int c : n)
			pairs += c / 2;
		return distinct == 13 ? 0 : pairs >= 6 ? 1 : -1;
	}

	/** The robot's rows: its cards high to low. */
	static int[] sorted(int[] cs) {
		int[] k = new int[cs.length];
		for (int i = 0; i < k.length; i++)
			k[i] = rank(cs[i]) * 64 + cs[i];
		Arrays.sort(k);
		int[] rows = new int[k.length];
		for (int i = 0; i < k.length; i++)
			rows[i] = k[k.length - 1 - i] % 64;
		return rows;
	}

	/** The leaver is out of the hand; the rest are compared once all of them are done. */
	public String left(final Table t, Seat s) {
		robotsLeave(t);
		final Hand h = t.state instanceof Hand ? (Hand) t.state : null;
		if (h != null && h.cards.remove(name(s)) != null) {
			h.rows.remove(name(s));
			if (h.rows.size() == h.cards.size())
				later(0, new Runnable() {
					public void run() {
						if (t.state == h)
							compare(t, h);
					}
				});
		}
		return "";
	}
}
