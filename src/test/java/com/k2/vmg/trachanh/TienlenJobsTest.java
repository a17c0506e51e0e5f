package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.k2.vmg.trachanh.activity.GameTlmnActivity2;
import com.k2.vmg.trachanh.activity.GameXamActivity;
import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardView;

import org.junit.Test;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;
import stubserver.TableService;
import stubserver.TienlenService;

/** The Tiến lên and Sâm tables played from the screen, the others socket bots at the stand-in. */
public class TienlenJobsTest extends ScreenTest {
	/** Tiến lên ids: me 3♠..A♠ and 2♠, the next seat clubs, the third diamonds. */
	static final int[] SPADES = { 48, 0, 44, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40 };
	TableService.Table table;

	/** Opens a table of that game at the stand-in (deck dealt in seat order) and its list. */
	TablesActivity list(String game, int... deck) throws Exception {
		BemContext.instance.currentGameCode = game;
		TienlenService.DECK = deck;
		table = ts.server.tables.create(game, 1000, 4, "");
		ts.login("me");
		return start(TablesActivity.class, new Intent());
	}

	static int[] deck(int[]... hands) {
		int[] d = new int[hands.length * hands[0].length];
		for (int i = 0; i < d.length; i++)
			d[i] = hands[i / hands[0].length][i % hands[0].length];
		return d;
	}

	static int[] suit(int s, int n) {
		int[] h = new int[n];
		for (int i = 0; i < n; i++)
			h[i] = i * 4 + s;
		return h;
	}

	/** The seat of the player i places after me (a game of four seats them left, top, right). */
	AvatarViewLieng seat(GameTlmnActivity2 g, int i) {
		return (AvatarViewLieng) g.findViewById(new int[] { R.id.player_1, R.id.player_3, R.id.player_5,
				R.id.player_8, R.id.player_2, R.id.player_9, R.id.player_4, R.id.player_6, R.id.player_7 }[i]);
	}

	/** Taps my cards that show these texts. */
	static void tap(GameTlmnActivity2 g, String... cards) {
		for (String c : cards)
			for (Object cv : seat0(g).cards.getCards())
				if (((CardView) cv).getText().toString().equals(c))
					((CardView) cv).performClick();
	}

	static AvatarViewLieng seat0(GameTlmnActivity2 g) {
		return (AvatarViewLieng) g.findViewById(R.id.player_1);
	}

	/** me the host at seat 0 and an at seat 1 (and binh at seat 2); an ready, I start. */
	GameTlmnActivity2 started(String game, int[] deck, Bot... bots) throws Exception {
		GameTlmnActivity2 g = enter(list(game, deck), GameTlmnActivity2.class);
		bots[0] = new Bot("an", "An").join(table.id);
		if (bots.length > 1)
			bots[1] = new Bot("binh", "Bình").join(table.id);
		for (Bot b : bots)
			b.play(53, null);
		click(g, "Bắt đầu");
		waitText(seat0(g).cards, "3♠|4♠|5♠|6♠|7♠|8♠|9♠|10♠|J♠|Q♠|K♠|A♠|2♠|");
		return g;
	}

	@Test
	public void startShowsMyCardsInOrderTheCountsAndMyTurn() throws Exception {
		GameTlmnActivity2 g = started("tienlenmn", deck(SPADES, suit(1, 13)), new Bot[1]);
		assertEquals("13 lá", texts(seat(g, 1).pot).replace("|", ""));
		assertEquals(View.VISIBLE, seat0(g).time.getVisibility());
		assertEquals(View.INVISIBLE, seat(g, 1).time.getVisibility());
	}

	@Test
	public void playAndSkipThenAllSkippedStartsANewRound() throws Exception {
		Bot[] b = new Bot[2];
		GameTlmnActivity2 g = started("tienlenmn", deck(SPADES, suit(1, 13), suit(2, 13)), b);
		View middle = (View) g.findViewById(R.id.tlmn_by).getParent();
		tap(g, "3♠");
		click(g, "Đánh");
		waitText(middle, "me|3♠|");
		assertEquals(12, seat0(g).cards.getCards().size());
		b[0].send(57, GameServer.vec(new long[] { 5 }));
		waitText(middle, "An|4♣|");
		assertEquals("12 lá|", texts(seat(g, 1).pot));
		b[1].send(72, null);
		waitText(seat(g, 2).username, "Bỏ lượt|");
		assertEquals(View.VISIBLE, seat0(g).time.getVisibility());
		click(g, "Bỏ lượt");
		// all but an skipped: a new round for an, the table cleared
		waitText(middle, "");
		assertEquals("Bình|", texts(seat(g, 2).username));
		assertEquals(View.VISIBLE, seat(g, 1).time.getVisibility());
	}

	@Test
	public void samCallShowsToEveryoneAndLeads() throws Exception {
		TablesActivity a = list("sam", deck(suit(1, 10), suit(0, 10)));
		Bot an = new Bot("an", "An").join(table.id);
		GameXamActivity g = enter(a, GameXamActivity.class);
		click(g, "Sẵn sàng");
		an.await(53);
		an.send(54, null);
		waitText(seat0(g).cards, "3♠|4♠|5♠|6♠|7♠|8♠|9♠|10♠|J♠|Q♠|");
		// my ready mark goes with the deal
		assertEquals(View.INVISIBLE, seat0(g).pot.getVisibility());
		click(g, "Báo Sâm");
		assertEquals("me", CommonVectorValue.parseFrom(an.await(85)).getLstStringValue().get(0));
		waitToast("me báo Sâm");
		assertEquals("Báo Sâm", seat0(g).username.getText().toString());
		assertEquals(View.VISIBLE, seat0(g).time.getVisibility());
		// the name line says it; the button is gone
		assertEquals(2, texts(g).split("Báo Sâm", -1).length);
	}

	@Test
	public void resultShowsTheWinnerCardsLeftPerCardInDcAndBalances() throws Exception {
		Bot[] b = new Bot[1];
		GameTlmnActivity2 g = started("tienlenmndc", deck(SPADES, suit(1, 13)), b);
		tap(g, "3♠", "4♠", "5♠", "6♠", "7♠", "8♠", "9♠", "10♠", "J♠", "Q♠", "K♠", "A♠");
		click(g, "Đánh");
		waitText(seat0(g).cards, "2♠|");
		b[0].send(72, null);
		b[0].await(72);
		tap(g, "2♠");
		click(g, "Đánh");
		waitText(g.findViewById(R.id.tlmn_by), "me thắng|");
		assertEquals("Thắng: +13K|", texts(seat0(g).pot));
		assertEquals("13 lá: -13K|", texts(seat(g, 1).pot));
		assertEquals(13, seat(g, 1).cards.getCards().size());
		assertEquals("37K", seat(g, 1).money.getText().toString());
		assertEquals(63000, BemContext.instance.balance);
		assertTrue(texts(g).contains("Bắt đầu"));
	}

	@Test
	public void refusedPlayShowsTheMessageAndKeepsMyCards() throws Exception {
		TablesActivity a = list("tienlenmn", deck(new int[] { 0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 20, 21, 24 },
				new int[] { 2, 3, 6, 7, 10, 11, 14, 15, 18, 19, 22, 23, 48 }));
		Bot an = new Bot("an", "An").join(table.id);
		GameTlmnActivity2 g = enter(a, GameTlmnActivity2.class);
		click(g, "Sẵn sàng");
		an.await(53);
		an.send(54, null);
		// an (server seat 0) sits at my left, seat 8
		shown(seat(g, 8).time);
		tap(g, "2♠");
		click(g, "Đánh");
		waitToast("Chưa đến lượt bạn.");
		an.send(57, GameServer.vec(new long[] { 0, 1 }));
		shown(seat0(g).time);
		click(g, "Đánh");
		waitToast("Bài không chặn được bài trên bàn.");
		assertEquals(13, seat0(g).cards.getCards().size());
	}

	@Test
	public void comingBackShowsMyHandTheTableAndTheTurn() throws Exception {
		GameTlmnActivity2 g = started("tienlenmn", deck(SPADES, suit(1, 13)), new Bot[1]);
		tap(g, "3♠");
		click(g, "Đánh");
		waitText(seat0(g).cards, "4♠|5♠|6♠|7♠|8♠|9♠|10♠|J♠|Q♠|K♠|A♠|2♠|");
		GameTlmnActivity2 r = comeBack(GameTlmnActivity2.class);
		waitText(seat0(r).cards, "4♠|5♠|6♠|7♠|8♠|9♠|10♠|J♠|Q♠|K♠|A♠|2♠|");
		waitText(r.findViewById(R.id.tlmn_cards), "3♠|");
		// an, at server seat 1, is to play
		shown(seat(r, 1).time);
	}
}
