/*
 * Drives the lobby screen (GamesActivity) under Robolectric against the test game server in ts,
 * checking what each tap opens, shows or starts. Tests set server state first or between taps:
 * disabled games, profiles, mail, missions, envelopes left. They then wait on the latest dialog,
 * toast, popup or started intent, or on the BemContext and BemConfig statics. lobbyFromStart
 * reaches the lobby through Splash with a saved login, so entry-time events and top-up settings
 * load as they do on launch. The statics outlive a test, so a test that waits on one clears it
 * first.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.NotifyActivity;
import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.activity.TablesPokerActivity;
import com.k2.vmg.trachanh.activity.TablesXocdiaActivity;
import com.k2.vmg.trachanh.activity.TopPlayerActivity;
import com.k2.vmg.trachanh.net.K2Packet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import plus.gamebai.gamedangian.com.R;
import stubserver.AccountService;
import stubserver.GameServer;

/** The lobby: game tiles, cao thủ, top lists, messages, missions, notices, envelopes, top-up, links. */
public class LobbyJobsTest extends ScreenTest {

	@Test
	public void everyTileOpensItsTableList() throws Exception {
		// Both are disabled before the lobby is built: the chan tile must then be hidden, and
		// phom, without its caothuphom choice, opens its list straight away (-1 below) instead of
		// showing the popup that caothuCupThenRoom uses.
		ts.server.lobby.disabledGames.add("chan");
		ts.server.lobby.disabledGames.add("caothuphom");
		// poker and xocdia: their list screens set the game code
		Object[][] tiles = { { R.id.game_chuong, -1, "bacaychuong" }, { R.id.game_3cay_ga, -1, "bacaynew" },
				{ R.id.game_lieng_9p, -1, "lieng9p" }, { R.id.game_xam, 0, "sam" }, { R.id.game_xam, 1, "solosam" },
				{ R.id.game_tlmn, 0, "tienlenmn" }, { R.id.game_tlmn, 1, "solotienlenmn" },
				{ R.id.game_tlmndl, 0, "tienlenmndc" }, { R.id.game_tlmndl, 1, "solotienlenmndc" },
				{ R.id.game_3cay, 0, "bacay" }, { R.id.game_3cay, 1, "bacaychuong" }, { R.id.game_lieng, 0, "lieng" },
				{ R.id.game_lieng, 1, "lieng9p" }, { R.id.game_maubinh, 0, "bing" }, { R.id.game_phom, -1, "phom" },
				{ R.id.game_poker, -1, TablesPokerActivity.class }, { R.id.game_xocdia, -1, TablesXocdiaActivity.class } };
		// Each row holds the tile id, the popup child to tap (-1 when the tile opens its list
		// directly), and the expected game code or the screen class.
		GamesActivity g = lobby();
		assertEquals(View.GONE, g.findViewById(R.id.game_chan).getVisibility());
		for (Object[] t : tiles) {
			g.findViewById((Integer) t[0]).performClick();
			// A non-negative index means the tile opened a popup whose children are the variants;
			// for example game_xam then child 1 must give "solosam".
			if ((Integer) t[1] >= 0)
				((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView())
						.getChildAt((Integer) t[1]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each tap is checked only
			// against the screen it started itself.
			String started = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
			// String rows expect TablesActivity; Class rows expect that activity and skip the
			// game-code check.
			assertEquals(t[2] instanceof Class ? ((Class<?>) t[2]).getName() : TablesActivity.class.getName(), started);
			if (t[2] instanceof String)
				assertEquals(t[2], BemContext.instance.currentGameCode);
			// A fresh lobby is started for the next tile, because opening a list can finish the
			// lobby, as caothuCupThenRoom asserts.
			closeScreens();
			g = start(GamesActivity.class, new Intent());
		}
		// The lobby must hold a wake lock while resumed, let it go on pause and take it again on
		// resume.
		PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screenOn.isHeld());
		pause(g);
		assertFalse(screenOn.isHeld());
		resume(g);
		assertTrue(screenOn.isHeld());
	}

	@Test
	public void caothuCupThenRoom() throws Exception {
		GamesActivity g = lobby();
		// These values are checked below: 1200 shows as "1.2K XU" in the dialog, and bo's 3400
		// ranks above it.
		ts.server.social.profile("me").eventXu = 1200;
		ts.server.accountService.newAccount("bo", "123456", "Bố");
		ts.server.social.profile("bo").eventXu = 3400;
		ts.server.social.profile("bo").vip = 1;
		// the list (45) comes only after the dialog has opened
		final CountDownLatch opened = new CountDownLatch(1);
		// The server's own handler is kept so that the wrapper can still answer once the latch
		// opens.
		final GameServer.Handler top = ts.server.handler(45);
		ts.server.on(45, new GameServer.Handler() {
			public void handle(GameServer.Client c, K2Packet p) throws Exception {
				// The reply waits until the dialog is on screen (at most ten seconds), so the test
				// checks that a list arriving after the dialog still fills it.
				opened.await(10, TimeUnit.SECONDS);
				top.handle(c, p);
			}
		});
		g.findViewById(R.id.btn_cup).performClick();
		waitDialog("Số XU của bạn đạt được là: 1.2K XU");
		opened.countDown();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Rows read rank|name|xu: bo (3400) first, me (1200) second.
				return dialogTexts().contains("1|Bố|3400 Xu|2|me|1200 Xu|");
			}
		});
		// a VIP's row is bound to the end: its avatar is set
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lstCaothu);
		// Row 0 is bo's, the VIP created above.
		assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.avatar)).getDrawable());
		ShadowDialog.getLatestDialog().dismiss();
		// caothuphom is enabled here, so the phom tile shows its popup and child 1 picks
		// caothuphom.
		g.findViewById(R.id.game_phom).performClick();
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1)
				.performClick();
		TablesActivity a = next(TablesActivity.class);
		assertTrue(g.isFinishing());
		assertEquals("caothuphom", BemContext.instance.currentGameCode);
		assertEquals(Util.getGameTitle("caothuphom"), ((TextView) a.findViewById(R.id.table_title)).getText());
		// The caothuphom list offers no create-table button.
		assertEquals(View.GONE, a.findViewById(R.id.btn_create_table).getVisibility());
	}

	@Test
	public void topListsOpenTopPlayers() throws Exception {
		GamesActivity g = lobby();
		int[] ids = { R.id.game_caothu, R.id.game_daigia, R.id.top_huyhieu };
		String[] tops = { "level", "rich", "vip" };
		// ids[i] pairs with tops[i]; for example game_daigia must send "rich" as the top_player
		// extra.
		for (int i = 0; i < ids.length; i++) {
			g.findViewById(ids[i]).performClick();
			Intent in = shadowOf(app).getNextStartedActivity();
			assertEquals(TopPlayerActivity.class.getName(), in.getComponent().getClassName());
			assertEquals(tops[i], in.getStringExtra("top_player"));
		}
	}

	@Test
	public void messagesListAndText() throws Exception {
		GamesActivity g = lobby();
		// With no mail yet, the dialog shows only the empty message.
		click(g, "Tin nhắn");
		waitDialog("Không có tin nhắn nào");
		GameServer.Account bo = ts.server.accountService.newAccount("bo", "123456", "Bố");
		ts.server.social.mail(bo, "me", "Chào", "Chơi phỏm không?");
		ts.server.social.mail(bo, "me", "Hẹn", "Tối nay 8 giờ");
		click(g, "Tin nhắn");
		waitDialog("Tin nhắn");
		// The later mail ("Hẹn") is shown on opening, and the earlier one sits in row 1; tapping
		// that row shows its text instead.
		assertTrue(dialogTexts().contains("Hẹn: \nTối nay 8 giờ"));
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.events);
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(1).performClick();
		assertTrue(dialogTexts().contains("Chào: \nChơi phỏm không?"));
	}

	@Test
	public void missionsFromMenu() throws Exception {
		GamesActivity g = lobby();
		g.findViewById(R.id.btn_menu).performClick();
		g.findViewById(g.MENU_MISSION).performClick();
		// The gap is the target less the balance: the Đại gia row needs 1,000,000, so a gap of
		// 950000 means a balance of 50000.
		waitDialog("Còn thiếu 50000 Xu");
		assertTrue(dialogTexts().contains("Đại gia|Có từ 1.000.000 Xu trở lên|Còn thiếu 950000 Xu"));
		// Once the missions are cleared and the dialog is reopened, its no_nv view must show; the
		// null check covers a dialog not yet filled.
		ts.server.lobby.missions.clear();
		click(g, "Nhiệm vụ");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				View none = ShadowDialog.getLatestDialog().findViewById(R.id.no_nv);
				return none != null && none.isShown();
			}
		});
	}

	/** The lobby as the program reaches it: Splash logs the saved account in. */
	GamesActivity lobbyFromStart() throws Exception {
		// saveLogin stores the credentials that Splash uses to log in before it moves on to the
		// lobby.
		ts.server.accountService.newAccount("me", "123456", "me").gender = 1;
		saveLogin("me", "123456");
		start(Splash.class, new Intent());
		return next(GamesActivity.class);
	}

	@Test
	public void eventsOnEntryAndNotices() throws Exception {
		GamesActivity g = lobbyFromStart();
		// The events dialog must already be up on entry, with no tap needed.
		String t = dialogTexts();
		assertTrue(t, t.contains("Lì xì may mắn|Cao thủ tranh tài|") && t.contains("Mỗi ngày bạn có 5 lần"));
		// The notice menu item opens NotifyActivity listing the same events.
		g.findViewById(g.MENU_NOTICE).performClick();
		NotifyActivity n = next(NotifyActivity.class);
		assertTrue(texts(n), texts(n).contains("Lì xì may mắn|Cao thủ tranh tài|"));
	}

	@Test
	public void luckyEnvelopeToTheLast() throws Exception {
		// Set before the lobby loads, so the count it fetches is 1.
		ts.server.lobby.setLixiLeft("me", 1);
		final GamesActivity g = lobby();
		final TextView count = (TextView) g.findViewById(R.id.numberOpenLixi);
		// The count arrives from the server after the screen is built, hence the wait.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count.isShown() && count.getText().toString().equals("1");
			}
		});
		g.findViewById(R.id.wrap_lixi).performClick();
		// Any envelope in the dialog can be opened; lixi_3 is one of them.
		ShadowDialog.getLatestDialog().findViewById(R.id.lixi_3).performClick();
		waitDialog("Chúc mừng!");
		// Opening credits the account, so the server balance rises above START_BALANCE; the lobby
		// must show that new balance formatted, and the count drops to "0".
		long balance = ts.server.accounts.get("me").balance;
		assertTrue(balance > AccountService.START_BALANCE);
		assertEquals("0", count.getText().toString());
		assertTrue(texts(g).contains(Util.formatToText(balance + "")));
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_message_btn_close).performClick();
		// With no openings left, the tap gives a toast and no dialog.
		g.findViewById(R.id.wrap_lixi).performClick();
		assertEquals("Bạn đã hết lần mở lixi !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topUpCardSmsRatesAndPlay() throws Exception {
		BemConfig.lstHighSms = null; // else an earlier test's syntaxes pass the wait
		GamesActivity g = lobbyFromStart();
		// Both lists load after login; three SMS syntaxes and five store rates must be present
		// before the top-up dialog is opened.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return BemConfig.lstHighSms != null && BemConfig.lstHighSms.size() == 3
						&& BemConfig.tygiaIap.size() == 5;
			}
		});
		g.findViewById(R.id.btn_koin).performClick();
		Dialog nap = ShadowDialog.getLatestDialog();
		nap.findViewById(R.id.btn_tygia).performClick();
		String t = dialogTexts();
		assertTrue(t, t.contains("Nhắn tin 10K - 10K Xu|") && t.contains("Thẻ 500K - 1M Xu|"));
		((ViewGroup) nap.findViewById(R.id.layout_nap_sms)).getChildAt(0).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("sms:8800", sms.getDataString());
		assertEquals("NAP10 me ", sms.getStringExtra("sms_body"));
		nap.findViewById(R.id.btn_nap_viettel).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		// With both fields empty, the toast appears and nothing is sent.
		card.findViewById(R.id.dialog_nap_the_btn_nap).performClick();
		assertEquals("Số thẻ và số seri không được trống!", ShadowToast.getTextOfLatestToast());
		((EditText) card.findViewById(R.id.dialog_nap_the_number)).setText("123456789");
		((EditText) card.findViewById(R.id.dialog_nap_the_seri)).setText("987654321");
		card.findViewById(R.id.dialog_nap_the_btn_nap).performClick();
		// The server refuses the card, and its message, including the current balance of 50000, is
		// shown in a dialog.
		waitDialog("Không nạp được thẻ VTT: dịch vụ thanh toán thẻ không hoạt động. Tài khoản hiện tại là 50000");
		nap.findViewById(R.id.btn_iap).performClick();
		assertTrue(texts(nap.findViewById(R.id.layout_iap)).contains("22.000 Xu"));
		nap.findViewById(R.id.iap1).performClick();
		// The billing result of the purchase is shown verbatim as an error dialog.
		waitDialog("Error: Error purchasing: IabResult: Unable to buy item (response: 1:User Canceled)");
	}

	@Test
	public void rateAndLinks() throws Exception {
		GamesActivity g = lobby();
		// Both the rate dialog and the "Bình chọn" menu item must open the store page for this
		// package.
		String market = "market://details?id=" + app.getPackageName();
		g.findViewById(R.id.btn_rate).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_message_btn_close1).performClick();
		assertEquals(market, shadowOf(app).getNextStartedActivity().getDataString());
		click(g, "Bình chọn");
		assertEquals(market, shadowOf(app).getNextStartedActivity().getDataString());
		// The forum menu item opens BemConfig.URL_FORUM.
		g.findViewById(g.MENU_FORUM).performClick();
		assertEquals(BemConfig.URL_FORUM, shadowOf(app).getNextStartedActivity().getDataString());
	}
}
