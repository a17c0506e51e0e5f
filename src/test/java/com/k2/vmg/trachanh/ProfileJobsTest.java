/*
 * Drives the profile, avatar, password, help, forum, feedback and text screens under Robolectric
 * against the test server ts from ScreenTest. Each test prepares server or BemContext state, opens
 * a screen with start, clicks or types, then idles the main looper until a dialog, toast or label
 * shows the expected text. Static state that outlives a test, such as BemContext fields,
 * HelpActivity.vHelp and BemConfig.URL_FORUM, is reset or set before the screen starts so that the
 * screen reads it.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.k2.vmg.trachanh.activity.ChangePassActivity;
import com.k2.vmg.trachanh.activity.FeedBackActivity;
import com.k2.vmg.trachanh.activity.ForumActivity;
import com.k2.vmg.trachanh.activity.HelpActivity;
import com.k2.vmg.trachanh.activity.ProfileActivity;
import com.k2.vmg.trachanh.activity.TextCommonActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import plus.gamebai.gamedangian.com.R;
import stubserver.GameServer;
import stubserver.SocialService;

/** The profile, avatar, password, help, forum, feedback and text screens. */
public class ProfileJobsTest extends ScreenTest {

	@Test
	public void profileShowsRankVipAndAchievements() throws Exception {
		// Anna's balance is above me's 50.000, and she is the account expected ahead of me in "Xếp
		// hạng : 2".
		ts.server.accountService.newAccount("anna", "123456", "Anna").balance = 900000;
		ts.login("me");
		// The server profile is changed before the screen opens, so its request returns these
		// values: vipExp 40 shows as "40%" and as progress 40, and the phom array {3, 12, 4}
		// becomes "Cấp độ 3|12|4".
		SocialService.Profile p = ts.server.social.profile("me");
		p.vip = 1;
		p.vipExp = 40;
		p.games.put("phom", new int[] { 3, 12, 4 });
		ProfileActivity a = start(ProfileActivity.class, new Intent());
		// The profile arrives asynchronously, and the ID label is filled only once the answer has
		// been applied.
		waitUntil(textOf((TextView) a.findViewById(R.id.profile_user_id), "ID : me"));
		String t = texts(a);
		// texts joins the visible labels with "|" in view order, so each fragment checks order as
		// well as content.
		assertTrue(t, t.contains("me|ID : me|50.000Xu|Xếp hạng : 2|") && t.contains("Địa Chủ|40%|")
				&& t.contains("Hạng tiếp theo: Quan Huyện|Quyền lợi: Thưởng thêm 5% Xu khi nạp|"));
		assertEquals(40, ((ProgressBar) a.findViewById(R.id.progress_exp)).getProgress());
		a.findViewById(R.id.btn_quyenloi).performClick();
		assertTrue(dialogTexts(), dialogTexts().contains("Thưởng thêm 5% Xu khi nạp") && dialogTexts().contains("Quyền lợi"));

		a.findViewById(R.id.tab_achievement).performClick();
		ListView lv = (ListView) a.findViewById(R.id.profile_achievement);
		StringBuilder rows = new StringBuilder();
		// Row views are built straight from the adapter with no convertView, so all eight rows are
		// read even if the list has not laid them out.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.append(texts(lv.getAdapter().getView(i, null, lv)));
		assertEquals(8, lv.getAdapter().getCount());
		// Xóc đĩa is not in p.games, so its row ending in level 0 and zero counts shows the
		// default for a game with no record.
		assertTrue(rows.toString(), rows.toString().contains("Phỏm|Cấp độ 3|12|4|Sâm|") && rows.toString().contains("|Mậu binh|")
				&& rows.toString().endsWith("|Xóc đĩa|Cấp độ 0|0|0|"));
	}

	@Test
	public void avatarPickedFromPhoneIsUploadedBoughtAndShown() throws Exception {
		final GameServer.Account me = ts.login("me");
		// Both fields are cleared so that the later checks can pass only if the upload set them.
		BemContext.instance.imgAvatar = null;
		BemContext.instance.myavatar = null;
		final ProfileActivity a = start(ProfileActivity.class, new Intent());
		click(a, "Đổi ảnh");
		a.option_fromphone.performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		// Nothing is registered for image 6, so reading it fails; the error dialog must show and
		// the progress dialog must be gone.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/6")));
		assertTrue(dialogTexts().contains("Không đọc được ảnh đã chọn."));
		assertFalse(a.pDialog.isShowing());
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A real 64×48 JPEG, registered under image 7 on the shadow content resolver, gives the
		// screen a readable file to upload.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		waitDialog("Đổi ảnh đại diện thành công.");
		// The new avatar address is served by the test server's HTTP port under /avatar/me-.
		assertTrue(me.avatar, me.avatar.startsWith("http://127.0.0.1:" + ts.server.http.getPort() + "/avatar/me-"));
		assertEquals(me.avatar, BemContext.instance.imgAvatar);
		assertTrue(BemContext.instance.myavatar != null);
		// the bought picture comes back over HTTP, scaled to 90 px
		final ImageView v = (ImageView) a.findViewById(R.id.profile_avatar);
		// The picture is fetched over HTTP off the main thread, so this polls until the view holds
		// the 90 px bitmap.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 90;
			}
		});
	}

	@Test
	public void facebookAndGuestAccountsCannotChangeAvatarOrPassword() throws Exception {
		ts.login("me");
		// Only the username changes after login; the toasts show the screen treats it as a
		// Facebook account, and later "guest7" as a guest.
		BemContext.instance.username = "fb1001";
		ProfileActivity a = start(ProfileActivity.class, new Intent());
		click(a, "Đổi ảnh");
		assertEquals("Tài khoản Facebook không thể đổi được ảnh hiển thị.", ShadowToast.getTextOfLatestToast());
		click(a, "Đổi mật khẩu");
		assertEquals("Tài khoản Facebook không thể đổi được mật khẩu.", ShadowToast.getTextOfLatestToast());
		BemContext.instance.username = "guest7";
		click(a, "Đổi mật khẩu");
		assertEquals("Tài khoản khách không thể đổi được mật khẩu.", ShadowToast.getTextOfLatestToast());
		// None of the three refused clicks may have opened another screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void changePasswordChecksThenShowsTheServersAnswer() throws Exception {
		GameServer.Account me = ts.login("me");
		ChangePassActivity a = start(ChangePassActivity.class, new Intent());
		EditText pass = (EditText) a.findViewById(R.id.change_pass_newpass), again = (EditText) a.findViewById(R.id.change_pass_repass);
		// Each row holds the new password, the repeat and the expected toast; "abc" has exactly
		// three characters and fails the length rule, and the last pair differs only in its final
		// letter.
		String[][] checks = { { "", "", "Mật khẩu không được để trống" }, { "abc", "abc", "Mật khẩu mới phải dài hơn 3 ký tự" },
				{ "abcdef", "abcdeg", "Nhập lại mật khẩu mới không chính xác" } };
		for (String[] c : checks) {
			pass.setText(c[0]);
			again.setText(c[1]);
			click(a, "Đổi mật khẩu");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		pass.setText("matkhau9");
		again.setText("matkhau9");
		click(a, "Đổi mật khẩu");
		// This is checked right after the click, before any idling, while the request is still in
		// flight.
		assertTrue(a.pDialog.isShowing());
		waitDialog("Đổi mật khẩu thành công.");
		assertFalse(a.pDialog.isShowing());
		assertEquals("matkhau9", me.password);
	}

	@Test
	public void helpShowsEachTopicFromTheServerCached() throws Exception {
		// vHelp is static and survives across tests; clearing it forces the first topic to come
		// from the server.
		HelpActivity.vHelp.clear();
		ts.login("me");
		HelpActivity a = start(HelpActivity.class, new Intent());
		TextView text = (TextView) a.findViewById(R.id.help_text);
		waitUntil(textOf(text, "Tiến lên miền Nam:"));
		((ViewGroup) a.findViewById(R.id.parent).findViewWithTag("phom")).getChildAt(0).performClick();
		waitUntil(textOf(text, "Phỏm:"));
		a.findViewById(R.id.layout_show_help).performClick();
		// This is read with no wait, so the first topic must be shown from the cache rather than
		// fetched again.
		assertTrue(text.getText().toString().startsWith("Tiến lên miền Nam:"));
	}

	/** Robolectric's web view drops postUrl; this one loads the address, as a device does. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		@Implementation
		protected void postUrl(String url, byte[] data) {
			// The post body is dropped; only the address is recorded, which is all
			// forumPageLoadsInTheWebView checks.
			loadUrl(url);
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void forumPageLoadsInTheWebView() throws Exception {
		ts.login("me");
		// URL_FORUM is static and must be set before the screen starts, since the screen reads it
		// when it loads.
		BemConfig.URL_FORUM = "http://127.0.0.1:" + ts.server.http.getPort() + "/forum";
		ForumActivity a = start(ForumActivity.class, new Intent());
		WebView w = (WebView) a.findViewById(R.id.webView1);
		assertEquals(BemConfig.URL_FORUM, shadowOf(w).getLastLoadedUrl());
	}

	@Test
	public void feedbackIsSentAndAnsweredOnce() throws Exception {
		ts.login("me");
		FeedBackActivity a = start(FeedBackActivity.class, new Intent());
		click(a, "Gửi góp ý");
		assertEquals("Bạn cần phải điền nội dung trước khi gửi góp ý", ShadowToast.getTextOfLatestToast());
		EditText text = (EditText) a.findViewById(R.id.gop_y_content);
		text.setText("Thêm bàn Liêng");
		click(a, "Gửi góp ý");
		waitDialog("Cảm ơn me đã góp ý: [Android " + BemConfig.VERSION + "] Thêm bàn Liêng");
		// The extra idle gives a duplicate answer time to appear before counting the showing
		// thanks dialogs, which must be exactly one.
		idle(200);
		int shown = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains("Cảm ơn"))
				shown++;
		assertEquals(1, shown);
		// The input is cleared once the feedback has been sent.
		assertEquals("", text.getText().toString());
	}

	@Test
	public void textPageShowsTheGivenText() throws Exception {
		// A connection without a login is enough, since the screen only shows the intent's "text"
		// extra.
		ts.connect();
		TextCommonActivity a = start(TextCommonActivity.class, new Intent().putExtra("text", "Sự kiện tháng 5"));
		assertEquals("Sự kiện tháng 5", ((TextView) a.findViewById(R.id.content)).getText().toString());
	}
}
