/*
 * Plays the nine-seat Liêng table screen under Robolectric against a GameServer table, with Bot
 * players sending services over their own connections and the test pressing buttons by fixed view
 * ids. Each test gets a fresh table and a cleared LiengService.DECK, and tests that need known
 * hands set DECK before the deal. Seats on screen are turned so that me sits at player_0 while the
 * server's seat order is kept, so an in server seat 0 shows as player_8. Bot moves and server
 * replies arrive asynchronously, so checks go through text, shown and waitUntil.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GameLieng9Activity;
import com.k2.vmg.trachanh.views.KoinEffectView;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.ChuongPotView;
import com.k2.vmg.trachanh.views.StickerView;
import com.k2.vmg.trachanh.views.BaseView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;
import stubserver.LiengService;
import stubserver.TableService;

/** The Liêng table (GameLieng9Activity) played from the screen, with other players at the stand-in. */
public class LiengJobsTest extends ScreenTest {
	/**
	 * Ids of the table's own buttons and of the options menu, which the tests look up with
	 * findViewById and click directly.
	 */
	static final int READY = 100, UNREADY = 101, START = 106, TO = 108, THEO = 109, UP_BO = 110, OPTIONS = 111,
			AUTO_UPBO = 112, AUTO_THEO = 113;
	TableService.Table table;

	@Before
	public void liengTable() {
		BemContext.instance.currentGameCode = "lieng9p";
		// Clears any deck fixed by an earlier test, so a hand is dealt at random unless the test
		// sets one.
		LiengService.DECK = null;
		table = ts.server.tables.create("lieng9p", 1000, 9, "");
	}

	/** Logs "me" in, opens the Liêng 9 table list and taps the table. */
	GameLieng9Activity enter() throws Exception {
		return enter(GameLieng9Activity.class);
	}

	/**
	 * Finds a player's seat on the server table by user name, returning null when no one of that
	 * name is seated.
	 */
	TableService.Seat seat(String user) {
		for (TableService.Seat s : ts.server.tables.players(table))
			if (s.account.username.equals(user))
				return s;
		return null;
	}

	/**
	 * Waits for exact equality, so an empty string waits until a seat has been emptied.
	 */
	void text(final TextView v, final String s) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return v.getText().toString().equals(s);
			}
		});
	}

	/**
	 * Sends service 53 from each bot in turn. START succeeds only once the others are ready, as
	 * the "An chưa sẵn sàng." toast in movesOnMyTurnThenTheResult shows.
	 */
	void ready(Bot... bots) throws Exception {
		for (Bot b : bots)
			b.play(53, null);
	}

	@Test
	public void enterFromTheListThenOthersSitDownAndLeave() throws Exception {
		Bot an = new Bot("an", "An");
		// The avatar is served over the server's http, and the wait below checks that it loads
		// into realAvatar.
		an.account.avatar = ts.server.http.put("/an.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ava_mini.png")));
		an.join(table.id);
		final GameLieng9Activity g = enter();
		// an holds server seat 0, I seat 1: turned, I sit at the bottom (seat 0), an in seat 8
		assertEquals("me", g.player_0.username.getText().toString());
		assertEquals("An", g.player_8.username.getText().toString());
		assertEquals("50K", g.player_8.money.getText().toString());
		assertEquals(View.VISIBLE, g.player_8.star.getVisibility());
		String t = texts(g);
		assertTrue(t, t.contains("Bàn 1") && t.contains("Mức cược: 1K"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return g.player_8.realAvatar.getDrawable() != null;
			}
		});
		new Bot("binh", "Bình").join(table.id);
		text(g.player_1.username, "Bình");
		// After an sends 52, his seat on screen empties and the host star moves to me.
		an.send(52, null);
		text(g.player_8.username, "");
		// the host's mark passes to me
		assertEquals(View.VISIBLE, g.player_0.star.getVisibility());
	}

	@Test
	public void readyThenTheHostDealsThenKicksMe() throws Exception {
		Bot an = new Bot("an", "An").join(table.id);
		GameLieng9Activity g = enter();
		final TableService.Seat mine = seat("me");
		readyShows(g, false);
		// Each ready change is answered to an with 53, so awaiting it makes sure the server holds
		// the change before the screen and seat are checked.
		g.findViewById(READY).performClick();
		an.await(53);
		readyShows(g, true);
		g.findViewById(UNREADY).performClick();
		an.await(53);
		assertFalse(mine.ready);
		readyShows(g, false);
		g.findViewById(READY).performClick();
		an.await(53);
		assertTrue(mine.ready);
		readyShows(g, true);
		// A two-player deck: me's three cards show as 2♠, 3♣ and 9♦ with the toast "4 điểm".
		LiengService.DECK = new int[] { 0, 1, 2, 4, 9, 34 };
		an.send(54, null);
		waitToast("4 điểm");
		// Lets the dealing run before the cards are read.
		idle(1500);
		assertEquals("2♠|3♣|9♦|", texts(g.player_0.cards));
		assertEquals(3, g.player_8.cards.getCards().size());
		// Another player's cards are shown face down, with cardId -1.
		assertEquals(-1, ((CardView) g.player_8.cards.getCards().get(0)).cardId);
		assertEquals(View.VISIBLE, g.player_8.time.getVisibility());
		assertEquals(View.INVISIBLE, g.player_0.time.getVisibility());
		// an sends 60 with me's name, which removes me; the screen toasts and finishes.
		an.send(60, GameServer.str("me"));
		waitToast("Bạn bị kick khỏi bàn");
		assertTrue(g.isFinishing());
	}

	@Test
	public void movesOnMyTurnThenTheResult() throws Exception {
		final GameLieng9Activity g = enter();
		Bot an = new Bot("an", "An").join(table.id), binh = new Bot("binh", "Bình").join(table.id);
		text(g.player_2.username, "Bình");
		g.findViewById(START).performClick();
		waitToast("An chưa sẵn sàng.");
		ready(an, binh);
		// me J J Q (Ảnh), an 2 3 9, binh three aces (Sáp)
		LiengService.DECK = new int[] { 40, 41, 46, 4, 9, 34, 0, 1, 2 };
		g.findViewById(START).performClick();
		waitToast("Ảnh");
		g.findViewById(THEO).performClick();
		text(g.player_0.username, "Xem");
		assertEquals(View.VISIBLE, g.player_1.time.getVisibility());
		an.play(76, GameServer.num(2000));
		text(g.player_1.username, "Tố");
		binh.play(76, GameServer.num(2000));
		text(g.player_2.username, "Theo");
		shown(g.findViewById(TO));
		g.findViewById(TO).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// the slider steps by the 2000 to call: the second step raises 2000 more
		((SeekBar) d.findViewById(R.id.slider_dat_tien_bg)).setProgress(2);
		d.findViewById(R.id.set).performClick();
		text(g.player_0.username, "Tố");
		assertEquals("5K", ((ChuongPotView) g.player_0.pot).txt_mainbet.getText().toString());
		an.play(78, null);
		text(g.player_1.username, "Úp bỏ");
		binh.play(76, GameServer.num(6000));
		text(g.player_2.username, "Tố");
		// Counts KoinEffectView children added to the table, one for each player's gain or loss,
		// so three for the three players here.
		final int[] koins = new int[1];
		((RelativeLayout) g.findViewById(R.id.table)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof KoinEffectView)
					koins[0]++;
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		g.findViewById(UP_BO).performClick();
		// binh alone: his hand turned up, the pot his, each gain or loss rising from its seat
		text(g.player_2.username, "Sáp");
		assertEquals("A♠|A♣|A♦|", texts(g.player_2.cardstmp));
		assertEquals("Úp bỏ", g.player_0.username.getText().toString());
		// me loses the 5000 bet (50000 − 5000 = 45000). binh bet 9000 (1000 + 2000 + 6000) and
		// takes a pot of 17000 (5000 + 3000 + 9000), so 50000 − 9000 + 17000 = 58000.
		assertEquals("45K", g.player_0.money.getText().toString());
		assertEquals("58K", g.player_2.money.getText().toString());
		assertEquals(45000, BemContext.instance.balance);
		assertEquals(3, koins[0]);
		readyShows(g, false);
	}

	/** Only "Hủy sẵn sàng" shows once I am ready, only "Sẵn sàng" while I am not. */
	void readyShows(GameLieng9Activity g, boolean ready) throws Exception {
		// Waits for the expected button to show, then checks that the other one is GONE and not
		// merely hidden.
		shown(g.findViewById(ready ? UNREADY : READY));
		assertEquals(View.GONE, g.findViewById(ready ? READY : UNREADY).getVisibility());
	}

	@Test
	public void autoFollowAndAutoFoldPlayMyTurn() throws Exception {
		GameLieng9Activity g = enter();
		Bot an = new Bot("an", "An").join(table.id), binh = new Bot("binh", "Bình").join(table.id);
		ready(an, binh);
		g.findViewById(START).performClick();
		// THEO shows only once the deal has reached me.
		shown(g.findViewById(THEO));
		g.findViewById(THEO).performClick();
		shown(g.findViewById(AUTO_THEO));
		g.findViewById(AUTO_THEO).performClick();
		an.play(76, GameServer.num(2000));
		binh.play(78, null);
		// my turn comes after binh's fold: auto-follow calls the 2000
		text(((ChuongPotView) g.player_0.pot).txt_mainbet, "3K");
		// Waits for the server's 62 to an before the bots ready up for the second hand.
		an.await(62);
		ready(an, binh);
		g.findViewById(START).performClick();
		shown(g.findViewById(THEO));
		g.findViewById(THEO).performClick();
		shown(g.findViewById(AUTO_UPBO));
		g.findViewById(AUTO_UPBO).performClick();
		an.play(76, GameServer.num(2000));
		binh.play(76, GameServer.num(2000));
		// my turn after a raise I have not matched: auto-fold
		text(g.player_0.username, "Úp bỏ");
	}

	@Test
	public void hostMenuSetsBlindPasswordMaxPlayersAndKicks() throws Exception {
		GameLieng9Activity g = enter();
		Bot an = new Bot("an", "An").join(table.id);
		text(g.player_1.username, "An");
		g.findViewById(OPTIONS).performClick();
		// Each menu item opens its own dialog: 1100 changes the bet to 100, 1102 sets the
		// password, 1103 sets the maximum number of players, and 1101 opens the kick list.
		g.findViewById(1100).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
		waitToast("Tiền cược thay đổi. Mức cược mới 100");
		assertTrue(texts(g).contains("Mức cược: 100"));
		g.findViewById(OPTIONS).performClick();
		g.findViewById(1102).performClick();
		enter(R.id.input, "abc");
		waitToast("Bàn đã đặt mật khẩu.");
		g.findViewById(OPTIONS).performClick();
		g.findViewById(1103).performClick();
		enter(R.id.input, "5");
		waitToast("Số người chơi tối đa của bàn là 5.");
		// The password lands on the server's table object.
		assertEquals("abc", table.password);
		g.findViewById(OPTIONS).performClick();
		g.findViewById(1101).performClick();
		// Item 0 of the kick list is an, and his seat then empties on screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		text(g.player_1.username, "");
	}

	@Test
	public void chatBubbleAtTheSenderAndStickerOnTheTappedPlayer() throws Exception {
		Bot an = new Bot("an", "An").join(table.id);
		final GameLieng9Activity g = enter();
		// An's chat (service 50) is shown as a bubble on the table, placed at his avatar's window
		// position, as the margins below check.
		an.send(50, GameServer.str("Chào cả bàn"));
		final RelativeLayout table = (RelativeLayout) g.findViewById(R.id.table);
		final TextView[] bubble = new TextView[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < table.getChildCount(); i++)
					if (table.getChildAt(i) instanceof TextView
							&& ((TextView) table.getChildAt(i)).getText().toString().equals("Chào cả bàn"))
						bubble[0] = (TextView) table.getChildAt(i);
				return bubble[0] != null;
			}
		});
		int[] at = new int[2];
		g.player_8.avatar.getLocationInWindow(at);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubble[0].getLayoutParams();
		assertEquals(at[0] + "," + at[1], lp.leftMargin + "," + lp.topMargin);
		g.findViewById(R.id.btn_chat).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.chat_text)).setText("Xin chào");
		d.findViewById(R.id.chat_send).performClick();
		final ListView chats = (ListView) g.findViewById(R.id.chat_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(chats).equals("An: Chào cả bàn|me: Xin chào|");
			}
		});
		// once laid out the window gets focus, and the sticker players move over the seats
		g.onWindowFocusChanged(true);
		g.player_8.performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_sticker);
		grid.performItemClick(null, 3, 3);
		// BaseView's private "run" flag is read through reflection, so the wait finds the sticker
		// that is playing and not just one that has been added.
		final Field run = BaseView.class.getDeclaredField("run");
		run.setAccessible(true);
		final View[] playing = new View[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (int i = 0; i < table.getChildCount(); i++)
					if (table.getChildAt(i) instanceof StickerView && run.getBoolean(table.getChildAt(i)))
						playing[0] = table.getChildAt(i);
				return playing[0] != null;
			}
		});
		int[] av = new int[2];
		g.player_8.realAvatar.getLocationInWindow(av);
		// The playing sticker's left margin matches the tapped player's real avatar.
		assertEquals(av[0], ((RelativeLayout.LayoutParams) playing[0].getLayoutParams()).leftMargin);
	}

	@Test
	public void backLeavesForTheListWithTheBalanceUpdated() throws Exception {
		GameLieng9Activity g = enter();
		Bot an = new Bot("an", "An").join(table.id);
		ready(an);
		g.findViewById(START).performClick();
		an.await(54);
		// leaving in the hand forfeits the bet
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return BemContext.instance.balance == 49000;
			}
		});
		assertTrue(g.isFinishing());
	}

	@Test
	public void reconnectingComesBackToTheRunningHand() throws Exception {
		GameLieng9Activity g = enter();
		Bot an = new Bot("an", "An").join(table.id);
		ready(an);
		// With this deck me's hand reads 2♠|3♣|9♦, as in the kick test, and an gets the other
		// three cards.
		LiengService.DECK = new int[] { 4, 9, 34, 0, 1, 2 };
		g.findViewById(START).performClick();
		shown(g.findViewById(THEO));
		g.findViewById(THEO).performClick();
		text(g.player_0.username, "Xem");
		// The reopened screen rebuilds my hand and shows the turn on an's seat, player_1.
		final GameLieng9Activity r = comeBack(GameLieng9Activity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(r.player_0.cards).equals("2♠|3♣|9♦|");
			}
		});
		assertEquals(View.VISIBLE, r.player_1.time.getVisibility());
	}
}
