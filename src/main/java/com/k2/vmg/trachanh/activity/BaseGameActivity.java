/*
 * Base screen for a card table. receiveData reads the table name, deposit and players from the
 * launching Intent; init builds the generic nine-seat table; dispatchEvent handles server events
 * and hands seat, chat, leave and deposit events to tableEvent only when seats exists. A game
 * screen with its own init leaves seats null, and the seat helpers here then return early. Each
 * player in lstPlayer carries a server position and a local seat that seatOf computes relative to
 * my own position (old_6h_position), which must be known before anyone is seated. Ready and Start,
 * the menu items and the move buttons all reach onClick, which sends requests over the shared
 * session.
 */
package com.k2.vmg.trachanh.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.animation.AnimationUtil;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ChatInput;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.data.CGRange;
import com.k2.vmg.trachanh.data.CGSize;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.gambling.ChanPlayerWrapper;
import com.k2.vmg.trachanh.gambling.PhomPlayerWrapper;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BacayPlayers;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayers;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayers;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.ChuongPotView;
import com.k2.vmg.trachanh.views.LeftMenuView;
import com.k2.vmg.trachanh.views.SliderDatTienView;
import com.k2.vmg.trachanh.views.StickerActionView;
import com.k2.vmg.trachanh.views.StickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * A game table: table name and deposit, seats, chat, stickers, the in-game menu with the host's
 * items (1100 blind, 1101 kick, 1102 password, 1103 max players, 1104 invite) and leaving. Its
 * own init gives a generic table on the nine seats of activity_game_lieng_9p; a game screen
 * overrides what its game adds.
 */
public abstract class BaseGameActivity extends BaseActivity {
	/**
	 * Three parallel arrays indexed by sticker number: thumbnail, animation strip and frame count.
	 * Each has 19 entries, so an index that is valid for one is valid for all.
	 */
	static final int[] STICKER_THUMBS = { R.drawable.dogt_1, R.drawable.dogt_2, R.drawable.dogt_3,
			R.drawable.dogt_4, R.drawable.dogt_5, R.drawable.dogt_6, R.drawable.dogt_7,
			R.drawable.dogt_8, R.drawable.dogt_9, R.drawable.dogt_10, R.drawable.dogt_11,
			R.drawable.dogt_12, R.drawable.dogt_13, R.drawable.dogt_14, R.drawable.dogt_15,
			R.drawable.dogt_16, R.drawable.dogt_17, R.drawable.dogt_18, R.drawable.dogt_19 };
	static final int[] STICKERS = { R.drawable.dog_1, R.drawable.dog_2, R.drawable.dog_3,
			R.drawable.dog_4, R.drawable.dog_5, R.drawable.dog_6, R.drawable.dog_7, R.drawable.dog_8,
			R.drawable.dog_9, R.drawable.dog_10, R.drawable.dog_11, R.drawable.dog_12,
			R.drawable.dog_13, R.drawable.dog_14, R.drawable.dog_15, R.drawable.dog_16,
			R.drawable.dog_17, R.drawable.dog_18, R.drawable.dog_19 };
	/**
	 * Passed to runResIdAnimation with the STICKERS entry at the same index; replacing a strip
	 * means changing its count here as well.
	 */
	static final int[] STICKER_FRAMES = { 4, 6, 9, 5, 4, 4, 3, 4, 5, 9, 4, 4, 7, 4, 3, 4, 4, 6, 2 };

	protected RelativeLayout table;
	protected LinearLayout actionLayout;
	protected LeftMenuView menus;
	protected View card_moving;
	public String me;
	protected String hostTable;
	protected String tblName;
	protected boolean isPlaying;
	protected boolean resume;
	protected int old_6h_position;
	protected List<View> views = new ArrayList<View>();
	protected List<View> viewchat = new ArrayList<View>();
	protected List<View> viewdonechat = new ArrayList<View>();
	/**
	 * Thumbnail ids handed to ChatInput; their order fixes the sticker index sent to the server.
	 */
	protected ArrayList<Integer> nos;
	protected Context context = this;
	protected ChatAdapter mChatAdapter;
	/**
	 * The players of the "players" extra (the list the game screen keeps too).
	 */
	protected List<BasePlayer> lstPlayer;
	/**
	 * The generic table's seats, seat 0 mine; null on a screen with its own init.
	 */
	protected AvatarViewLieng[] seats;
	/**
	 * A game of four: the seats its players take, by place after mine (SEATS_OF_FOUR); null: in turn.
	 */
	protected int[] seatOrder;
	/**
	 * The others of a table of four sit left, top and right, off the bottom corners beside my hand.
	 */
	static final int[] SEATS_OF_FOUR = { 0, 2, 4, 7, 1, 8, 3, 5, 6 };
	/**
	 * The screen's ready and start buttons, where it has them: clicked here, my ready's text set here.
	 */
	protected Button btnReady, btnStart;
	/**
	 * One per seat, at the same index as seats; stays null until initStickerView runs on the
	 * generic table.
	 */
	StickerView[] stickerViews;
	TextView txtTableName, txtTableDeposit;
	/**
	 * The last value given to setTableDeposit; onClick passes it on to the blind dialog.
	 */
	long tableDeposit;
	/**
	 * Set by the menu just before onKeyBack; when the screen closes, back2Activity then opens
	 * GamesActivity over a cleared stack.
	 */
	boolean goHome;

	@Override
	protected void init() {
		setContentView(R.layout.activity_game_lieng_9p);
		// mainLayout and table are the same view, so the sticker animations added to mainLayout
		// share the table's coordinates.
		mainLayout = table = (RelativeLayout) findViewById(R.id.table);
		// my seat (my hand) over the seats beside it
		findViewById(R.id.player_1).bringToFront();
		addNotification();
		// Must run before the next lines, which read the txtTableName that addTableInfo sets.
		addTableInfo(table);
		// the table's name and deposit in the bottom left corner, off the middle
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((View) txtTableName.getParent()).getLayoutParams();
		// Passing 0 removes the CENTER_HORIZONTAL rule that the layout gave the info box.
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.topMargin = 0;
		actionLayout = (LinearLayout) findViewById(R.id.action);
		initOptions();
		// Added after the table info, so the menu draws above it.
		table.addView(menus);
		Button options = new Button(this);
		options.setText("Menu");
		options.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menus.showOptions(!menus.isShow());
			}
		});
		actionLayout.addView(options);
		addChatBox(table);
		addButtonBack(table);
		card_moving = findViewById(R.id.card_moving);
		// the deck beside the moves
		lp = (RelativeLayout.LayoutParams) card_moving.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.action);
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.action);
		// An index into this array is a local seat number: player_1 is seat 0, mine.
		int[] ids = { R.id.player_1, R.id.player_2, R.id.player_3, R.id.player_4, R.id.player_5,
				R.id.player_6, R.id.player_7, R.id.player_8, R.id.player_9 };
		seats = new AvatarViewLieng[ids.length];
		for (int i = 0; i < ids.length; i++) {
			seats[i] = (AvatarViewLieng) findViewById(ids[i]);
			// A final copy for the listener, so each seat's listener keeps its own index.
			final int seat = i;
			seats[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onSeatClick(seat);
				}
			});
		}
		initStickerView();
	}

	/**
	 * Another player's seat opens the stickers for that player.
	 */
	void onSeatClick(int seat) {
		// Seat 0 is mine, so tapping it does nothing; for another seat, the player found there
		// gets a sticker picker aimed at their server position.
		for (BasePlayer p : lstPlayer)
			if (p.newposition == seat && seat != 0)
				showSticker2Selection(p.srvposition);
	}

	@Override
	protected void receiveData() {
		// me is the session's username, so findPlayer(me) finds me only if the player list uses
		// the same username.
		me = BemContext.instance.username;
		Intent intent = getIntent();
		tblName = intent.getStringExtra("tblname");
		setTableName(tblName);
		setTableDeposit(intent.getLongExtra("deposit", 0));
		// Null when the Intent has no players extra; the empty list lets the loops below run zero
		// times.
		lstPlayer = getPlayers(intent);
		if (lstPlayer == null)
			lstPlayer = new ArrayList<BasePlayer>();
		for (BasePlayer p : lstPlayer) {
			if (p.username.equals(me))
				old_6h_position = p.position;
			if (p.isHost)
				hostTable = p.username;
		}
		// Only the generic table seats players here: all nine seats are cleared, then the list is
		// emptied and refilled through add_player, which gives each player a newposition and draws
		// their seat.
		if (seats != null) {
			resetPlayers();
			BasePlayer[] pls = lstPlayer.toArray(new BasePlayer[0]);
			lstPlayer.clear();
			add_player(pls, lstPlayer);
		}
	}

	/**
	 * The list inside the "players" extra, whichever game's wrapper (or array) it is.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected List<BasePlayer> getPlayers(Intent intent) {
		// Tries each game's wrapper in turn, then an array extra. A wrapper's list is returned as
		// the same List object, so the clear and refill in receiveData change the wrapper's list
		// too.
		Parcelable p = intent.getParcelableExtra("players");
		if (p instanceof LiengPlayers)
			return (List) ((LiengPlayers) p).lstLiengPlayer;
		if (p instanceof BacayPlayers)
			return (List) ((BacayPlayers) p).lstBacayPlayer;
		if (p instanceof TienlenPlayers)
			return (List) ((TienlenPlayers) p).lstTienlenPlayer;
		if (p instanceof PhomPlayerWrapper)
			return (List) ((PhomPlayerWrapper) p).lstPhomPlayer;
		if (p instanceof ChanPlayerWrapper)
			return (List) ((ChanPlayerWrapper) p).lstChanPlayer;
		// Reached when the extra is some other single Parcelable or is absent; Bundle's typed
		// getter gives null when the extra is not a Parcelable array.
		Parcelable[] arr = intent.getParcelableArrayExtra("players");
		if (arr == null)
			return null;
		List<BasePlayer> lst = new ArrayList<BasePlayer>();
		// Every element must be a BasePlayer, or the cast throws ClassCastException.
		for (Parcelable pl : arr)
			lst.add((BasePlayer) pl);
		return lst;
	}

	/**
	 * Rotates server positions so that mine lands on seat 0. With 9 seats and my position 3,
	 * position 1 gives ((1-3)%9+9)%9 = 7; the double modulo brings negative differences back into
	 * 0..8. When seatOrder is set, it maps that place to a layout seat, here 7 to 5.
	 */
	int seatOf(int position) {
		int n = seats.length;
		int seat = ((position - old_6h_position) % n + n) % n;
		return seatOrder != null ? seatOrder[seat] : seat;
	}

	AvatarViewLieng seat(int pos) {
		// Null for a position outside 0..8 or when seats is null, so callers test for null instead
		// of indexing.
		return seats != null && pos >= 0 && pos < seats.length ? seats[pos] : null;
	}

	/**
	 * The first player with that username, or null if there is none.
	 */
	BasePlayer findPlayer(String username) {
		for (BasePlayer p : lstPlayer)
			if (p.username.equals(username))
				return p;
		return null;
	}

	BasePlayer findPlayerAt(int serverPos) {
		for (BasePlayer p : lstPlayer)
			if (p.srvposition == serverPos)
				return p;
		return null;
	}

	/**
	 * The player's name at the table, else the username.
	 */
	String screenName(String username) {
		BasePlayer p = findPlayer(username);
		return p == null ? username : p.screen_name;
	}

	@Override
	protected boolean onKeyBack() {
		// Only asks the server to leave. On the generic table, the screen closes when the leave
		// event naming me arrives in tableEvent.
		showLoading();
		BemContext.instance.session.leaveTable();
		return true;
	}

	@Override
	public void back2Activity() {
		super.back2Activity();
		if (goHome) {
			Intent intent = new Intent(this, GamesActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Compared by identity, so a button a screen never assigns (null) never matches.
		if (v == btnReady) {
			BemContext.instance.session.toggleReadyStatus();
		} else if (v == btnStart) {
			BemContext.instance.session.start();
		} else if (id == 1104) {
			menus.showOptions(false);
			showLoading();
			BemContext.instance.session.getListInvite();
		} else if (seats != null && id >= 1100 && id <= 1103) {
			menus.showOptions(false);
			if (id == 1100)
				showDialogSetBlind(tableDeposit, BemContext.instance.balance);
			else if (id == 1101)
				showDialogKick(lstPlayer);
			else if (id == 1102)
				showDialogSetPassword();
			else
				showDialogSetNumberPlayer();
		}
	}

	@Override
	public void dispatchEvent(KEvent event) {
		// The base class handles the event first. The cases below add table behaviour, and
		// tableEvent runs last, only on the generic table.
		super.dispatchEvent(event);
		switch (event.getType()) {
			case 96 : {
				// Two Longs, a sticker index and a server position; the sticker plays over that
				// player's seat.
				Vector v = ((CommonVectorValue) event.getObject()).getLstIntValue();
				addSticker(((Long) v.get(0)).intValue(), ((Long) v.get(1)).intValue(), lstPlayer);
				break;
			}
			case 264 :
			case 266 :
			case 267 :
				playAction(event.getType(),
						((CommonVectorValue) event.getObject()).getLstIntValue());
				break;
			case 801 :
				hideLoading();
				// args[0] is cast without a check to a Vector of User.
				showInviteList((Vector<User>) event.getArgs()[0]);
				break;
			case 803 :
				// 803 shows args[1] and leaves the loading spinner as it is; 141 and 142 hide the
				// spinner and show args[0].
				Toast.makeText(this, (String) event.getArgs()[1], Toast.LENGTH_SHORT).show();
				break;
			case 141 :
			case 142 :
				hideLoading();
				Toast.makeText(this, (String) event.getArgs()[0], Toast.LENGTH_SHORT).show();
				break;
		}
		if (seats != null)
			tableEvent(event);
	}

	/**
	 * The generic table's seat, chat, leave and deposit events.
	 */
	void tableEvent(KEvent event) {
		Object[] args = event.getArgs();
		switch (event.getType()) {
			case 7 :
				// Each argument is one ReadyStatus. The player's flag, the seat's mark and, for
				// me, the ready button's label all follow it; for a username not in lstPlayer only
				// the mark and button change.
				for (Object o : args) {
					ReadyStatus rs = (ReadyStatus) o;
					BasePlayer p = findPlayer(rs.username);
					if (p != null)
						p.isReady = rs.isReady;
					readyMark(rs.username, rs.isReady ? "Sẵn sàng" : "");
					if (btnReady != null && rs.username.equals(me))
						btnReady.setText(rs.isReady ? "Hủy sẵn sàng" : "Sẵn sàng");
				}
				break;
			case 5 :
				// args[0] is the array of newcomers, each seated relative to my position.
				add_player((BasePlayer[]) args[0], lstPlayer);
				break;
			case 6 : {
				ChatMessage msg = (ChatMessage) args[0];
				BasePlayer p = findPlayer(msg.username);
				// Chat from a username not in lstPlayer is dropped: no bubble and no line in the
				// list.
				if (p != null) {
					addChat(p.newposition, msg.message);
					// The list shows the screen name, not the username.
					mChatAdapter.myArray.add(new ChatMessage(p.screen_name, msg.message));
					mChatAdapter.notifyDataSetChanged();
				}
				break;
			}
			case 17 : {
				String leaver = (String) args[0];
				if (leaver.equals(me)) {
					BemContext.instance.session.updateBalance();
					back2Activity();
				} else {
					BasePlayer p = findPlayer(leaver);
					if (p != null) {
						// The player leaves the list even when their seat is null, because
						// leaveUser then returns early.
						lstPlayer.remove(p);
						leaveUser(p.newposition);
					}
					// the host's seat passes on
					hostTable = (String) args[1];
					// Every remaining seat is redrawn, so the host's star moves to the new host.
					for (BasePlayer o : lstPlayer) {
						o.isHost = o.username.equals(hostTable);
						showPlayer(o.newposition, o.screen_name, o.balance, o.isPlaying, o.isHost, o.isReady, o.quiter);
					}
				}
				break;
			}
			case 70 :
			// These three carry the new deposit in args[0] and 1701 in args[1]; all four hide any
			// loading spinner.
			case 161 :
			case 1706 :
				hideLoading();
				setTableDeposit((Long) args[0]);
				break;
			case 1701 :
				hideLoading();
				setTableDeposit((Long) args[1]);
				break;
		}
	}

	/**
	 * A player's ready mark ("" clears it), on a screen that shows it at the seat.
	 */
	void readyMark(String username, String text) {
	}

	/**
	 * Sticker actions, ints [sticker, from server seat, to server seat]: 264 flies from one
	 * player to the other, 266 plays on the target, 267 beside the sender, towards the table.
	 */
	void playAction(int type, Vector v) {
		// Any failure is printed and the sticker skipped: for example, a player not at the table,
		// for whom getAvatarSize gives null, or an index beyond the sticker arrays.
		try {
			int idx = ((Long) v.get(0)).intValue();
			int fromPos = ((Long) v.get(1)).intValue();
			CGSize from = getAvatarSize(fromPos);
			CGSize to = getAvatarSize(((Long) v.get(2)).intValue());
			// 266 starts at the target's avatar; 264 and 267 start at the sender's.
			CGSize at = type == 266 ? to : from;
			// The sticker frame is 100x96 dp, which density turns into pixels (300x288 at density
			// 3).
			float density = getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int) (100 * density), (int) (96 * density));
			lp.leftMargin = at.x;
			lp.topMargin = at.y;
			if (type == 267) {
				// Moves the sticker out from the sender's avatar along the middle of the quarter
				// circle that faces the table: x by cos(a) times the avatar width, y up by sin(a)
				// times its height, since screen y grows downward. The middle angle is a itself,
				// because (a+45 + a-45)/2 = a. For an avatar left of centre at the same height a
				// is 0, so the sticker moves one avatar width right.
				CGRange r = getRangeCircleSticker(fromPos);
				double a = Math.toRadians((r.from + r.to) / 2);
				lp.leftMargin += (int) (Math.cos(a) * at.width);
				lp.topMargin -= (int) (Math.sin(a) * at.height);
			}
			final StickerActionView sv = new StickerActionView(this);
			sv.setFRAME(100, 96, 100);
			mainLayout.addView(sv, lp);
			sv.runResIdAnimation(STICKERS[idx], STICKER_FRAMES[idx],
					StickerActionView.REPEAT_DEFAULT_COUNT);
			if (type == 264) {
				// Slides by the offset between the two avatars over 1 s and holds the end
				// position.
				TranslateAnimation ta = new TranslateAnimation(0, to.x - from.x, 0, to.y - from.y);
				ta.setDuration(1000);
				ta.setFillAfter(true);
				sv.startAnimation(ta);
			}
			// Checks every 500 ms until the view marks itself for removal, then removes it; until
			// then it keeps posting itself again.
			mainLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (sv.isMarkedRemove())
						mainLayout.removeView(sv);
					else
						mainLayout.postDelayed(this, 500);
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************************************
	 * Table info, menu, chat box, back
	 ******************************************************************/

	public void addTableInfo(RelativeLayout parent) {
		// Inflated with the parent for its layout params but not attached, then added by hand.
		View v = getLayoutInflater().inflate(R.layout.view_table_info, parent, false);
		parent.addView(v);
		txtTableName = (TextView) v.findViewById(R.id.table_name);
		txtTableDeposit = (TextView) v.findViewById(R.id.table_deposit);
	}

	public void setTableName(String name) {
		if (txtTableName != null)
			txtTableName.setText(name);
	}

	public void setTableDeposit(long deposit) {
		// Stored even when there is no text view, so screens without table info still know the
		// deposit.
		tableDeposit = deposit;
		if (txtTableDeposit != null)
			txtTableDeposit.setText("Mức cược: " + Util.formatCurrency(deposit));
	}

	/**
	 * The in-game menu: back, home, feedback, help, then the host's items and invite.
	 */
	public void initOptions() {
		menus = new LeftMenuView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the menu 48 dp below the top.
		lp.topMargin = (int) Util.convertDpToPixel(48, this);
		menus.setLayoutParams(lp);
		View.OnClickListener menuClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menus.showOptions(false);
				if (v == menus.menu_feedback) {
					showPopupFeedBack();
				} else if (v == menus.menu_help) {
					startActivity(new Intent(BaseGameActivity.this, HelpActivity.class));
				} else {
					// Back and home both leave through onKeyBack; only home sets goHome, so that
					// closing the screen returns to GamesActivity.
					goHome = v == menus.menu_home;
					onKeyBack();
				}
			}
		};
		menus.menu_back.setOnClickListener(menuClick);
		menus.menu_home.setOnClickListener(menuClick);
		menus.menu_feedback.setOnClickListener(menuClick);
		menus.menu_help.setOnClickListener(menuClick);
		LinearLayout items = (LinearLayout) menus.findViewById(R.id.leftmenu);
		String[] names = { "Đặt mức cược", "Đuổi người chơi", "Đặt mật khẩu", "Số người chơi",
				"Mời chơi" };
		// The ids 1100 to 1104 follow the order of names, which onClick relies on; these buttons
		// report to the activity's onClick, not to menuClick.
		for (int i = 0; i < names.length; i++) {
			Button b = new Button(this);
			b.setId(1100 + i);
			b.setText(names[i]);
			b.setOnClickListener(this);
			items.addView(b);
		}
	}

	public void addChatBox(RelativeLayout parent) {
		View box = getLayoutInflater().inflate(R.layout.view_chat_box, parent, false);
		parent.addView(box);
		// tableEvent appends chat lines to this adapter's list before calling
		// notifyDataSetChanged.
		mChatAdapter = new ChatAdapter(this, new ArrayList<ChatMessage>());
		((ListView) box.findViewById(R.id.chat_list)).setAdapter(mChatAdapter);
		box.findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChatInput();
			}
		});
	}

	public void addButtonBack(RelativeLayout parent) {
		Button back = new Button(this);
		back.setText("Thoát");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onKeyBack();
			}
		});
		parent.addView(back);
	}

	/** My hand face up at my seat; a tap selects a card (raised) or puts it back. */
	void showHand(Vector<Integer> hand, final Collection<Integer> selected) {
		// selected belongs to the caller and is changed in place, so the caller reads the current
		// selection from it.
		seats[0].cards.setCardVector(hand);
		for (final CardView cv : seats[0].cards.getCards()) {
			// A selected card is raised by a quarter of the card height.
			cv.setTranslationY(selected.contains(cv.cardId) ? -seats[0].cards.gethCard() / 4 : 0);
			cv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// remove returns false when the card was not selected, so one tap toggles it.
					// The Integer cast picks remove(Object) rather than a list's remove(int
					// index).
					if (!selected.remove((Integer) cv.cardId))
						selected.add(cv.cardId);
					cv.setTranslationY(selected.contains(cv.cardId) ? -seats[0].cards.gethCard() / 4 : 0);
				}
			});
		}
	}

	/**
	 * A move's button in actionLayout, its clicks to onClick.
	 */
	Button addAction(String text) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(this);
		actionLayout.addView(b);
		return b;
	}

	/**
	 * The chat list, one "name: message" line each.
	 */
	public static class ChatAdapter extends ArrayAdapter<ChatMessage> {
		public List<ChatMessage> myArray;

		public ChatAdapter(Context context, List<ChatMessage> objects) {
			super(context, 0, objects);
			// myArray is the adapter's own backing list, so adding to it and calling
			// notifyDataSetChanged shows the new line.
			myArray = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when there is one.
			TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
			tv.setTextColor(Color.WHITE);
			tv.setText(myArray.get(position).username + ": " + myArray.get(position).message);
			return tv;
		}
	}

	/******************************************************************
	 * Dialogs
	 ******************************************************************/

	Dialog openDialog(int layout) {
		// Every layout opened here must contain a view with id close.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(layout);
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	public void showDialogUserInfo(Drawable avatar, boolean isHost, String screenName,
			final String username, long balance, boolean male) {
		final Dialog dialog = openDialog(R.layout.dialog_user_info);
		if (avatar != null)
			((ImageView) dialog.findViewById(R.id.info_avatar)).setImageDrawable(avatar);
		((TextView) dialog.findViewById(R.id.info_name)).setText(screenName);
		((TextView) dialog.findViewById(R.id.info_username)).setText(username);
		((TextView) dialog.findViewById(R.id.info_balance)).setText(Util.formatCurrency(balance));
		((TextView) dialog.findViewById(R.id.info_gender)).setText(male ? "Nam" : "Nữ");
		View kick = dialog.findViewById(R.id.info_kick);
		if (isHost && !username.equals(me)) {
			kick.setVisibility(View.VISIBLE);
			kick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BemContext.instance.session.kickPlayer(username);
					dialog.dismiss();
				}
			});
		}
	}

	public void showDialogKick(List<? extends BasePlayer> lst) {
		final List<BasePlayer> others = new ArrayList<BasePlayer>();
		for (BasePlayer p : lst)
			if (!p.username.equals(me))
				others.add(p);
		String[] names = new String[others.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = others.get(i).screen_name;
		new AlertDialog.Builder(this).setTitle("Đuổi người chơi")
				.setItems(names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BemContext.instance.session.kickPlayer(others.get(which).username);
					}
				}).show();
	}

	/**
	 * Choose a new deposit among the blinds the balance allows.
	 */
	public void showDialogSetBlind(long current, long balance) {
		final Dialog dialog = openDialog(R.layout.dialog_set_blind_new);
		long[] blinds = com.k2.vmg.trachanh.util.Util.getListBlind();
		// The first blind is always offered, then each one after it until the first above the
		// balance. Blinds 1K, 5K, 10K with a balance of 7K give n = 2. Any blind after that first
		// higher one is left out. An empty list still gives one value, 0, from the padding of
		// copyOf.
		int n = 1;
		while (n < blinds.length && blinds[n] <= balance)
			n++;
		final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		slider.setValues(Arrays.copyOf(blinds, n));
		dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoading();
				// Sends whatever value the slider holds when Set is tapped.
				BemContext.instance.session.setDeposit(slider.currentBlind);
				dialog.dismiss();
			}
		});
	}

	Dialog showInputDialog(String title, int inputType) {
		Dialog dialog = openDialog(R.layout.dialog_table_input);
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		((EditText) dialog.findViewById(R.id.input)).setInputType(inputType);
		return dialog;
	}

	public void showDialogSetPassword() {
		final Dialog dialog = showInputDialog("Đặt mật khẩu bàn", InputType.TYPE_CLASS_TEXT);
		dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoading();
				BemContext.instance.session.setTablePassword(((EditText) dialog
						.findViewById(R.id.input)).getText().toString());
				dialog.dismiss();
			}
		});
	}

	public void showDialogSetNumberPlayer() {
		final Dialog dialog = showInputDialog("Số người chơi tối đa", InputType.TYPE_CLASS_NUMBER);
		dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = ((EditText) dialog.findViewById(R.id.input)).getText().toString();
				// a number too long for an int counts as no input
				if (s.matches("[0-9]{1,9}")) {
					showLoading();
					BemContext.instance.session.setNumberPlayer(Integer.parseInt(s));
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * The players who can be invited (event 801); choosing one sends the invitation.
	 */
	void showInviteList(final Vector<User> users) {
		// An empty list only shows a toast and opens no dialog.
		if (users.size() == 0) {
			Toast.makeText(this, "Không có người chơi nào để mời", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[users.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = users.get(i).screen_name + " - " + Util.formatCurrency(users.get(i).getBalance());
		new AlertDialog.Builder(this).setTitle("Mời chơi")
				.setItems(names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BemContext.instance.session.invitePlayer(users.get(which).getUsername());
					}
				}).show();
	}

	public void transitionChip(int sx, int sy, int dx, int dy) {
		// Kept in views, so the next chiabai removes it from the table.
		View chip = new View(this);
		chip.setBackgroundColor(Color.YELLOW);
		int size = (int) Util.convertDpToPixel(16, this);
		table.addView(chip, new RelativeLayout.LayoutParams(size, size));
		TranslateAnimation ta = new TranslateAnimation(sx, dx, sy, dy);
		ta.setDuration(500);
		ta.setFillAfter(true);
		chip.startAnimation(ta);
		views.add(chip);
	}

	/******************************************************************
	 * Seats, cards, timers (generic table)
	 ******************************************************************/

	public int getServerPosFromUsername(String username) throws Exception {
		BasePlayer p = findPlayer(username);
		// A username not at the table gives 0 rather than throwing.
		return p == null ? 0 : p.srvposition;
	}

	public void showPlayerInfo(int serverPos) {
		BasePlayer p = findPlayerAt(serverPos);
		if (p != null && seat(p.newposition) != null)
			showDialogUserInfo(seat(p.newposition).realAvatar.getDrawable(), me.equals(hostTable),
					p.screen_name, p.username, p.balance, p.gender == 1);
	}

	public void showPlayer(int pos, String username, long balance, boolean isPlaying,
			boolean isHost, boolean isReady, int quiter) {
		AvatarViewLieng a = seat(pos);
		if (a == null)
			return;
		a.setVisibility(View.VISIBLE);
		a.avatar.setBackgroundResource(R.drawable.user_non_avatar);
		a.username.setText(username);
		a.money.setText(Util.formatCurrency(balance));
		a.star.setVisibility(isHost ? View.VISIBLE : View.GONE);
		a.setVip(pos, quiter);
	}

	public Point getPoint(List<BasePlayer> lst, String username) {
		// Window coordinates of the player's avatar; (0, 0) when the player or the seat is not
		// found.
		int[] l = new int[2];
		for (BasePlayer p : lst)
			if (p.username.equals(username) && seat(p.newposition) != null) {
				seat(p.newposition).realAvatar.getLocationInWindow(l);
				return new Point(l[0], l[1]);
			}
		return new Point(0, 0);
	}

	/**
	 * My cards face up, every other playing seat as many backs; deal animates mine.
	 */
	public void setMyCards(Vector<Integer> vCardId, boolean deal, List<BasePlayer> lst) {
		// One vector of -1 per card in my hand, shared by every other playing seat to show backs.
		Vector<Integer> backs = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++)
			backs.add(-1);
		for (BasePlayer p : lst)
			if (p.isPlaying && p.newposition != 0 && seat(p.newposition) != null)
				seat(p.newposition).cards.setCardVector(backs);
		seats[0].cards.setCardVector(vCardId);
		if (deal)
			chiabai(vCardId, lst);
	}

	/**
	 * Lays a row's cards over each other, shown px of each (its rank at the top left) but the last.
	 */
	void overlap(CardsView row, int shown) {
		List<CardView> cards = row.getCards();
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setGravity(Gravity.LEFT | Gravity.TOP);
			// The first card keeps its place; each later one moves left by the card width minus
			// shown, so shown px of the card beneath stay visible. With 60 px cards and shown 20,
			// leftMargin is -40.
			if (i > 0)
				((ViewGroup.MarginLayoutParams) cards.get(i).getLayoutParams()).leftMargin = shown - row.getwCard();
		}
	}

	/**
	 * A line in the seat's box under the name; "" hides the box.
	 */
	void seatNote(BasePlayer p, String text) {
		AvatarViewLieng a = p == null ? null : seat(p.newposition);
		if (a == null)
			return;
		// INVISIBLE rather than GONE keeps the seat's layout from shifting.
		a.pot.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		((ChuongPotView) a.pot).l1.setVisibility(View.VISIBLE);
		((ChuongPotView) a.pot).txt_mainbet.setText(text);
	}

	/**
	 * A result's new balance, on its player, its seat and, when it is mine, the program's; the
	 * player, or null when not at the table.
	 */
	BasePlayer showBalance(BacayResult r) {
		BasePlayer p = findPlayer(r.username);
		if (p == null)
			return null;
		p.balance = r.balance;
		if (seat(p.newposition) != null)
			seat(p.newposition).money.setText(Util.formatCurrency(r.balance));
		if (r.username.equals(me))
			BemContext.instance.balance = r.balance;
		return p;
	}

	public void leaveUser(int pos) {
		AvatarViewLieng a = seat(pos);
		if (a == null)
			return;
		a.avatar.setBackgroundResource(R.drawable.user_invite);
		a.realAvatar.setImageDrawable(null);
		a.username.setText("");
		a.money.setText("");
		a.star.setVisibility(View.GONE);
		a.user_god.setVisibility(View.GONE);
		a.pot.setVisibility(View.INVISIBLE);
		a.cards.setCardArr(new Vector<Integer>());
		a.cardstmp.setCardArr(new Vector<Integer>());
		a.time.stopTimeRun();
		// a game of four shows no empty seat over the others' cards
		if (seatOrder != null && pos > 0)
			a.setVisibility(View.INVISIBLE);
	}

	public void resetPlayers() {
		// Clears all nine seats, so seats must already be set.
		for (int i = 0; i < seats.length; i++)
			leaveUser(i);
	}

	public void stopRunTime() {
		for (AvatarViewLieng a : seats)
			a.time.stopTimeRun();
	}

	/**
	 * Seats and shows the players who sat down.
	 */
	public void add_player(BasePlayer[] pls, List<BasePlayer> lst) {
		for (BasePlayer p : pls) {
			// Each seat comes from seatOf, so old_6h_position must be set first; receiveData sets
			// it before calling here.
			p.newposition = seatOf(p.position);
			lst.add(p);
			showPlayer(p.newposition, p.screen_name, p.balance, p.isPlaying, p.isHost, p.isReady,
					p.quiter);
			loadAvatar(p.newposition, p.imgAvatar, p.gender);
		}
	}

	/**
	 * My cards fly one by one from the table's centre to their places.
	 */
	public void chiabai(Vector<Integer> vCardId, List<BasePlayer> lst) {
		// Removes the previous deal's cards and chips from the table, then starts a new list.
		for (View v : views)
			table.removeView(v);
		views = new ArrayList<View>();
		List<CardView> cards = seats[0].cards.getCards();
		// The start point is a card centred on the table.
		int x = (table.getWidth() - seats[0].cards.getwCard()) / 2;
		int y = (table.getHeight() - seats[0].cards.gethCard()) / 2;
		int[] l = new int[2];
		for (int k = 0; k < cards.size(); k++) {
			cards.get(k).setVisibility(View.INVISIBLE);
			// The card's window position becomes the end of its flight.
			cards.get(k).getLocationInWindow(l);
			transitionAddView(x, y, l[0], l[1], cards.get(k), k, 0);
		}
	}

	protected void transitionAddView(float sX, float sY, float dX, float dY, final View view,
			int k, int p) {
		// A face-down card flies while the real card stays hidden; when the flight ends, they swap
		// visibility.
		final CardView v = new CardView(context, -1, false);
		table.addView(v, new RelativeLayout.LayoutParams(seats[p].cards.getwCard(),
				seats[p].cards.gethCard()));
		views.add(v);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(100);
		// Card k starts 100k ms in and flies for 100 ms, so a 13-card hand takes 1.3 s.
		ta.setStartOffset(100 * k);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
			}
		});
		v.startAnimation(ta);
	}

	public void startRunTime(List<BasePlayer> lst, String turn, int timeremaining) {
		// Stops every seat's timer first, so only the timer of the player whose turn it is runs.
		stopRunTime();
		for (BasePlayer p : lst)
			if (p.username.equals(turn) && seat(p.newposition) != null)
				seat(p.newposition).time.startResumeTimeRun(timeremaining);
	}

	public void startRunTime(List<BasePlayer> lst, String turn) {
		startRunTime(lst, turn, AvatarViewLieng.TimeView.TIME);
	}

	public void loadAvatar(int pos, final String urlImg, int gender) {
		final AvatarViewLieng a = seat(pos);
		if (a == null)
			return;
		// With no url, the default picture is shown at once: ava_mini for gender 1, ava_mini_girl
		// for any other value.
		if (urlImg == null || urlImg.equals("")) {
			a.setAvatarImage(getResources().getDrawable(
					gender == 1 ? R.drawable.ava_mini : R.drawable.ava_mini_girl));
			return;
		}
		// The download blocks, so it runs on a new thread and hands the drawable to the UI thread;
		// a failed download leaves the seat's picture as it was.
		new Thread() {

			@Override
			public void run() {
				final Drawable d = Util.getAvatar(urlImg, a.wRealAva, a.hRealAva);
				if (d != null)
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							a.setAvatarImage(d);
						}
					});
			}
		}.start();
	}

	/******************************************************************
	 * Chat and stickers
	 ******************************************************************/

	public void showChatInput() {
		// Each call builds a new ChatInput; unsent text lives in that class's static field.
		new ChatInput(this, nos).ShowTextTemp();
	}

	public void showSticker2Selection(int serverPosTo) {
		new ChatInput(this, nos).showSticker(serverPosTo);
	}

	/**
	 * A bubble over the seat's avatar, fading out over 3 s.
	 */
	public void addChat(int pos, String chat) {
		AvatarViewLieng a = seat(pos);
		if (a == null)
			return;
		TextView cv = new TextView(this);
		cv.setBackgroundResource(R.drawable.chat_bubble);
		cv.setTextColor(Color.BLACK);
		cv.setText(chat);
		int[] l = new int[2];
		// The bubble's top-left corner goes at the avatar's window position.
		a.avatar.getLocationInWindow(l);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = l[0];
		lp.topMargin = l[1];
		table.addView(cv, lp);
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(3000);
		AnimationUtil.playThenRemove(table, cv, aa);
	}

	/**
	 * The sticker thumbnails, and on the generic table a sticker player over each seat.
	 */
	public void initStickerView() {
		nos = new ArrayList<Integer>();
		// Filled on every screen, generic or not, because ChatInput needs the thumbnails.
		for (int id : STICKER_THUMBS)
			nos.add(id);
		if (seats == null)
			return;
		stickerViews = new StickerView[seats.length];
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < seats.length; i++) {
			stickerViews[i] = new StickerView(this);
			// a sticker's frame in size: a view without one would take the whole table
			seats[i].addView(stickerViews[i], new RelativeLayout.LayoutParams((int) (100 * density), (int) (96 * density)));
		}
	}

	public void addSticker(int i, int pos, List<BasePlayer> lst) {
		BasePlayer p = findPlayerAt(pos);
		// Plays on the sender's seat, and is skipped when the player, the seat or the sticker
		// views are missing.
		if (p != null && stickerViews != null && seat(p.newposition) != null)
			stickerViews[p.newposition].startAnimation(i, StickerView.REPEAT_DEFAULT_COUNT);
	}

	public CGSize getAvatarSize(int serverPos) {
		BasePlayer p = findPlayerAt(serverPos);
		if (p == null || seat(p.newposition) == null)
			return null;
		View avatar = seat(p.newposition).avatar;
		int[] l = new int[2];
		avatar.getLocationInWindow(l);
		// Window position and size of the avatar; null when the player or the seat is not found.
		return new CGSize(l[0], l[1], avatar.getWidth(), avatar.getHeight());
	}

	/**
	 * The quarter circle round the avatar that faces the table's centre (degrees, y up).
	 */
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		CGSize s = getAvatarSize(serverPos);
		// atan2 of the offset from the avatar's centre to the table's centre, with y measured
		// upward. An avatar straight below the centre gives 90 degrees, so the range is 135 to 45.
		float a = (float) Math.toDegrees(Math.atan2(s.y + s.height / 2 - table.getHeight() / 2,
				table.getWidth() / 2 - s.x - s.width / 2));
		return new CGRange(a + 45, a - 45);
	}
}
