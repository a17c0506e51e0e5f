/*
 * Plays Phỏm on GamePhomActivity against the server's robot (enabled in @Before) or the socket bot
 * an. deck() fixes each deal before a hand: a tapped card is looked up by id in my hand, and each
 * seat's cards, moves, drops and laid sets are views found inside that seat. enter() lands on the
 * table with the robot seated, startHand() starts a hand with me holding DEALT, and the tests then
 * play moves and wait for each seat's texts to change. @Before sets DECK afresh each test; @After
 * turns off ROBOT.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.k2.vmg.trachanh.activity.GamePhomActivity;
import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.CardGame;
import stubserver.GameServer;
import stubserver.TableService;

/** The Phỏm table (GamePhomActivity) played from the screen against the stand-in's robot or a socket player. */
public class PhomJobsTest extends ScreenTest {
	/**
	 * Seat views (me player_1, robot player_3, an player_7) and the area ids looked up inside a
	 * seat.
	 */
	static final int ME = R.id.player_1, ROBOT = R.id.player_3, AN = R.id.player_7, MOVE = R.id.phom_move,
			DROPPED = R.id.phom_dropped, LAID = R.id.phom_laid;
	/**
	 * My ten cards as the hand view shows them, sorted by rank; the deal order differs (K♠ K♣ come
	 * fourth and fifth).
	 */
	static final String DEALT = "A♠|2♠|3♠|5♦|7♣|9♥|J♦|Q♣|K♠|K♣|";
	TableService.Table table;

	@Before
	public void phomTable() {
		BemContext.instance.currentGameCode = "phom";
		table = ts.server.tables.create("phom", 1000, 4, "");
		CardGame.ROBOT = true;
		// my ten (DEALT), the robot's nine (its highest K♥, three sixes), then the pile
		deck(0, 4, 8, 48, 49, 18, 25, 35, 42, 45, 51, 20, 21, 22, 5, 10, 31, 36, 41, 1, 2, 3, 6, 7, 9, 11);
	}

	@After
	public void noRobot() {
		CardGame.ROBOT = false;
	}

	/** The next deal: these cards (the first player's ten, the next one's nine, the pile), then the rest. */
	static void deck(int... first) {
		// Listed ids keep their order, and the remaining ids 0–51 follow in ascending order. For
		// example, 26 listed ids leave the other 26 to fill positions 26–51. The listed ids must
		// be distinct, or the list exceeds 52 and its tail is cut.
		List<Integer> d = new ArrayList<Integer>();
		for (int c : first)
			d.add(c);
		for (int c = 0; c < 52; c++)
			if (!d.contains(c))
				d.add(c);
		CardGame.DECK = new int[52];
		for (int i = 0; i < 52; i++)
			CardGame.DECK[i] = d.get(i);
	}

	GamePhomActivity enter() throws Exception {
		// Logs in, opens the table list and taps the first row of the list.
		ts.login("me");
		TablesActivity a = start(TablesActivity.class, new Intent());
		rows(a, 1).getChildAt(0).performClick();
		ts.await(5);
		GamePhomActivity g;
		// the robot sits down (a second after my join) once the table's screen is up, the list paused
		synchronized (ts.server.tables) {
			g = next(GamePhomActivity.class);
			pause(a);
		}
		return g;
	}

	/** I host; the robot sits down and readies; I start. */
	GamePhomActivity startHand() throws Exception {
		GamePhomActivity g = enter();
		// The robot must be ready before "Bắt đầu" is tapped.
		waitText(at(g, ROBOT, MOVE), "Sẵn sàng|");
		click(g, "Bắt đầu");
		waitText(at(g, ME, R.id.cards), DEALT);
		return g;
	}

	static View at(Activity g, int seat, int id) {
		// Each seat has its own cards, move, dropped and laid views with the same ids, so the
		// search starts at the seat.
		return g.findViewById(seat).findViewById(id);
	}

	static AvatarViewLieng seat(Activity g, int seat) {
		return (AvatarViewLieng) g.findViewById(seat);
	}

	/**
	 * Cards are matched by id in my hand; an id not held is skipped without a tap.
	 */
	static void tap(Activity g, int... cards) {
		for (int c : cards)
			for (CardView v : seat(g, ME).cards.getCards())
				if (v.cardId == c)
					v.performClick();
	}

	void drop(Activity g, int card, String dropped) throws Exception {
		tap(g, card);
		click(g, "Đánh");
		// Waits for my dropped pile to read the given text. A refused drop leaves the pile as it
		// was, so the wait passes at once.
		waitText(at(g, ME, DROPPED), dropped);
	}

	void drawDrop(Activity g, int card, String dropped) throws Exception {
		click(g, "Bốc");
		drop(g, card, dropped);
	}

	void button(final Activity g, final int id) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return g.findViewById(id).isShown();
			}
		});
	}

	@Test
	public void theHostStartsTenCardsToMeNineBacksToTheRobotMyTimer() throws Exception {
		GamePhomActivity g = startHand();
		AvatarViewLieng robot = seat(g, ROBOT);
		assertEquals(9, robot.cards.getCards().size());
		// The robot's nine cards are backs, with cardId -1.
		assertEquals(-1, robot.cards.getCards().get(0).cardId);
		// The host moves first, so only my timer shows.
		assertEquals(View.VISIBLE, seat(g, ME).time.getVisibility());
		assertEquals(View.INVISIBLE, robot.time.getVisibility());
	}

	@Test
	public void dropThenTakeTheRobotsDropThatMakesASetThenDrop() throws Exception {
		GamePhomActivity g = startHand();
		drop(g, 45, "Q♣|");
		assertEquals("Đánh|", texts(at(g, ME, MOVE)));
		assertEquals(View.VISIBLE, seat(g, ROBOT).time.getVisibility());
		// the robot draws and drops its highest card
		waitText(at(g, ROBOT, DROPPED), "K♥|");
		assertEquals("Đánh|", texts(at(g, ROBOT, MOVE)));
		assertEquals(9, seat(g, ROBOT).cards.getCards().size());
		assertEquals(View.VISIBLE, seat(g, ME).time.getVisibility());
		// Taking K♥ joins K♠ and K♣ into a set, and the robot's dropped pile empties.
		click(g, "Ăn");
		waitText(at(g, ME, MOVE), "Ăn|");
		assertEquals("A♠|2♠|3♠|5♦|7♣|9♥|J♦|K♠|K♣|K♥|", texts(seat(g, ME).cards));
		assertEquals("", texts(at(g, ROBOT, DROPPED)));
		drop(g, 42, "Q♣|J♦|");
		assertEquals(View.VISIBLE, seat(g, ROBOT).time.getVisibility());
	}

	@Test
	public void layDownWhenAskedThenSendOntoTheOthersSet() throws Exception {
		// No robot here; an joins first, so it hosts and plays first.
		CardGame.ROBOT = false;
		Bot an = new Bot("an", "An").join(table.id);
		GamePhomActivity g = enter();
		click(g, "Sẵn sàng");
		waitText(at(g, ME, MOVE), "Sẵn sàng|");
		// an hosts and plays first: three sixes; mine A 2 3 of spades and the six of hearts
		deck(20, 21, 22, 1, 13, 26, 33, 38, 44, 50, 0, 4, 8, 23, 18, 25, 35, 42, 45, 2, 3, 5, 7, 9, 11, 12);
		an.send(54, null);
		View anDropped = at(g, AN, DROPPED);
		int[] anDrops = { 50, 44, 38 };
		String[] drops = { "K♦|", "K♦|Q♠|", "K♦|Q♠|10♦|" }, mine = { "Q♣|", "Q♣|J♦|", "Q♣|J♦|9♥|" };
		for (int i = 0; i < 3; i++) {
			if (i > 0)
				an.send(55, null);
			an.send(57, GameServer.num(anDrops[i]));
			waitText(anDropped, drops[i]);
			drawDrop(g, new int[] { 45, 42, 35 }[i], mine[i]);
		}
		// an's last turn: it lays its sixes down
		an.send(55, null);
		// an lays its three sixes (58), then drops 9♣.
		an.send(58, GameServer.vec(new long[] { 20, 21, 22 }));
		an.send(57, GameServer.num(33));
		waitText(at(g, AN, LAID), "6♠|6♣|6♦|");
		waitText(anDropped, "K♦|Q♠|10♦|9♣|");
		click(g, "Bốc");
		button(g, R.id.phom_ha);
		// A♠ 2♠ alone are refused; they stay selected, so adding 3♠ 4♠ lays all four.
		tap(g, 0, 4);
		click(g, "Hạ phỏm");
		waitToast("Các lá này không tạo thành phỏm.");
		tap(g, 8, 12);
		click(g, "Hạ phỏm");
		waitText(at(g, ME, LAID), "A♠|2♠|3♠|4♠|");
		button(g, R.id.phom_gui);
		// My 6♥ is sent onto an's sixes, which leaves five cards in my hand.
		tap(g, 23);
		click(g, "Gửi");
		waitText(at(g, AN, LAID), "6♠|6♣|6♦|6♥|");
		assertEquals("A♦|2♣|3♣|5♦|7♣|", texts(seat(g, ME).cards));
	}

	@Test
	public void theResultShowsCardsPointsGainsAndBalances() throws Exception {
		GamePhomActivity g = startHand();
		drop(g, 45, "Q♣|");
		waitText(at(g, ROBOT, DROPPED), "K♥|");
		drawDrop(g, 42, "Q♣|J♦|");
		waitText(at(g, ROBOT, DROPPED), "K♥|J♣|");
		drawDrop(g, 35, "Q♣|J♦|9♥|");
		waitText(at(g, ROBOT, DROPPED), "K♥|J♣|10♠|");
		click(g, "Bốc");
		button(g, R.id.phom_ha);
		// After the fourth draw, A♠ 2♠ 3♠ are laid; dropping K♠ then ends the hand.
		tap(g, 0, 4, 8);
		click(g, "Hạ phỏm");
		waitText(at(g, ME, LAID), "A♠|2♠|3♠|");
		tap(g, 48);
		click(g, "Đánh");
		// the robot lays its sixes and A 2 3 of hearts, drops its eight: 6 points to my 31
		waitText(at(g, ROBOT, MOVE), "6 điểm +1K|");
		assertEquals("A♣|2♣|3♦|", texts(seat(g, ROBOT).cards));
		// The robot wins with 6 points against my 31, at a 1000 stake: 50000 becomes 49000, and
		// the lobby shows it too.
		assertEquals("31 điểm -1K|", texts(at(g, ME, MOVE)));
		assertEquals("49K|", texts(seat(g, ME).money));
		assertEquals(49000, BemContext.instance.balance);
		GamesActivity lobby = start(GamesActivity.class, new Intent());
		assertTrue(texts(lobby).contains(Util.formatToText("49000")));
	}

	@Test
	public void refusedMovesShowTheMessageAndChangeNothing() throws Exception {
		GamePhomActivity g = startHand();
		// the first player's tenth card is their draw
		click(g, "Bốc");
		waitToast("Bạn đã bốc hoặc ăn bài rồi.");
		// After my drop, it is not my turn.
		drop(g, 49, "K♣|");
		click(g, "Bốc");
		waitToast("Chưa đến lượt bạn.");
		waitText(at(g, ROBOT, DROPPED), "K♥|");
		// A drop before drawing is refused; my pile still reads "K♣|".
		drop(g, 42, "K♣|");
		waitToast("Bạn phải bốc hoặc ăn bài trước.");
		// K♣ has been dropped, so K♥ with K♠ alone makes no set.
		click(g, "Ăn");
		waitToast("Lá bài này không tạo được phỏm.");
		// Refused moves leave my hand, the robot's pile and my last move as they were.
		assertEquals("A♠|2♠|3♠|5♦|7♣|9♥|J♦|Q♣|K♠|", texts(seat(g, ME).cards));
		assertEquals("K♥|", texts(at(g, ROBOT, DROPPED)));
		assertEquals("Đánh|", texts(at(g, ME, MOVE)));
	}

	@Test
	public void reconnectingShowsMyCardsAndTheTurn() throws Exception {
		startHand();
		// A new screen instance must rebuild my hand, timer and drop button from the server.
		GamePhomActivity r = comeBack(GamePhomActivity.class);
		waitText(at(r, ME, R.id.cards), DEALT);
		assertEquals(View.VISIBLE, seat(r, ME).time.getVisibility());
		assertTrue(r.findViewById(R.id.phom_drop).isShown());
	}

	@Test
	public void caothuphomTakesAndDraws() throws Exception {
		BemContext.instance.currentGameCode = "caothuphom";
		// The caothuphom table is created first, so it is the row that startHand taps.
		table = ts.server.tables.create("caothuphom", 1000, 4, "");
		GamePhomActivity g = startHand();
		drop(g, 45, "Q♣|");
		waitText(at(g, ROBOT, DROPPED), "K♥|");
		click(g, "Ăn");
		waitText(at(g, ME, MOVE), "Ăn|");
		drop(g, 42, "Q♣|J♦|");
		waitText(at(g, ROBOT, DROPPED), "J♣|");
		click(g, "Bốc");
		waitText(at(g, ME, MOVE), "Bốc|");
		// Ten cards: 10, drop to 9, take to 10, drop to 9, draw to 10.
		assertEquals(10, seat(g, ME).cards.getCards().size());
	}
}
