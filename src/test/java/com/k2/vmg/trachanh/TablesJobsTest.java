/*
 * Tests the table list screens against ts.server: tables are created directly on the server, "me"
 * logs in through TestServer.login, then rows, header buttons and dialogs are tapped. Each test
 * checks the game screen that opens and, through at(), the server table "me" now sits at.
 * BemContext.instance.currentGameCode selects the game before a TablesActivity starts. Table ids
 * count from 0 in creation order while the screen numbers them from 1, so id 1 shows as "Bàn 2".
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.k2.vmg.trachanh.activity.GameBacayActivity;
import com.k2.vmg.trachanh.activity.GameChanActivity;
import com.k2.vmg.trachanh.activity.GamePhomActivity;
import com.k2.vmg.trachanh.activity.GamePokerActivity;
import com.k2.vmg.trachanh.activity.GameXocdiaActivity;
import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.activity.TablesPokerActivity;
import com.k2.vmg.trachanh.activity.TablesXocdiaActivity;
import com.k2.vmg.trachanh.net.K2P;
import com.k2.vmg.trachanh.views.AvatarViewLieng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;
import stubserver.TableService;

/** The table list: rows from the server, joining, creating, quick play, invitations. */
public class TablesJobsTest extends ScreenTest {

	/** A table of the game with one other player seated. */
	TableService.Table table(String game, long deposit, int max, String pass) {
		// One account is seated so the table has a player; the refresh test makes those players
		// leave to empty the room.
		TableService.Table t = ts.server.tables.create(game, deposit, max, pass);
		// Names come from the id, so table 1's player is p1 with screen name P1, as checked after
		// joining it.
		GameServer.Account a = ts.server.accountService.newAccount("p" + t.id, "123456", "P" + t.id);
		ts.server.tables.sit(t, null, a);
		return t;
	}

	/** Logs in, opens the table list of the game and waits for n rows. */
	TablesActivity open(String game, int n) throws Exception {
		ts.login("me");
		BemContext.instance.currentGameCode = game;
		TablesActivity a = start(TablesActivity.class, new Intent());
		rows(a, n);
		return a;
	}

	@Test
	public void tapRowJoinsLockedOneWithItsPassword() throws Exception {
		table("phom", 1000, 4, "");
		table("phom", 5000, 4, "abc");
		TablesActivity a = open("phom", 2);
		// Row 1 is the second table, id 1, locked with abc; a wrong password brings the server's
		// refusal toast and leaves the list open for a retry.
		rows(a, 2).getChildAt(1).performClick();
		enter(R.id.edt_pass, "x");
		waitToast("Mật khẩu bàn không đúng.");
		rows(a, 2).getChildAt(1).performClick();
		enter(R.id.edt_pass, "abc");
		GamePhomActivity g = next(GamePhomActivity.class);
		String t = texts(g);
		assertTrue(t, t.contains("Bàn 2") && t.contains("me") && t.contains("P1"));
		assertEquals(1, at().id);
	}

	/** A generic table: the host's seat passes to me when the host leaves; as host I set the blind. */
	@Test
	public void genericTableHostPassesThenSetsTheBlind() throws Exception {
		TableService.Table t = table("phom", 1000, 4, "");
		TablesActivity a = open("phom", 1);
		rows(a, 1).getChildAt(0).performClick();
		final GamePhomActivity g = next(GamePhomActivity.class);
		pause(a);
		// The first listed player, p0, is the table's only other occupant; his leaving should put
		// the host's star on my seat, player_1.
		ts.server.tables.leave(t, ts.server.tables.players(t).get(0), false);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((AvatarViewLieng) g.findViewById(R.id.player_1)).star.getVisibility() == View.VISIBLE;
			}
		});
		g.findViewById(1100).performClick();
		// The wait below needs the new stake line and g.showdialog false, so the dialog's set
		// button must have gone through.
		ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(g).contains("Mức cược: 100|") && !g.showdialog;
			}
		});
	}

	/** The table the user sits at on the server. */
	TableService.Table at() {
		// Null when "me" is not seated, as the create test checks after a refused player count.
		return ts.server.tables.tableOf(ts.server.clientOf("me"));
	}

	@Test
	public void rowsRefreshEmptyRoomAndSortsKeepAll() throws Exception {
		TablesActivity a = open("lieng9p", 0);
		waitToast("Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi");
		table("lieng9p", 1000, 9, "");
		// Three tables: id 0 open for 9, id 1 locked and playing, id 2 quick; the refresh must
		// list all three.
		table("lieng9p", 50000, 4, "pw").playing = true;
		table("lieng9p", 5000, 4, "").quick = true;
		a.findViewById(R.id.btn_refresh).performClick();
		ListView l = rows(a, 3);
		// Row text is number, deposit with dot thousands, then seated/max, so id 0 with 1000 and 1
		// of 9 reads 1|1.000|1/9|.
		assertEquals("1|1.000|1/9|", texts(l.getChildAt(0)));
		assertEquals("2|50.000|1/4|", texts(l.getChildAt(1)));
		assertEquals(View.VISIBLE, l.getChildAt(1).findViewById(R.id.view_table_lock).getVisibility());
		assertEquals(View.VISIBLE, l.getChildAt(2).findViewById(R.id.view_table_faster).getVisibility());
		assertEquals(View.GONE, l.getChildAt(0).findViewById(R.id.view_table_lock).getVisibility());
		// Each sort header is tapped twice, so both orders are tried, and no sort may drop or copy
		// a table.
		for (int h : new int[] { R.id.ln_id, R.id.ln_id, R.id.ln_money, R.id.ln_money, R.id.ln_status, R.id.ln_status }) {
			a.findViewById(h).performClick();
			assertEquals(3, a.lstTableInfo.size());
		}
		// a further list after a sort adds each table once to the rows and to lstTableInfo
		BemContext.instance.session.getListRoom("lieng9p");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Six is the three tables already held plus the three of the new answer.
				return a.lstTableInfo.size() == 6;
			}
		});
		assertEquals(6, l.getAdapter().getCount());
		// the room empties: a refresh leaves no old row to tap
		for (TableService.Table t; (t = ts.server.tables.tableOf(null)) != null;)
			ts.server.tables.leave(t, ts.server.tables.players(t).get(0), false);
		Thread.sleep(1500);
		// With no table left, the refresh must show the empty-room toast again and clear all six
		// old rows.
		a.findViewById(R.id.btn_refresh).performClick();
		waitToast("Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi");
		assertEquals(0, l.getAdapter().getCount());
	}

	@Test
	public void goToTableByNumber() throws Exception {
		table("phom", 1000, 4, "");
		table("phom", 2000, 4, "k");
		TablesActivity a = open("phom", 2);
		a.findViewById(R.id.btn_gotable).performClick();
		enter(R.id.edt_table_id, "abc");
		idle(300);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		a.findViewById(R.id.btn_gotable).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_table_pass)).setText("k");
		enter(R.id.edt_table_id, "2");
		next(GamePhomActivity.class);
		assertEquals(1, at().id);
		a.findViewById(R.id.btn_gotable).performClick();
		enter(R.id.edt_table_id, "1");
		next(GamePhomActivity.class);
		assertEquals(0, at().id);
	}

	@Test
	public void createTableAndChanKind() throws Exception {
		ts.login("me");
		// Blinds are cleared and asked for again, and the wait holds until the answer fills them
		// before the create dialog is used.
		BemContext.instance.blinds = null;
		BemContext.instance.session.lstblind();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return BemContext.instance.blinds != null;
			}
		});
		BemContext.instance.currentGameCode = "phom";
		TablesActivity a = start(TablesActivity.class, new Intent());
		a.findViewById(R.id.btn_create_table).performClick();
		// A count of 5 creates nothing: after idling, "me" sits at no table.
		enter(R.id.spinner_number_player, "5");
		idle(300);
		assertEquals(null, at());
		a.findViewById(R.id.btn_create_table).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((SeekBar) d.findViewById(R.id.slider_dat_tien_bg)).setProgress(2);
		((EditText) d.findViewById(R.id.dialog_create_table_pass)).setText("pw");
		enter(R.id.spinner_number_player, "3");
		next(GamePhomActivity.class);
		assertTrue(at().deposit == 1000 && at().maxPlayers == 3 && at().password.equals("pw"));
		closeScreens();
		BemContext.instance.currentGameCode = "chan";
		a = start(TablesActivity.class, new Intent());
		a.findViewById(R.id.btn_create_table).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioU_hep)).setChecked(true);
		enter(R.id.spinner_number_player, "2");
		assertEquals(4, next(GameChanActivity.class).getIntent().getIntExtra("chan_house_u", -1));
	}

	@Test
	public void quickPlayJoinsAnOpenTable() throws Exception {
		table("bacay", 1000, 4, "pw");
		// Table id 0 is locked and id 1 open, so quick play must pass over the locked one.
		table("bacay", 500, 4, "");
		TablesActivity a = open("bacay", 2);
		a.findViewById(R.id.btn_playnow).performClick();
		next(GameBacayActivity.class);
		assertEquals(1, at().id);
	}

	@Test
	public void backLeavesTheRoom() throws Exception {
		TablesActivity a = open("sam", 0);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(GamesActivity.class);
		// ts.await throws an AssertionError if event 401 does not reach the session listener
		// within 10 s.
		ts.await(401);
	}

	@Test
	public void pokerAndXocdiaLists() throws Exception {
		table("poker0", 1000, 9, "");
		ts.login("me");
		ListView l = rows(start(TablesPokerActivity.class, new Intent()), 1);
		// A poker row shows deposit 1000 as the pair 1K/2K and one of nine seats taken.
		assertTrue(texts(l), texts(l).contains("1K/2K|") && texts(l).contains("|1/9|"));
		l.getChildAt(0).performClick();
		next(GamePokerActivity.class);
		table("xocdia0", 2000, 9, "");
		closeScreens();
		ListView x = rows(start(TablesXocdiaActivity.class, new Intent()), 1);
		assertTrue(texts(x), texts(x).contains("2.000|1/9|"));
		x.getChildAt(0).performClick();
		next(GameXocdiaActivity.class);
	}

	@Test
	public void invitationAcceptedThenAllRefused() throws Exception {
		TablesActivity a = open("phom", 0);
		ts.server.accountService.newAccount("bob", "123456", "Bob");
		K2P bob = new K2P();
		try {
			bob.connect("127.0.0.1", BemConfig.PORT);
			bob.login("bob", "123456");
			bob.createTable(1000, 4, "", "phom");
			// Bob invites only after the server sees him seated; his table is id 0, hence "Bàn 1"
			// in the invitation.
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ts.server.tables.tableOf(ts.server.clientOf("bob")) != null;
				}
			});
			bob.invitePlayer("me");
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return dialogTexts().contains("Bob mời bạn vào Bàn 1");
				}
			});
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			assertTrue(texts(next(GamePhomActivity.class)).contains("Bob"));
			closeScreens();
			a = start(TablesActivity.class, new Intent());
			bob.invitePlayer("me");
			// Waits for event 803 at the session and idles so the invitation dialog is the latest
			// one before refusing all.
			ts.await(803);
			idle(100);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_all).performClick();
			assertEquals("Bạn đã từ chối tất cả lời mời", ShadowToast.getTextOfLatestToast());
			// After refusing all, a new invitation must show no dialog at all.
			bob.invitePlayer("me");
			ts.await(803);
			idle(100);
			assertEquals("", dialogTexts());
		} finally {
			// Bob's connection is closed even when an assertion fails.
			bob.disConnect();
		}
	}
}
