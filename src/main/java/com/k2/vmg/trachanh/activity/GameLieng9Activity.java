/*
 * Runs the nine-seat table screen of a card game: receiveData reads the players and table settings
 * from the launching Intent, convertPosSrvToPosTbl rotates each player's server seat so the local
 * user sits on screen seat 0, and the nine AvatarViewLieng fields are redrawn from the shared
 * players.lstLiengPlayer list. Server events reach dispatchEvent, which adds and removes players,
 * applies ready flags, starts a hand with an animated deal, records bets and cleared hands, and
 * shows results through ketqua. The deal runs as a background thread feeding dealHandler, which
 * calls transitionAddView. Button taps in onClick send ready, start and bet requests through
 * BemContext.instance.session, and the auto flags let checkTurn answer the local turn at once.
 * Every seat lookup goes through newposition, so it must be set before a player is drawn.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ChatInput;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.activity.flip3d.DisplayNextView;
import com.k2.vmg.trachanh.activity.flip3d.Flip3dAnimation;
import com.k2.vmg.trachanh.animation.AnimationUtil;
import com.k2.vmg.trachanh.data.CGRange;
import com.k2.vmg.trachanh.data.CGSize;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayers;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupLieng;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.ChuongPotView;
import com.k2.vmg.trachanh.views.SliderDatTienView;
import com.k2.vmg.trachanh.views.StickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * Members used here but not declared come from BaseGameActivity, such as me, hostTable, table,
 * views, menus, isPlaying, resume, tblName, card_moving, nos and the chat lists; this class
 * supplies the nine-seat versions of the seat hooks it overrides.
 */
public class GameLieng9Activity extends BaseGameActivity {
	/**
	 * Seat views indexed by screen seat. convertPosSrvToPosTbl gives the local user newposition 0,
	 * so player_0 shows the local user whenever they are in the player list; each field is bound
	 * to the layout id one number higher, player_0 to R.id.player_1.
	 */
	public AvatarViewLieng player_0;
	public AvatarViewLieng player_1;
	public AvatarViewLieng player_2;
	public AvatarViewLieng player_3;
	public AvatarViewLieng player_4;
	public AvatarViewLieng player_5;
	public AvatarViewLieng player_6;
	public AvatarViewLieng player_7;
	public AvatarViewLieng player_8;
	/**
	 * Players received from the Intent extra "players"; lstLiengPlayer is the shared table state
	 * that every event handler reads and edits, and its newposition values decide which seat view
	 * each player uses.
	 */
	public LiengPlayers players;
	Button btn_ready, btn_unready, btn_kick, btn_blind, btn_number_player,
			btn_lock, btn_start, btn_done, btn_to, btn_theo,
			btn_up_bo, btn_option, btn_auto_upbo, btn_auto_theo;
	ActionGroupLieng actions;
	/**
	 * Ids given to the action buttons by initActionLayer and matched in onClick; they must not
	 * collide with the ids 1100 to 1103 that onClick also handles.
	 */
	final int BTN_READY = 100, BTN_UNREADY = 101, BTN_KICK = 102,
			BTN_BLIND = 103, BTN_NUMBER_PLAYER = 104, BTN_LOCK = 105,
			BTN_START = 106, BTN_DONE = 107, BTN_TO = 108,
			BTN_THEO = 109, BTN_UP_BO = 110, BTN_OPTION = 111;
	final int BTN_AUTO_UPBO = 112, BTN_AUTO_THEO = 113;
	/**
	 * Ids set on the nine seat views in init, replacing their layout ids, so onPlayerClick can
	 * tell which seat was tapped; POS_n equals the seat index n.
	 */
	final int POS_0 = 0, POS_1 = 1, POS_2 = 2, POS_3 = 3, POS_4 = 4, POS_5 = 5,
			POS_6 = 6, POS_7 = 7, POS_8 = 8;
	/**
	 * Table stake from the "deposit" extra, replaced on event 1701. It is the step size of the
	 * raise range in onClick and the starting stake each playing player gets when event 8 starts a
	 * hand.
	 */
	long deposit;
	long maxTo;
	/**
	 * Minimum amount for the next bet: set from event 1851 and from resume, reset to 0 at hand
	 * start, sent as-is by BTN_THEO and checkTurn, and used as the lower bound of the raise
	 * dialog.
	 */
	long minTo;
	/**
	 * Read from the "chicken" extra; receiveData falls back to deposit when it is 0, and
	 * userDeposit overwrites it with the amount it receives.
	 */
	long chickenKoin;
	private int minNextTo;
	private TextView txtDeposit;
	/**
	 * Multiplier for the raise range, read from the "liengto" extra with 10 as the default; the
	 * dialog maximum is minTo plus numberTo times deposit.
	 */
	int numberTo = 10;
	int chicken = 0;

	public int TIME_LIENG = 20 * 1000;

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Liêng");
	}

	@Override
	protected void init() {
		// The layout must be set before any findViewById below; table and mainLayout both refer to
		// the same R.id.table container.
		setContentView(R.layout.activity_game_lieng_9p);

		mainLayout = (RelativeLayout) findViewById(R.id.table);

		addNotification();
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);

		actionLayout = (LinearLayout) findViewById(R.id.action);
		// initActionLayer creates actions and wires its buttons; it has to run before
		// actionLayout.addView(actions), which would otherwise receive a null view.
		initActionLayer();
		initOptions();

		table.addView(menus);
		actionLayout.addView(actions);

		addChatBox(table);
		addButtonBack(table);
		card_moving = findViewById(R.id.card_moving);

		// Each seat is looked up by its layout id and then given POS_n with setId, so after this
		// point findViewById with the layout id no longer finds it; the shared onPlayerClick
		// listener switches on the new id.
		player_0 = (AvatarViewLieng) findViewById(R.id.player_1);
		player_0.setOnClickListener(onPlayerClick);
		player_0.cards.setVisibility(View.VISIBLE);
		player_0.cards.setCardSize2div3();
		player_0.cardstmp.setCardSize2div3();
		player_0.setId(POS_0);

		player_1 = (AvatarViewLieng) findViewById(R.id.player_2);
		player_1.setOnClickListener(onPlayerClick);
		player_1.cards.setVisibility(View.VISIBLE);
		player_1.cards.setCardSize2div3();
		player_1.cardstmp.setCardSize2div3();
		player_1.setId(POS_1);

		player_2 = (AvatarViewLieng) findViewById(R.id.player_3);
		player_2.setOnClickListener(onPlayerClick);
		player_2.cards.setVisibility(View.VISIBLE);
		player_2.cards.setCardSize2div3();
		player_2.cardstmp.setCardSize2div3();
		player_2.setId(POS_2);

		player_3 = (AvatarViewLieng) findViewById(R.id.player_4);
		player_3.setOnClickListener(onPlayerClick);
		player_3.cards.setVisibility(View.VISIBLE);
		player_3.cards.setCardSize2div3();
		player_3.cardstmp.setCardSize2div3();
		player_3.setId(POS_3);

		player_4 = (AvatarViewLieng) findViewById(R.id.player_5);
		player_4.setOnClickListener(onPlayerClick);
		player_4.cards.setVisibility(View.VISIBLE);
		player_4.cards.setCardSize2div3();
		player_4.cardstmp.setCardSize2div3();
		player_4.setId(POS_4);

		player_5 = (AvatarViewLieng) findViewById(R.id.player_6);
		player_5.setOnClickListener(onPlayerClick);
		player_5.cards.setVisibility(View.VISIBLE);
		player_5.cards.setCardSize2div3();
		player_5.cardstmp.setCardSize2div3();
		player_5.setId(POS_5);

		player_6 = (AvatarViewLieng) findViewById(R.id.player_7);
		player_6.setOnClickListener(onPlayerClick);
		player_6.cards.setVisibility(View.VISIBLE);
		player_6.cards.setCardSize2div3();
		player_6.cardstmp.setCardSize2div3();
		player_6.setId(POS_6);

		player_7 = (AvatarViewLieng) findViewById(R.id.player_8);
		player_7.setOnClickListener(onPlayerClick);
		player_7.cards.setVisibility(View.VISIBLE);
		player_7.cards.setCardSize2div3();
		player_7.cardstmp.setCardSize2div3();
		player_7.setId(POS_7);

		player_8 = (AvatarViewLieng) findViewById(R.id.player_9);
		player_8.setOnClickListener(onPlayerClick);
		player_8.cards.setVisibility(View.VISIBLE);
		player_8.cards.setCardSize2div3();
		player_8.cardstmp.setCardSize2div3();
		player_8.setId(POS_8);

		// Sticker positions come from getLocationInWindow, which reflects the on-screen layout;
		// onWindowFocusChanged runs initStickerView again whenever the window's focus changes.
		initStickerView();
	}

	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		int serverPosFromUsername = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(username))
				serverPosFromUsername = lstPlayer.get(i).srvposition;
		}
		return serverPosFromUsername;
	}

	@Override
	public void showPlayerInfo(int serverPos) {
		System.out.println("");
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		LiengPlayer player = null;
		AvatarViewLieng avtView = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).position) {
				switch (lstPlayer.get(i).newposition) {
					case 0 :
						avtView = player_0;
						break;
					case 1 :
						avtView = player_1;
						break;
					case 2 :
						avtView = player_2;
						break;
					case 3 :
						avtView = player_3;
						break;
					case 4 :
						avtView = player_4;
						break;
					case 5 :
						avtView = player_5;
						break;
					case 6 :
						avtView = player_6;
						break;
					case 7 :
						avtView = player_7;
						break;
					case 8 :
						avtView = player_8;
						break;
				}
				player = players.lstLiengPlayer.get(i); 
				break;
			}
		}
		if(player!=null)
		showDialogUserInfo(avtView.realAvatar.getDrawable(),
				me.equals(hostTable), player.screen_name, player.username,
				player.balance, player.avtInfo.gender == 1);
	}

	@Override
	protected void receiveData() {
		boolean test = false;
		if (test) {
			Vector<Integer> c = new Vector<Integer>();
			c.add(10);
			c.add(11);
			c.add(12);
			Vector<Integer> c2 = new Vector<Integer>();
			c2.add(49);
			c2.add(51);
			c2.add(50);
			player_0.cards.setVisibility(View.VISIBLE);
			player_0.pot.setVisibility(View.VISIBLE);
			((ChuongPotView) player_0.pot).l1.setVisibility(View.VISIBLE);
			player_0.cards.setCardVector(c);
			((ChuongPotView) player_0.pot).txt_mainbet.setText("10.000");
			player_0.username.setText("username");
			player_0.money.setText("10.000");
			player_0.setVip(0, 3);

			((ChuongPotView) player_1.pot).l1.setVisibility(View.VISIBLE);
			player_1.pot.setVisibility(View.VISIBLE);
			player_1.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_1.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_1.cards.setCardVector(c2);
			((ChuongPotView) player_1.pot).txt_mainbet.setText("10.000");
			player_1.username.setText("username");
			player_1.money.setText("10.000");
			player_1.setVip(1, 3);

			((ChuongPotView) player_2.pot).l1.setVisibility(View.VISIBLE);
			player_2.pot.setVisibility(View.VISIBLE);
			player_2.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_2.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_2.cards.setCardVector(c);
			((ChuongPotView) player_2.pot).txt_mainbet.setText("10.000");
			player_2.username.setText("username");
			player_2.money.setText("10.000");
			player_2.setVip(2, 3);

			((ChuongPotView) player_3.pot).l1.setVisibility(View.VISIBLE);
			player_3.pot.setVisibility(View.VISIBLE);
			player_3.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_3.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_3.cards.setCardVector(c);
			((ChuongPotView) player_3.pot).txt_mainbet.setText("10.000");
			player_3.username.setText("username");
			player_3.money.setText("10.000");
			player_3.setVip(3, 3);

			((ChuongPotView) player_4.pot).l1.setVisibility(View.VISIBLE);
			player_4.pot.setVisibility(View.VISIBLE);
			player_4.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_4.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_4.cards.setCardVector(c);
			((ChuongPotView) player_4.pot).txt_mainbet.setText("10.000");
			player_4.username.setText("username");
			player_4.money.setText("10.000");
			player_4.setVip(4, 3);

			player_5.pot.setVisibility(View.VISIBLE);
			((ChuongPotView) player_5.pot).l1.setVisibility(View.VISIBLE);
			player_5.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_5.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_5.cards.setCardVector(c);
			((ChuongPotView) player_5.pot).txt_mainbet.setText("10.000");
			player_5.username.setText("username");
			player_5.money.setText("10.000");
			player_5.setVip(5, 3);

			player_6.pot.setVisibility(View.VISIBLE);
			((ChuongPotView) player_6.pot).l1.setVisibility(View.VISIBLE);
			player_6.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_6.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_6.cards.setCardVector(c);
			((ChuongPotView) player_6.pot).txt_mainbet.setText("10.000");
			player_6.username.setText("hgusername");
			player_6.money.setText("10.000");
			player_6.setVip(6, 3);

			player_7.pot.setVisibility(View.VISIBLE);
			((ChuongPotView) player_7.pot).l1.setVisibility(View.VISIBLE);
			player_7.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_7.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_7.cards.setCardVector(c);
			((ChuongPotView) player_7.pot).txt_mainbet.setText("10.000");
			player_7.username.setText("username");
			player_7.money.setText("10.000");
			player_7.setVip(7, 3);

			player_8.pot.setVisibility(View.VISIBLE);
			((ChuongPotView) player_8.pot).l1.setVisibility(View.VISIBLE);
			player_8.cards.setVisibility(View.VISIBLE);
			((ChuongPotView) player_8.pot).txt_mainbet
					.setVisibility(View.VISIBLE);
			player_8.cards.setCardVector(c);
			((ChuongPotView) player_8.pot).txt_mainbet.setText("10.000");
			player_8.username.setText("username");
			player_8.money.setText("10.000");
			player_8.setVip(8, 3);
		} else {
			// The base class handles its share of the Intent before this table's extras are read.
			super.receiveData();
			Intent intent = getIntent();
			if (intent != null) {
				// Missing extras fall back to 0 for deposit, chicken and maxto, 10 for liengto,
				// and the current value of resume; a missing "players" extra leaves players null
				// and skips all seat setup below.
				players = (LiengPlayers) intent.getParcelableExtra("players");
				deposit = intent.getLongExtra("deposit", 0);
				chickenKoin = intent.getLongExtra("chicken", 0);
				maxTo = intent.getLongExtra("maxto", 0);
				tblName = intent.getStringExtra("tblname");
				numberTo = intent.getIntExtra("liengto", 10);
				System.out.println("------------------ number to="+numberTo);
				resume = intent.getBooleanExtra("resume", resume);
				// For a resumed entry the session is asked to rejoin; the
				// resume(CommonVectorValue) method, reached through event 222, is what restores
				// the timer, minimum bet and own cards.
				if (resume) {
					BemContext.instance.session.rejointable();
				}
			}
			if (players != null) {
				// A chicken value of 0 takes the table stake instead, so deposit 5000 and chicken
				// 0 give chickenKoin 5000.
				if (chickenKoin == 0) {
					chickenKoin = deposit;
				}
				setTableName(tblName);
				// Records the local player's server seat in old_6h_position and copies their ready
				// flag into actions before the seats are drawn.
				for (int i = 0; i < players.lstLiengPlayer.size(); i++)
					if (players.lstLiengPlayer.get(i).username.equals(me)) {
						old_6h_position = players.lstLiengPlayer.get(i).position;
						actions.ready = players.lstLiengPlayer.get(i).isReady;
					}
				// Passing true clears all seats and recomputes every newposition;
				// initCardOnJoinTable, initTxtTo and loadAvatar below all look seats up by
				// newposition, so this call must come first.
				setLiengPlayers(true);
				isPlaying = false;
				// Any player other than the local user who is already in a hand marks the table as
				// playing and gets three face-down placeholder cards on their seat.
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).isPlaying
							&& !players.lstLiengPlayer.get(i).username
									.equals(me)) {
						isPlaying = true;
						initCardOnJoinTable(players.lstLiengPlayer.get(i).username);
					}

				}
				initActions();
				// The waiting notice is shown only for a fresh join into a running hand, not when
				// resuming.
				if (!resume && isPlaying)
					Toast.makeText(this,
							"Bàn đang chơi. Hãy chờ ít phút", 3000).show();
				// With joinWhenPlaying true each playing player's stake is taken from their blind
				// value rather than the table deposit.
				initTxtTo(true, true);

				// Avatars are requested after setLiengPlayers so that newposition is already set
				// for each player.
				for (BasePlayer pl : players.lstLiengPlayer) {
					loadAvatar(pl.newposition, pl.imgAvatar, pl.gender);
				}
			}
		}
	}

	/**
	 * Gives the named player's seat three placeholder cards with id -1 in both cards and cardstmp,
	 * hiding each card view in cardstmp while keeping both containers visible. Seat 0 has no case,
	 * so the local user's seat is never changed here, and an unknown username changes nothing.
	 */
	protected void initCardOnJoinTable(String username) {
		Vector<Integer> v = new Vector<Integer>();
		for (int j = 0; j < 3; j++) {
			v.add(-1);
		}
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				System.out.println("-------------------user name = " + username
						+ "|" + players.lstLiengPlayer.get(i).newposition);
				CardsView c = null, ctmp = null;
				switch (players.lstLiengPlayer.get(i).newposition) {
					case 1 :
						c = player_1.cards;
						ctmp = player_1.cardstmp;
						break;
					case 2 :
						c = player_2.cards;
						ctmp = player_2.cardstmp;
						break;
					case 3 :
						c = player_3.cards;
						ctmp = player_3.cardstmp;
						break;
					case 4 :
						c = player_4.cards;
						ctmp = player_4.cardstmp;
						break;
					case 5 :
						c = player_5.cards;
						ctmp = player_5.cardstmp;
						break;
					case 6 :
						c = player_6.cards;
						ctmp = player_6.cardstmp;
						break;
					case 7 :
						c = player_7.cards;
						ctmp = player_7.cardstmp;
						break;
					case 8 :
						c = player_8.cards;
						ctmp = player_8.cardstmp;
						break;
				}
				if (c != null && ctmp != null) {
					System.out.println("-------------------user name = "
							+ username
							+ "|"
							+ players.lstLiengPlayer.get(i).newposition);
					c.setCardVector(v);
					ctmp.setCardVector(v);
					// The loop is bounded by c but indexes ctmp; both were just given the same
					// three-element vector.
					for (int j = 0; j < c.getCards().size(); j++) {
						ctmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					ctmp.setVisibility(View.VISIBLE);
					c.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Resets the action bar to action 0, then switches it to action 6 only when the local user,
	 * matched by BemContext.instance.username rather than me, is a non-host player in a hand; a
	 * host or a missing user stays at 0.
	 */
	protected void initActions() {
		actions.setActiveAction(0);
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username
					.equals(BemContext.instance.username)) {
				if (!players.lstLiengPlayer.get(i).isHost
						&& players.lstLiengPlayer.get(i).isPlaying) {
					actions.setActiveAction(6);
					return;
				} else if (!players.lstLiengPlayer.get(i).isHost
						&& !players.lstLiengPlayer.get(i).isPlaying) {
					actions.setActiveAction(0);
				}
			}
		}

	}

	/**
	 * hostTable ends up as the last player flagged isHost. With reset false, newposition values
	 * from earlier calls or add_player are reused unchanged and only the seat contents are
	 * redrawn.
	 */
	public void setLiengPlayers(boolean reset) {
		int l = players.lstLiengPlayer.size();
		for (int i = 0; i < l; i++) {
			if (players.lstLiengPlayer.get(i).isHost) {
				hostTable = players.lstLiengPlayer.get(i).username;
			}
		}

		if (reset) {
			resetPlayers();
			convertPosSrvToPosTbl(players.lstLiengPlayer);
		}

		for (int i = 0; i < l; i++) {
			showPlayer(players.lstLiengPlayer.get(i).newposition,
					players.lstLiengPlayer.get(i).screen_name,
					players.lstLiengPlayer.get(i).balance,
					players.lstLiengPlayer.get(i).isPlaying,
					players.lstLiengPlayer.get(i).isHost,
					players.lstLiengPlayer.get(i).isReady,
					players.lstLiengPlayer.get(i).quiter);
		}
	}

	/**
	 * Rotates server seats so the local user lands on seat 0, wrapping into 0 to 8. Example: local
	 * user at server seat 6; a player at 2 gives 2 - 6 = -4, plus 9 = 5; a player at 8 gives 2. If
	 * the local user is absent, xoay stays 0 and seats keep their server numbers.
	 */
	public void convertPosSrvToPosTbl(List<? extends BasePlayer> lst) {
		int xoay = 0;
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(me))
				xoay = lst.get(i).position;
		}
		for (int i = 0; i < lst.size(); i++) {
			int p = lst.get(i).position;
			p = p - xoay;
			if (p < 0) {
				p += 9;
			} else if (p > 8) {
				p -= 9;
			}
			lst.get(i).newposition = p;
		}
	}

	@Override
	public void showPlayer(int pos, String username, long balance,
			boolean isPlaying, boolean isHost, boolean isReady, int quiter) {
		AvatarViewLieng avatar = null;
		switch (pos) {
			case 0 :
				avatar = player_0;
				break;
			case 1 :
				avatar = player_1;
				break;
			case 2 :
				avatar = player_2;
				break;
			case 3 :
				avatar = player_3;
				break;
			case 4 :
				avatar = player_4;
				break;
			case 5 :
				avatar = player_5;
				break;
			case 6 :
				avatar = player_6;
				break;
			case 7 :
				avatar = player_7;
				break;
			case 8 :
				avatar = player_8;
				break;
		}

		if (avatar != null) {
			avatar.setVisibility(View.VISIBLE);
			avatar.avatar.setBackgroundResource(R.drawable.user_non_avatar);
			avatar.username.setTextColor(Color.WHITE);
			avatar.username.setText(username);
			avatar.money.setText(Util.formatCurrency(balance));
			avatar.star.setVisibility(isHost ? View.VISIBLE : View.GONE);
			avatar.setVip(pos, quiter);
		}
	}

	/**
	 * Every button taken from ActionGroupLieng gets a BTN_ id and this activity as its listener,
	 * so all taps arrive in onClick and are told apart by id.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupLieng(this);

		btn_ready = actions.btn_ready;
		btn_ready.setId(BTN_READY);
		btn_ready.setOnClickListener(this);

		btn_unready = actions.btn_unready;
		btn_unready.setId(BTN_UNREADY);
		btn_unready.setOnClickListener(this);

		btn_start = actions.btn_start;
		btn_start.setId(BTN_START);
		btn_start.setOnClickListener(this);

		btn_auto_theo = actions.btn_auto_theo;
		btn_auto_theo.setId(BTN_AUTO_THEO);
		btn_auto_theo.setOnClickListener(this);

		btn_auto_upbo = actions.btn_auto_upbo;
		btn_auto_upbo.setId(BTN_AUTO_UPBO);
		btn_auto_upbo.setOnClickListener(this);

		btn_done = actions.btn_done;
		btn_done.setId(BTN_DONE);
		btn_done.setOnClickListener(this);

		btn_theo = actions.btn_theo;
		btn_theo.setId(BTN_THEO);
		btn_theo.setOnClickListener(this);

		btn_to = actions.btn_to;
		btn_to.setId(BTN_TO);
		btn_to.setOnClickListener(this);

		btn_up_bo = actions.btn_up_bo;
		btn_up_bo.setId(BTN_UP_BO);
		btn_up_bo.setOnClickListener(this);

		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);
	}

	/**
	 * Updates the named player's ready flag and redraws seats unless the action bar is on action
	 * 1. For the local user the flag is also copied into actions, initActions recalculates the
	 * bar, and the seats are redrawn again.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(player)) {
				players.lstLiengPlayer.get(i).isReady = isReady;
				if(actions.getAction()!=1)
					setLiengPlayers(false);
				if (players.lstLiengPlayer.get(i).username.equals(me)) {
					actions.ready = isReady;
					initActions();
					setLiengPlayers(false);
				}
			}
		}
	}

	/**
	 * Only chickenKoin changes; the int parameter shadows the deposit field, which keeps its
	 * value. The deposit label shows the new amount, and a chip moves from the label to the
	 * player's avatar when back is true, otherwise from the avatar to the label.
	 */
	protected void userDeposit(String username, int deposit, boolean back) {

		chickenKoin = deposit;

		int[] local = new int[2];
		txtDeposit.getLocationInWindow(local);
		Point sP = new Point(local[0], local[1]);
		Point dP = null;
		txtDeposit.setText(Util.formatCurrency(deposit));
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				dP = getPoint((List) players.lstLiengPlayer,
						players.lstLiengPlayer.get(i).username);
			}
		}
		if (back) {
			transitionChip(sP.x, sP.y, dP.x, dP.y);
		} else {
			transitionChip(dP.x, dP.y, sP.x, sP.y);
		}
	}

	@Override
	public Point getPoint(List<BasePlayer> lst, String username) {
		int[] location = new int[2];
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(username)) {
				switch (lst.get(i).newposition) {
					case 0 :
						player_0.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 1 :
						player_1.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 2 :
						player_2.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 3 :
						player_3.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 4 :
						player_4.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 5 :
						player_5.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 6 :
						player_6.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 7 :
						player_7.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
					case 8 :
						player_8.realAvatar.getLocationInWindow(location);
						return new Point(location[0], location[1]);
				}
			}
		}
		return new Point(0, 0);
	}

	/**
	 * Adds the bet to the player's running total, shows the total on their seat, replaces the name
	 * with description in yellow and pulses the bet text when to is positive. Example: a total of
	 * 5000 plus a bet of 2000 shows 7000; an unknown username leaves pos at -1 and nothing is
	 * shown.
	 */
	protected void userTo(String username, int to, String description) {
		int[] local = new int[2];

		TextView tv = null;
		int pos = -1;
		LiengPlayer player = null;
		AvatarViewLieng avatar = null;
		RelativeLayout rl = null;
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				player = players.lstLiengPlayer.get(i);
				player.to += to;
				pos = players.lstLiengPlayer.get(i).newposition;
			}
		}
		switch (pos) {
			case 0 :
				tv = ((ChuongPotView) player_0.pot).txt_mainbet;
				avatar = player_0;
				rl = ((ChuongPotView) player_0.pot).l1;
				break;
			case 1 :
				tv = ((ChuongPotView) player_1.pot).txt_mainbet;
				avatar = player_1;
				rl = ((ChuongPotView) player_1.pot).l1;
				break;
			case 2 :
				tv = ((ChuongPotView) player_2.pot).txt_mainbet;
				avatar = player_2;
				rl = ((ChuongPotView) player_2.pot).l1;
				break;
			case 3 :
				tv = ((ChuongPotView) player_3.pot).txt_mainbet;
				avatar = player_3;
				rl = ((ChuongPotView) player_3.pot).l1;
				break;
			case 4 :
				tv = ((ChuongPotView) player_4.pot).txt_mainbet;
				avatar = player_4;
				rl = ((ChuongPotView) player_4.pot).l1;
				break;
			case 5 :
				tv = ((ChuongPotView) player_5.pot).txt_mainbet;
				avatar = player_5;
				rl = ((ChuongPotView) player_5.pot).l1;
				break;
			case 6 :
				tv = ((ChuongPotView) player_6.pot).txt_mainbet;
				avatar = player_6;
				rl = ((ChuongPotView) player_6.pot).l1;
				break;
			case 7 :
				tv = ((ChuongPotView) player_7.pot).txt_mainbet;
				avatar = player_7;
				rl = ((ChuongPotView) player_7.pot).l1;
				break;
			case 8 :
				tv = ((ChuongPotView) player_8.pot).txt_mainbet;
				avatar = player_8;
				rl = ((ChuongPotView) player_8.pot).l1;

				break;
		}
		if (tv != null) {
			if (player != null) {
				tv.setText(Util.formatCurrency(player.to));
				rl.setVisibility(View.VISIBLE);
			}
			avatar.username.setText(description);
			avatar.username.setTextColor(Color.YELLOW);
			tv.getLocationInWindow(local);
			Animation au = AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.wave_scale);
			if (to > 0)
				tv.startAnimation(au);
		}
	}

	/**
	 * Sets every playing player's stake and refreshes their seat: blind when joinWhenPlaying is
	 * true, as from receiveData, otherwise the table deposit, as from event 8 at hand start. The
	 * name goes back to the screen name in white, removing any action label set by userTo or event
	 * 1852.
	 */
	protected void initTxtTo(boolean show, boolean joinWhenPlaying) {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).isPlaying) {

				if (joinWhenPlaying)
					players.lstLiengPlayer.get(i).to = players.lstLiengPlayer
							.get(i).blind;
				else {

					players.lstLiengPlayer.get(i).to = deposit;

				}

				AvatarViewLieng avatar = null;
				System.out.println("-----------------POSITION ="+players.lstLiengPlayer.get(i).newposition);
				switch (players.lstLiengPlayer.get(i).newposition) {
					case 0 :
						avatar = player_0;
						break;
					case 1 :
						avatar = player_1;
						break;
					case 2 :
						avatar = player_2;
						break;
					case 3 :
						avatar = player_3;
						break;
					case 4 :
						avatar = player_4;
						break;
					case 5 :
						avatar = player_5;
						break;
					case 6 :
						avatar = player_6;
						break;
					case 7 :
						avatar = player_7;
						break;
					case 8 :
						avatar = player_8;
						break;
				}
				if (avatar != null) {
					avatar.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					avatar.username.setTextColor(Color.WHITE);
					// show true makes the pot and its amount visible, formatted without rounding;
					// show false hides only the amount text.
					if (show) {
						avatar.pot.setVisibility(View.VISIBLE);
						((ChuongPotView) avatar.pot).l1
								.setVisibility(View.VISIBLE);
						((ChuongPotView) avatar.pot).txt_mainbet
								.setVisibility(View.VISIBLE);
						((ChuongPotView) avatar.pot).txt_mainbet
								.setText(Util
										.formatCurrencyNotRoundUp(players.lstLiengPlayer
												.get(i).to));
					} else {
						((ChuongPotView) avatar.pot).txt_mainbet
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai,
			List<BasePlayer> list) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			v.add(-1);
			System.out.println("Cards = " + vCardId.get(i));
		}
		player_0.cards.setCardVector(vCardId);
		for (int i = 0; i < players.lstLiengPlayer.size(); i++)
			if (players.lstLiengPlayer.get(i).isPlaying) {

				CardsView cards = null, cards_tmp = null;

				switch (players.lstLiengPlayer.get(i).newposition) {
					case 1 :
						cards = player_1.cards;
						cards_tmp = player_1.cardstmp;
						break;
					case 2 :
						cards = player_2.cards;
						cards_tmp = player_2.cardstmp;
						break;
					case 3 :
						cards = player_3.cards;
						cards_tmp = player_3.cardstmp;
						break;
					case 4 :
						cards = player_4.cards;
						cards_tmp = player_4.cardstmp;
						break;
					case 5 :
						cards = player_5.cards;
						cards_tmp = player_5.cardstmp;
						break;
					case 6 :
						cards = player_6.cards;
						cards_tmp = player_6.cardstmp;
						break;
					case 7 :
						cards = player_7.cards;
						cards_tmp = player_7.cardstmp;
						break;
					case 8 :
						cards = player_8.cards;
						cards_tmp = player_8.cardstmp;
						break;
				}
				if (cards != null && cards_tmp != null) {
					cards.setCardVector(v);
					cards_tmp.setCardVector(v);
					for (int j = 0; j < cards_tmp.getCards().size(); j++) {
						cards_tmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					cards_tmp.setVisibility(View.VISIBLE);
				}

			}
		// The local cardstmp also gets the real ids, and after any deal animation has been started
		// its card views are set to GONE, so only player_0.cards is seen.
		player_0.cardstmp.setCardVector(vCardId);
		// chiabai hides the local card views and starts the timed deal; transitionAddView makes
		// each one visible again as its animated card lands.
		if (chiabai)
			chiabai(vCardId, list);
		for (int i = 0; i < player_0.cards.getCards().size(); i++)
			player_0.cardstmp.getCards().get(i)
					.setVisibility(View.GONE);
		player_0.cardstmp.setVisibility(View.VISIBLE);
	}

	/**
	 * Reveals a player's cards: the ids go into the seat's cardstmp, then each index from 0 to
	 * vcid.size() - 1 gets a 0 to 90 degree flip on the matching card in cards. The inner switch
	 * selects the same pair already held in cards and cardstmp.
	 */
	private void userFlipCard(String username, Vector<Integer> vcid) {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {

				CardsView cards = null;
				CardsView cardstmp = null;
				switch (players.lstLiengPlayer.get(i).newposition) {
					case 0 :
						cards = player_0.cards;
						cardstmp = player_0.cardstmp;
						break;
					case 1 :
						cards = player_1.cards;
						cardstmp = player_1.cardstmp;
						break;
					case 2 :
						cards = player_2.cards;
						cardstmp = player_2.cardstmp;
						break;
					case 3 :
						cards = player_3.cards;
						cardstmp = player_3.cardstmp;
						break;
					case 4 :
						cards = player_4.cards;
						cardstmp = player_4.cardstmp;
						break;
					case 5 :
						cards = player_5.cards;
						cardstmp = player_5.cardstmp;
						break;
					case 6 :
						cards = player_6.cards;
						cardstmp = player_6.cardstmp;
						break;
					case 7 :
						cards = player_7.cards;
						cardstmp = player_7.cardstmp;
						break;
					case 8 :
						cards = player_8.cards;
						cardstmp = player_8.cardstmp;
						break;
				}
				if (cards != null && cardstmp != null) {
					cardstmp.setCardVector(vcid);
					for (int k = 0; k < vcid.size(); k++) {
						switch (players.lstLiengPlayer.get(i).newposition) {
							case 0 :
								applyRotation(0, 90, k, player_0.cards,
										player_0.cardstmp);
								break;
							case 1 :
								applyRotation(0, 90, k, player_1.cards,
										player_1.cardstmp);
								break;
							case 2 :
								applyRotation(0, 90, k, player_2.cards,
										player_2.cardstmp);
								break;
							case 3 :
								applyRotation(0, 90, k, player_3.cards,
										player_3.cardstmp);
								break;
							case 4 :
								applyRotation(0, 90, k, player_4.cards,
										player_4.cardstmp);
								break;
							case 5 :
								applyRotation(0, 90, k, player_5.cards,
										player_5.cardstmp);
								break;
							case 6 :
								applyRotation(0, 90, k, player_6.cards,
										player_6.cardstmp);
								break;
							case 7 :
								applyRotation(0, 90, k, player_7.cards,
										player_7.cardstmp);
								break;
							case 8 :
								applyRotation(0, 90, k, player_8.cards,
										player_8.cardstmp);
								break;
						}
					}
				}
			}
		}
	}

	/**
	 * Flips card stt of cvin around its own centre for 200 ms on an accelerating curve, keeping
	 * the end state, and hands both card views to DisplayNextView as the listener. Nothing happens
	 * when either view has fewer than stt + 1 cards.
	 */
	private void applyRotation(float start, float end, int stt, CardsView cvin,
			CardsView cvvi) {
		// Find the center of image
		final float centerX = cvin.getwCard() / 2.0f;
		final float centerY = cvin.gethCard() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		if (cvin.getCards().size() > stt && cvvi.getCards().size() > stt) {
			rotation.setAnimationListener(new DisplayNextView(true,
					cvin.getCards().get(stt), cvvi.getCards().get(stt)));
			cvin.getCards().get(stt).startAnimation(rotation);
		}
	}

	@Override
	public void leaveUser(int pos) {
		TextView tv = null;
		AvatarViewLieng avatar = null;
		CardsView cards = null;
		CardsView cardstmp = null;

		switch (pos) {
			case 0 :
				avatar = player_0;
				tv = ((ChuongPotView) player_0.pot).txt_mainbet;
				cards = player_0.cards;
				cardstmp = player_0.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 1 :
				avatar = player_1;
				tv = ((ChuongPotView) player_1.pot).txt_mainbet;
				cards = player_1.cards;
				cardstmp = player_1.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 2 :
				avatar = player_2;
				tv = ((ChuongPotView) player_2.pot).txt_mainbet;
				cards = player_2.cards;
				cardstmp = player_2.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 3 :
				avatar = player_3;
				tv = ((ChuongPotView) player_3.pot).txt_mainbet;
				cards = player_3.cards;
				cardstmp = player_3.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 4 :
				avatar = player_4;
				tv = ((ChuongPotView) player_4.pot).txt_mainbet;
				cards = player_4.cards;
				cardstmp = player_4.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 5 :
				avatar = player_5;
				tv = ((ChuongPotView) player_5.pot).txt_mainbet;
				cards = player_5.cards;
				cardstmp = player_5.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 6 :
				avatar = player_6;
				tv = ((ChuongPotView) player_6.pot).txt_mainbet;
				cards = player_6.cards;
				cardstmp = player_6.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 7 :
				avatar = player_7;
				tv = ((ChuongPotView) player_7.pot).txt_mainbet;
				cards = player_7.cards;
				cardstmp = player_7.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
			case 8 :
				avatar = player_8;
				tv = ((ChuongPotView) player_8.pot).txt_mainbet;
				cards = player_8.cards;
				cardstmp = player_8.cardstmp;
				avatar.user_god.setVisibility(View.GONE);
				break;
		}
		if (avatar != null) {
			((ChuongPotView) avatar.pot).l1.setVisibility(View.INVISIBLE);
			avatar.cards.setCardVector(new Vector<Integer>());
			avatar.cardstmp.setCardVector(new Vector<Integer>());
			avatar.avatar.setBackgroundResource(R.drawable.user_invite);
			avatar.username.setText("");
			avatar.money.setText("");
			avatar.realAvatar.setImageDrawable(null);
			avatar.realAvatar.setBackgroundDrawable(null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Both ready ids send the same toggle request; event 7 is where ready flags are
			// applied to the seats.
			case BTN_READY :
			case BTN_UNREADY :
				showLoading();
				BemContext.instance.session.toggleReadyStatus();
				break;
			case BTN_KICK :
				showDialogKick(players.lstLiengPlayer);
				break;
			case BTN_BLIND :
				showDialogSetBlind(0, BemContext.instance.balance);
				break;
			case BTN_NUMBER_PLAYER :
				showDialogSetNumberPlayer();
				break;
			case BTN_LOCK :
				showDialogSetPassword();
				break;
			case BTN_START :
				showLoading();
				BemContext.instance.session.start();
				break;
			case BTN_DONE :
				gc();
				break;
			// The raise range runs from minTo up to minTo plus numberTo stakes. Example: minTo
			// 2000, numberTo 10 and deposit 1000 give 2000 to 12000; numberTo times deposit is
			// computed as a long.
			case BTN_TO :
				long min = minTo;
				long max = minTo + numberTo * deposit;
				showDialogTo(min, max);
				break;
			// Sends minTo itself as the bet amount.
			case BTN_THEO :
				BemContext.instance.session.liengTo(minTo);
				break;
			case BTN_UP_BO :
				BemContext.instance.session.liengUpBo();
				break;
			case BTN_OPTION :
				menus.showOptions(!menus.isShow());
				break;
			// The two auto flags are exclusive: turning one on turns the other off and resets its
			// button; checkTurn reads them when the local user's turn comes.
			case BTN_AUTO_UPBO :
				autoUpbo = !autoUpbo;
				if (autoUpbo) {
					actions.btn_auto_upbo
							.setBackgroundResource(R.drawable.btn_checked);
					if (autoTheo) {
						autoTheo = false;
						actions.btn_auto_theo
								.setBackgroundResource(R.drawable.btn_uncheck);
					}
				} else {
					actions.btn_auto_upbo
							.setBackgroundResource(R.drawable.btn_uncheck);
				}
				break;
			case BTN_AUTO_THEO :
				autoTheo = !autoTheo;
				if (autoTheo) {
					actions.btn_auto_theo
							.setBackgroundResource(R.drawable.btn_checked);
					if (autoUpbo) {
						autoUpbo = false;
						actions.btn_auto_upbo
								.setBackgroundResource(R.drawable.btn_uncheck);
					}
				} else {
					actions.btn_auto_theo
							.setBackgroundResource(R.drawable.btn_uncheck);
				}
				break;
			// Ids 1100 to 1103 open the same dialogs as BTN_BLIND, BTN_KICK, BTN_LOCK and
			// BTN_NUMBER_PLAYER and then close the options panel; the stake dialog here starts
			// from the current deposit, while BTN_BLIND starts from 0.
			case 1100 :
				showDialogSetBlind(deposit, BemContext.instance.balance);
				menus.showOptions(false);
				break;
			case 1101 :
				showDialogKick(players.lstLiengPlayer);
				menus.showOptions(false);
				break;
			case 1102 :
				showDialogSetPassword();
				menus.showOptions(false);
				break;
			case 1103 :
				showDialogSetNumberPlayer();
				menus.showOptions(false);
				break;
		}
	}

	/**
	 * Stores min and max in minTo and maxTo, limits the slider to that range and, on the set
	 * button, sends the slider's current value through liengTo as an int; the close and set
	 * buttons both dismiss the dialog.
	 */
	public void showDialogTo(long min, long max) {
		final Dialog dialog = new Dialog(GameLieng9Activity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();

		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		maxTo = max;
		minTo = min;
		System.out.println(" MIN MAX ="+minTo+"|"+maxTo);
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);

		
		slider.setMinMaxBlind(min, max);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.liengTo(deposit);
				}

				dialog.dismiss();
			}
		});
	}

	@Override
	public void resetPlayers() {

		if (BemContext.instance.myavatar != null) {
			player_0.realAvatar.setImageDrawable(BemContext.instance.myavatar);

		} else {
			if (BemContext.instance.gender != 1) {
				player_0.realAvatar
						.setImageResource(R.drawable.ava_mini_girl);
			}
		}
		player_1.avatar.setBackgroundResource(R.drawable.user_invite);
		player_1.realAvatar.setImageDrawable(null);
		player_1.star.setVisibility(View.INVISIBLE);
		player_1.pot.setVisibility(View.INVISIBLE);
		player_1.money.setText("");
		player_1.username.setText("");
		player_1.cards.setCardArr(new Vector<>());
		player_1.cardstmp.setCardArr(new Vector<>());

		player_2.avatar.setBackgroundResource(R.drawable.user_invite);
		player_2.realAvatar.setImageDrawable(null);
		player_2.star.setVisibility(View.INVISIBLE);
		player_2.pot.setVisibility(View.INVISIBLE);
		player_2.money.setText("");
		player_2.username.setText("");
		player_2.cards.setCardArr(new Vector<>());
		player_2.cardstmp.setCardArr(new Vector<>());

		player_3.avatar.setBackgroundResource(R.drawable.user_invite);
		player_3.realAvatar.setImageDrawable(null);
		player_3.star.setVisibility(View.INVISIBLE);
		player_3.pot.setVisibility(View.INVISIBLE);
		player_3.money.setText("");
		player_3.username.setText("");
		player_3.cards.setCardArr(new Vector<>());
		player_3.cardstmp.setCardArr(new Vector<>());

		player_4.avatar.setBackgroundResource(R.drawable.user_invite);
		player_4.realAvatar.setImageDrawable(null);
		player_4.star.setVisibility(View.INVISIBLE);
		player_4.pot.setVisibility(View.INVISIBLE);
		player_4.money.setText("");
		player_4.username.setText("");
		player_4.cards.setCardArr(new Vector<>());
		player_4.cardstmp.setCardArr(new Vector<>());

		player_5.avatar.setBackgroundResource(R.drawable.user_invite);
		player_5.realAvatar.setImageDrawable(null);
		player_5.star.setVisibility(View.INVISIBLE);
		player_5.pot.setVisibility(View.INVISIBLE);
		player_5.money.setText("");
		player_5.username.setText("");
		player_5.cards.setCardArr(new Vector<>());
		player_5.cardstmp.setCardArr(new Vector<>());

		player_6.avatar.setBackgroundResource(R.drawable.user_invite);
		player_6.realAvatar.setImageDrawable(null);
		player_6.star.setVisibility(View.INVISIBLE);
		player_6.pot.setVisibility(View.INVISIBLE);
		player_6.money.setText("");
		player_6.username.setText("");
		player_6.cards.setCardArr(new Vector<>());
		player_6.cardstmp.setCardArr(new Vector<>());

		player_7.avatar.setBackgroundResource(R.drawable.user_invite);
		player_7.realAvatar.setImageDrawable(null);
		player_7.star.setVisibility(View.INVISIBLE);
		player_7.pot.setVisibility(View.INVISIBLE);
		player_7.money.setText("");
		player_7.username.setText("");
		player_7.cards.setCardArr(new Vector<>());
		player_7.cardstmp.setCardArr(new Vector<>());

		player_8.avatar.setBackgroundResource(R.drawable.user_invite);
		player_8.realAvatar.setImageDrawable(null);
		player_8.star.setVisibility(View.INVISIBLE);
		player_8.pot.setVisibility(View.INVISIBLE);
		player_8.money.setText("");
		player_8.username.setText("");
		player_8.cards.setCardArr(new Vector<>());
		player_8.cardstmp.setCardArr(new Vector<>());

	}

	@Override
	public void stopRunTime() {
		player_0.time.stopTimeRun();
		player_1.time.stopTimeRun();
		player_2.time.stopTimeRun();
		player_3.time.stopTimeRun();
		player_4.time.stopTimeRun();
		player_5.time.stopTimeRun();
		player_6.time.stopTimeRun();
		player_7.time.stopTimeRun();
		player_8.time.stopTimeRun();
	}

	/**
	 * Converts a server seat to a screen seat using the offset of the first list entry, whose
	 * newposition must already be set. Example: first entry at server 7 on seat 1 gives xoay 6; a
	 * newcomer at server 3 gives -3, plus 9 = 6. An empty list returns pos unchanged.
	 */
	public int getPosTblFromPosSrv(List<BasePlayer> lst, int pos) {
		if (lst.size() != 0) {
			int xoay = lst.get(0).position - lst.get(0).newposition;
			System.out.println("XOAY=" + xoay);
			int tmppos = pos - xoay;
			if (tmppos >= 9)
				return tmppos - 9;
			else if (tmppos < 0)
				return tmppos + 9;
			else
				return tmppos;
		}
		return pos;
	}

	@Override
	public void add_player(BasePlayer[] pls, List<BasePlayer> lst) {
		for (int i = 0; i < pls.length; i++) {
			pls[i].newposition = getPosTblFromPosSrv(lst, pls[i].position);
			lst.add(pls[i]);
		}
	}

	@Override
	public void chiabai(Vector<Integer> vCardId, final List<BasePlayer> lst) {

		for (int j = 0; j < lst.size(); j++) {
			if (lst.get(j).isPlaying && lst.get(j).username.equals(me))
				for (int i = 0; i < vCardId.size(); i++) {
					player_0.cards.getCards().get(i)
							.setVisibility(View.INVISIBLE);
				}
		}
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<>();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				player_0.cards.getwCard(), player_0.cards.gethCard());
		// Centres the card on the table. Example: table 800 by 480 and card 60 by 90 give left 370
		// and top 195.
		param.leftMargin = (table.getWidth() - player_0.cards.getwCard()) / 2;
		param.topMargin = (table.getHeight() - player_0.cards.gethCard()) / 2;
		card_moving.setLayoutParams(param);

		card_moving.setBackgroundResource(R.drawable.card_back);
		// The 100 ms spacing between cards needs a sleep, so it runs on a background thread.
		// dealHandler then touches the card views on the thread that created the activity. It sends
		// one message per own card, then -1 after 300 ms to end the run.
		Thread thread = new Thread() {
			public void run() {
				for (int i = 0; i < player_0.cards.getCards().size(); i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// what carries the card index and obj the seat 0, which dealHandler reads as k
					// and p.
					Message msg = dealHandler.obtainMessage(i, 0);
					dealHandler.sendMessage(msg);
				}
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = dealHandler.obtainMessage(-1);
				dealHandler.sendMessage(msg);
			}
		};
		thread.start();

	}

	@Override
	protected void transitionAddView(float sX, float sY, float dX, float dY,
			final View view, final int k, int p) {
		final CardView v = new CardView(context, 0, false);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				view.getWidth(), view.getHeight());

		v.setLayoutParams(param);
		v.setBackgroundResource(R.drawable.card_back);
		views.add(v);
		table.addView(v);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(100);
		v.startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);

				// k is zero-based, so with three cards the third one, k 2, hides the moving card
				// back.
				if (k + 1 == player_0.cards.getCards().size()) {
					card_moving.setVisibility(View.INVISIBLE);
				}

				// The same CardsView is passed as both source and target, so the flip stays within
				// the local hand.
				applyRotation(0, 90, k, player_0.cards, player_0.cards);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});

	}

	@Override
	public void startRunTime(List<BasePlayer> lst, String turn, int timeremaining) {
		int pos = -1;
		player_0.time.stopTimeRun();
		player_1.time.stopTimeRun();
		player_2.time.stopTimeRun();
		player_3.time.stopTimeRun();
		player_4.time.stopTimeRun();
		player_5.time.stopTimeRun();
		player_6.time.stopTimeRun();
		player_7.time.stopTimeRun();
		player_8.time.stopTimeRun();
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(turn)) {
				pos = lst.get(i).newposition;
			}
		}
		switch (pos) {
			case 0 :
				player_0.time.startResumeTimeRun(timeremaining);
				break;
			case 1 :
				player_1.time.startResumeTimeRun(timeremaining);
				break;
			case 2 :
				player_2.time.startResumeTimeRun(timeremaining);
				break;
			case 3 :
				player_3.time.startResumeTimeRun(timeremaining);
				break;
			case 4 :
				player_4.time.startResumeTimeRun(timeremaining);
				break;
			case 5 :
				player_5.time.startResumeTimeRun(timeremaining);
				break;
			case 6 :
				player_6.time.startResumeTimeRun(timeremaining);
				break;
			case 7 :
				player_7.time.startResumeTimeRun(timeremaining);
				break;
			case 8 :
				player_8.time.startResumeTimeRun(timeremaining);
				break;
		}
	}

	@Override
	public void startRunTime(List<BasePlayer> lst, String turn) {
		int pos = -1;
		player_0.time.stopTimeRun();
		player_1.time.stopTimeRun();
		player_2.time.stopTimeRun();
		player_3.time.stopTimeRun();
		player_4.time.stopTimeRun();
		player_5.time.stopTimeRun();
		player_6.time.stopTimeRun();
		player_7.time.stopTimeRun();
		player_8.time.stopTimeRun();
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(turn)) {
				pos = lst.get(i).newposition;
			}
		}
		switch (pos) {
			case 0 :
				player_0.time.startTimeRun();
				break;
			case 1 :
				player_1.time.startTimeRun();
				break;
			case 2 :
				player_2.time.startTimeRun();
				break;
			case 3 :
				player_3.time.startTimeRun();
				break;
			case 4 :
				player_4.time.startTimeRun();
				break;
			case 5 :
				player_5.time.startTimeRun();
				break;
			case 6 :
				player_6.time.startTimeRun();
				break;
			case 7 :
				player_7.time.startTimeRun();
				break;
			case 8 :
				player_8.time.startTimeRun();
				break;
		}
	}

	@Override
	public void loadAvatar(final int pos, final String urlImg, final int gender) {
		if (urlImg == null || urlImg.equals("")) {
			AvatarViewLieng avt = null;

			switch (pos) {
				case 0 :
					avt = player_0;
					break;
				case 1 :
					avt = player_1;
					break;
				case 2 :
					avt = player_2;
					break;
				case 3 :
					avt = player_3;
					break;
				case 4 :
					avt = player_4;
					break;
				case 5 :
					avt = player_5;
					break;
				case 6 :
					avt = player_6;
					break;
				case 7 :
					avt = player_7;
					break;
				case 8 :
					avt = player_8;
					break;
			}
			avt.realAvatar.setVisibility(View.VISIBLE);

			if (gender != 1) {
				avt.setAvatarImage(getResources().getDrawable(
						R.drawable.ava_mini_girl));
			}
			return;
		}
		Thread thread = new Thread() {

			@Override
			public void run() {
				final Drawable d;

				AvatarViewLieng avt = null;
				switch (pos) {
					case 0 :
						avt = player_0;
						break;
					case 1 :
						avt = player_1;
						break;
					case 2 :
						avt = player_2;
						break;
					case 3 :
						avt = player_3;
						break;
					case 4 :
						avt = player_4;
						break;
					case 5 :
						avt = player_5;
						break;
					case 6 :
						avt = player_6;
						break;
					case 7 :
						avt = player_7;
						break;
					case 8 :
						avt = player_8;
						break;
				}
				KLog.log("------- Load avatar:" + urlImg);
				// Util.getAvatar runs off the UI thread; a null result leaves the seat image
				// unchanged.
				d = Util.getAvatar(urlImg, avt.wRealAva, avt.hRealAva);

				if (d != null) {
					final AvatarViewLieng finalAvt = avt;
					if (avt != null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								finalAvt.realAvatar.setVisibility(View.VISIBLE);
								finalAvt.setAvatarImage(d);

							}
						});
					}
				}
			}
		};
		thread.start();
	}

	

	@Override
	public void showChatInput() {
		// The chat input gets the sticker list nos filled by initStickerView.
		ChatInput chat = new ChatInput(GameLieng9Activity.this, nos);
		chat.ShowTextTemp();
	}

	@Override
	public void addChat(int pos, String chat) {
		for (int i = 0; i < viewdonechat.size(); i++) {
			table.removeView(viewdonechat.get(i));
			viewchat.remove(viewdonechat.get(i));
		}
		final TextView cv = new TextView(getBaseContext());

		cv.setBackgroundResource(R.drawable.chat_bubble);
		cv.setTextColor(Color.BLACK);
		cv.setText(chat);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		viewchat.add(cv);
		int[] local = new int[2];
		switch (pos) {
			case 0 :
				player_0.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 1 :
				player_1.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 2 :
				player_2.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 3 :
				player_3.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 4 :
				player_4.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 5 :
				player_5.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 6 :
				player_6.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 7 :
				player_7.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;
			case 8 :
				player_8.avatar.getLocationInWindow(local);

				layoutParams.topMargin = local[1];
				layoutParams.leftMargin = local[0];
				break;

		}

		// A position of (0, 0), as for a seat outside 0 to 8 or an avatar at the window origin,
		// hides the bubble without adding it to the table.
		if (layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
			cv.setVisibility(View.GONE);
		} else {
			// The last viewchat entry is cv, added just above.
			table.addView(viewchat.get(viewchat.size() - 1), layoutParams);
			AlphaAnimation aa = new AlphaAnimation(0, 1);
			aa.setDuration(3000);
			cv.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					cv.setVisibility(View.GONE);
					viewdonechat.add(cv);

				}
			});
		}
	}

	/**
	 * One sticker view per seat, sv9_n placed over player_n; addSticker picks one by screen seat.
	 */
	private StickerView sv9_0, sv9_1, sv9_2, sv9_3, sv9_4, sv9_5, sv9_6, sv9_7,
			sv9_8;

	@Override
	public void initStickerView() {

		nos = new ArrayList<Integer>();
		nos.add(R.drawable.dogt_1);
		nos.add(R.drawable.dogt_2);
		nos.add(R.drawable.dogt_3);
		nos.add(R.drawable.dogt_4);
		nos.add(R.drawable.dogt_5);
		nos.add(R.drawable.dogt_6);
		nos.add(R.drawable.dogt_7);
		nos.add(R.drawable.dogt_8);
		nos.add(R.drawable.dogt_9);
		nos.add(R.drawable.dogt_10);
		nos.add(R.drawable.dogt_11);
		nos.add(R.drawable.dogt_12);
		nos.add(R.drawable.dogt_13);
		nos.add(R.drawable.dogt_14);
		nos.add(R.drawable.dogt_15);
		nos.add(R.drawable.dogt_16);
		nos.add(R.drawable.dogt_17);
		nos.add(R.drawable.dogt_18);
		nos.add(R.drawable.dogt_19);

		int[] l1 = new int[2];
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_0.realAvatar.getLocationInWindow(l1);

		sv9_0 = new StickerView(getBaseContext());
		// Seats 0, 1 and 8 are raised by a third of player_0's height; the other seats start at
		// the avatar image's top-left corner.
		lp1.topMargin = l1[1] - player_0.getHeight() / 3;
		lp1.leftMargin = l1[0];
		mainLayout.addView(sv9_0, lp1);

		int[] l2 = new int[2];
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_1.realAvatar.getLocationInWindow(l2);

		sv9_1 = new StickerView(getBaseContext());
		lp2.topMargin = l2[1] - player_0.getHeight() / 3;
		lp2.leftMargin = l2[0];
		mainLayout.addView(sv9_1, lp2);

		int[] l3 = new int[2];
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_2.realAvatar.getLocationInWindow(l3);

		sv9_2 = new StickerView(getBaseContext());
		lp3.topMargin = l3[1];
		lp3.leftMargin = l3[0];
		mainLayout.addView(sv9_2, lp3);
		int[] l4 = new int[2];
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_3.realAvatar.getLocationInWindow(l4);

		sv9_3 = new StickerView(getBaseContext());
		lp4.topMargin = l4[1];
		lp4.leftMargin = l4[0];
		mainLayout.addView(sv9_3, lp4);

		int[] l5 = new int[2];
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_4.realAvatar.getLocationInWindow(l5);

		sv9_4 = new StickerView(getBaseContext());
		lp5.topMargin = l5[1];
		lp5.leftMargin = l5[0];
		mainLayout.addView(sv9_4, lp5);

		int[] l6 = new int[2];
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_5.realAvatar.getLocationInWindow(l6);

		sv9_5 = new StickerView(getBaseContext());
		lp6.topMargin = l6[1];
		lp6.leftMargin = l6[0];
		mainLayout.addView(sv9_5, lp6);
		int[] l7 = new int[2];
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_6.realAvatar.getLocationInWindow(l7);

		sv9_6 = new StickerView(getBaseContext());
		lp7.topMargin = l7[1];
		lp7.leftMargin = l7[0];
		mainLayout.addView(sv9_6, lp7);

		int[] l8 = new int[2];
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_7.realAvatar.getLocationInWindow(l8);

		sv9_7 = new StickerView(getBaseContext());
		lp8.topMargin = l8[1];
		lp8.leftMargin = l8[0];
		mainLayout.addView(sv9_7, lp8);

		int[] l9 = new int[2];
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		player_8.realAvatar.getLocationInWindow(l9);

		sv9_8 = new StickerView(getBaseContext());
		lp9.topMargin = l9[1] - player_0.getHeight() / 3;
		lp9.leftMargin = l9[0];
		mainLayout.addView(sv9_8, lp9);
	}

	@Override
	public void onWindowFocusChanged(boolean b) {
		KLog.log("--------------------- window focus changed");
		initStickerView();
	}

	@Override
	public void addSticker(int i, int pos, List<BasePlayer> lst) {
		if (mainLayout != null) {
			int p = -1;
			if (lst != null) {
				for (int j = 0; j < lst.size(); j++) {
					if (lst.get(j).srvposition == pos)
						p = lst.get(j).newposition;
					System.out.println("POSSS="+lst.get(j).srvposition+"|"+lst.get(j).newposition+"||"+lst.get(j).newposition);
				}
			} else {
				p = pos;
			}
			StickerView sv = null;
			System.out.println("POS =" + p);
			switch (p) {
				case 0 :
					sv = sv9_0;
					break;
				case 1 :
					sv = sv9_1;
					break;
				case 2 :
					sv = sv9_2;
					break;
				case 3 :
					sv = sv9_3;
					break;
				case 4 :
					sv = sv9_4;
					break;
				case 5 :
					sv = sv9_5;
					break;
				case 6 :
					sv = sv9_6;
					break;
				case 7 :
					sv = sv9_7;
					break;
				case 8 :
					sv = sv9_8;
					break;

			}
			if (sv != null) {
				sv.startAnimation(i, StickerView.REPEAT_DEFAULT_COUNT);
			}
		}
	}

	@Override
	public CGSize getAvatarSize(int serverPos) {
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		AvatarViewLieng avtView = null;
		int clientPos = -1;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				clientPos = lstPlayer.get(i).newposition;
				switch (clientPos) {
					case 0 :
						avtView = player_0;
						break;
					case 1 :
						avtView = player_1;
						break;
					case 2 :
						avtView = player_2;
						break;
					case 3 :
						avtView = player_3;
						break;
					case 4 :
						avtView = player_4;
						break;
					case 5 :
						avtView = player_5;
						break;
					case 6 :
						avtView = player_6;
						break;
					case 7 :
						avtView = player_7;
						break;
					case 8 :
						avtView = player_8;
						break;
				}
			}
		}
		int[] location = {100, 100};
		avtView.avatar.getLocationInWindow(location);
		KLog.log("------ get avt pos : "+clientPos+" x:"+location[0] +"  y:"+location[1]);
		return new CGSize(location[0], location[1], avtView.avatar.getWidth(),
				avtView.avatar.getHeight());
	}

	@Override
	public CGRange getRangeCircleSticker(int serverPos) throws Exception {
		List<LiengPlayer> lstPlayer = players.lstLiengPlayer;
		float from = 0, to = 0;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (serverPos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).newposition) {
					case 0 :
						System.out.println("vi tri 0");
						from = 135f;
						to = 45f;
						break;
					case 1 :
						System.out.println("vi tri 1");
						from = 135f;
						to = 45f;
						break;
					case 2 :
						System.out.println("vi tri 2");
						from = 405f;
						to = 315f;
						break;
					case 3 :
						System.out.println("vi tri 3");
						from = 315f;
						to = 225f;
						break;
					case 4 :
						System.out.println("vi tri 4");
						from = 315f;
						to = 225f;
						break;
					case 5 :
						System.out.println("vi tri 5");
						from = 315f;
						to = 225f;
						break;
					case 6 :
						System.out.println("vi tri 6");
						from = 315f;
						to = 225f;
						break;
					case 7 :
						System.out.println("vi tri 7");
						from = 225f;
						to = 135f;
						break;
					case 8 :
						System.out.println("vi tri 8");
						from = 135f;
						to = 45f;
						break;
				}
			}
		}
		return new CGRange(from, to);
	}

	/**
	 * Each message names a seat in what and a card index in obj, which must be an Integer, and
	 * flips that card of the seat; seats outside 0 to 8 are ignored.
	 */
	Handler hdl = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos = msg.what;
			int stt = (Integer) msg.obj;
			switch (pos) {
				case 0 :
					applyRotation(0, 90, stt, player_0.cards,
							player_0.cardstmp);
					break;
				case 1 :
					applyRotation(0, 90, stt, player_1.cards, player_1.cardstmp);
					break;
				case 2 :
					applyRotation(0, 90, stt, player_2.cards, player_2.cardstmp);
					break;
				case 3 :
					applyRotation(0, 90, stt, player_3.cards, player_3.cardstmp);
					break;
				case 4 :
					applyRotation(0, 90, stt, player_4.cards, player_4.cardstmp);
					break;
				case 5 :
					applyRotation(0, 90, stt, player_5.cards, player_5.cardstmp);
					break;
				case 6 :
					applyRotation(0, 90, stt, player_6.cards, player_6.cardstmp);
					break;
				case 7 :
					applyRotation(0, 90, stt, player_7.cards, player_7.cardstmp);
					break;
				case 8 :
					applyRotation(0, 90, stt, player_8.cards, player_8.cardstmp);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * True from event 8 until the first bet labelled "Tố"; while it is true, a bet equal to minTo
	 * is still labelled "Tố" rather than "Theo". beforeTo is only reset at hand start.
	 */
	boolean firstTo;
	int beforeTo = 0;

	// Tapping another player's avatar opens the sticker selection for that player
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AvatarViewLieng ava = null;
			int pos = -1;
			switch (v.getId()) {
				case POS_0 :
					return;
				case POS_1 :
					ava = player_1;
					pos = POS_1;
					break;
				case POS_2 :
					ava = player_2;
					pos = POS_2;
					break;
				case POS_3 :
					ava = player_3;
					pos = POS_3;
					break;
				case POS_4 :
					ava = player_4;
					pos = POS_4;
					break;
				case POS_5 :
					ava = player_5;
					pos = POS_5;
					break;
				case POS_6 :
					ava = player_6;
					pos = POS_6;
					break;
				case POS_7 :
					ava = player_7;
					pos = POS_7;
					break;
				case POS_8 :
					ava = player_8;
					pos = POS_8;
					break;
				default :
					ava = null;
					pos = -1;
					break;
			}
			if (ava == null || pos == -1)
				return;
			else {
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {

					if (players.lstLiengPlayer.get(i).newposition == pos) {
						try {
							int serverPosTo = getServerPosFromUsername(players.lstLiengPlayer
									.get(i).username);
							showSticker2Selection(serverPosTo);
							return;
						} catch (Exception e1) {
							e1.printStackTrace();
							return;
						}

					}
				}
			}
		}
	};
	/**
	 * Set when seat 0's cards are cleared by event 1852 and cleared at hand start; while set, turn
	 * changes no longer switch the action bar to action 6.
	 */
	boolean meHadUpbo;
	/**
	 * Auto-answer flags read by checkTurn; onClick keeps at most one of them on, and event 8
	 * clears both.
	 */
	boolean autoUpbo;
	boolean autoTheo;

	/**
	 * Restores a hand after rejoining. Integer values are, in order, remaining seconds, minimum
	 * bet and three card ids, so at least five are needed; the first string is the current turn.
	 * Example: 12 remaining seconds start the turn timer at 12000 ms.
	 */
	protected void resume(CommonVectorValue cvv) {
		Vector<Long> vInt = cvv.getLstIntValue();
		Vector<String> vStr = cvv.getLstStringValue();

		int timeRemaining = vInt.get(0).intValue();
		// This local shadows the field; the field is set from it below through this.minTo.
		int minTo = vInt.get(1).intValue();

		System.out.println("-----------minTo =" + minTo);
		String currentTurn = vStr.get(0);

		Vector<Integer> vCard = new Vector<Integer>();

		for (int i = 0; i < 3; i++) {
			vCard.add(vInt.get(i + 2).intValue());

		}
		this.minTo = minTo;
		hideLoading();
		if (menus.isShow())
			menus.showOptions(false);

		isPlaying = true;
		if (isPlaying && me.equals(currentTurn))
			actions.setActiveAction(5);
		// An empty turn name starts no timer.
		if (!currentTurn.equals("")) {
			startRunTime((List) players.lstLiengPlayer, currentTurn, timeRemaining
					* 1000);
		}
		System.out.println("-----------------cards = " + vCard.size());
		// Only seat 0's cards are set here.
		player_0.cards.setCardVector(vCard);
		player_0.cards.setVisibility(View.VISIBLE);
		player_0.cardstmp.setVisibility(View.VISIBLE);

	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		hideLoading();
		switch (event.getType()) {
			case 5 : {
				// Newcomers are added as not playing, so they are left out of the current hand.
				// Each newcomer's avatar is loaded once they have a seat.
				LiengPlayer[] pls = (LiengPlayer[]) event.getArgs()[0];
				for (int i = 0; i < pls.length; i++) {
					pls[i].isPlaying = false;
				}
				// add_player takes each newcomer's seat from the first listed player's offset, and
				// setLiengPlayers(false) then draws by those newposition values without
				// recomputing them.
				add_player(pls, (List) players.lstLiengPlayer);
				setLiengPlayers(false);

				for (int i = 0; i < pls.length; i++)
					loadAvatar(pls[i].newposition, pls[i].imgAvatar, pls[i].gender);
				break;
			}
			case 6 : {
				ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {

					if (players.lstLiengPlayer.get(i).username
							.equals(chatMsg.username)) {
						// The bubble is placed at the sender's seat, and the message is also
						// appended to the chat list under their screen name.
						addChat(players.lstLiengPlayer.get(i).newposition,
								chatMsg.message);
						mChatAdapter.myArray
								.add(new ChatMessage(
										players.lstLiengPlayer.get(i).screen_name,
										chatMsg.message));
						mChatAdapter.notifyDataSetChanged();

					}
				}
				break;
			}
			// Each argument is one ReadyStatus, applied in order through serverToggleReady.
			case 7 : {
				Object[] args = event.getArgs();

				for (int i = 0; i < args.length; i++) {
					ReadyStatus rd = (ReadyStatus) args[i];
					String player = rd.username;
					boolean isReady = rd.isReady;

					serverToggleReady(player, isReady);
				}
				break;
			}
			// Starts a hand: clears both auto flags and the per-hand values, marks every listed
			// player as playing and not ready, and sets each stake to the deposit. Arguments are
			// gold, point, the first turn and the local card ids.
			case 8 : {
				actions.btn_auto_theo
						.setBackgroundResource(R.drawable.btn_uncheck);
				actions.btn_auto_upbo
						.setBackgroundResource(R.drawable.btn_uncheck);
				autoUpbo = false;
				autoTheo = false;
				meHadUpbo = false;
				isPlaying = true;
				minNextTo = 0;
				beforeTo = 0;
				minTo = 0;
				firstTo = true;
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					players.lstLiengPlayer.get(i).isPlaying = true;
					players.lstLiengPlayer.get(i).isReady = false;
				}
				actions.ready = false;
				initTxtTo(true, false);

				Object[] args = event.getArgs();
				long gold = (Long) args[0];
				int point = (Integer) args[1];
				String turn = (String) args[2];
				final Vector vCardId = (Vector) args[3];

				// Points below 1000 show as a number, so 7 gives "7 điểm"; 3000, 2000 and 1000
				// have fixed labels, and any other value of 1000 or more shows an empty toast.
				String strp = "";
				if (point < 1000)
					strp += point + " điểm";
				else if (point == 3000)
					strp = "Sáp";
				else if (point == 2000)
					strp = "Liêng";
				else if (point == 1000)
					strp = "Ảnh";
				Toast.makeText(getBaseContext(), strp, 3000).show();
				// Cards are dealt before the turn is handled, so any automatic answer from
				// checkTurn is sent after the local hand is set.
				setMyCards(vCardId, true, (List) players.lstLiengPlayer);
				// On the local user's turn checkTurn may send an automatic bet and action 5 is
				// shown either way; other players' turns show action 6.
				if (turn.equals(me)) {
					checkTurn();
					actions.setActiveAction(5);
				} else {
					actions.setActiveAction(6);
				}
				startRunTime((List) players.lstLiengPlayer, turn);
				break;
			}
			// Ends the hand: results are shown by ketqua, then every player is marked not playing
			// and not ready, the action bar returns to action 0 and all timers stop.
			case 14 : {
				Vector<BacayResult> vResult = (Vector) event.getArgs()[0];
				isPlaying = false;
				System.out.println("---------------------GAME_TINH_DIEM="
						+ vResult.size() + "|" + players.lstLiengPlayer.size());
				ketqua(vResult);
				actions.setActiveAction(0);
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					players.lstLiengPlayer.get(i).isPlaying = false;
					players.lstLiengPlayer.get(i).isReady = false;
				}
				actions.ready = false;
				stopRunTime();
				break;
			}
			// Arguments are the leaving user, the new host, the next turn and 1 when the user was
			// kicked.
			case 17 : {

				Object[] args = event.getArgs();
				String userLeave = (String) args[0];
				hostTable = (String) args[1];
				String nextTurn = (String) args[2];
				boolean kicked = ((Integer) args[3]) == 1;

				// When the local user leaves, a kick shows a notice, with its own text for the
				// host, while a normal leave refreshes the balance; either way back2Activity
				// follows.
				if (userLeave.equals(me)) {
					if (kicked) {
						if (me.equals(hostTable))
							Toast.makeText(
									this,
									"Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ",
									3000).show();
						else
							Toast.makeText(this, "Bạn bị kick khỏi bàn", 3000)
									.show();
					} else {
						BemContext.instance.session.updateBalance();
					}
					back2Activity();

				} else if (!userLeave.equals(me)) {
					// For another user the seat is found and the entry removed before leaveUser
					// clears that seat; host flags are then recomputed from the new host name and
					// the seats redrawn.
					int posUserLeave = -1;
					for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
						if (players.lstLiengPlayer.get(i).username
								.equals(userLeave)) {
							posUserLeave = players.lstLiengPlayer.get(i).newposition;
							players.lstLiengPlayer.remove(i);
						}
					}
					leaveUser(posUserLeave);
					for (LiengPlayer p : players.lstLiengPlayer)
						p.isHost = p.username.equals(hostTable);
					setLiengPlayers(false);

				}
				// Turn handling runs after either branch above: the local user answers only while
				// a hand is in progress, and any non-empty next turn starts its timer.
				if (isPlaying && me.equals(nextTurn)) {
					checkTurn();
					actions.setActiveAction(5);
				}
				if (!nextTurn.equals("")) {
					startRunTime((List) players.lstLiengPlayer, nextTurn);
				}

				break;
			}
			case 222 :
				resume((CommonVectorValue) event.getArgs()[0]);
				break;
			// The new stake is shown on the table and stored; the local deposit shadows the field,
			// hence this.deposit.
			case 1701 : {
				hideLoading();
				Object[] args = event.getArgs();
				String username1 = (String) args[0];
				long deposit = (Long) args[1];

				setTableDeposit(deposit);
				Toast.makeText(
						this,
						"Tiền cược thay đổi. Mức cược mới " + deposit + "",
						4000).show();

				this.deposit = deposit;
				break;
			}
			// Records one bet. Integer values start with the new minTo and the bet amount; strings
			// are the betting user and the next turn.
			case 1851 : {

				CommonVectorValue cvv = (CommonVectorValue) event.getArgs()[0];
				Vector<Long> vint = cvv.getLstIntValue();
				minTo = vint.elementAt(0);
				int betMoney = vint.elementAt(1).intValue();
				vint.elementAt(2).intValue();

				Vector<String> vstring = cvv.getLstStringValue();
				String playUser = vstring.elementAt(0);
				String nextTurn = vstring.elementAt(1);
				LiengPlayer lP = getPlayer(playUser);
				if (lP != null) {

					// Labels the bet: 0 gives "Xem"; an amount equal to the new minTo after the
					// first "Tố" of the hand gives "Theo"; anything else gives "Tố" and clears
					// firstTo. Example: at hand start with minTo 2000, a bet of 2000 is "Tố", and
					// the next bet of 2000 is "Theo".
					String description = "";
					if (betMoney == 0)
						description = "Xem";
					else if (betMoney == minTo && !firstTo)
						description = "Theo";
					else {

						description = "Tố";
						firstTo = false;
					}
					userTo(playUser, betMoney, description);
				}

				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					LiengPlayer player = players.lstLiengPlayer.get(i);

				}

				// On the local user's turn checkTurn may answer automatically and action 5 is
				// shown; otherwise the bar switches to action 6 unless it already shows it or the
				// local user's cards were cleared this hand.
				if (nextTurn.equals(me)) {
					checkTurn();
					actions.setActiveAction(5);
				} else if (actions.getAction() != 6 && !meHadUpbo)
					actions.setActiveAction(6);

				startRunTime((List) players.lstLiengPlayer, nextTurn);
				break;
			}
			// Clears the acting player's cards and marks their name in yellow; strings are the
			// acting user and the next turn.
			case 1852 : {
				CommonVectorValue cvv = (CommonVectorValue) event.getArgs()[0];
				Vector<String> vstring = cvv.getLstStringValue();
				String playUser = vstring.elementAt(0);
				String nextTurn = vstring.elementAt(1);
				LiengPlayer lP = getPlayer(playUser);
				if (lP != null) {
					CardsView cards = null, cardstmp = null;
					TextView tv = null;
					switch (lP.newposition) {
						case 0 :
							cards = player_0.cards;
							cardstmp = player_0.cardstmp;
							tv = player_0.username;
							// Seat 0 is the local user, so this marks their cards as cleared for
							// the rest of the hand.
							meHadUpbo = true;
							break;
						case 1 :
							cards = player_1.cards;
							cardstmp = player_1.cardstmp;
							tv = player_1.username;
							break;
						case 2 :
							cards = player_2.cards;
							cardstmp = player_2.cardstmp;
							tv = player_2.username;
							break;
						case 3 :
							cards = player_3.cards;
							cardstmp = player_3.cardstmp;
							tv = player_3.username;
							break;
						case 4 :
							cards = player_4.cards;
							cardstmp = player_4.cardstmp;
							tv = player_4.username;
							break;
						case 5 :
							cards = player_5.cards;
							cardstmp = player_5.cardstmp;
							tv = player_5.username;
							break;
						case 6 :
							cards = player_6.cards;
							cardstmp = player_6.cardstmp;
							tv = player_6.username;
							break;
						case 7 :
							cards = player_7.cards;
							cardstmp = player_7.cardstmp;
							tv = player_7.username;
							break;
						case 8 :
							cards = player_8.cards;
							cardstmp = player_8.cardstmp;
							tv = player_8.username;
							break;
					}
					if (cards != null && cardstmp != null && tv != null) {
						cards.setCardVector(new Vector<Integer>());
						cardstmp.setCardVector(new Vector<Integer>());
						tv.setText("Úp bỏ");
						tv.setTextColor(Color.YELLOW);
					}

				}

				// The local user's bar goes to action 0 before the next-turn check, which can
				// still switch it to action 5.
				if (playUser.equals(me))
					actions.setActiveAction(0);
				if (nextTurn.equals(me)) {
					checkTurn();
					actions.setActiveAction(5);
				} else if (actions.getAction() != 6 && !meHadUpbo)
					actions.setActiveAction(6);

				startRunTime((List) players.lstLiengPlayer, nextTurn);
				break;
			}
		}
	}

	/**
	 * Returns the first player whose username matches, or null.
	 */
	private LiengPlayer getPlayer(String playUser) {
		LiengPlayer p;
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			p = players.lstLiengPlayer.get(i);
			if (p.username.equals(playUser))
				return p;
		}
		return null;
	}

	/**
	 * Shows a hand's results: animated cards from the deal are removed, and each matched player's
	 * cards are revealed, their balance stored and shown, and their name replaced by a hand label;
	 * then each result's balance change rises above its seat.
	 */
	public void ketqua(Vector<BacayResult> lstResult) {
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<>();
		if (lstResult.size() >= 1)
			for (int i = 0; i < lstResult.size(); i++) {
				for (int j = 0; j < players.lstLiengPlayer.size(); j++) {
					System.out.println("-----------"
							+ lstResult.get(i).username + "|"
							+ players.lstLiengPlayer.get(j).username);
					if (lstResult.get(i).username
							.equals(players.lstLiengPlayer.get(j).username)) {

						// The local cards are already face up, so only other players' cards are
						// flipped.
						if (!lstResult.get(i).username.equals(me))
							userFlipCard(lstResult.get(i).username,
									lstResult.get(i).vCardId);

						players.lstLiengPlayer.get(j).balance = lstResult
								.get(i).balance;
						System.out.println("------------------username ="
								+ lstResult.get(i).username);

						TextView money = null;
						TextView tv = null;
						switch (players.lstLiengPlayer.get(j).newposition) {
							case 0 :
								money = player_0.money;
								tv = player_0.username;
								// Seat 0's balance is also written to BemContext.instance.balance,
								// which the stake dialogs in onClick receive.
								BemContext.instance.balance = lstResult.get(i).balance;
								break;
							case 1 :
								money = player_1.money;
								tv = player_1.username;
								break;
							case 2 :
								money = player_2.money;
								tv = player_2.username;
								break;
							case 3 :
								money = player_3.money;
								tv = player_3.username;
								break;
							case 4 :
								money = player_4.money;
								tv = player_4.username;
								break;
							case 5 :
								money = player_5.money;
								tv = player_5.username;
								break;
							case 6 :
								money = player_6.money;
								tv = player_6.username;
								break;
							case 7 :
								money = player_7.money;
								tv = player_7.username;
								break;
							case 8 :
								money = player_8.money;
								tv = player_8.username;
								break;
						}
						if (money != null && tv != null) {
							money.setText(Util
									.formatCurrency(lstResult.get(i).balance));

						}
						// A point of -1 keeps the current name text; other values use the same
						// labels as the hand-start toast in event 8.
						if (!(lstResult.get(i).point == -1) && tv != null) {
							String p = "";
							if (lstResult.get(i).point < 1000)
								p += lstResult.get(i).point + " điểm";
							else if (lstResult.get(i).point == 3000)
								p = "Sáp";
							else if (lstResult.get(i).point == 2000)
								p = "Liêng";
							else if (lstResult.get(i).point == 1000)
								p = "Ảnh";
							tv.setText(p);
							tv.setTextColor(Color.YELLOW);

						}

					}
				}
			}
		// Each result shows its balance change rising from the centre of the avatar picture to its
		// top edge, above the name and balance. player_0's sizes are used for every seat.
		for (int i = 0; i < lstResult.size(); i++) {

			Point point = getPoint((List) players.lstLiengPlayer,
					lstResult.get(i).username);
			Point p1 = new Point();
			// Example: avatar image at (300, 200), player_0 120 wide with a 100-high avatar frame
			// gives a start of (360, 250) and an end of (360, 200).
			p1.x = point.x + player_0.getWidth() / 2;
			p1.y = point.y + player_0.findViewById(R.id.avatar).getHeight() / 2;
			Point p2 = new Point();
			p2.x = point.x + player_0.getWidth() / 2;
			p2.y = point.y;
			AnimationUtil.showUpKoin2(table, lstResult.get(i).diffBalance, p1,
					p2);
		}

	}

	/**
	 * Moves one card per message: what is the card index k and obj the seat p, and -1 ends the
	 * run. Only seat 0 has a target, taken from the window position of card k, and each card
	 * starts at the table centre.
	 */
	Handler dealHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			if (k == -1) {
				return;
			}

			int p = (Integer) msg.obj;

			int[] l = new int[2];
			int sx = 0, sy = 0;
			int x = (table.getWidth() - player_0.cards.getwCard()) / 2;
			int y = (table.getHeight() - player_0.cards.gethCard()) / 2;
			switch (p) {
				case 0 :
					player_0.cards.getCards().get(k)
							.getLocationInWindow(l);
					sx = l[0];
					sy = l[1];
					break;
			}
			System.out.println("---------------------" + x + "|" + y + "|" + sx
					+ "|" + sy);
			transitionAddView(x, y, sx, sy, player_0.cards.getCards().get(k),
					k, p);
		}
	};

	/**
	 * Answers the turn automatically and returns true when a request was sent. With autoTheo,
	 * minTo is sent; with autoUpbo, liengUpBo is called if any stake exceeds the local user's,
	 * otherwise minTo is sent. Example: local stake 5000 and another of 7000 calls liengUpBo; all
	 * stakes at most 5000 send minTo. Callers here ignore the result.
	 */
	protected boolean checkTurn() {
		if (autoTheo) {
			BemContext.instance.session.liengTo(minTo);
			return true;
		} else if (autoUpbo) {
			boolean mustUp = false;
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				if (players.lstLiengPlayer.get(i).username.equals(me)) {
					long to = players.lstLiengPlayer.get(i).to;
					for (int j = 0; j < players.lstLiengPlayer.size(); j++) {
						if (players.lstLiengPlayer.get(j).to > to)
							mustUp = true;
					}
				}
			}
			if (mustUp)
				BemContext.instance.session.liengUpBo();
			else {

				BemContext.instance.session.liengTo(minTo);
			}
			return true;
		} else
			return false;
	}

}
