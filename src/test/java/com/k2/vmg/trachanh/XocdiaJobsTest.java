/*
 * Plays the xóc đĩa table screen against ts.server. Before each test, xocdiaTable resets
 * XocdiaService's static DECK and BET_MS and makes one 9-seat table of deposit 1000. enter() logs
 * "me" in and opens it, and Bot clients join and send numbered game messages while the helpers
 * poll the screen with waitUntil. In these tests the first to join deals, so the order of enter()
 * and Bot.join matters.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GameXocdiaActivity;
import com.k2.vmg.trachanh.activity.TablesXocdiaActivity;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.ChuongPotView;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;
import stubserver.TableService;
import stubserver.XocdiaService;

/** The Xóc đĩa table (GameXocdiaActivity) played from the screen, with other players at the stand-in. */
public class XocdiaJobsTest extends ScreenTest {
	TableService.Table table;
	GameServer.Account mine;

	@Before
	public void xocdiaTable() {
		// Static, so set each time: a previous test's DECK must not leak, and BET_MS 4000 is what
		// the status shows as 4 giây.
		XocdiaService.DECK = null;
		XocdiaService.BET_MS = 4000;
		table = ts.server.tables.create("xocdia0", 1000, 9, "");
	}

	/** Logs "me" in, opens the Xóc đĩa table list and taps the table. */
	GameXocdiaActivity enter() throws Exception {
		// The server account is kept so a test can set its balance before a round.
		mine = ts.login("me");
		return enter(start(TablesXocdiaActivity.class, new Intent()), GameXocdiaActivity.class);
	}

	void text(GameXocdiaActivity g, int id, final String s) throws Exception {
		final TextView v = (TextView) g.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return v.getText().toString().equals(s);
			}
		});
	}

	/** Waits until the seat shows s: its bet or gain, then its balance. */
	void seat(GameXocdiaActivity g, int id, final String s) throws Exception {
		final AvatarViewLieng a = (AvatarViewLieng) g.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The pot text, a space, then the balance, e.g. 2K 50K for a 2K bet held from a
				// 50K balance.
				return s.equals(((ChuongPotView) a.pot).txt_mainbet.getText() + " " + a.money.getText());
			}
		});
	}

	static void door(GameXocdiaActivity g, int door) {
		// Indexes 0 to 5 follow the door order on screen: Chẵn, Lẻ, 4 đỏ, 4 trắng, 3 đỏ 1 trắng, 3
		// trắng 1 đỏ.
		int[] ids = { R.id.xocdia_door_0, R.id.xocdia_door_1, R.id.xocdia_door_2, R.id.xocdia_door_3,
				R.id.xocdia_door_4, R.id.xocdia_door_5 };
		g.findViewById(ids[door]).performClick();
	}

	@Test
	public void bettingOpensThenBetsShowOnTheDoorsAndAtTheSeats() throws Exception {
		Bot an = new Bot("an", "An").join(table.id);
		GameXocdiaActivity g = enter();
		Bot binh = new Bot("binh", "Bình").join(table.id);
		click(g, "Sẵn sàng");
		an.await(53);
		binh.play(53, null);
		an.send(54, null);
		text(g, R.id.xocdia_status, "Mời đặt cửa (4 giây)");
		View doors = (View) g.findViewById(R.id.xocdia_door_0).getParent().getParent();
		assertEquals("Mời đặt cửa (4 giây)|Chẵn\n0|Lẻ\n0|4 đỏ\n0|4 trắng\n0|3 đỏ 1 trắng\n0|3 trắng 1 đỏ\n0|",
				texts(doors));
		click(g, "2K");
		door(g, 0);
		// The vector is door index then amount, so 2 and 1000 puts 1K on 4 đỏ.
		binh.play(204, GameServer.vec(new long[] { 2, 1000 }));
		text(g, R.id.xocdia_door_0, "Chẵn\n2K");
		text(g, R.id.xocdia_door_2, "4 đỏ\n1K");
		// me at the bottom, binh on my right
		seat(g, R.id.player_1, "2K 50K");
		seat(g, R.id.player_2, "1K 50K");
	}

	@Test
	public void asTheDealerICallFromTheListAndTheHouseIsShort() throws Exception {
		GameXocdiaActivity g = enter();
		Bot an = new Bot("an", "An").join(table.id);
		an.play(53, null);
		mine.balance = 1000;
		// A 1 shows as đỏ, so four 1s give Chẵn and 4 đỏ, as the status line checks.
		XocdiaService.DECK = new int[] { 1, 1, 1, 1 };
		click(g, "Bắt đầu");
		an.await(201);
		door(g, 0);
		waitToast("Nhà cái không đặt cửa.");
		// An puts 4K on Chẵn, 2K on Lẻ and 1K on 4 đỏ.
		an.play(202, GameServer.vec(new long[] { 0, 4000 }));
		an.play(202, GameServer.vec(new long[] { 1, 2000 }));
		an.play(204, GameServer.vec(new long[] { 2, 1000 }));
		final ListView calls = (ListView) g.findViewById(R.id.xocdia_calls);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(calls).equals("Nhận tất cả|Cân chẵn lẻ|");
			}
		});
		// Item 1 is Cân chẵn lẻ in the list order Nhận tất cả, Cân chẵn lẻ.
		calls.performItemClick(null, 1, 1);
		// chẵn cut to lẻ's 2K; four red: 2K and 15K won of 3K the house can pay (its 1K, lẻ's 2K)
		CommonVectorValue call = CommonVectorValue.parseFrom(an.await(206));
		// The leading 1 is that item, then the door totals: Chẵn 4000 cut to 2000, Lẻ 2000, 4 đỏ
		// 1000.
		assertEquals("[1, 2000, 2000, 1000, 0, 0, 0][me]", call.getLstIntValue() + "" + call.getLstStringValue());
		waitToast("Nhà cái không đủ tiền trả, thiếu 14K.");
		text(g, R.id.xocdia_status, "me hô: Cân chẵn lẻ\nKết quả: Chẵn, 4 đỏ");
		assertEquals("Chẵn\n2K", ((TextView) g.findViewById(R.id.xocdia_door_0)).getText().toString());
		// My 1000 balance goes to 0 and An ends 1K up at 51K.
		seat(g, R.id.player_1, "-1K 0");
		seat(g, R.id.player_2, "+1K 51K");
	}

	@Test
	public void theCoinsTheWinningDoorsAndEachGainOrLoss() throws Exception {
		Bot an = new Bot("an", "An").join(table.id);
		GameXocdiaActivity g = enter();
		click(g, "Sẵn sàng");
		an.await(53);
		// Three 1s and a 0 make three đỏ and one trắng, so the result is Lẻ and 3 đỏ 1 trắng.
		XocdiaService.DECK = new int[] { 1, 1, 0, 1 };
		an.send(54, null);
		text(g, R.id.xocdia_status, "Mời đặt cửa (4 giây)");
		door(g, 0);
		an.await(202);
		door(g, 4);
		an.await(204);
		an.await(205);
		// Call 0 is Nhận tất cả, the first item of the dealer's list.
		an.play(206, GameServer.num(0));
		text(g, R.id.xocdia_status, "An hô: Nhận tất cả\nKết quả: Lẻ, 3 đỏ 1 trắng");
		assertEquals("đỏ|đỏ|trắng|đỏ|", texts(g.findViewById(R.id.xocdia_coins)));
		assertFalse(g.findViewById(R.id.xocdia_door_0).isSelected());
		// Only the winning doors, Lẻ and 3 đỏ 1 trắng, stay selected.
		assertTrue(g.findViewById(R.id.xocdia_door_1).isSelected() && g.findViewById(R.id.xocdia_door_4).isSelected());
		// 1K lost on chẵn, 3K won on three red
		seat(g, R.id.player_1, "+2K 52K");
		seat(g, R.id.player_9, "-2K 48K");
		assertEquals(52000, BemContext.instance.balance);
		assertTrue(texts(g).contains("|Sẵn sàng|"));
	}

	@Test
	public void refusedBetsShowTheServersMessage() throws Exception {
		Bot an = new Bot("an", "An").join(table.id);
		GameXocdiaActivity g = enter();
		door(g, 1);
		waitToast("Chưa đến lúc đặt cửa.");
		click(g, "Sẵn sàng");
		an.await(53);
		mine.balance = 3000;
		an.send(54, null);
		text(g, R.id.xocdia_status, "Mời đặt cửa (4 giây)");
		click(g, "2K");
		door(g, 0);
		text(g, R.id.xocdia_door_0, "Chẵn\n2K");
		// the 2K on chẵn is held: 2K more is over the 3K
		door(g, 1);
		waitToast("Bạn không đủ tiền đặt cửa.");
		assertEquals("Lẻ\n0", ((TextView) g.findViewById(R.id.xocdia_door_1)).getText().toString());
	}
}
