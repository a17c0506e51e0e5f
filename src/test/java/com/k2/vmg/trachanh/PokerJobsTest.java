/*
 * Plays poker on GamePokerActivity against Bot players that sit at the server table over sockets.
 * Each constant is both a service number that Bot sends and the id of the matching button, so
 * click(CALL) taps the same action that an.move(CALL, …) sends. Whether a Bot is created before or
 * after enter() decides who sits first and so who posts which blind. PokerService.DECK fixes the
 * cards and is cleared before each test. seat(0) is always my seat on screen, and bet, money and
 * username are read from the seat views.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GamePokerActivity;
import com.k2.vmg.trachanh.activity.TablesPokerActivity;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.ChuongPotView;
import com.k2.vmg.trachanh.views.PotView;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;
import stubserver.PokerService;
import stubserver.TableService;

/** The Poker table (GamePokerActivity) played from the screen, with other players at the stand-in. */
public class PokerJobsTest extends ScreenTest {
	/**
	 * Service numbers and button ids at once: g.findViewById(BUYIN) is the buy-in button.
	 */
	static final int BUYIN = 500, STAND_UP = 501, CHECK = 506, CALL = 507, BET = 508, RAISE = 509, FOLD = 510;
	TableService.Table table;
	GamePokerActivity g;

	/** Another player, sitting down at the table. */
	class Bot extends ScreenTest.Bot {
		Bot(String user, String name) throws Exception {
			super(user, name);
			// The bot joins on creation, so creation order sets the seat order.
			join(table.id);
		}

		void buyIn(long amount) throws Exception {
			send(BUYIN, GameServer.num(amount));
			// Returns once the server answers the buy-in.
			await(BUYIN);
		}

		/** Waits for its turn, moves and waits for the table's answer. */
		void move(int service, long amount) throws Exception {
			while (!account.username.equals(CommonVectorValue.parseFrom(await(511)).getLstStringValue().get(1)));
			// The first loop skips 511 packets until the second string names this bot, meaning its
			// turn. After sending, the second loop skips until the first string names it, meaning
			// its move is done.
			send(service, GameServer.num(amount));
			while (!account.username.equals(CommonVectorValue.parseFrom(await(511)).getLstStringValue().get(0)));
		}
	}

	@Before
	public void pokerTable() {
		PokerService.DECK = null;
		// Nine seats; at a stake of 100 the blinds are 100 and 200, as blindsAreTakenAndShown
		// shows.
		table = ts.server.tables.create("poker0", 100, 9, "");
	}

	/** Logs "me" in, opens the Poker table list and taps the table. */
	void enter() throws Exception {
		ts.login("me");
		g = enter(start(TablesPokerActivity.class, new Intent()), GamePokerActivity.class);
	}

	/** The nine seats, mine first. */
	AvatarViewLieng seat(int i) {
		// The player_1 … player_9 views, so index 0 is always mine.
		return (AvatarViewLieng) g.findViewById(new int[] { R.id.player_1, R.id.player_2, R.id.player_3,
				R.id.player_4, R.id.player_5, R.id.player_6, R.id.player_7, R.id.player_8, R.id.player_9 }[i]);
	}

	String bet(int i) {
		return ((ChuongPotView) seat(i).pot).txt_mainbet.getText().toString();
	}

	TextView pot() {
		return ((PotView) g.findViewById(R.id.poker_pot)).pot;
	}

	static String cards(CardsView v) {
		String s = "";
		for (CardView c : v.getCards())
			s += (c.cardId < 0 ? "?" : c.getText()) + " ";
		return s;
	}

	void click(int id) throws Exception {
		View b = g.findViewById(id);
		// Waits for the button to show before tapping it.
		shown(b);
		b.performClick();
	}

	void click(int id, long amount) throws Exception {
		click(id);
		// Types the amount into the input dialog that the button opens.
		enter(R.id.input, amount + "");
	}

	void text(final TextView v, final String s) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return v.getText().toString().equals(s);
			}
		});
	}

	void board(final String s) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cards((CardsView) g.findViewById(R.id.poker_board)).equals(s);
			}
		});
	}

	@Test
	public void buyInAndStandUpShowAtTheSeat() throws Exception {
		enter();
		Bot an = new Bot("an", "An");
		text(seat(1).username, "An");
		assertEquals("", seat(1).money.getText().toString());
		// Buying 5000 shows 5K at my seat and leaves 50000 − 5000 = 45000.
		click(BUYIN, 5000);
		text(seat(0).money, "5K");
		assertEquals(45000, BemContext.instance.balance);
		assertEquals(View.GONE, g.findViewById(BUYIN).getVisibility());
		click(STAND_UP);
		// Standing up empties my seat, and the chips return to the balance.
		text(seat(0).money, "");
		ts.await(66666666);
		assertEquals(50000, BemContext.instance.balance);
		an.buyIn(2000);
		text(seat(1).money, "2K");
	}

	@Test
	public void blindsAreTakenAndShown() throws Exception {
		// an joins before me, so it holds server seat 0 and posts the small blind.
		Bot an = new Bot("an", "An");
		enter();
		click(BUYIN, 5000);
		an.buyIn(5000);
		// an (server seat 0, at my left) the small blind, I the big one
		text(seat(0).username, "Mù lớn");
		assertEquals("Mù nhỏ", seat(8).username.getText().toString());
		assertEquals("200|4.8K|100|4.9K", bet(0) + "|" + seat(0).money.getText() + "|" + bet(8) + "|" + seat(8).money.getText());
		text(pot(), "300");
	}

	@Test
	public void dealShowsMyCardsTheOthersBacksAndMyTurnToCall() throws Exception {
		Bot an = new Bot("an", "An"), binh = new Bot("binh", "Bình");
		enter();
		PokerService.DECK = new int[] { 8, 9, 12, 13, 0, 51, 20, 24, 28, 32, 36 };
		click(BUYIN, 5000);
		an.buyIn(5000);
		binh.buyIn(5000);
		// an small blind, binh big blind, my turn first
		click(CALL);
		assertEquals("Theo 200", ((TextView) g.findViewById(CALL)).getText().toString());
		assertEquals("A♠ K♥ |? ? |? ? ", cards(seat(0).cards) + "|" + cards(seat(7).cards) + "|" + cards(seat(8).cards));
		assertEquals(View.GONE, g.findViewById(CHECK).getVisibility());
	}

	@Test
	public void movesOnMyTurnShowAtTheSeatAndInThePot() throws Exception {
		enter();
		Bot an = new Bot("an", "An"), binh = new Bot("binh", "Bình");
		click(BUYIN, 5000);
		an.buyIn(5000);
		binh.buyIn(5000);
		// I small blind, an big blind, binh first
		binh.move(CALL, 0);
		click(CALL);
		text(seat(0).username, "Theo");
		assertEquals("200", bet(0));
		text(pot(), "600");
		an.move(CHECK, 0);
		click(BET, 400);
		text(seat(0).username, "Cược");
		text(pot(), "1K");
		an.move(RAISE, 800);
		text(seat(1).username, "Tố");
		binh.move(CALL, 0);
		click(RAISE, 800);
		text(seat(0).username, "Tố");
		assertEquals("2K|2.8K", bet(0) + "|" + seat(0).money.getText());
		// 600 + 400 + 1200 + 1200 + 1600 = 5000.
		text(pot(), "5K");
		an.move(FOLD, 0);
		text(seat(1).username, "Bỏ bài");
		binh.move(CALL, 0);
		click(CHECK);
		text(seat(0).username, "Xem");
		binh.move(CHECK, 0);
		click(FOLD);
		text(seat(0).username, "Bỏ bài");
		text(seat(2).username, "Thắng");
		// binh calls 800 more (pot 5800) and wins: 5000 − 2200 + 5800 = 8600.
		assertEquals("+5.8K|8.6K", bet(2) + "|" + seat(2).money.getText());
	}

	@Test
	public void commonCardsFlopTurnAndRiver() throws Exception {
		Bot an = new Bot("an", "An");
		enter();
		// The last five ids make the board in order: 20 → 6♠ through 36 → 10♠.
		PokerService.DECK = new int[] { 4, 8, 12, 16, 20, 24, 28, 32, 36 };
		click(BUYIN, 5000);
		an.buyIn(5000);
		an.move(CALL, 0);
		click(CHECK);
		board("6♠ 7♠ 8♠ ");
		an.move(CHECK, 0);
		click(CHECK);
		board("6♠ 7♠ 8♠ 9♠ ");
		an.move(CHECK, 0);
		click(CHECK);
		board("6♠ 7♠ 8♠ 9♠ 10♠ ");
	}

	@Test
	public void showdownAndEndShowTheWinnersHandsGainsAndNewChips() throws Exception {
		Bot an = new Bot("an", "An");
		enter();
		// an J♣ J♦, I A♥ K♥; the board 2♥ 7♥ Q♥ J♠ 4♦: my flush over his three jacks
		PokerService.DECK = new int[] { 41, 42, 3, 51, 7, 27, 47, 40, 14 };
		click(BUYIN, 5000);
		an.buyIn(5000);
		an.move(RAISE, 4800);
		click(CALL);
		text(seat(0).username, "Thắng: Thùng");
		// The whole 10K pot is mine.
		assertEquals("+10K|10K", bet(0) + "|" + seat(0).money.getText());
		// an's hand is named, his cards turn face up and his money shows empty.
		assertEquals("Sám|J♣ J♦ |", seat(8).username.getText() + "|" + cards(seat(8).cards) + "|" + seat(8).money.getText());
		board("2♥ 7♥ Q♥ J♠ 4♦ ");
		// the chat box lies beside the seats, over none
		for (int i = 0; i < 9; i++)
			assertFalse(Rect.intersects(box((View) g.findViewById(R.id.btn_chat).getParent()), box(seat(i))));
		assertEquals(View.INVISIBLE, pot().getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(STAND_UP).getVisibility());
	}

	@Test
	public void refusedBuyInAndRaiseShowTheServersMessage() throws Exception {
		Bot an = new Bot("an", "An");
		enter();
		// A balance of 3000 leads to the refusals below.
		ts.server.accounts.get("me").balance = 3000;
		click(BUYIN);
		// twenty digits are no amount: the dialog stays
		enter(R.id.input, "99999999999999999999");
		assertTrue(dialogTexts().contains("Mua chip"));
		enter(R.id.input, "30000");
		// 30000 is above the 20000 limit.
		waitToast("Mua chip từ 2000 đến 20000 Xu.");
		click(BUYIN, 5000);
		// 5000 exceeds the 3000 balance.
		waitToast("Bạn không đủ tiền.");
		click(BUYIN, 3000);
		an.buyIn(5000);
		an.move(CALL, 0);
		// 100 is below the 200 minimum.
		click(RAISE, 100);
		waitToast("Cược hoặc tố ít nhất 200 chip.");
		click(RAISE, 5000);
		waitToast("Bạn không đủ chip.");
	}

	@Test
	public void aPlayerLeavingInTheHandFoldsAndTheLastOneInWins() throws Exception {
		Bot an = new Bot("an", "An");
		enter();
		click(BUYIN, 5000);
		an.buyIn(5000);
		an.await(511);
		// Once the hand has started (an has seen 511), an sends 52.
		an.send(52, null);
		// the blinds go to me
		text(seat(0).username, "Thắng");
		assertEquals("+300|5.1K", bet(0) + "|" + seat(0).money.getText());
	}
}
