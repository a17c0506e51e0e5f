/*
 * Plays Ba cây hands on the game screens against Bot players joined to a table on the test server,
 * with CardGame.DECK fixing the deal. Each player takes three consecutive ids in join order, so 4,
 * 9, 34 become 2♠, 3♣, 9♦ by CardView's id / 4 and id % 4. Tests wait on seat labels, money texts
 * and dialogs, then check hands, results, where the chương goes and the betting rules.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.k2.vmg.trachanh.activity.GameBacayActivity;
import com.k2.vmg.trachanh.activity.GameBacayCuopChuongActivity;
import com.k2.vmg.trachanh.activity.GameBacayGaActivity;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.BacayService;
import stubserver.CardGame;
import stubserver.GameServer;
import stubserver.TableService;

/** The Ba cây tables played from the screen, with other players at the stand-in. */
public class BacayJobsTest extends ScreenTest {
	/**
	 * An empty payload, sent where a bot's message carries no values.
	 */
	static final byte[] NONE = GameServer.vec(new long[0]);
	TableService.Table table;

	void table(String code) {
		BemContext.instance.currentGameCode = code;
		// 1000 is the stake that the results later show as 1K.
		table = ts.server.tables.create(code, 1000, 9, "");
	}

	/** The seat view n (1 mine, then clockwise). */
	static AvatarViewLieng seat(Activity g, int n) {
		// Only seats 1, 2, 3 and 9 are mapped here; the tests use seats 1 to 3.
		return (AvatarViewLieng) g.findViewById(new int[] { R.id.player_1, R.id.player_2, R.id.player_3, 0, 0, 0, 0, 0,
				R.id.player_9 }[n - 1]);
	}

	/** Runs the screen's queued work one task at a time until cond holds, so no later event masks it. */
	void stepUntil(Callable<Boolean> cond) throws Exception {
		ShadowLooper l = shadowOf(Looper.getMainLooper());
		// Gives up after 10 s with an AssertionError; when the looper is idle it sleeps 10 ms so
		// replies from the server can be posted.
		for (long end = System.currentTimeMillis() + 10000; !cond.call();)
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			else if (l.isIdle())
				Thread.sleep(10);
			else
				l.runOneTask();
	}

	Callable<Boolean> dealt(final Activity g, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// A Ba cây hand is three cards, so three views mean the seat has been dealt.
				return seat(g, n).cards.getCards().size() == 3;
			}
		};
	}

	@Test
	public void startDealsFaceDownThenFlipsShowAtTheirSeatsAndShowAllTurnsTheRest() throws Exception {
		table("bacay");
		GameBacayActivity g = enter(GameBacayActivity.class);
		Bot an = new Bot("an", "an").join(table.id).play(53, null),
				binh = new Bot("binh", "binh").join(table.id).play(53, null);
		// me 2 3 9, an three aces, binh J Q K
		CardGame.DECK = new int[] { 4, 9, 34, 0, 1, 2, 40, 45, 50 };
		click(g, "Bắt đầu");
		waitUntil(dealt(g, 3));
		// Dealing face down puts id -1, a card back, in every seat.
		for (int n = 1; n <= 3; n++)
			assertEquals(-1, ((CardView) seat(g, n).cards.getCards().get(2)).cardId);
		an.play(200, NONE);
		// an's flip turns only his own seat on my screen, and his name slot then shows the hand's
		// label, Sáp for three aces.
		waitText(seat(g, 2).cards, "A♠|A♣|A♦|");
		assertEquals("Sáp", seat(g, 2).username.getText().toString());
		// I hold the chương: my flip shows every hand, binh's unflipped one too, before the result
		click(g, "Lật bài");
		// Stepped task by task so binh's Ba tây label is seen before the result labels replace it.
		stepUntil(textOf(seat(g, 3).username, "Ba tây"));
		assertEquals("Ba tây", seat(g, 3).username.getText().toString());
		assertEquals("J♠|Q♣|K♦|", texts(seat(g, 3).cards));
		// The labels follow the last digit of the sum: 2 + 3 + 9 = 14 shows as 4 điểm.
		assertEquals("4 điểm", seat(g, 1).username.getText().toString());
		assertEquals("2♠|3♣|9♦|", texts(seat(g, 1).cards));
	}

	@Test
	public void resultThenTheChuongPassesAndTheNextGameStarts() throws Exception {
		table("bacay");
		GameBacayActivity g = enter(GameBacayActivity.class);
		Bot an = new Bot("an", "an").join(table.id).play(53, null);
		// me 2 3 4 (9), an J Q K (ba tây)
		CardGame.DECK = new int[] { 4, 9, 14, 40, 45, 50 };
		click(g, "Bắt đầu");
		waitUntil(dealt(g, 2));
		an.play(200, NONE);
		click(g, "Lật bài");
		// 2 + 3 + 4 = 9 points lose to Ba tây; the 1K stake moves, so the balances show 49K and
		// 51K.
		waitUntil(textOf(seat(g, 1).username, "9 điểm -1K"));
		assertEquals("Ba tây +1K", seat(g, 2).username.getText().toString());
		assertEquals("2♠|3♣|4♦|", texts(seat(g, 1).cards));
		assertEquals("49K", seat(g, 1).money.getText().toString());
		assertEquals("51K", seat(g, 2).money.getText().toString());
		assertEquals(49000, BemContext.instance.balance);
		// The winner of the hand holds the chương next.
		waitUntil(chuongAt(g, 2));
		// the new game clears the table; the host starts the next hand
		waitText(seat(g, 1).username, "me|");
		// The new game empties the other seat's row.
		assertEquals(0, seat(g, 2).cards.getCards().size());
		an.play(53, null);
		click(g, "Bắt đầu");
		waitUntil(dealt(g, 1));
	}

	Callable<Boolean> chuongAt(final Activity g, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return texts(seat(g, n)).contains("Chương");
			}
		};
	}

	@Test
	public void gaPotShownThenPaidToTheWinner() throws Exception {
		table("bacaynew");
		final GameBacayGaActivity g = enter(GameBacayGaActivity.class);
		Bot an = new Bot("an", "an").join(table.id).play(53, null);
		// me 2 3 4 (9), an 2 3 9 (4)
		CardGame.DECK = new int[] { 4, 9, 14, 5, 10, 34 };
		click(g, "Bắt đầu");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits on the whole screen's text, since the pot is not shown in a seat view.
				return texts(g).contains("Gà: 2K");
			}
		});
		an.play(200, NONE);
		click(g, "Lật bài");
		waitUntil(textOf(seat(g, 1).username, "9 điểm +2K"));
		assertTrue(texts(g), texts(g).contains("me ăn gà 2K"));
		assertEquals("52K", seat(g, 1).money.getText().toString());
		assertEquals("48K", seat(g, 2).money.getText().toString());
	}

	@Test
	public void chuongAsksForARoundBetThenTheBetIsConfirmedInThePot() throws Exception {
		table("bacaychuong");
		Bot an = new Bot("an", "an").join(table.id);
		final GameBacayCuopChuongActivity g = enter(GameBacayCuopChuongActivity.class);
		click(g, "Sẵn sàng");
		an.await(53);
		an.play(54, null);
		// the chương an's balance is the limit; the time comes with the table (15 s)
		waitDialog("Đặt cược từ 1K đến 50K (15 giây)");
		// My seat's timer runs while the bet dialog is open.
		assertEquals(View.VISIBLE, seat(g, 1).time.getVisibility());
		enter(R.id.input, "5000");
		// The confirmed bet appears in my seat's pot as 5K.
		waitText(seat(g, 1).pot, "5K|");
		click(g, "Lật bài");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(seat(g, 1).cards).length() > 0;
			}
		});
	}

	@Test
	public void aRefusedBetShowsTheServersMessage() throws Exception {
		table("bacaychuong");
		Bot an = new Bot("an", "an").join(table.id);
		an.account.balance = 8000;
		GameBacayCuopChuongActivity g = enter(GameBacayCuopChuongActivity.class);
		click(g, "Sẵn sàng");
		an.await(53);
		an.play(54, null);
		waitDialog("Đặt cược từ 1K đến 8K");
		// twenty digits are no amount: the dialog stays
		enter(R.id.input, "99999999999999999999");
		// Twenty nines are beyond a long's range; the same dialog is waited on again, so the bet
		// is not taken.
		waitDialog("Đặt cược từ 1K đến 8K");
		enter(R.id.input, "60000");
		// 60000 is above my own balance.
		waitToast("Bạn không đủ tiền.");
		click(g, "Đặt cược");
		enter(R.id.input, "9000");
		// 9000 is within my balance but over an's 8000, so the server's own message is shown.
		waitToast("Mức cược từ 1000 đến 8000 Xu.");
		// A refused bet never reaches the pot.
		assertEquals(View.INVISIBLE, seat(g, 1).pot.getVisibility());
	}

	@Test
	public void theRoundsEndEndsTheBettingWhenIDidNotBet() throws Exception {
		table("bacaychuong");
		Bot an = new Bot("an", "an").join(table.id);
		final GameBacayCuopChuongActivity g = enter(GameBacayCuopChuongActivity.class);
		click(g, "Sẵn sàng");
		an.await(53);
		// A static of the server's service, shortened so the round ends in 3 s and restored in
		// finally for later tests.
		BacayService.TURN_SECONDS = 3;
		try {
			an.play(54, null);
			waitDialog("Đặt cược từ 1K đến 50K (15 giây)");
			// Closing the dialog without betting leaves me out of the round.
			ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
			// the time runs out: every hand turned and settled, then the next game
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return texts(g).contains("Sẵn sàng");
				}
			});
		} finally {
			BacayService.TURN_SECONDS = 15;
		}
		// No bet prompt or dialog is left once the next game starts.
		assertFalse(texts(g).contains("Đặt cược"));
		assertEquals("", dialogTexts());
	}

	@Test
	public void theChuongFlipsOnlyAfterTheBetsThenEachBetIsSettledAgainstIt() throws Exception {
		table("bacaychuong");
		GameBacayCuopChuongActivity g = enter(GameBacayCuopChuongActivity.class);
		Bot an = new Bot("an", "an").join(table.id).play(53, null);
		// me 2 3 9 (4), an 2 3 4 (9)
		CardGame.DECK = new int[] { 4, 9, 34, 5, 10, 14 };
		click(g, "Bắt đầu");
		waitUntil(dealt(g, 1));
		click(g, "Lật bài");
		// The chương cannot flip before the others have bet.
		waitToast("Chờ mọi người đặt cược.");
		// The bot bets 3000 and waits for the server's reply before flipping.
		an.send(86, GameServer.vec(new long[] { 3000 }));
		an.await(89);
		an.play(200, NONE);
		click(g, "Lật bài");
		waitUntil(textOf(seat(g, 1).username, "4 điểm -3K"));
		assertEquals("9 điểm +3K", seat(g, 2).username.getText().toString());
		// 50000 less the 3K lost to an.
		assertEquals(47000, BemContext.instance.balance);
		// an beat the chương and takes it
		waitUntil(chuongAt(g, 2));
	}
}
