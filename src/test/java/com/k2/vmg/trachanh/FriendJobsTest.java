/*
 * Drives the friend, mail, Xu-transfer and top-player screens under Robolectric against a
 * GameServer. Each test sets up accounts, friendships, mail or balances directly on the server,
 * then checks both what the screen shows and what the server holds afterward. Helpers make mutual
 * friends, log other players in over their own socket so the server counts them online, and seat
 * them at a new Phỏm table so the friend list reports them playing. Server replies arrive
 * asynchronously, so the rows and max helpers build polling conditions for waitUntil, and row
 * reads a row's text.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.Friend2Activity;
import com.k2.vmg.trachanh.activity.GamePhomActivity;
import com.k2.vmg.trachanh.activity.TopPlayerActivity;
import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.net.SocketHandler;
import com.k2.vmg.trachanh.proto.CommonVectorValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.concurrent.Callable;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;
import stubserver.SocialService;

/** Friends, mail, playing with a friend, Xu transfer and the top lists. */
public class FriendJobsTest extends ScreenTest {

	/** A player who is the user's friend on the server. */
	GameServer.Account friend(String name, String screenName) {
		// Uses the same password that online() sends, so the friend can later be logged in, and
		// adds each name to the other's friend set so the friendship holds from either side.
		GameServer.Account a = ts.server.accountService.newAccount(name, "123456", screenName);
		ts.server.social.profile("me").friends.add(name);
		ts.server.social.profile(name).friends.add("me");
		return a;
	}

	/** Logs a player in on s over its own connection, as another phone would. */
	void online(final GameServer s, final String name) throws Exception {
		// The login body is a string vector holding the user name and then the password, sent as a
		// packet of service 1 over a fresh socket to s's port.
		CommonVectorValue v = new CommonVectorValue();
		v.addLstStringValue(name);
		v.addLstStringValue("123456");
		new SocketHandler(new Socket("127.0.0.1", s.getPort())).sendPacket(new K2Packet(1, v.toByteArray()));
		// The server handles the packet asynchronously, so completion is judged by polling until s
		// has registered a client under the name.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return s.clientOf(name) != null;
			}
		});
	}

	/** The player, online, sits at a new Phỏm table. */
	void atTable(String name) throws Exception {
		// The player must be online first, because sit takes the client the server registered for
		// that name; each call creates a new table.
		online(ts.server, name);
		ts.server.tables.sit(ts.server.tables.create("phom", 1000, 4, ""), ts.server.clientOf(name), ts.server.accounts.get(name));
	}

	/**
	 * True once the adapter holds exactly n rows. Tests use it to wait for a server reply that
	 * fills or empties a list.
	 */
	Callable<Boolean> rows(final ListView l, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return l.getAdapter().getCount() == n;
			}
		};
	}

	/**
	 * The Xu tab sets the bar's maximum from the balance the server reports, so waiting on the
	 * maximum waits for that reply.
	 */
	static Callable<Boolean> max(final SeekBar b, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return b.getMax() == n;
			}
		};
	}

	/**
	 * Builds the row's view from the adapter and joins its texts, so a row can be read whether or
	 * not the list has laid it out.
	 */
	static String row(ListView l, int i) {
		return texts(l.getAdapter().getView(i, null, l));
	}

	@Test
	public void friendListDetailsDeleteAndSearch() throws Exception {
		ts.login("me");
		friend("anna", "Anna Lê");
		friend("bob", "Bob");
		friend("carl", "Carl");
		atTable("bob");
		// Only bob is online, seated by atTable, so he is listed first; anna and carl, both
		// offline, follow in the order they were added.
		Friend2Activity a = start(Friend2Activity.class, new Intent());
		TextView status = (TextView) a.findViewById(R.id.player_game);
		// The name is looked up in the same parent as the status, so both views read the detail
		// panel for the selected friend.
		TextView name = (TextView) ((ViewGroup) status.getParent()).findViewById(R.id.player_name);
		ListView list = (ListView) a.findViewById(R.id.friend_scrollView);
		// online friends first: bob at his table, then anna and carl offline
		waitUntil(textOf(status, "Đang chơi: Phỏm"));
		assertEquals("Bob", name.getText().toString());
		assertEquals("Bob|Anna Lê|Carl|", row(list, 0) + row(list, 1) + row(list, 2));
		// Selecting row 2 fills the panel with Carl's details, and an offline friend's status
		// reads "Offline".
		shadowOf(list).performItemClick(2);
		assertEquals("Carl|Offline", name.getText() + "|" + status.getText());

		click(a, "Xóa bạn");
		waitToast("Xóa bạn thành công");
		assertEquals("Bob|Anna Lê|", row(list, 0) + row(list, 1));
		assertFalse(ts.server.social.profile("me").friends.contains("carl"));
		// Removing anna only on the server leaves her on screen, so the next delete is refused
		// with a toast and the list keeps both rows.
		ts.server.social.profile("me").friends.remove("anna");
		shadowOf(list).performItemClick(1);
		click(a, "Xóa bạn");
		waitToast("anna không phải là bạn của bạn.");
		assertEquals(2, list.getAdapter().getCount());

		EditText search = (EditText) a.findViewById(R.id.edt_search);
		// Search matches display names regardless of case: "LÊ" finds "Anna Lê" and "bO" finds
		// "Bob", one row each.
		search.setText("LÊ");
		assertEquals("1 Anna Lê|", list.getAdapter().getCount() + " " + row(list, 0));
		search.setText("bO");
		assertEquals("1 Bob|", list.getAdapter().getCount() + " " + row(list, 0));
	}

	@Test
	public void playWithFriendAtATableOpensThatTable() throws Exception {
		ts.login("me");
		friend("bob", "Bob");
		atTable("bob");
		Friend2Activity a = start(Friend2Activity.class, new Intent());
		waitUntil(textOf((TextView) a.findViewById(R.id.player_game), "Đang chơi: Phỏm"));
		// With bob seated, "Chơi cùng" opens the Phỏm screen at his table, which shows "Bàn 1" and
		// his name.
		click(a, "Chơi cùng");
		String t = texts(next(GamePhomActivity.class));
		assertTrue(t, t.contains("Bàn 1") && t.contains("Bob"));
	}

	@Test
	public void playWithFriendOnAnotherServerSwitchesThere() throws Exception {
		// The second server takes port 0, so it binds to any free port; the finally block stops it
		// even when an assertion fails.
		GameServer other = new GameServer(0);
		ts.login("me");
		friend("dave", "Dave");
		try {
			// Linking the social services lets the friend list on the first server see dave online
			// on the other one, shown as "Máy chủ Miền Nam".
			ts.server.social.link(other.social);
			online(other, "dave");
			// The credentials are saved before the screen opens; the switch below ends with me
			// logged in on other.
			saveLogin("me", "123456");
			Friend2Activity a = start(Friend2Activity.class, new Intent());
			TextView status = (TextView) a.findViewById(R.id.player_game);
			waitUntil(textOf(status, "Máy chủ Miền Nam"));
			click(a, "Chơi cùng");
			assertTrue(dialogTexts(), dialogTexts().contains("Bạn đang ở máy chủ Miền Bắc bạn có muốn chuyển sang máy chủ Miền Nam"));
			// Confirming the switch moves the client: afterwards other knows me and serverId is 2.
			ShadowDialog.getLatestDialog().findViewById(R.id.popup_message_btn_close1).performClick();
			waitDialog("Bạn đã vào thành công máy chủ Miền Nam");
			assertNotNull(other.clientOf("me"));
			assertEquals(2, BemContext.instance.serverId);
			// dave is now on the same server, online at no table; listed once
			waitUntil(textOf(status, "---"));
			// Now that both players share a server, dave shows "---" and is listed in one row, not
			// once for each server.
			assertEquals(1, ((ListView) a.findViewById(R.id.friend_scrollView)).getAdapter().getCount());
		} finally {
			other.stop();
		}
	}

	@Test
	public void mailboxReadReplyDeleteAndDeleteAll() throws Exception {
		// Anna's mail is sent first and admin's second, and the list shows admin's on row 0.
		GameServer.Account anna = ts.server.accountService.newAccount("anna", "123456", "Anna");
		ts.server.social.mail(anna, "me", "Hẹn chơi", "Tối nay chơi phỏm nhé");
		ts.server.social.mail(ts.server.accountService.newAccount("admin", "123456", "Admin"), "me", "Thông báo", "Bảo trì lúc 2 giờ");
		ts.login("me");
		SocialService social = ts.server.social;
		Friend2Activity a = start(Friend2Activity.class, new Intent());
		a.findViewById(R.id.tab_mail).performClick();
		ListView mails = (ListView) a.findViewById(R.id.mail_scrollView);
		waitUntil(rows(mails, 2));
		assertTrue(row(mails, 0) + row(mails, 1), row(mails, 0).contains("Người gửi :admin") && row(mails, 1).contains("Tiêu đề :Hẹn chơi"));

		// Opening a mail lowers the local unread count at once; the server's count goes from 2 to
		// 1 only after its reply, hence the wait.
		int unread = BemConfig.unRead;
		shadowOf(mails).performItemClick(1);
		assertTrue(dialogTexts(), dialogTexts().contains("Hẹn chơi|Tối nay chơi phỏm nhé|"));
		assertEquals(unread - 1, BemConfig.unRead);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ts.server.social.unread("me") == 1;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.reply).performClick();
		Dialog send = ShadowDialog.getLatestDialog();
		send.findViewById(R.id.set).performClick();
		// An empty reply is refused on the phone with a toast, before anything is sent.
		assertEquals("Bạn cần phải nhập nội dung trước khi gửi", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.edt_mail_title)).setText("Đồng ý");
		send.findViewById(R.id.set).performClick();
		waitDialog("Đã gửi thư tới anna.");
		assertEquals("Đồng ý", social.profile("anna").mails.get(0).getTitle());

		// Row 0 is admin's mail, and replying to it opens a feedback form, with edt_feedback, in
		// place of the mail form.
		shadowOf(mails).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.reply).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		assertNotNull(feedback.findViewById(R.id.edt_feedback));
		feedback.dismiss();

		shadowOf(mails).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		// Delete updates the adapter at once; the wait confirms the count stays at 1 once the
		// server has answered.
		assertEquals("Xóa thành công", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mails.getAdapter().getCount());
		waitUntil(rows(mails, 1));
		// Deleting all mail empties both the list and the server's mailbox and brings the unread
		// count to 0.
		click(a, "Xóa hết thư");
		waitUntil(rows(mails, 0));
		assertTrue(social.profile("me").mails.isEmpty());
		assertEquals(0, BemConfig.unRead);
	}

	@Test
	public void xuTransferMovesXuToTheNamedAccount() throws Exception {
		GameServer.Account me = ts.login("me");
		GameServer.Account anna = ts.server.accountService.newAccount("anna", "123456", "Anna");
		Friend2Activity a = start(Friend2Activity.class, new Intent());
		a.findViewById(R.id.tab_chuyenxu).performClick();
		SeekBar bar = (SeekBar) a.findViewById(R.id.sb_chuyentien);
		// The maximum is the balance less 10000: the starting 50000 gives 40000, and after sending
		// 30000 the remaining 20000 gives 10000.
		waitUntil(max(bar, 40000));
		EditText amount = (EditText) a.findViewById(R.id.ed_sotienchuyen);
		assertEquals("10000", amount.getText().toString());
		// The amount and the bar are tied with the same 10000 offset: the default amount of 10000
		// is progress 0, so typing 30000 moves progress to 20000.
		amount.setText("30000");
		assertEquals(20000, bar.getProgress());
		((EditText) a.findViewById(R.id.ed_tentaikhoan)).setText("anna");
		((EditText) a.findViewById(R.id.ed_noidung)).setText("Trả nợ");
		click(a, "Chuyển");
		waitDialog("Bạn đã chuyển 30000 XU tới tài khoản anna");
		assertEquals(20000, BemContext.instance.balance);
		assertEquals(20000, me.balance);
		// The sender is charged the full 30000, while anna receives it less FEE_PERCENT on top of
		// her starting 50000.
		assertEquals(50000 + 30000 * (100 - SocialService.FEE_PERCENT) / 100, anna.balance);
		a.findViewById(R.id.tab_chuyenxu).performClick();
		waitUntil(max(bar, 10000));
	}

	@Test
	public void topRichLevelAndVipLists() throws Exception {
		ts.login("me");
		// Anna is richest and holds vip 4, bob is poorest but has the only phom record, and ten
		// more hold 1000 to 1009 Xu; with me at 50000 that makes 13 players.
		ts.server.accountService.newAccount("anna", "123456", "Anna").balance = 900000;
		ts.server.social.profile("anna").vip = 4;
		ts.server.accountService.newAccount("bob", "123456", "Bob").balance = 100;
		ts.server.social.profile("bob").games.put("phom", new int[] { 2, 5, 1 });
		for (int i = 0; i < 10; i++)
			ts.server.accountService.newAccount("p" + i, "123456", "P" + i).balance = 1000 + i;
		// 13 players: two pages of one listing
		TopPlayerActivity top = start(TopPlayerActivity.class, new Intent().putExtra("top_player", "rich"));
		ListView players = (ListView) top.findViewById(R.id.players);
		waitUntil(rows(players, 13));
		assertEquals("1|Anna|900K Xu|2|me|50K Xu|", row(players, 0) + row(players, 1));
		closeScreens();

		top = start(TopPlayerActivity.class, new Intent().putExtra("top_player", "level"));
		players = (ListView) top.findViewById(R.id.players);
		waitUntil(rows(players, 13));
		// Bob's phom record is the only one set, so he leads the level list with "Điểm: 15".
		assertEquals("1|Bob|Điểm: 15|", row(players, 0));
		ViewGroup tabs = (ViewGroup) top.findViewById(R.id.parent);
		((ViewGroup) tabs.findViewWithTag("tienlenmn")).getChildAt(0).performClick();
		assertEquals(0, players.getAdapter().getCount());
		waitUntil(rows(players, 13));
		assertEquals("1|Anna|Điểm: 0|", row(players, 0));
		((ViewGroup) tabs.findViewWithTag("lieng")).getChildAt(0).performClick();
		// A second tab change right after the first is refused by the three-second limit, which is
		// announced in a toast.
		assertEquals("Bạn thao tác quá nhanh , thời gian tối thiểu cho 1 thao tác là 3 giây .", ShadowToast.getTextOfLatestToast());
		closeScreens();

		top = start(TopPlayerActivity.class, new Intent().putExtra("top_player", "vip"));
		players = (ListView) top.findViewById(R.id.players);
		waitUntil(rows(players, 13));
		// Anna holds the only vip level set, so she leads the vip list.
		assertTrue(row(players, 0), row(players, 0).startsWith("1|Anna|"));
	}

	@Test
	public void topPlayerCardAddsFriendAndPlaysWithThem() throws Exception {
		ts.login("me");
		ts.server.accountService.newAccount("bob", "123456", "Bob").balance = 60000;
		atTable("bob");
		TopPlayerActivity top = start(TopPlayerActivity.class, new Intent().putExtra("top_player", "rich"));
		ListView players = (ListView) top.findViewById(R.id.players);
		// Only me and bob exist, and bob's 60000 is above me's 50000, so bob's card is row 0.
		waitUntil(rows(players, 2));
		shadowOf(players).performItemClick(0);
		assertTrue(dialogTexts(), dialogTexts().contains("Bob|Đang chơi: Phỏm|"));
		// "Make friend" adds bob to me's friend set on the server; the play button on the same
		// card then opens his table.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_make_friend_top).performClick();
		waitDialog("Bạn và bob đã là bạn bè.");
		assertTrue(ts.server.social.profile("me").friends.contains("bob"));
		shadowOf(players).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_play_with_top).performClick();
		String t = texts(next(GamePhomActivity.class));
		assertTrue(t, t.contains("Bàn 1") && t.contains("Bob"));
	}
}
