package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GameChanActivity;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.views.AvatarViewLieng;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.ChanService;
import stubserver.GameServer;
import stubserver.TableService;

/** The Chắn table (GameChanActivity) played from the screen against socket players at the stand-in. */
public class ChanJobsTest extends ScreenTest {
	/** My hand in the move tests: Nhị vạn x2, Nhị văn x3, Nhị sách, Tam văn x3, then singles. */
	static final int[] MINE = { 0, 1, 4, 5, 6, 8, 16, 17, 18, 12, 20, 24, 28, 32, 36, 40, 44, 48, 52 };
	TableService.Table table;

	/** Another player, sitting down at the table. */
	class Bot extends ScreenTest.Bot {
		Bot(String user) throws Exception {
			super(user, "An");
			join(table.id);
		}

		/** Sends, then waits for the table's answer to it. */
		void play(int service, byte[] body, int answer) throws Exception {
			send(service, body);
			await(answer);
		}
	}

	@Before
	public void chanTable() {
		BemContext.instance.currentGameCode = "chan";
		table = ts.server.tables.create("chan", 1000, 4, "");
	}

	/** Fixes the deal: my 19 cards, an's 19, then the nọc. */
	static void deal(int[] mine, int[] an, int... noc) {
		int[] d = new int[38 + noc.length];
		System.arraycopy(mine, 0, d, 0, 19);
		System.arraycopy(an, 0, d, 19, 19);
		System.arraycopy(noc, 0, d, 38, noc.length);
		ChanService.DECK = d;
	}

	static int[] from(int first) {
		int[] c = new int[19];
		for (int i = 0; i < 19; i++)
			c[i] = first + i;
		return c;
	}

	/** Logs "me" in, taps the table in the list, an sits down and readies, and I start the hand. */
	GameChanActivity play() throws Exception {
		GameChanActivity g = enter(GameChanActivity.class);
		an = new Bot("an");
		an.play(53, null, 53);
		press(g, "Bắt đầu");
		see(g, "Nọc: 62");
		return g;
	}

	Bot an;

	void see(final Activity a, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(a).contains(text);
			}
		});
	}

	/** Clicks the button once it shows. */
	void press(final Activity a, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				try {
					click(a, text);
					return true;
				} catch (AssertionError e) {
					return false;
				}
			}
		});
	}

	static String hand(Activity a) {
		return texts(a.findViewById(R.id.chan_hand));
	}

	static AvatarViewLieng seat(Activity a, int id) {
		return (AvatarViewLieng) a.findViewById(id);
	}

	@Test
	public void startShowsMyCardsByNameTheOthersCountsAndMyTurn() throws Exception {
		deal(MINE, from(56), 9);
		GameChanActivity g = play();
		assertTrue(hand(g), hand(g).startsWith("Nhị vạn|Nhị vạn|Nhị văn|Nhị văn|Nhị văn|Nhị sách|Tam văn|"));
		assertEquals(19, hand(g).split("\\|").length);
		assertTrue(texts(seat(g, R.id.player_3)).contains("An|50K|19 lá|"));
		assertEquals(View.VISIBLE, seat(g, R.id.player_1).time.getVisibility());
		assertEquals(View.INVISIBLE, seat(g, R.id.player_3).time.getVisibility());
		see(g, "Gà: 200");
	}

	@Test
	public void drawTakeDropThenChiuAndBoChiu() throws Exception {
		// the nọc: Nhị sách pairs mine, then Nhị văn and Tam văn that I hold three of
		deal(MINE, from(56), 9, 7, 19);
		GameChanActivity g = play();
		press(g, "Bốc");
		see(g, "19 lá - Bốc Nhị sách");
		press(g, "Ăn");
		see(g, "18 lá - Ăn Nhị sách");
		click(g, "Tam vạn");
		press(g, "Đánh");
		see(g, "17 lá - Đánh Tam vạn");
		assertEquals(View.VISIBLE, seat(g, R.id.player_3).time.getVisibility());
		an.play(55, null, 55);
		see(g, "19 lá - Bốc Nhị văn");
		press(g, "Chíu");
		see(g, "14 lá - Chíu Nhị văn");
		assertTrue(hand(g), !hand(g).contains("Nhị văn"));
		click(g, "Lục vạn");
		press(g, "Đánh");
		see(g, "13 lá - Đánh Lục vạn");
		an.play(55, null, 55);
		press(g, "Bỏ chíu");
		see(g, "13 lá - Bỏ chíu");
		// the turn stays with an, who drew
		assertEquals(View.VISIBLE, seat(g, R.id.player_3).time.getVisibility());
		an.play(233, null, 233);
		see(g, "Bài: Tam văn (An)");
	}

	@Test
	public void aFalseUIsWarnedThenMyUAndXuong() throws Exception {
		// my nine pairs and Ngũ vạn; an draws the Ngũ vạn and lets it go under
		deal(new int[] { 0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 20, 21, 24, 25, 28, 29, 32, 33, 36 }, from(40), 60, 37);
		GameChanActivity g = play();
		press(g, "Bốc");
		press(g, "Dưới");
		see(g, "19 lá - Dưới Thất vạn");
		an.play(63, null, 234);
		see(g, "19 lá - Bị báo: Ù láo");
		an.play(55, null, 55);
		an.play(233, null, 233);
		press(g, "Ù");
		see(g, "19 lá - Ù Ngũ vạn");
		GridView grid = (GridView) g.findViewById(R.id.gridview);
		grid.performItemClick(null, 1, 1);
		see(g, "Xướng: Thông");
		press(g, "Hủy");
		see(g, "Chọn cước để xướng");
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		press(g, "Xướng");
		see(g, "me ù, xướng: Xuông, Chì\nNọc: Nhị vạn, Nhị vạn, Nhị văn");
		an.await(62);
		// a bị báo player pays double
		see(g, "me: +2K");
		see(g, "An: -2K");
	}

	@Test
	public void resultShowsTheWinnerCuocGainsBalancesAndTheGa() throws Exception {
		// an: four Ngũ văn, eight pairs and Thất sách, which I draw and let go under
		deal(from(0), new int[] { 40, 41, 42, 43, 44, 45, 48, 49, 52, 53, 56, 57, 60, 61, 64, 65, 72, 73, 68 }, 69);
		GameChanActivity g = play();
		press(g, "Bốc");
		press(g, "Dưới");
		see(g, "19 lá - Dưới Thất sách");
		an.play(63, null, 63);
		see(g, "19 lá - Ù Thất sách");
		an.play(230, GameServer.vec(new long[] { 0, 4 }), 62);
		see(g, "An ù, xướng: Xuông, Thiên khai");
		see(g, "Gà: An ăn 200");
		see(g, "me: -2K → 47.9K");
		see(g, "An: +2.2K → 52.1K");
		assertEquals(47900, BemContext.instance.balance);
		see(g, "|Menu|Sẵn sàng|Bắt đầu|");
		// the gains read first
		String result = ((TextView) g.findViewById(R.id.chan_result)).getText().toString();
		assertTrue(result, result.startsWith("An: +2.2K → 52.1K\nme: -2K → 47.9K\n"));
	}

	@Test
	public void aRefusedMoveShowsWhyAndChangesNothing() throws Exception {
		deal(MINE, from(56), 96);
		GameChanActivity g = play();
		press(g, "Bốc");
		see(g, "19 lá - Bốc Chi chi");
		String before = texts(g);
		press(g, "Ăn");
		waitToast("Không ăn được quân này.");
		assertEquals(before, texts(g));
		// an may not move out of turn
		an.send(55, null);
		assertEquals("Chưa đến lượt bạn.", CommonString.parseFrom(an.await(64000)).getValue());
	}

	@Test
	public void reconnectingComesBackToTheHandAndTurn() throws Exception {
		deal(MINE, from(56), 9, 75);
		GameChanActivity g = play();
		press(g, "Bốc");
		see(g, "19 lá - Bốc Nhị sách");
		final String mine = hand(g);
		final GameChanActivity r = comeBack(GameChanActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hand(r).equals(mine);
			}
		});
		see(r, "Nọc: 61 - Bài: Nhị sách (me)|");
		see(r, "|Ăn|Dưới|Ù|");
		assertEquals(View.VISIBLE, seat(r, R.id.player_1).time.getVisibility());
		// the hand goes on: an, whose count the rejoin did not give, takes and drops
		press(r, "Dưới");
		see(r, "19 lá - Dưới Nhị sách");
		an.play(55, null, 55);
		an.play(56, null, 56);
		an.play(57, GameServer.num(56), 57);
		see(r, "|Đánh Lục sách|");
		see(r, "|Bốc|Ăn|Ù|");
	}
}
