package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GameMaubinhActivity;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.ChuongPotView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import plus.gamebai.gamedangian.com.R;
import stubserver.CardGame;
import stubserver.GameServer;
import stubserver.TableService;

/** The Mậu binh table (GameMaubinhActivity) played from the screen, with an at the stand-in, or its robot. */
public class MaubinhJobsTest extends ScreenTest {
	// in row order: an two pair K Q, a pair of jacks, 8 high; me a straight to the ace, a pair of nines, 7 high
	static final int[] AN = { 48, 49, 44, 45, 5, 40, 42, 8, 12, 17, 20, 24, 29 };
	/**
	 * Dealt in this order, my rows read 10♠ J♣ Q♦ K♥ A♣ / 9♠ 9♣ 3♦ 4♥ 5♠ / 2♠ 6♣ 7♦, as the first
	 * test asserts.
	 */
	static final int[] ME = { 36, 41, 46, 51, 1, 32, 33, 10, 15, 16, 4, 21, 26 };
	/**
	 * My compare line against AN: the straight beats his two pair (+1), my nines lose to his jacks
	 * (-1), and 7 high loses to 8 high (-1).
	 */
	static final String ROWS = "me|Chi 1: Sảnh +1|10♠|J♣|Q♦|K♥|A♣|Chi 2: Đôi -1|9♠|9♣|3♦|4♥|5♠|Chi 3: Mậu thầu -1|2♠|6♣|7♦|";
	/**
	 * Row views, chi 1 first; chi(i) and tap(i, …) index into this array.
	 */
	static final int[] CHI = { R.id.maubinh_chi1, R.id.maubinh_chi2, R.id.maubinh_chi3 };
	TableService.Table table;
	GameMaubinhActivity g;
	Bot an;

	@Before
	public void maubinhTable() {
		BemContext.instance.currentGameCode = "bing";
		// The stake is 1000: three rows won or lost move the balance by 3K in the tests below.
		table = ts.server.tables.create("bing", 1000, 4, "");
	}

	@After
	public void noRobot() {
		CardGame.ROBOT = false;
		CardGame.DECK = null;
	}

	/** I enter from the table list. */
	void enter() throws Exception {
		g = enter(GameMaubinhActivity.class);
	}

	/** an (host, server seat 0) sits down, I enter and ready, an deals: an's cards, then mine. */
	void deal(int[] mine) throws Exception {
		an = new Bot("an", "An").join(table.id);
		enter();
		click(g, "Sẵn sàng");
		an.await(53);
		// copyOf pads to 26; an's 13 fill 0–12, and mine are copied into 13–25.
		CardGame.DECK = Arrays.copyOf(AN, 26);
		System.arraycopy(mine, 0, CardGame.DECK, 13, 13);
		an.send(54, null);
		dealt();
	}

	void dealt() throws Exception {
		// The deal has reached the screen once the arranging timer label shows.
		waitUntil(textOf((TextView) g.findViewById(R.id.maubinh_time), "Thời gian xếp bài"));
	}

	void done(int[] rows) throws Exception {
		// The ids are widened to long for GameServer.vec; an sends its cards in row order as its
		// finished arrangement.
		long[] ids = new long[13];
		for (int i = 0; i < 13; i++)
			ids[i] = rows[i];
		an.send(98, GameServer.vec(ids));
	}

	String chi(int i) {
		return texts(g.findViewById(CHI[i]));
	}

	void tap(int row, int card) {
		((CardsView) g.findViewById(CHI[row])).getCards().get(card).performClick();
	}

	/** The status line of a seat (player_1 is mine, an's player_7, the robot's player_3). */
	TextView status(int seat) {
		// A seat's status line is the main-bet text of its pot view.
		return ((ChuongPotView) ((AvatarViewLieng) g.findViewById(seat)).pot).txt_mainbet;
	}

	void panel(String text) throws Exception {
		final String t = text;
		waitUntil(new Callable<Boolean>() {
			// contains, not equals, since the panel fills in one player at a time.
			public Boolean call() {
				return texts(g.findViewById(R.id.maubinh_compare)).contains(t);
			}
		});
	}

	@Test
	public void startShowsMyThirteenCardsFaceUpAndTheTimeToArrange() throws Exception {
		deal(ME);
		assertEquals("10♠|J♣|Q♦|K♥|A♣|", chi(0));
		assertEquals("9♠|9♣|3♦|4♥|5♠|", chi(1));
		assertEquals("2♠|6♣|7♦|", chi(2));
		// an's hidden hand shows only its card count.
		assertEquals("13 lá", status(R.id.player_7).getText().toString());
		TextView time = (TextView) g.findViewById(R.id.maubinh_time);
		assertEquals("Thời gian xếp bài: 60", time.getText().toString());
		// One second of the main looper moves the timer from 60 to 59.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("Thời gian xếp bài: 59", time.getText().toString());
	}

	@Test
	public void twoTapsSwapCardsBetweenRowsThenDoneShowsOnTheSeats() throws Exception {
		deal(ME);
		done(AN);
		// an's seat reads "Xong" once its arrangement (98) is in.
		waitUntil(textOf(status(R.id.player_7), "Xong"));
		// Tapping the first card of chi 1, then the first of chi 3, swaps them: 10♠ and 2♠ change
		// places.
		tap(0, 0);
		tap(2, 0);
		assertEquals("2♠|J♣|Q♦|K♥|A♣|", chi(0));
		assertEquals("10♠|6♣|7♦|", chi(2));
		click(g, "Xếp xong");
		// the rows sent are those shown
		panel("me|Chi 1: Binh lủng -1|2♠|J♣|Q♦|K♥|A♣|");
		panel("10♠|6♣|7♦|");
	}

	@Test
	public void everyRowComparedWithItsOutcome() throws Exception {
		deal(ME);
		done(AN);
		click(g, "Xếp xong");
		panel(ROWS);
		// The whole panel: an's line, then mine, each row labelled with its hand and its ±1.
		assertEquals("An|Chi 1: Thú -1|K♠|K♣|Q♠|Q♣|2♣|Chi 2: Đôi +1|J♠|J♦|3♠|4♠|5♣|Chi 3: Mậu thầu +1|6♠|7♠|8♣|" + ROWS,
				texts(g.findViewById(R.id.maubinh_compare)));
	}

	@Test
	public void aDealtDragonWinsAtOnceAsMauBinhTrang() throws Exception {
		// A, 2 … K, one of each rank: the win is declared at once, with no arranging, and pays +6K
		// at this table.
		deal(new int[] { 0, 4, 9, 13, 16, 21, 25, 28, 32, 36, 41, 46, 51 });
		panel("me: Mậu binh trắng - Sảnh rồng|A♠|2♠|3♣|4♣|5♠|6♣|7♣|8♠|9♠|10♠|J♣|Q♦|K♥|");
		waitUntil(textOf(status(R.id.player_1), "+6K"));
	}

	@Test
	public void theResultMovesBalancesAgainstTheRobotsSortedRows() throws Exception {
		CardGame.ROBOT = true;
		enter();
		waitUntil(textOf(status(R.id.player_3), "Sẵn sàng"));
		CardGame.DECK = Arrays.copyOf(ME, 26);
		System.arraycopy(AN, 0, CardGame.DECK, 13, 13);
		click(g, "Bắt đầu");
		dealt();
		click(g, "Xếp xong");
		panel("Robot 1|Chi 1: Thú -1|K♣|K♠|Q♣|Q♠|J♦|Chi 2: Mậu thầu -1|J♠|8♣|7♠|6♠|5♣|Chi 3: Mậu thầu -1|4♠|3♠|2♣|");
		waitUntil(textOf(status(R.id.player_1), "+3K"));
		assertEquals("-3K", status(R.id.player_3).getText().toString());
		assertEquals("53K", ((AvatarViewLieng) g.findViewById(R.id.player_1)).money.getText().toString());
		assertEquals("47K", ((AvatarViewLieng) g.findViewById(R.id.player_3)).money.getText().toString());
		assertEquals(53000, BemContext.instance.balance);
		assertFalse(texts(g).contains("Xếp xong"));
	}

	@Test
	public void aLowerRowStrongerThanTheOneAboveLosesEveryRowAndSaysSo() throws Exception {
		// chi 2 seven high under chi 3's pair of nines
		deal(new int[] { 36, 41, 46, 51, 1, 4, 26, 10, 15, 16, 32, 21, 33 });
		done(AN);
		click(g, "Xếp xong");
		// All three rows are scored Binh lủng -1, costing 3K: 50000 becomes 47000.
		panel("me|Chi 1: Binh lủng -1|10♠|J♣|Q♦|K♥|A♣|Chi 2: Binh lủng -1|2♠|7♦|3♦|4♥|5♠|Chi 3: Binh lủng -1|9♠|6♣|9♣|");
		waitUntil(textOf(status(R.id.player_1), "-3K"));
		assertEquals(47000, BemContext.instance.balance);
	}

	@Test
	public void whenTheTimeIsUpMyRowsGoAsTheyStand() throws Exception {
		deal(ME);
		// Letting the full 60 seconds pass sends my rows as they stand; an then receives packet 98
		// naming me.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("me", CommonVectorValue.parseFrom(an.await(98)).getLstStringValue().get(0));
		waitUntil(textOf(status(R.id.player_1), "Xong"));
	}
}
