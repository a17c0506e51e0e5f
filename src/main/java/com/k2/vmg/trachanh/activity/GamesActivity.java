/*
 * Runs the game lobby screen. init() wires the header buttons, the game tiles and one popup menu
 * per game group, and onClick routes taps on them; picking a game stores a game code in the shared
 * BemContext before a tables screen opens. Server replies come in through dispatchEvent, keyed by
 * event type, and either fill dialogs (messages, missions, top players, table list) or update the
 * balance and lixi counters. Opening a lixi is a loop through RunAnimLixi, the session's open
 * request, event 4002, showPopupMessageAfterLixi and RunAnimCloseLixi, held together by
 * canOpenNextLixi and currentTag. Facebook Graph requests run alongside to count incoming app
 * requests and pass them to the mission screen.
 */
package com.k2.vmg.trachanh.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.adapter.TopUserAdapter;
import com.k2.vmg.trachanh.data.TopLevel;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.net.Constants;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.object.AppRequest;
import com.k2.vmg.trachanh.object.Mission;
import com.k2.vmg.trachanh.parceableobject.Event;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.RoomGroup;
import com.k2.vmg.trachanh.parceableobject.RoomGroups;
import com.k2.vmg.trachanh.parceableobject.RoomInfo;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.parceableobject.Tables;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.ListGambRoomResponse;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.util.InternalFileManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionItemsView;
import com.k2.vmg.trachanh.views.EventView;
import com.k2.vmg.trachanh.views.FriendFBView;
import com.k2.vmg.trachanh.views.MissionView;
import com.k2.vmg.trachanh.views.QuickActionView;
import com.k2.vmg.trachanh.views.RightMenuView;
import com.k2.vmg.trachanh.views.RoundImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plus.gamebai.gamedangian.com.R;

/**
 * The activity is the click and touch listener for most of its own views. The integer ids given to
 * code-built menu buttons and the layout ids therefore all meet in the one switch in onClick.
 */
public class GamesActivity extends BaseActivity {

	/**
	 * Game tiles from the layout. onClick decides whether a tile opens a tables screen directly or
	 * shows a QuickActionView popup first.
	 */
	ImageView game_chuong, game_phom, game_poker, game_xocdia;
	ImageView game_chan, game_xam, game_tlmn, game_tlmndl, game_3cay,
			game_3cay_ga, game_maubinh, game_lieng, game_lieng_9p;
	Button menu_main,btn_miss_xufree;
	Button menu_feedback,btn_rate, menu_home, menu_sound;
	ImageButton menu_back;
	Drawable myava;
	Dialog dialogLixi;
	ImageView miniava;
	TextView num_msg;
	RelativeLayout notify_msg;
	Button btn_cup;
	RoundImage roundedImage;
	RelativeLayout btn_setting;
	TextView marqueeText;
	TextView numberOpenLixi;

	private LinearLayout layout_friend;
	private TextView name;
	LinearLayout btn_info, btn_koin;
	RelativeLayout btn_chat;

	/**
	 * Parcelables read from the launching intent by receiveData; events feeds the event dialog.
	 */
	VersionUpdate vsUpdate = null;
	Events events = null;
	ServerEvent svEvent = null;
	/**
	 * Ids for views built in code. They share onClick's switch with layout ids, so they must not
	 * equal any R.id value that reaches it.
	 */
	final int LEFT_MENU = 1000;
	final int MENU_BACK = 1001, MENU_HOME = 1003, MENU_SOUND = 1004;
	public QuickActionView quickAction_bacay, quickAction_xam,
			quickAction_TLDL, quickAction_lieng, quickAction_TL,
			quickAction_phom, quickAction_mb;
	RelativeLayout main;
	/**
	 * Popup entries. The first constructor argument is the action id that callGame switches on: 1
	 * to 12 open a tables screen and 13 to 17 ask for a high-level room.
	 */
	ActionItemsView xam, xamSolo, tlmnSolo, tlmn, tlmndlSolo, tlmndl, bacay,
			bacaychuong, lieng4, lieng9, phom, maubinh, caothuphom, caothutlmn,
			caothulieng, caothu3cay, caothumb;
	/**
	 * Set from disableGames in init. When a flag is true, that game's high-level room entry is
	 * left out of its popup; for phom and mau binh the tile then opens the table list directly.
	 */
	boolean disCaothuPhom = false, disCaothuTlmn = false,
			disCaothuLieng = false, disCaothuMB = false, disCaothu3cay = false;
	HorizontalScrollView HorizontalScrollView1;
	ImageView top_caothu, top_daigia, top_huyhieu;
	/**
	 * Key of the top-player listing being shown. When dispatchEvent case 22 gets a reply with a
	 * different key, it clears adapterUser and restarts countTop at 1.
	 */
	String currentSession = "";
	int countTop = 0;
	TopUserAdapter adapterUser;
	public final int RIGHT_MENU = 1221, MENU_FORUM = 1222, MENU_NOTICE = 1223,
			MENU_MISSION = 1224, MENU_HELP = 1225, MENU_FEEDBACK = 1226;
	RightMenuView rightMenu;
	RelativeLayout leftMenuLayout;

	/**
	 * Last game code chosen on this screen. dispatchEvent copies it into BemContext when a table
	 * or room list arrives, so it must be set before those replies come back.
	 */
	String gameCode = "";
	RelativeLayout quick_frame;
	ImageView over_img;
	/**
	 * Remaining lixi opens, as reported by events 4001 and 4002. PopupLixiClick treats 0 as used
	 * up and -1 as the event having ended.
	 */
	long numberOpen = 0;
	/**
	 * Facebook app requests parsed by parseRequest. The free-xu button hands them to
	 * MissionActivity2 as a parcelable list.
	 */
	ArrayList<AppRequest> requests = new ArrayList<AppRequest>();
	TextView num_request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Dohide();
		
		
		getHighSmsConfig();		
	}
	
	
	
	/**
	 * Returns a mirrored copy of src: a Matrix is pre-scaled by -1 on one axis and createBitmap
	 * applies it with filtering. A 100x50 bitmap with FLIP_HORIZONTAL comes back 100x50 with the
	 * pixel at x=0 moved to x=99. Any type other than the two constants returns null, so callers
	 * must check the result.
	 */
	public static Bitmap flip(Bitmap src, int type) {
	    // create new matrix object
	    Matrix matrix = new Matrix();
	    // if vertical
	    if(type == FLIP_VERTICAL) {
	        // y = y * -1
	        matrix.preScale(1.0f, -1.0f);
	    }
	    // if horizonal
	    else if(type == FLIP_HORIZONTAL) {
	        // x = x * -1
	        matrix.preScale(-1.0f, 1.0f);
	    // unknown type
	    } else {
	        return null;
	    }

	    // return transformed image
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
	
	static final int FLIP_VERTICAL = 1;
	static final int FLIP_HORIZONTAL = 2;
	
	/**
	 * Replaces the icon_girl image with its horizontal mirror. The view's drawable must be a
	 * BitmapDrawable, or the cast throws.
	 */
	private void FlipLinhSung(){
		ImageView myImageView = (ImageView)findViewById(R.id.icon_girl);

		
		 BitmapDrawable drawable = (BitmapDrawable)myImageView.getDrawable();

		 Bitmap bitmap = drawable.getBitmap();

		 myImageView.setImageBitmap(flip(bitmap,FLIP_HORIZONTAL));
	}
	
	/**
	 * Runs an FQL query through the Graph /fql endpoint for friends who have added the app, using
	 * the active Facebook session. The response is only logged.
	 */
	private void getFriends() {
		String fqlQuery = "SELECT uid,name FROM user WHERE has_added_app=1 AND uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
		Bundle params = new Bundle();
		params.putString("q", fqlQuery);
		Session session = Session.getActiveSession();
		Request request = new Request(session, "/fql", params, HttpMethod.GET,
				new Request.Callback() {
					public void onCompleted(Response response) {
						KLog.log("Result: " + response.toString());
					}
				});

		Request.executeBatchAsync(request);
	}

	/**
	 * Refreshes what other screens may have changed while this one was hidden: the balance, the
	 * avatar, the unread count and the app-request badge.
	 */
	public void onResume() {
		super.onResume();
		System.out.println("-------GamesAct|>>>>>>>onResume|> "
				+ BemConfig.not_enough_xu);
		// not_enough_xu is a one-shot flag. It is cleared before the top-up confirm is shown, so
		// the popup does not come back on the next resume.
		if (BemConfig.not_enough_xu) {
			BemConfig.not_enough_xu = false;
			showPopupMessageConfirm(POP_SEND_SMS, "Nạp", BemConfig.message);
		}
		((TextView) btn_koin.getChildAt(1))
				.setText(Util.formatToText(BemContext.instance.balance + ""));
		getAvatar(BemContext.instance.imgAvatar);
		// The request badge is hidden here. Only getAppRequest's callback shows it again, and only
		// when at least one request is found.
		num_request.setVisibility(View.GONE);
		if (BemConfig.unRead > 0) {
			notify_msg.setVisibility(View.VISIBLE);
			num_msg.setText(BemConfig.unRead + "");
		} else {
			notify_msg.setVisibility(View.GONE);
		}
		// Only usernames starting with "fb" ask Facebook for app requests. The null checks run
		// first, so a missing context or name just skips the call.
		if (BemContext.instance != null && BemContext.instance.username != null && 
				BemContext.instance.username.startsWith("fb")) {
			getAppRequest();
		}		
	}

	@Override
	public void back2Activity() {
		BemContext.instance.isNewNotify = true;
		logout();
		BemContext.instance.isLoggedFacebook = false;
		Intent intent = new Intent(GamesActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Downloads the avatar off the main thread and hands the result to a Handler. The Handler is
	 * built on the calling thread's looper, so this must be called from a thread with a looper, as
	 * onResume does on the main thread.
	 */
	public void getAvatar(final String imgAvatar) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The worker thread writes myava before sendMessage, so it is already set when
				// this runs.
				Bitmap bm = ((BitmapDrawable) myava).getBitmap();
				miniava.setImageBitmap(Util.getRoundedCornerBitmap(bm, true));
				// The rounded copy is only for display. The square bitmap from myava is what gets
				// written under BemConfig.AVATAR.
				InternalFileManager.writeIntenalBitmapFile(getBaseContext(),
						BemConfig.AVATAR,
						((BitmapDrawable) myava).getBitmap());
			}

		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				System.out.println("IMG AVA =" + imgAvatar);
				if(imgAvatar!=null){
					// Width and height use the same conversion of 61, so the requested avatar is
					// square.
					int w = (int) Util.convertDpToPixel(61, getBaseContext());
					int h = (int) Util.convertDpToPixel(61, getBaseContext());
					myava = Util.getAvatar(imgAvatar, w, h);

					if (myava != null) {
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);
					} else {
						// Both failure paths, a null URL and a failed download, pass null to the
						// file writer and never post to the handler.
						InternalFileManager.writeIntenalBitmapFile(
								getBaseContext(), BemConfig.AVATAR, null);
					}
				}else{
					InternalFileManager.writeIntenalBitmapFile(
							getBaseContext(), BemConfig.AVATAR, null);
				}
			}

		};
		thread.start();
	}

	public void help(View v) {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	public void goForum() {
		Intent intent = new Intent(this, ForumActivity.class);
		startActivity(intent);
	}

	/**
	 * Adds RightMenuView as a full-size overlay on view. Its five buttons get the MENU_* ids so
	 * that this activity's onClick can tell them apart.
	 */
	public void addRightMenu(ViewGroup view) {
		rightMenu = new RightMenuView(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		view.addView(rightMenu, layoutParams);
		// While the menu is open, any touch on the overlay closes it and is consumed. While it is
		// closed the listener returns false, so touches fall through to the lobby below.
		rightMenu.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (rightMenu.isShow()) {
					rightMenu.showOptions(false);
					return true;
				}
				return false;
			}
		});

		Button btn_forum = rightMenu.menu_forum;
		btn_forum.setId(MENU_FORUM);
		btn_forum.setOnClickListener(this);
		btn_forum.setOnTouchListener(this);

		Button btn_notice = rightMenu.menu_notice;
		btn_notice.setId(MENU_NOTICE);
		btn_notice.setOnClickListener(this);
		btn_notice.setOnTouchListener(this);

		Button btn_mision = rightMenu.menu_mission;
		btn_mision.setId(MENU_MISSION);
		btn_mision.setOnClickListener(this);
		btn_mision.setOnTouchListener(this);

		Button btn_help = rightMenu.menu_help;
		btn_help.setId(MENU_HELP);
		btn_help.setOnClickListener(this);
		btn_help.setOnTouchListener(this);

		Button btn_feedback = rightMenu.menu_feedback;
		btn_feedback.setId(MENU_FEEDBACK);
		btn_feedback.setOnClickListener(this);
		btn_feedback.setOnTouchListener(this);

	}
	
	
	/**
	 * Layout click handler. It shows the right menu only when the menu exists and is closed, like
	 * onRightMenu.
	 */
	public void openMenu(View v){
		if (rightMenu != null && !rightMenu.isShow()) {
			rightMenu.showOptions(true);
		}		
	}

	/**
	 * Shows the loading view, then asks the session for missions. The reply comes back as event
	 * 3500 and opens showDialogMission.
	 */
	public void getMission(View v) {
		showLoadingNow();
		BemContext.instance.session.getmission();
	}

	public void likeFaceBook(View v) {
		Intent facebookIntent = getOpenFacebookIntent(this);
		startActivity(facebookIntent);
	}

	/**
	 * Checks for the Facebook app by asking the package manager for its package info, which throws
	 * when the app is not installed. The catch then falls back to a browser intent for
	 * BemConfig.URL_FORUM.
	 */
	public static Intent getOpenFacebookIntent(Context context) {

		Intent intent;
		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana",
					0);
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("fb://page/FACEBOOK_PAGE_ID"));
		} catch (Exception e) {

			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(BemConfig.URL_FORUM));
		}
		return intent;
	}

	/**
	 * Opens this app's store listing, using a market URI built from its own package name.
	 */
	public void votePlay(View v) {
		String packageName = getApplicationContext().getPackageName();
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse("market://details?id=" + packageName));
		startActivity(i);
	}

	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Chọn game");
	}

	/**
	 * Asks the session for messages. The list comes back as event 19 in dispatchEvent.
	 */
	public void messages(View v) {
		showLoading();
		BemContext.instance.session.getMessage(0, 0);
	}

	public void feedBack(View v) {
		showPopupFeedBack();
	}

	/**
	 * Clears the friend strip, then loads each id's Graph picture on its own thread and appends a
	 * FriendFBView on the UI thread. The threads finish in any order, so the avatars may not
	 * appear in array order.
	 */
	void setDataFriend() {
		layout_friend.removeAllViews();
		String[] arrFriend = { "1000000001", "1000000002", "1000000003",
				"1000000004", "1000000005" };
		for (int i = 0; i < arrFriend.length; i++) {
			final String name = arrFriend[i];
			Thread thread = new Thread() {
				@Override
				public void run() {
					String url = "http://graph.facebook.com/" + name
							+ "/picture";
					final Drawable d = Util.loadAvatar(url);
					runOnUiThread(new Runnable() {
						public void run() {
							FriendFBView fb = new FriendFBView(GamesActivity.this);
							fb.avatar.setImageDrawable(d);
							layout_friend.addView(fb);
						}
					});
				}
			};
			thread.start();
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_games);
		numberOpenLixi = (TextView)findViewById(R.id.numberOpenLixi);
		// The badge shows how many event titles are kept in BemContext.listTitle, which
		// receiveData refills.
		if (BemContext.instance.listTitle.size() > 0) {
			((TextView) findViewById(R.id.num_notify)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.num_notify)).setText(BemContext.instance.listTitle.size()+""); 	
		}
		
		marqueeText = (TextView)findViewById(R.id.maqueeText);
		// A TextView marquee only scrolls while the view is selected, so selecting it starts the
		// ticker.
		marqueeText.setSelected(true);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		// mainLayout is inherited; the right-menu overlay is added inside it just below.
		mainLayout.setOnTouchListener(this);
		quick_frame = (RelativeLayout) findViewById(R.id.quick_frame);
		addRightMenu(mainLayout);
		
		layout_friend = (LinearLayout) findViewById(R.id.layout_avatar);
		if (!BemConfig.hasForum)
			findViewById(R.id.btn_forum).setVisibility(View.GONE);
		main = (RelativeLayout) findViewById(R.id.main);
		miniava = (ImageView) findViewById(R.id.mini_ava);

		// Falls back to the mini_ava_male drawable when BemContext holds no avatar. Either way the
		// bitmap is rounded before display, and getAvatar later replaces it.
		if(BemContext.instance.myavatar !=null){
			Bitmap bm = ((BitmapDrawable) BemContext.instance.myavatar).getBitmap();
			miniava.setImageBitmap(Util.getRoundedCornerBitmap(bm, true));
		}else{
			Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.mini_ava_male)).getBitmap();
			miniava.setImageBitmap(Util.getRoundedCornerBitmap(bm, true));
		}
		
		main.setOnClickListener(this);

		menu_back = (ImageButton) findViewById(R.id.btn_back);
		menu_back.setOnClickListener(this);
		menu_back.setOnTouchListener(this);

		
		btn_info = (LinearLayout) findViewById(R.id.btn_info);
		btn_info.setOnClickListener(this);
		btn_info.setOnTouchListener(this);
		name = (TextView) findViewById(R.id.name);

		btn_koin = (LinearLayout) findViewById(R.id.btn_koin);
		btn_koin.setOnClickListener(this);
		btn_koin.setOnTouchListener(this);
		
		btn_rate = (Button) findViewById(R.id.btn_rate);
		btn_rate.setOnClickListener(this);
		btn_rate.setOnTouchListener(this);
		
		
		btn_chat = (RelativeLayout) findViewById(R.id.btn_chat);
		btn_chat.setOnClickListener(this);
		btn_chat.setOnTouchListener(this);

		btn_setting = (RelativeLayout) findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(this);
		btn_setting.setOnTouchListener(this);		

		btn_cup = (Button) findViewById(R.id.btn_cup);
		btn_cup.setOnClickListener(this);
		btn_cup.setOnTouchListener(this);
		
		btn_miss_xufree = (Button) findViewById(R.id.btn_miss_xufree);
		btn_miss_xufree.setOnClickListener(this);
		btn_miss_xufree.setOnTouchListener(this);
		
		num_request = (TextView)findViewById(R.id.num_gift);
		
		game_chuong = (ImageView) findViewById(R.id.game_chuong);
		game_chuong.setOnClickListener(this);
		scaleImage(game_chuong);
		
		game_phom = (ImageView) findViewById(R.id.game_phom);
		game_phom.setOnClickListener(this);
		scaleImage(game_phom);
		
		game_poker = (ImageView) findViewById(R.id.game_poker);
		game_poker.setOnClickListener(this);
		scaleImage(game_poker);
		
		game_xocdia = (ImageView) findViewById(R.id.game_xocdia);
		game_xocdia.setOnClickListener(this);
		scaleImage(game_xocdia);
		
		game_chan = (ImageView) findViewById(R.id.game_chan);
		game_chan.setOnClickListener(this);
		scaleImage(game_chan);
		
		game_xam = (ImageView) findViewById(R.id.game_xam);
		game_xam.setOnClickListener(this);
		scaleImage(game_xam);

		game_tlmn = (ImageView) findViewById(R.id.game_tlmn);
		game_tlmn.setOnClickListener(this);
		scaleImage(game_tlmn);
		
		game_tlmndl = (ImageView) findViewById(R.id.game_tlmndl);
		game_tlmndl.setOnClickListener(this);
		scaleImage(game_tlmndl);
		
		game_3cay = (ImageView) findViewById(R.id.game_3cay);
		game_3cay.setOnClickListener(this);
		scaleImage(game_3cay);
		
		game_3cay_ga = (ImageView) findViewById(R.id.game_3cay_ga);
		game_3cay_ga.setOnClickListener(this);
		
		game_maubinh = (ImageView) findViewById(R.id.game_maubinh);
		game_maubinh.setOnClickListener(this);
		scaleImage(game_maubinh);

		game_lieng = (ImageView) findViewById(R.id.game_lieng);
		game_lieng.setOnClickListener(this);
		scaleImage(game_lieng);

		game_lieng_9p = (ImageView) findViewById(R.id.game_lieng_9p);
		game_lieng_9p.setOnClickListener(this);
		scaleImage(game_lieng_9p);
		
		top_caothu = (ImageView) findViewById(R.id.game_caothu);
		top_caothu.setOnClickListener(this);
		scaleImage(top_caothu);
		
		top_daigia = (ImageView) findViewById(R.id.game_daigia);
		top_daigia.setOnClickListener(this);
		scaleImage(top_daigia);
		
		top_huyhieu = (ImageView) findViewById(R.id.top_huyhieu);
		top_huyhieu.setOnClickListener(this);
		scaleImage(top_huyhieu);
		
		
		String tmpName = "";
		// Names longer than 10 characters are cut to 10 plus "...", so a 14-character name keeps
		// only its first 10. The balance goes into the second child of btn_koin, which must be a
		// TextView.
		if (BemContext.instance.username != null
				&& BemContext.instance.screen_name != null) {
			tmpName = BemContext.instance.screen_name;
			if (tmpName.length() > 10) {
				tmpName = tmpName.substring(0, 10) + "...";
			}
			name.setText(tmpName);
			((TextView) btn_koin.getChildAt(1)).setText(Util
					.formatCurrency(BemContext.instance.balance));
			long balance = BemContext.instance.balance;
		}
		ImageView km = (ImageView)findViewById(R.id.khuyen_mai);
		if(BemConfig.khuyen_mai){
			km.setVisibility(View.VISIBLE);
		}else{
			km.setVisibility(View.GONE);
		}
		

		notify_msg = (RelativeLayout) findViewById(R.id.notify_msg);
		num_msg = (TextView) findViewById(R.id.num_msg);
		// Same unread-badge rule as onResume: shown with the count when unRead is above 0, hidden
		// otherwise.
		if (BemConfig.unRead > 0) {
			notify_msg.setVisibility(View.VISIBLE);
			num_msg.setText(BemConfig.unRead + "");
		} else {
			notify_msg.setVisibility(View.GONE);
		}

		addNotification();

		// The ids 1 to 17 given here are the values callGame switches on. The five high-level room
		// entries share one drawable and differ only by id.
		xam = new ActionItemsView(1, getResources().getDrawable(
				R.drawable.selector_btn_sam_full));
		xamSolo = new ActionItemsView(2, getResources().getDrawable(
				R.drawable.selector_btn_sam_solo));

		tlmn = new ActionItemsView(3, getResources().getDrawable(
				R.drawable.selector_btn_tlmn_full));
		tlmnSolo = new ActionItemsView(4, getResources().getDrawable(
				R.drawable.selector_btn_tlmn_solo));
		caothutlmn = new ActionItemsView(14, getResources().getDrawable(
				R.drawable.selector_btn_phongcaothu));

		tlmndl = new ActionItemsView(5, getResources().getDrawable(
				R.drawable.selector_btn_tlmndl_full));
		tlmndlSolo = new ActionItemsView(6, getResources().getDrawable(
				R.drawable.selector_btn_tlmndl_solo));

		lieng4 = new ActionItemsView(9, getResources().getDrawable(
				R.drawable.selector_btn_lieng_4));
		lieng9 = new ActionItemsView(10, getResources().getDrawable(
				R.drawable.selector_btn_lieng_9));
		caothulieng = new ActionItemsView(15, getResources().getDrawable(
				R.drawable.selector_btn_phongcaothu));

		bacay = new ActionItemsView(7, getResources().getDrawable(
				R.drawable.selector_btn_bacay_full));
		bacaychuong = new ActionItemsView(8, getResources().getDrawable(
				R.drawable.selector_btn_chuong));
		caothu3cay = new ActionItemsView(17, getResources().getDrawable(
				R.drawable.selector_btn_phongcaothu));

		phom = new ActionItemsView(11, getResources().getDrawable(
				R.drawable.selector_btn_phom_full));
		caothuphom = new ActionItemsView(13, getResources().getDrawable(
				R.drawable.selector_btn_phongcaothu));

		maubinh = new ActionItemsView(12, getResources().getDrawable(
				R.drawable.selector_btn_maubinh_full));
		caothumb = new ActionItemsView(16, getResources().getDrawable(
				R.drawable.selector_btn_phongcaothu));
		
		System.out.println("DISABLE="+BemContext.instance.disableGames);
		// Each disableGames entry is compared with the game constants in order, and the first
		// match either hides a tile or sets a disCaothu flag. The literal "caothu" hides the cup
		// button. An entry that matches nothing is ignored.
		if (BemContext.instance.disableGames != null) {
			for (int i = 0; i < BemContext.instance.disableGames.size(); i++) {
				if (BemContext.instance.disableGames.get(i).equals(Constants.GAME_3CAY)) {
					game_3cay.setVisibility(View.GONE);
					System.out.println("GONE");
				} else if (BemContext.instance.disableGames.get(i)
						.equals(Constants.GAME_CHAN)) {
					game_chan.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_3CAY_CHUONG)) {
					game_chuong.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_3CAY_NEW)) {
					game_3cay_ga.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i)
						.equals(Constants.GAME_LIENG)) {
					game_lieng.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_MB)) {
					game_maubinh.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i)
						.equals(Constants.GAME_PHOM)) {
					game_phom.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_POKER)) {
					game_poker.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_TIENLEN_MN)) {
					game_tlmn.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_TIENLEN_MN_DEM_CAY)) {
					game_tlmndl.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i)
						.equals(Constants.GAME_XAM)) {
					game_xam.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_POKER)) {
					game_poker.setVisibility(View.GONE);
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_XOCDIA)) {
					game_xocdia.setVisibility(View.GONE);
				} else
				// cao thu rooms and other features
				if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_CAOTHU_PHOM)) {
					disCaothuPhom = true;
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_CAOTHU_TIENLEN_MN)) {
					disCaothuTlmn = true;
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_CAOTHU_LIENG)) {
					disCaothuLieng = true;
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_CAOTHU_MB)) {
					disCaothuMB = true;
				} else if (BemContext.instance.disableGames.get(i).equals(
						Constants.GAME_CAOTHU_3CAY)) {
					disCaothu3cay = true;
				}else if (BemContext.instance.disableGames.get(i).equals(
						"caothu")) {
					btn_cup.setVisibility(View.GONE);
				}
			}
		}

		// One popup per game group. Each gets its base entries first and then, unless disabled,
		// its high-level room entry, so that entry is always last.
		this.quickAction_xam = new QuickActionView(this);
		this.quickAction_bacay = new QuickActionView(this);
		this.quickAction_TL = new QuickActionView(this);
		this.quickAction_TLDL = new QuickActionView(this);
		this.quickAction_lieng = new QuickActionView(this);
		this.quickAction_phom = new QuickActionView(this);
		this.quickAction_mb = new QuickActionView(this);

		this.quickAction_xam.addActionItem(xam);
		this.quickAction_xam.addActionItem(xamSolo);

		this.quickAction_TL.addActionItem(tlmn);
		this.quickAction_TL.addActionItem(tlmnSolo);

		this.quickAction_TLDL.addActionItem(tlmndl);
		this.quickAction_TLDL.addActionItem(tlmndlSolo);

		this.quickAction_bacay.addActionItem(bacay);
		this.quickAction_bacay.addActionItem(bacaychuong);

		this.quickAction_lieng.addActionItem(lieng4);
		this.quickAction_lieng.addActionItem(lieng9);

		this.quickAction_phom.addActionItem(phom);
		// Phom and mau binh have a single base entry each. With their high-level room disabled,
		// onClick skips the popup and opens the table list directly.
		this.quickAction_mb.addActionItem(maubinh);

		if (!disCaothuPhom) {
			this.quickAction_phom.addActionItem(caothuphom);
		}

		if (!disCaothuTlmn) {
			this.quickAction_TL.addActionItem(caothutlmn);
		}

		if (!disCaothuLieng) {
			this.quickAction_lieng.addActionItem(caothulieng);
		}

		if (!disCaothuMB) {
			this.quickAction_mb.addActionItem(caothumb);
		}

		if (!disCaothu3cay) {
			this.quickAction_bacay.addActionItem(caothu3cay);
		}

		// All seven popups get the same listeners. A pick therefore goes through callGame, and a
		// dismiss clears the tile overlay.
		setOnListener(quickAction_TL);
		setOnListener(quickAction_TLDL);
		setOnListener(quickAction_bacay);
		setOnListener(quickAction_xam);
		setOnListener(quickAction_lieng);
		setOnListener(quickAction_phom);
		setOnListener(quickAction_mb);
		
		menu_main = (Button) findViewById(R.id.btn_menu);
		menu_main.setOnClickListener(this);
		// Requests the lixi state only after numberOpenLixi and btn_koin have been found, since
		// the lixi event handlers write to them.
		BemContext.instance.session.InitLixi();
		
	}

	/**
	 * Wires one popup. Picking an entry passes its action id to callGame, and dismissing removes
	 * the overlay built by showFrame and hides quick_frame.
	 */
	public void setOnListener(QuickActionView quickAction) {
		quickAction
				.setOnActionItemClickListener(new QuickActionView.OnActionItemClickListener() {
					public void onItemClick(QuickActionView source, int pos,
							int actionId) {
						callGame(actionId);
					}
				});

		quickAction
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
							public void onDismiss() {
								// over_img is null until the first showFrame call, so the frame's
								// children are only cleared once an overlay exists; quick_frame is
								// hidden in both cases.
								if (over_img != null) {
									over_img.setVisibility(View.GONE);
									quick_frame.removeAllViews();								}
								quick_frame.setVisibility(View.GONE);
							}
						});

		// This calls the base class method directly, which skips this class's override and its
		// Dohide call.
		super.onWindowFocusChanged(true);
	}

	/**
	 * Places a copy of the tapped tile's image, scaled to the tile's size, into quick_frame at the
	 * tile's screen position, so the tile shows on top while its popup is open.
	 */
	public void showFrame(View v, int id) {
		quick_frame.setVisibility(View.VISIBLE);
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		over_img = new ImageView(this);

		LayoutParams params = new LayoutParams(v.getWidth(), v.getHeight());
		// The margins are screen coordinates from getLocationOnScreen. The overlay therefore lines
		// up with the tile only when quick_frame itself starts at the screen's top-left corner.
		params.setMargins(location[0], location[1], 0, 0);
		over_img.setLayoutParams(params);
		over_img.setScaleType(ScaleType.MATRIX);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		// The resource is decoded at its own size and then rescaled to exactly the tile's size, so
		// a 300x200 image on a 150x150 tile becomes 150x150.
		bitmap = Bitmap.createScaledBitmap(bitmap, v.getWidth(), v.getHeight(),
				true);
		quick_frame.addView(over_img);
		over_img.setImageBitmap(bitmap);
	}

	/**
	 * Turns a popup action id into a game code. Ids 1 to 12 store the code in BemContext and
	 * replace this screen with TablesActivity. Ids 13 to 17 keep the lobby open and ask the
	 * session to confirm entry to a high-level room. Any other id does nothing.
	 */
	public void callGame(int actionId) {
		switch (actionId) {
		case 1: {
			gameCode = Constants.GAME_XAM;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 2: {
			gameCode = Constants.GAME_XAM_SOLO;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 3: {
			gameCode = Constants.GAME_TIENLEN_MN;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 4: {
			gameCode = Constants.GAME_TIENLEN_MN_SOLO;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 5: {
			gameCode = Constants.GAME_TIENLEN_MN_DEM_CAY;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 6: {
			gameCode = Constants.GAME_TIENLEN_MN_DEM_CAY_SOLO;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 7: {
			gameCode = Constants.GAME_3CAY;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 8: {
			gameCode = Constants.GAME_3CAY_CHUONG;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 9: {
			gameCode = Constants.GAME_LIENG;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 10: {
			gameCode = Constants.GAME_LIENG_9P;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 11: {
			gameCode = Constants.GAME_PHOM;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case 12: {
			gameCode = Constants.GAME_MB;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
			// caothu
		case 13: {
			gameCode = Constants.GAME_CAOTHU_PHOM;
			BemContext.instance.currentGameCode = gameCode;
			BemContext.instance.session.confirmPlayCaothu(BemContext.instance.currentGameCode);

			break;
		}
		case 14: {
			gameCode = Constants.GAME_CAOTHU_TIENLEN_MN;
			BemContext.instance.currentGameCode = gameCode;
			BemContext.instance.session.confirmPlayCaothu(BemContext.instance.currentGameCode);

			break;
		}
		case 15: {
			gameCode = Constants.GAME_CAOTHU_LIENG;
			BemContext.instance.currentGameCode = gameCode;
			BemContext.instance.session.confirmPlayCaothu(BemContext.instance.currentGameCode);

			break;
		}
		case 16: {
			gameCode = Constants.GAME_CAOTHU_MB;
			BemContext.instance.currentGameCode = gameCode;
			BemContext.instance.session.confirmPlayCaothu(BemContext.instance.currentGameCode);

			break;
		}
		case 17: {
			gameCode = Constants.GAME_CAOTHU_3CAY;
			BemContext.instance.currentGameCode = gameCode;
			BemContext.instance.session.confirmPlayCaothu(BemContext.instance.currentGameCode);

			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Releases the inherited interstitial ad, if one was created, when the lobby is torn down.
	 */
	public void onDestroy() {
		super.onDestroy();

		num_request.setVisibility(View.GONE);
		
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}

	}

	
	
	@Override
	public void openMenuFriend(View v) {
		super.openMenuFriend(v);
	}

	/**
	 * Deletes a Graph app request by id using the active session. The toast is shown when the call
	 * completes, whatever the response holds.
	 */
	private void deleteRequest(final Activity act, String inRequestId) {
		Request request = new Request(Session.getActiveSession(), inRequestId,
				null, HttpMethod.DELETE, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						Toast.makeText(act.getApplicationContext(),
								"Request deleted", Toast.LENGTH_SHORT).show();
					}
				});
		Request.executeBatchAsync(request);
	}

	/**
	 * Fetches one app request and shows its details in a toast. The text starts as "Incoming
	 * request" and switches to the error text once a data property is found. It becomes the gift
	 * text only if every field parses; a JSONException leaves the error text.
	 */
	private void getRequestData(final Activity act, String inRequestId) {
		Request request = new Request(Session.getActiveSession(), inRequestId,
				null, HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						GraphObject graphObject = response.getGraphObject();
						FacebookRequestError error = response.getError();
						String message = "Incoming request";
						// We should have a valid GraphObject with a valid
						// Request ID
						if (graphObject != null) {
							if (graphObject.getProperty("data") != null) {
								message = "Error getting request info";
								try {
									JSONObject dataObject = new JSONObject(
											(String) graphObject
													.getProperty("data"));
									String badge = dataObject
											.getString("badge_of_awesomeness");
									String karma = dataObject
											.getString("social_karma");
									JSONObject fromObject = (JSONObject) graphObject
											.getProperty("from");
									String sender = fromObject
											.getString("name");
									String title = sender + " sent you a gift";
									message = title + "\n\n" + "Badge: "
											+ badge + " Karma: " + karma;
								} catch (JSONException e) {
								}
							} else if (error != null) {
								message = "Error getting request info";
							}
						}
						Toast.makeText(act.getApplicationContext(), message,
								Toast.LENGTH_LONG).show();
					}
				});
		Request.executeBatchAsync(request);
	}

	public void getNotify() {
		System.out.println("Call Activity NotifyActivity");
		Intent intent = new Intent(this, NotifyActivity.class);
		startActivity(intent);
	}

	/**
	 * Same as getMission(View), called from the right menu; the reply is event 3500.
	 */
	public void getMission() {
		showLoadingNow();
		BemContext.instance.session.getmission();
	}

	public void help() {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	public void feedBack() {
		showPopupFeedBack();
	}
	
	/**
	 * Shows the rating dialog. close1 is relabelled as the review button and opens this app's
	 * store page after dismissing; close and close2 only dismiss.
	 */
	public void showPopupRate() {	
		System.out.println("--------show Popup Rate");
		final Dialog mDialog = new Dialog(GamesActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message_rate);

		((Button) mDialog.findViewById(R.id.popup_message_btn_close1))
				.setText("Nhận xét");
		mDialog.findViewById(R.id.popup_message_btn_close1)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
						String packageName = getApplicationContext().getPackageName();
				    	String link = "market://details?id="+packageName;
				    	Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				    	startActivity(myIntent);
					}
				});
		mDialog.findViewById(R.id.popup_message_btn_close)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
					}
				});
		mDialog.findViewById(R.id.popup_message_btn_close2)
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});

		((TextView) mDialog.findViewById(R.id.popup_message_content))
				.setText("Vui lòng bình chọn hoặc nhận xét GDG trên GooglePlay và phản hồi cho chúng tôi \n để GDG có thể mang lại cho bạn những trải nghiệm game vui vẻ hơn!");

		mDialog.show();
	}

	

	/**
	 * Central click router for lobby views and for the code-built menu buttons; the base class
	 * sees the click first through super. A tile either jumps straight to a tables screen, after
	 * setting the game code, or shows the game's popup over a tile overlay.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// MENU_BACK asks the session to log out and waits on the loading view. The btn_back case
		// below goes through back2Activity instead.
		case MENU_BACK: {
			BemContext.instance.session.logout();
			showLoading();
			break;
		}

		case MENU_FORUM: {
			likeFaceBook(v);
			// Each right-menu case closes the menu after starting its action.
			rightMenu.showOptions(false);
			break;
		}
		
		case MENU_NOTICE: {

			getNotify();
			rightMenu.showOptions(false);
			break;
		}
		case MENU_MISSION: {
			getMission();
			rightMenu.showOptions(false);
			break;
		}
		case MENU_HELP: {
			help();
			rightMenu.showOptions(false);
			break;
		}
		case MENU_FEEDBACK: {
			feedBack();
			rightMenu.showOptions(false);
			break;
		}

		case R.id.btn_back: {
			back2Activity();
			showLoading();
			break;
		}
		case R.id.btn_chat:{
			Intent intentChat = new Intent(this, Friend2Activity.class);			
			startActivity(intentChat);	
			
			break;
		}
		case R.id.btn_miss_xufree:{
			Bundle b = new Bundle();
			// Passes the list filled by parseRequest, which is still empty if the Graph call has
			// not returned yet.
			b.putParcelableArrayList("request", requests);
			Intent mission = new Intent(this, MissionActivity2.class);
			startActivity(mission.putExtras(b));
			break;
		}
		case R.id.game_xocdia: {
			// TablesXocdiaActivity sets its own game code, xocdia0, over this one.
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesXocdiaActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.game_xam: {
			showFrame(v, R.drawable.game_sam);
			quickAction_xam.show(v);
			break;
		}
		case R.id.game_poker: {
			// TablesPokerActivity sets its own game code, poker0, over this one.
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesPokerActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.game_chuong: {
			gameCode = Constants.GAME_3CAY_CHUONG;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.game_phom: {
			// caothu
			if (!disCaothuPhom) {
				showFrame(v, R.drawable.game_phom);
				quickAction_phom.show(v);

			} else {
				gameCode = Constants.GAME_PHOM;
				BemContext.instance.currentGameCode = gameCode;
				Intent intent = new Intent(GamesActivity.this,
						TablesActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		}
		case R.id.game_tlmn: {
			showFrame(v, R.drawable.game_tlmn);
			quickAction_TL.show(v);
			
			break;
		}
		case R.id.game_lieng: {
			showFrame(v, R.drawable.game_lieng);
			quickAction_lieng.show(v);
			break;
		}
		// Nine-player lieng has no popup and goes straight to TablesActivity with its own code.
		case R.id.game_lieng_9p:{
			gameCode = Constants.GAME_LIENG_9P;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.game_maubinh: {
			// caothu
			if (!disCaothuMB) {
				showFrame(v, R.drawable.game_maubinh);
				quickAction_mb.show(v);

			} else {
				gameCode = Constants.GAME_MB;
				BemContext.instance.currentGameCode = gameCode;
				Intent intent = new Intent(GamesActivity.this,
						TablesActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		}
		case R.id.game_3cay: {
			showFrame(v, R.drawable.game_bacay);
			quickAction_bacay.show(v);
			break;
		}
		case R.id.game_tlmndl: {
			showFrame(v, R.drawable.game_tl_demla);
			quickAction_TLDL.show(v);
			
			break;
		}
		case R.id.game_3cay_ga: {
			gameCode = Constants.GAME_3CAY_NEW;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this, TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.game_chan: {
			gameCode = Constants.GAME_CHAN;
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this, TablesActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		// The three leaderboard tiles open TopPlayerActivity with the matching TopUserAdapter
		// constant under "top_player".
		case R.id.game_caothu:
			Intent intent2 = new Intent(this, TopPlayerActivity.class);
			intent2.putExtra("top_player", TopUserAdapter.TOP_LEVEL);
			startActivity(intent2);
			break;

		case R.id.game_daigia:
			Intent intent3 = new Intent(this, TopPlayerActivity.class);
			intent3.putExtra("top_player", TopUserAdapter.TOP_RICH);
			startActivity(intent3);
			break;

		case R.id.top_huyhieu:
			Intent intent4 = new Intent(this, TopPlayerActivity.class);
			intent4.putExtra("top_player", TopUserAdapter.TOP_HUYHIEU);
			startActivity(intent4);
			break;

		case R.id.btn_info: {
			Intent intentPro = new Intent(this, ProfileActivity.class);
			startActivity(intentPro);
			break;
		}
		case R.id.btn_koin:
			showPopupNapTien();
			break;
		case R.id.btn_setting:
			setting(v);
			break;
		case R.id.btn_menu:
			onRightMenu();
			break;
		case R.id.btn_rate:
			showPopupRate();
			break;
		case R.id.btn_cup:
			showLoadingNow();
			// A fresh adapter is made before the requests go out, so dispatchEvent case 22, which
			// locks on adapterUser, has something to fill. The dialog opens 500 ms later on the
			// main thread's Handler.
			adapterUser = new TopUserAdapter(this, TopUserAdapter.TOP_CAOTHU_EVENT);
			BemContext.instance.session.requestYourXuEvent();
			BemContext.instance.session.requestTopUser("caothu");

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					showDialogCup();
				}
			}, 500);

			break;

		default:
			break;
		}
	}

	public void onRightMenu() {
		if (rightMenu != null && !rightMenu.isShow()) {
			rightMenu.showOptions(true);
		}
	}

	/**
	 * Opens link with 3000 ms connect and read timeouts and decodes the stream into a Drawable. A
	 * null link, a bad URL or an IO failure returns null, with the error printed. The call blocks
	 * on the network, so it belongs off the main thread.
	 */
	public Drawable getImage(String link) {
		Drawable drawAble = null;
		if (link != null) {
			try {
				URL url = new URL(link);
				URLConnection ucon = url.openConnection();
				ucon.setConnectTimeout(3000);
				ucon.setReadTimeout(3000);
				InputStream is = null;

				is = ucon.getInputStream();
				drawAble = Drawable.createFromStream(is, "");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return drawAble;
	}

	/**
	 * vt is a flat list read in groups of three: name, description, status. With 7 strings, 7 / 3
	 * gives 2 missions and the 7th string is ignored.
	 */
	protected void showDialogMission(Vector<String> vt) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_mission);
		LinearLayout main = (LinearLayout) dialog.findViewById(R.id.main);
		TextView nonv = (TextView)dialog.findViewById(R.id.no_nv);
		// An empty list shows the no_nv notice. vt must not be null, because the loop below reads
		// its size.
		if(vt !=null && vt.size() == 0){
			nonv.setVisibility(View.VISIBLE);
		}
		ArrayList<Mission> missions = new ArrayList<Mission>();
		for (int i = 0; i < vt.size() / 3; i++) {
			Mission m = new Mission();
			m.name = vt.get(i * 3);
			m.description = vt.get(i * 3 + 1);
			m.status = vt.get(i * 3 + 2);
			missions.add(m);
		}

		for (int i = 0; i < missions.size(); i++) {
			MissionView mv = new MissionView(getBaseContext(), missions.get(i));
			main.addView(mv);
		}
		dialog.show();
		ImageButton ib = (ImageButton) dialog.findViewById(R.id.close);
		ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Handles server events after the base class has seen them. Several cases depend on fields set
	 * earlier by onClick or callGame, such as gameCode and adapterUser.
	 */
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		// table list
		case 4:
		// Both event types carry a ListGambTableResponse. Each GambTable becomes a TableInfo whose
		// playing, locked and quick flags are true only when the field equals 1; the blind is
		// formatted and " Xu" is appended.
		case 18: {
			ListGambTableResponse rps = (ListGambTableResponse) event
					.getObject();
			Vector vGambTable = rps.getLstTable();
			List<TableInfo> lstTable = new ArrayList<TableInfo>();
			for (int i = 0; i < vGambTable.size(); i++) {
				GambTable table = (GambTable) vGambTable.elementAt(i);
				TableInfo kTable = new TableInfo(table.getId(),
						table.getMaxPlayer(), table.getNumPlayer(),
						table.getIsPlaying() == 1, table.getIsLocked() == 1,
						Util.formatCurrency(table.getBlind()) + " Xu");
				kTable.isQuick = table.getIsQuick() == 1;
				lstTable.add(kTable);
			}
			Tables tables = new Tables(lstTable);
			// The response's balance replaces the cached one. The tables and gameCode then go to
			// TablesActivity, and this screen finishes.
			BemContext.instance.balance = rps.getBalance();
			BemContext.instance.currentGameCode = gameCode;
			Intent intent = new Intent(GamesActivity.this,
					TablesActivity.class);
			intent.putExtra("tables", tables);
			intent.putExtra("gamecode", gameCode);
			startActivity(intent);
			finish();
			break;
		}
		// join table
		case 5: {
			hideLoading();
			join_table(this, event, false);

			break;
		}

		// message list
		case 19: {
			hideLoading();
			ListMessageResponse lstMsgProto = (ListMessageResponse) event.getObject();
			Vector vMsgProto = lstMsgProto.getLstMessage();
			// An empty message list shows a popup message instead of the dialog.
			if(vMsgProto.size() == 0){
				showPopupMessage("Không có tin nhắn nào");
			}else{
				final Dialog mDialogEvent = new Dialog(GamesActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

				mDialogEvent.setContentView(R.layout.dialog_events1);
				LinearLayout layout = (LinearLayout)mDialogEvent.findViewById(R.id.events);				
				mDialogEvent.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mDialogEvent.dismiss();
						
					}
				});
				TextView tt = (TextView)mDialogEvent.findViewById(R.id.dialog_nap_the_title);
				tt.setText("Tin nhắn");
				final TextView content = (TextView)mDialogEvent.findViewById(R.id.content);
				lstMsgProto.getTotalPage();
				String mm = "";
				for(int i=0;i<vMsgProto.size();i++){
					com.k2.vmg.trachanh.proto.Message msgProto = (com.k2.vmg.trachanh.proto.Message) vMsgProto.elementAt(i);
					com.k2.vmg.trachanh.data.Message msg = new com.k2.vmg.trachanh.data.Message(msgProto.getId(), msgProto.getAvatar(), msgProto.getSender(), 
							msgProto.getTitle(), msgProto.getMessage(), msgProto.getDate(), msgProto.getStatus());
					// The first message fills the content pane when the dialog opens.
					if(i==0){
						mm = msg.title +": \n"+msg.message;
						
					}
					// Each row shows sender and date. mContent is captured on each pass, so every
					// row's click shows its own title and text.
					final EventView ev = new EventView(this, msg.sender+"\n"+msg.date);
					final String mContent = msg.title +": \n"+msg.message;
					ev.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							content.setText(mContent);							
						}
					});
					layout.addView(ev);
				}
				content.setText(mm);
				
				
				mDialogEvent.show();
			}
			break;
		}
		// top cao thu list
		case 22:
			// adapterUser must already exist, as the cup button ensures; locking on a null object
			// throws.
			synchronized (adapterUser) {
				Object[] vTop = event.getArgs();
				hideLoading();
				// vTop[0] holds a Vector whose first item is a TopLevel with the users, and
				// vTop[1] identifies the listing. A new identifier drops the old rows, so pages
				// from different listings never mix.
				Vector vUser = (Vector) vTop[0];
				if (!currentSession.equals(vTop[1].toString())) {
					currentSession = vTop[1].toString();
					adapterUser.myArray = null;
					countTop = 1;
				}

				// Rows for the current listing are appended to what is already shown, or become
				// the list when nothing is shown yet; the adapter is then told to redraw.
				if (vUser.size() > 0) {
					if (currentSession.equals(vTop[1].toString())) {
						TopLevel top = (TopLevel) vUser.get(0);
						if (adapterUser.myArray != null) {
							for (int j = 0; j < top.vUser.size(); j++) {
								User user = top.vUser.get(j);
								System.out.println("User " + user.getUsername()
										+ " online? " + user.isOnline());
								adapterUser.myArray.add(top.vUser
										.get(j));
							}
							adapterUser.notifyDataSetChanged();
						} else {
							adapterUser.myArray = top.vUser;
							adapterUser.notifyDataSetChanged();
						}
					}
				}
			}

			break;
		case 20: {
			Intent intent = new Intent(this, ProfileActivity.class);
			startActivity(intent);
			break;
		}
		// room list
		case 42: {
			// Builds room groups from flat Vectors of (room id, online count) pairs; a trailing
			// odd value is dropped by the size / 2 loop bound. The zero-xu group comes first only
			// when its vector has values, and dem shifts the other groups' indexes. With
			// vGambRoom5 holding 4 values, group 0 gets 2 rooms, dem becomes 1, and the three
			// later groups sit at indexes 1, 2 and 3.
			hideLoading();
			BemContext.instance.currentGameCode = gameCode;
			ListGambRoomResponse rps1 = (ListGambRoomResponse) event
					.getObject();
			List<RoomGroup> lstGrp = new ArrayList<RoomGroup>();
			int dem = 0;
			Vector vGambRoom5 = rps1.getLstRoom5();
			System.out.println("ROOO="+vGambRoom5);
			if (vGambRoom5 != null && vGambRoom5.size() > 0) {
				lstGrp.add(new RoomGroup("Phòng 0 Xu"));
				dem++;
				for (int i = 0; i < vGambRoom5.size() / 2; i++) {
					RoomInfo ri = new RoomInfo(
							((Integer) vGambRoom5.elementAt(i * 2)).intValue(),
							"");
					ri.online = ((Integer) vGambRoom5.elementAt(i * 2 + 1))
							.intValue();
					lstGrp.get(0).addRoomInfo(ri);
				}
			}
			lstGrp.add(new RoomGroup("Phòng gà"));
			Vector vGambRoom1 = rps1.getLstRoom1();
			for (int i = 0; i < vGambRoom1.size() / 2; i++) {
				RoomInfo ri = new RoomInfo(
						((Integer) vGambRoom1.elementAt(i * 2)).intValue(), "");
				ri.online = ((Integer) vGambRoom1.elementAt(i * 2 + 1))
						.intValue();
				lstGrp.get(dem).addRoomInfo(ri);
			}
			lstGrp.add(new RoomGroup("Phòng nâng cao"));
			Vector vGambRoom2 = rps1.getLstRoom2();
			for (int i = 0; i < vGambRoom2.size() / 2; i++) {
				RoomInfo ri = new RoomInfo(
						((Integer) vGambRoom2.elementAt(i * 2)).intValue(), "");
				ri.online = ((Integer) vGambRoom2.elementAt(i * 2 + 1))
						.intValue();
				lstGrp.get(dem + 1).addRoomInfo(ri);
			}
			lstGrp.add(new RoomGroup("Phòng pro"));
			Vector vGambRoom3 = rps1.getLstRoom3();
			for (int i = 0; i < vGambRoom3.size() / 2; i++) {
				RoomInfo ri = new RoomInfo(
						((Integer) vGambRoom3.elementAt(i * 2)).intValue(), "");
				ri.online = ((Integer) vGambRoom3.elementAt(i * 2 + 1))
						.intValue();
				lstGrp.get(dem + 2).addRoomInfo(ri);
			}

			RoomGroups rooms = new RoomGroups(lstGrp);
			break;
		}

		// mission list
		case 3500: {
			// Shows the string list of a CommonVectorValue as missions; it is read in groups of
			// three.
			hideLoading();
			showDialogMission(((CommonVectorValue) event.getObject())
					.getLstStringValue());
			break;
		}

		// balance changed
		case 66666666:
			((TextView) btn_koin.getChildAt(1)).setText(Util
					.formatToText(BemContext.instance.balance+""));

			break;
		// lixi event state
		case 4001:
			// The first long decides whether the lixi banner shows. A value of 0 shows wrap_lixi
			// and takes the remaining opens from the second long; any other value hides the
			// banner. The counter text changes only when that count is above 0.
			CommonVectorValue valueLs = (CommonVectorValue) event.getObject();
			
			numberOpenLixi = (TextView)findViewById(R.id.numberOpenLixi);
			if (((Long)valueLs.getLstIntValue().get(0)) == 0) {
				findViewById(R.id.wrap_lixi).setVisibility(View.VISIBLE);
				numberOpen = ((Long)valueLs.getLstIntValue().get(1));
				if (numberOpen>0){
					numberOpenLixi.setText(numberOpen+"");
				}
			}else{
				findViewById(R.id.wrap_lixi).setVisibility(View.GONE);
			}
			break;
		// lixi opened
		case 4002: {
			// Index 0 of the long list is the new balance and index 1 the opens left. The first
			// string is the result text, passed to showPopupMessageAfterLixi, which also drives
			// the close animation.
			CommonVectorValue valueMs = (CommonVectorValue) event.getObject();
			BemContext.instance.balance  = ((Long)valueMs.getLstIntValue().get(0));
			((TextView) btn_koin.getChildAt(1)).setText(Util
					.formatToText(BemContext.instance.balance+""));
			numberOpen = ((Long)valueMs.getLstIntValue().get(1));
			numberOpenLixi.setText(numberOpen+"");
			// titlePopup_lixi is set once doShowPopupLixi has run. The counter font is 12 sp at
			// 100 or more opens and 16 sp otherwise, so 120 uses 12 sp and 99 uses 16 sp.
			if(titlePopup_lixi!=null){
				if (numberOpen>=100){
					numberOpenLixi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}else{ 
					numberOpenLixi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
				titlePopup_lixi.setText("Lixi may mắn - số lần mở còn lại : " + numberOpen);
			}
			numberOpenLixi.setText(numberOpen+"");
			showPopupMessageAfterLixi((String)valueMs.getLstStringValue().get(0));
			break;
		}
		}
	}

	/**
	 * Title of the most recent lixi dialog. Event 4002 rewrites it with the remaining opens.
	 */
	TextView titlePopup_lixi;
	
	/**
	 * Shows the high-level leaderboard dialog, backed by the adapter the cup button created, plus
	 * the player's own event xu.
	 */
	public void showDialogCup() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_caothu_tranhtai);
		dialog.show();
		ListView lstCaothu = (ListView) dialog.findViewById(R.id.lstCaothu);
		TextView tv_your_xu = (TextView) dialog.findViewById(R.id.tv_your_xu);

		// The adapter is attached even if no rows have arrived yet; event 22 fills it later.
		lstCaothu.setAdapter(adapterUser);

		String tag_start = "<font color=\"yellow\">";
		String tag_end = "</font>";
		// Html.fromHtml renders the font tag, so your_xu_event appears in yellow between the plain
		// text parts.
		tv_your_xu
				.setText(Html.fromHtml("Số XU của bạn đạt được là: "
						+ tag_start + BemConfig.your_xu_event + tag_end + " XU"));

		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Reads the update, server-event and event-list parcelables from the launching intent and,
	 * when the list has entries, shows them in a tabbed dialog. It also refills
	 * BemContext.listTitle and listContent, which init uses for the notification count. Any
	 * exception is printed, and the lobby carries on without the dialog.
	 */
	protected void receiveData() {
		num_request.setVisibility(View.GONE);		
		try {
			Intent intent = getIntent();
			if (intent != null) {
				vsUpdate = (VersionUpdate) intent
						.getParcelableExtra("vsupdate");
				svEvent = (ServerEvent) intent
						.getParcelableExtra("serverevent");
				events = (Events) intent.getParcelableExtra("listevent");
			}
			if (events != null && events.getEvents() != null
					&& events.getEvents().size() > 0) {
				final Dialog mDialogEvent = new Dialog(this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

				mDialogEvent.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
				mDialogEvent.setContentView(R.layout.dialog_events);

				final LinearLayout layout = (LinearLayout) mDialogEvent
						.findViewById(R.id.events);
				LinearLayout layout1 = (LinearLayout) mDialogEvent
						.findViewById(R.id.test);
				final TextView content = (TextView) mDialogEvent
						.findViewById(R.id.content);
				BemContext.instance.listTitle.clear();
				BemContext.instance.listContent.clear();
				for (int i = 0; i < events.getEvents().size(); i++) {
					BemContext.instance.listTitle.add(((Event) events.getEvents().get(i)).title);
					BemContext.instance.listContent.add(((Event) events.getEvents().get(i)).message);
					final EventView ev = new EventView(this, ((Event) events
							.getEvents().get(i)).title);
					final String mContent = ((Event) events.getEvents().get(i)).message;
					ev.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// currentLayoutEvent tracks the selected tab. The tapped row gets the
							// table_item background and the previous one goes back to event_tab;
							// tapping the selected row again does nothing.
							if (ev != currentLayoutEvent) {								
								content.setText(mContent);
								ev.layout
										.setBackgroundResource(R.drawable.table_item);
								currentLayoutEvent.layout
										.setBackgroundResource(R.drawable.event_tab);
								currentLayoutEvent = ev;
							}
						}
					});
					layout.addView(ev);
					// The first row starts out selected, so currentLayoutEvent is set before any
					// row can be tapped.
					if (i == 0) {
						currentLayoutEvent = ev;
						currentLayoutEvent.layout
								.setBackgroundResource(R.drawable.table_item);
					}
				}
				// Shows the first event's message at start, matching the row selected above.
				content.setText(((Event) events.getEvents().get(0)).message);

				mDialogEvent.show();
				ImageButton ib = (ImageButton) mDialogEvent
						.findViewById(R.id.close);
				ib.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogEvent.dismiss();
					}
				});

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private EventView currentLayoutEvent;

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		KLog.log("requestCode " + requestCode + " resultCode " + resultCode);
		try {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d("IAP", "onActivityResult handled by IABUtil.");
			}
			if (Session.getActiveSession() != null && resultCode != RESULT_CANCELED) {
				Session.getActiveSession().onActivityResult(this, requestCode,
						resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the Graph apprequests JSON into AppRequest objects after removing every occurrence of
	 * the text "GraphObject". Each entry's data field is itself a JSON string whose action picks
	 * the message: "money" and "send_money" get a text, and other actions keep none.
	 */
	private void parseRequest(String json) {
		// The list is replaced, not appended to, so it reflects only the latest response. A
		// JSONException midway keeps the entries parsed before it and drops the rest.
		requests = new ArrayList<AppRequest>();
		String s = json.replace("GraphObject", "");
		try {
			JSONArray data = new JSONObject(s).getJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					AppRequest ar = new AppRequest();
					JSONObject obj = data.getJSONObject(i);
					ar.request_id = obj.getString("id");
					ar.data = obj.getString("data");
					JSONObject dt = new JSONObject(ar.data);
					ar.created_time = obj.getString("created_time");
					JSONObject from = obj.getJSONObject("from");
					ar.name = from.getString("name");
					ar.fb_id = from.getString("id");
					ar.action = dt.getString("action");
					if (ar.action.equals("money")) {
						ar.message = ar.name
								+ " gửi yêu cầu xin Xu đến bạn. Ban sẽ không bị trừ Xu nào khi ấn vào nút Đồng ý. Bạn có đồng ý yêu cầu xin Xu từ "
								+ ar.name;
					} else if (ar.action.equals("send_money")) {
						ar.message = ar.name
								+ " gửi tặng bạn Xu. Ấn nút Đồng ý để nhận Xu miễn phí.";
					}
					requests.add(ar);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the active Facebook session, allowing the login UI, and then fetches the user. When a
	 * user comes back, it requests the /me/apprequests edge; that callback parses the result into
	 * requests and shows the count on num_request when there is at least one.
	 */
	private void getAppRequest() {
		try {
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				@Override
				public void call(final Session session, SessionState state,
						Exception exception) {
					KLog.log(session.toString());
					if (session.isOpened()) {
						Request.executeMeRequestAsync(session,
								new Request.GraphUserCallback() {
									@Override
									public void onCompleted(GraphUser user,
											Response response) {
										if (user != null) {
											new Request(session, "/me/apprequests",
													null, HttpMethod.GET,
													new Request.Callback() {
														// not passed to the request
														private Bundle getRequestParameters() {
															Bundle parameters = new Bundle(1);
															parameters.putString("fields", "from,id,message");
															return parameters;
														}

														@Override
														public void onCompleted(Response response) {
															if (response != null
																	&& response.getGraphObject() != null) {
																parseRequest(response.getGraphObject()
																		.getInnerJSONObject().toString());
															}
															if (requests != null) {
																System.out.println("------num reg ="
																		+ requests.size());
															}
															// With no requests, the badge keeps the GONE state
															// set in onResume.
															if (requests.size() > 0) {
																num_request.setVisibility(View.VISIBLE);
																num_request.setText(requests.size() + "");
															}
														}
													}).executeAsync();
										}
									}
								});
					} else {
						session.isClosed();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scaleImage(ImageView view) {
	}

	/**
	 * Returns the drawable's own bitmap when it is a BitmapDrawable. Otherwise it draws the
	 * drawable into a new ARGB_8888 bitmap of its intrinsic size, which must be positive:
	 * drawables without an intrinsic size report -1, and createBitmap rejects that.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Height in pixels of the default display, as reported by getMetrics.
	 */
	public int getHScreen() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	/**
	 * Calls Dohide again each time the window regains focus, for example after a dialog or popup
	 * closes.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			Dohide();
	}

	
	/**
	 * Layout click handler for the lixi banner. It opens the envelope dialog while opens remain. A
	 * count of 0 or -1 shows a different toast for each, and any other negative count does
	 * nothing.
	 */
	public void PopupLixiClick(View view) {
		if (numberOpen > 0) {
			doShowPopupLixi();
		} else if (numberOpen == 0) {
			Toast.makeText(GamesActivity.this,"Bạn đã hết lần mở lixi !",Toast.LENGTH_LONG).show();
		} else if (numberOpen == -1){
			Toast.makeText(GamesActivity.this,"Event đã hết thời gian hoạt động !",Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Dims the four envelopes other than tagLixi to half opacity; a tag outside 1 to 5 leaves them
	 * all unchanged. RunAnimCloseLixi restores full opacity.
	 */
	private void DoBrushOtherLixi(int tagLixi) {
		switch (tagLixi) {
		case 1:
			lixi2.setAlpha((float)0.5);
			lixi3.setAlpha((float)0.5);
			lixi4.setAlpha((float)0.5);
			lixi5.setAlpha((float)0.5);
			break;
		case 2:
			lixi1.setAlpha((float)0.5);
			lixi3.setAlpha((float)0.5);
			lixi4.setAlpha((float)0.5);
			lixi5.setAlpha((float)0.5);
			break;
		case 3:
			lixi1.setAlpha((float)0.5);
			lixi2.setAlpha((float)0.5);
			lixi4.setAlpha((float)0.5);
			lixi5.setAlpha((float)0.5);
			break;
		case 4:
			lixi1.setAlpha((float)0.5);
			lixi2.setAlpha((float)0.5);
			lixi3.setAlpha((float)0.5);
			lixi5.setAlpha((float)0.5);
			break;
		case 5:
			lixi1.setAlpha((float)0.5);
			lixi2.setAlpha((float)0.5);
			lixi3.setAlpha((float)0.5);
			lixi4.setAlpha((float)0.5);
			break;
		}
		
	}
	
	/**
	 * Moves child to index 0 of its parent, so it is drawn first and sits behind its siblings
	 * again after bringToFront raised it. A child with no parent is left alone.
	 */
	public void sendToBack(View child) {
		ViewGroup p = (ViewGroup) child.getParent();
		if (p != null) {
			p.removeView(child);
			p.addView(child,0);
		}
		
	}
	/**
	 * Translation targets for the envelope being opened, worked out from its tag in RunAnimLixi.
	 */
	float Xrun = 0,Yrun = 0;
	boolean canOpenNextLixi = true;
	
	/**
	 * Builds a new lixi dialog on each call, then binds the five envelopes to fields so the
	 * animation and result code can reach them. Each tap raises the tapped envelope above the
	 * others before its animation starts.
	 */
	private void doShowPopupLixi() {
		dialogLixi = new Dialog(GamesActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialogLixi.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialogLixi.setContentView(R.layout.popup_lixi);
		titlePopup_lixi = (TextView) dialogLixi.findViewById(R.id.title);
		if (numberOpen >= 100){
			numberOpenLixi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}else{ 
			numberOpenLixi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		titlePopup_lixi.setText("Lixi may mắn - số lần mở còn lại : " + numberOpen);
		dialogLixi.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogLixi.dismiss();
			}
		});
		dialogLixi.show();
		
		// These fields are replaced on every call, so they always point at the envelopes in the
		// most recent dialog.
		lixi1 = (ImageView) dialogLixi.findViewById(R.id.lixi_1);
		lixi2 = (ImageView) dialogLixi.findViewById(R.id.lixi_2);
		lixi3 = (ImageView) dialogLixi.findViewById(R.id.lixi_3);
		lixi4 = (ImageView) dialogLixi.findViewById(R.id.lixi_4);
		lixi5 = (ImageView) dialogLixi.findViewById(R.id.lixi_5);
		
		lixi1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lixi1.bringToFront();
                lixi1.invalidate();
                RunAnimLixi(lixi1,dialogLixi);
			}
		});
		
		lixi2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lixi2.bringToFront();
                lixi2.invalidate();
                RunAnimLixi(lixi2,dialogLixi);
			}
		});
		
		lixi3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lixi3.bringToFront();
                lixi3.invalidate();
                RunAnimLixi(lixi3,dialogLixi);
			}
		});
		
		lixi4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lixi4.bringToFront();
                lixi4.invalidate();
                RunAnimLixi(lixi4,dialogLixi);
			}
		});
		
		lixi5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lixi5.bringToFront();
				lixi5.invalidate();
				RunAnimLixi(lixi5,dialogLixi);
			}
		});
		
	}
	
	/**
	 * currentTag holds the number of the envelope opened last, set just as the open request goes
	 * out; it is -1 until then.
	 */
	ImageView lixi1,lixi2,lixi3,lixi4,lixi5;
	int currentTag = -1;
	/**
	 * Animates one envelope out from its place. It moves by an offset picked from its tag and
	 * grows from 1 to 1.5 times over 1000 ms, then plays gift_anim. 1200 ms later it asks the
	 * session to open the envelope.
	 */
	private void RunAnimLixi(final ImageView lixi,final Dialog mdialogLixi) {
		// canOpenNextLixi allows only one envelope to be in flight at a time. It is set back to
		// true at the end of RunAnimCloseLixi, after the close animation and its 1000 ms delay,
		// or when the result popup closes the lixi dialog after the last open.
		if (canOpenNextLixi){
			canOpenNextLixi = false;
			// Each envelope's tag must be a number string from 1 to 5 for the dimming and offsets
			// to work; parseInt throws on a tag that is not a number.
			DoBrushOtherLixi(Integer.parseInt(lixi.getTag().toString()));		
			int DefaultW = lixi.getWidth();
	        int DefaultH = lixi.getHeight();
	        // Xrun is reset so that envelope 3, which only sets Yrun, moves straight along Y. The
	        // others move on both axes by fractions of their own size: for a 100x80 envelope
	        // tagged 2, the targets are X 100 and Y -40.
	        Xrun = 0;
	        if (lixi.getTag().toString().equals("1")){
	        	Xrun =  (float) 0.5 * DefaultW;
		        Yrun = (float) 0.3 * DefaultH;
	        }else if (lixi.getTag().toString().equals("2")){
	        	Xrun =  DefaultW * 1;
		        Yrun = (float) -0.5 * DefaultH;
	        }else if (lixi.getTag().toString().equals("4")){
	        	Xrun =  DefaultW * -1;
		        Yrun = (float) -0.5 * DefaultH;
	        }else if (lixi.getTag().toString().equals("5")){
	        	Xrun =  (float) -0.5 * DefaultW;
		        Yrun = (float) 0.3 * DefaultH;
	        }else if (lixi.getTag().toString().equals("3")){
		        Yrun = (float) -0.5 * DefaultH;
	        }
	       
	        	
			 final ObjectAnimator anim1 = ObjectAnimator.ofFloat(lixi, "translationY", Yrun).setDuration(1000);
		     final ObjectAnimator anim2 = ObjectAnimator.ofFloat(lixi, "translationX",  Xrun).setDuration(1000);
		     final ObjectAnimator anim3 = ObjectAnimator.ofFloat(lixi, "scaleX", (float) 1,(float) 1.5).setDuration(1000);
		     final ObjectAnimator anim4 = ObjectAnimator.ofFloat(lixi, "scaleY", (float) 1,(float) 1.5).setDuration(1000);
		     final AnimatorSet run = new AnimatorSet();
		     // All four animators start together, so the movement and the growth end at the same
		     // moment.
		     run.play(anim2).with(anim4).with(anim3).with(anim1);
		     run.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {}
				@Override
				public void onAnimationRepeat(Animator animation) {}
				@Override
				public void onAnimationEnd(Animator animation) {
					lixi.setBackgroundResource(R.drawable.gift_anim);			    
					AnimationDrawable frameAnimation = (AnimationDrawable)lixi.getBackground();
					frameAnimation.start();
				    // After 1200 ms the frame animation gives way to the lixi_5 background and the
				    // open request goes out. The tag is recorded so the result popup knows which
				    // envelope to close.
				    lixi.postDelayed(new Runnable() {
				        public void run() {
				        	lixi.setBackgroundResource(R.drawable.lixi_5);
				        	BemContext.instance.session.openLixi();
				        	currentTag = Integer.parseInt(lixi.getTag().toString());
				        }
				    }, 1200);
				}
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
		     run.start();
		} 
	}

	/**
	 * Reverses RunAnimLixi for the given envelope. All five regain full opacity, and this one
	 * moves back to offset 0 and shrinks from 1.5 to 1 over 1000 ms. It then plays gift_anim_close
	 * and, 1000 ms later, shows lixi_1, re-enables opening and goes back behind the others.
	 */
	private void RunAnimCloseLixi(final ImageView lixi) {
		lixi1.setAlpha(1.0f);
		lixi2.setAlpha(1.0f);
		lixi3.setAlpha(1.0f);
		lixi4.setAlpha(1.0f);
		lixi5.setAlpha(1.0f);	
		 final ObjectAnimator anim1 = ObjectAnimator.ofFloat(lixi, "translationY", 0).setDuration(1000);
	     final ObjectAnimator anim2 = ObjectAnimator.ofFloat(lixi, "translationX",   0).setDuration(1000);
	     final ObjectAnimator anim3 = ObjectAnimator.ofFloat(lixi, "scaleX", (float) 1.5,(float) 1).setDuration(1000);
	     final ObjectAnimator anim4 = ObjectAnimator.ofFloat(lixi, "scaleY", (float) 1.5,(float) 1).setDuration(1000);
	     final AnimatorSet run = new AnimatorSet();
	     run.play(anim2).with(anim4).with(anim3).with(anim1);
	     run.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				lixi.setBackgroundResource(R.drawable.gift_anim_close);			    
				AnimationDrawable frameAnimation = (AnimationDrawable)lixi.getBackground();
				frameAnimation.start();
			    lixi.postDelayed(new Runnable() {
			        public void run() {
			        	lixi.setBackgroundResource(R.drawable.lixi_1);
			        	canOpenNextLixi = true;
			        	sendToBack(lixi);
			        }
			    }, 1000);
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
	     run.start();
	}

	/**
	 * Shows the result text of an opened envelope. Closing the popup either ends the round,
	 * dismissing the lixi dialog when no opens remain, or plays the close animation for the
	 * envelope in currentTag so another can be chosen. With a null or empty message, or an
	 * inactive activity, no popup appears and neither path runs.
	 */
	private void showPopupMessageAfterLixi(final String message) {
		if (message != null && !message.equals("")) {
			if (!isActive)
				return;
			
			final Dialog mDialog = new Dialog(GamesActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);
	
			mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
					// numberOpen is the value from event 4002, so the last open closes the whole
					// dialog. canOpenNextLixi is reset here directly because no close animation
					// will run to reset it.
					if(numberOpen <= 0){
						dialogLixi.dismiss();
						canOpenNextLixi = true;
					}else{
						// currentTag is set in RunAnimLixi before the open request, so it names
						// the envelope just opened; any other value plays no animation.
						switch (currentTag) {
						case 1:
							RunAnimCloseLixi(lixi1);
							break;
						case 2:
							RunAnimCloseLixi(lixi2);
							break;
						case 3:
							RunAnimCloseLixi(lixi3);
							break;
						case 4:
							RunAnimCloseLixi(lixi4);
							break;
						case 5:
							RunAnimCloseLixi(lixi5);
							break;
						}
					}					
				}
			});
			
			
			// Back closes the popup as Đóng does, so the envelopes stay openable
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mDialog.findViewById(R.id.popup_message_btn_close).performClick();
				}
			});
			((TextView) mDialog.findViewById(R.id.popup_message_content)).setText(message);
	
			mDialog.show();
			
		}
		
	}

	
}
