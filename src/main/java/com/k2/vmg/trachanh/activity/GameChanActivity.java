/*
 * Drives a Chắn card table from server events and the user's taps. dispatchEvent lets the base
 * class handle each event first. It then updates the shared state: my hand, the open card, whose
 * turn and which phase, who may chíu, and per-player counts. It ends with showTable, which redraws
 * the open-card line, rebuilds my hand and shows only the move buttons that fit that state. Each
 * move button sends one session request, and the hand and turn change only when the matching event
 * comes back.
 */
package com.k2.vmg.trachanh.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.ListCuocUView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Chắn table: my hand by name (tap the card to drop), each player's count and last move on
 * the seat, the open card and the nọc, the moves of the turn (bốc, ăn, dưới, đánh, chíu, bỏ chíu,
 * Ù), the cước panel of the winner, the gà and the result. Card ids 0..99: kind id / 4, rank
 * kind / 3 (nhị..cửu), vạn, văn or sách kind % 3, kind 24 chi chi. Event args: the message's ints
 * (Long), then its strings.
 */
public class GameChanActivity extends BaseGameActivity {
	static final String[] RANKS = { "Nhị", "Tam", "Tứ", "Ngũ", "Lục", "Thất", "Bát", "Cửu" };
	static final String[] SUITS = { "vạn", "văn", "sách" };
	static final String[] MOVES = { "Sẵn sàng", "Bắt đầu", "Bốc", "Ăn", "Dưới", "Đánh", "Chíu",
			"Bỏ chíu", "Ù" };
	/**
	 * Each constant is an index into MOVES and into buttons, and move and showTable switch on the
	 * same numbers, so the three must stay in step.
	 */
	static final int READY = 0, START = 1, DRAW = 2, TAKE = 3, UNDER = 4, DROP = 5, CHIU = 6,
			BO_CHIU = 7, U = 8;

	Button[] buttons = new Button[MOVES.length];
	/**
	 * One status line per seat, indexed by seat position, showing the player's card count and last
	 * move; see setMove.
	 */
	TextView[] status;
	TextView txtGa, txtOpen, txtResult;
	LinearLayout hand;
	ListCuocUView cuocView;
	Vector<Integer> myCards = new Vector<Integer>();
	/**
	 * selected is -1 when no card is picked and is reset whenever the hand changes, since removals
	 * shift indices; open is the card on the table or -1; numLoc is the count of cards left in the
	 * nọc, lowered on each draw.
	 */
	int selected = -1, open = -1, numLoc;
	/**
	 * While playing, phase is turn, drawn, drop or u, and between hands it is empty; while chiuBy
	 * names a player, nobody else gets move buttons.
	 */
	String turn = "", phase = "", chiuBy = "", openBy = "";
	Map<String, Integer> counts = new HashMap<String, Integer>();
	List<String> cuoc = new ArrayList<String>();
	TreeSet<Integer> picks = new TreeSet<Integer>();

	/**
	 * The card's name: the rank and vạn, văn or sách, or chi chi.
	 */
	static String name(int card) {
		// Four ids per kind; e.g. card 13 is kind 3, rank index 1 and suit index 0, named Tam vạn,
		// while ids 96..99 are kind 24, chi chi.
		int kind = card / 4;
		return kind >= 24 ? "Chi chi" : RANKS[kind / 3] + " " + SUITS[kind % 3];
	}

	static int card(Object arg) {
		// Server ints arrive as Long, so any other boxed type makes this cast throw.
		return ((Long) arg).intValue();
	}

	@Override
	protected void init() {
		super.init();
		seatOrder = SEATS_OF_FOUR;
		View v = getLayoutInflater().inflate(R.layout.view_chan_table, table);
		txtGa = (TextView) v.findViewById(R.id.chan_ga);
		txtOpen = (TextView) v.findViewById(R.id.chan_open);
		txtResult = (TextView) v.findViewById(R.id.chan_result);
		hand = (LinearLayout) v.findViewById(R.id.chan_hand);
		// Each status line is added to the same parent as its seat's name.
		status = new TextView[seats.length];
		for (int i = 0; i < seats.length; i++) {
			status[i] = new TextView(this);
			status[i].setTextColor(Color.WHITE);
			status[i].setTextSize(11);
			((ViewGroup) seats[i].username.getParent()).addView(status[i]);
		}
		for (int i = 0; i < MOVES.length; i++) {
			final int move = i;
			buttons[i] = addAction(MOVES[i]);
			// Setting this listener replaces any earlier one on the button, so a tap goes straight
			// to move with the button's index.
			buttons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					move(move);
				}
			});
		}
		cuocView = new ListCuocUView(this);
		table.addView(cuocView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		cuocView.gridView.setAdapter(new ArrayAdapter<String>(this, 0, cuoc) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row passed back by the grid is reused; picked positions show in yellow.
				TextView tv = convertView != null ? (TextView) convertView : new TextView(GameChanActivity.this);
				tv.setText(getItem(position));
				tv.setTextColor(picks.contains(position) ? Color.YELLOW : Color.WHITE);
				return tv;
			}
		});
		cuocView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// remove returns false when the position was not picked, so one tap toggles it.
				if (!picks.remove(position))
					picks.add(position);
				showPicks();
			}
		});
		cuocView.btn_xuong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the picked positions rather than the names, then hides the panel's
				// options.
				long[] c = new long[picks.size()];
				int i = 0;
				for (int p : picks)
					c[i++] = p;
				BemContext.instance.session.chanXuongU(c);
				cuocView.showOptions(false);
			}
		});
		cuocView.btn_huy_xuong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picks.clear();
				showPicks();
			}
		});
	}

	@Override
	protected void receiveData() {
		super.receiveData();
		resume = getIntent().getBooleanExtra("resume", false);
		numLoc = getIntent().getIntExtra("chan_numloc", 0);
		// Server seat numbers of players already marked as báo.
		int[] bao = getIntent().getIntArrayExtra("chan_vbao");
		if (bao != null)
			for (int b : bao) {
				BasePlayer p = findPlayerAt(b);
				if (p != null)
					setMove(p.username, "Bị báo");
			}
		// On resume the client asks to rejoin the running hand.
		if (resume)
			BemContext.instance.session.rejointable();
		showTable();
	}

	/**
	 * Maps a button index to its session request. DROP only sends the selected card's id, and the
	 * card leaves my hand when event 9 arrives.
	 */
	void move(int move) {
		switch (move) {
			case READY :
				BemContext.instance.session.toggleReadyStatus();
				break;
			case START :
				BemContext.instance.session.start();
				break;
			case DRAW :
				BemContext.instance.session.chanDrawCard();
				break;
			case TAKE :
				BemContext.instance.session.chanCatchCard();
				break;
			case UNDER :
				BemContext.instance.session.chanDuoiBai();
				break;
			case DROP :
				if (selected < 0)
					Toast.makeText(this, "Chọn một quân để đánh.", Toast.LENGTH_SHORT).show();
				else
					BemContext.instance.session.chanDropCard(myCards.get(selected));
				break;
			case CHIU :
				BemContext.instance.session.chanChiuBai();
				break;
			case BO_CHIU :
				BemContext.instance.session.chanBoChiu();
				break;
			case U :
				BemContext.instance.session.chanU();
				break;
		}
	}

	@Override
	void readyMark(String username, String text) {
		// Ready marks go to the seat's status line.
		setMove(username, text);
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
			case 8 :
				isPlaying = true;
				// Start: the args are the nọc count, then my cards, then the player who moves
				// first.
				numLoc = card(args[0]);
				myCards.clear();
				for (int i = 1; i < args.length - 1; i++)
					myCards.add(card(args[i]));
				selected = open = -1;
				chiuBy = "";
				txtResult.setText("");
				// Every player is given my hand size as their count.
				for (BasePlayer p : lstPlayer)
					counts.put(p.username, myCards.size());
				// Runs after the counts are filled, so each seat shows its count.
				for (BasePlayer p : lstPlayer)
					setMove(p.username, "");
				setTurn((String) args[args.length - 1], "turn");
				break;
			case 10 :
				// A card drawn from the nọc: the drawer moves to the drawn phase and the nọc
				// shrinks by one.
				open = card(args[0]);
				openBy = (String) args[1];
				chiuBy = (String) args[2];
				numLoc--;
				setMove(openBy, "Bốc " + name(open));
				setTurn(openBy, "drawn");
				break;
			case 11 :
				take((String) args[1], card(args[0]), 1, "Ăn ");
				break;
			case 235 :
				// A chíu takes three matching cards from the hand and ends the chíu offer.
				chiuBy = "";
				take((String) args[1], card(args[0]), 3, "Chíu ");
				break;
			case 9 :
				// A drop: the args are the card, the dropper, the next player and who may chíu it;
				// my own drop leaves my hand here.
				open = card(args[0]);
				openBy = (String) args[1];
				chiuBy = (String) args[3];
				less(openBy, 1);
				if (openBy.equals(me)) {
					// The cast to Integer makes this remove the card id, not the element at that
					// index.
					myCards.remove((Integer) open);
					selected = -1;
				}
				setMove(openBy, "Đánh " + name(open));
				setTurn((String) args[2], "turn");
				break;
			case 233 :
				setMove((String) args[1], "Dưới " + name(card(args[0])));
				// Dưới passes the turn to args[2] and leaves the open card unchanged.
				setTurn((String) args[2], "turn");
				break;
			case 232 :
				chiuBy = "";
				setMove((String) args[0], "Bỏ chíu");
				// Bỏ chíu keeps the current phase and hands the turn to args[1].
				setTurn((String) args[1], phase);
				break;
			case 234 :
				setMove((String) args[0], "Bị báo: " + args[1]);
				break;
			case 63 :
				setMove((String) args[1], "Ù " + name(card(args[0])));
				// Phase u matches no branch in showTable, so only a pending chíu can still show
				// buttons. Only the winner gets the cước list from args[2] onward.
				phase = "u";
				stopRunTime();
				if (args[1].equals(me)) {
					cuoc.clear();
					for (int i = 2; i < args.length; i++)
						cuoc.add((String) args[i]);
					picks.clear();
					showPicks();
					cuocView.showOptions(true);
				}
				break;
			case 230 : {
				List<String> names = new ArrayList<String>();
				for (int i = 2; i < args.length; i++)
					names.add((String) args[i]);
				// Result lines are added in arrival order; event 14 later puts the gains above
				// them.
				addResult(screenName((String) args[1]) + " ù, xướng: " + join(names));
				break;
			}
			case 237 : {
				List<String> names = new ArrayList<String>();
				for (Object o : args)
					names.add(name(card(o)));
				addResult("Nọc: " + join(names));
				break;
			}
			case 238 :
				// An empty name means the gà is not won yet, so only its amount shows.
				txtGa.setText(args[1].equals("") ? "Gà: " + Util.formatCurrency((Long) args[0])
						: "Gà: " + screenName((String) args[1]) + " ăn "
								+ Util.formatCurrency((Long) args[0]));
				break;
			case 14 : {
				StringBuilder gains = new StringBuilder();
				for (BacayResult r : (Vector<BacayResult>) args[0]) {
					BasePlayer p = showBalance(r);
					// Players that showBalance does not find get no gain line.
					if (p == null)
						continue;
					gains.append(p.screen_name + ": " + Util.formatCurrency(r.diffBalance, true) + " → "
							+ Util.formatCurrency(r.balance) + "\n");
				}
				// the gains above the xướng and the nọc, read at once
				txtResult.setText(gains.append(txtResult.getText()).toString().trim());
				isPlaying = false;
				// With isPlaying false and the turn cleared, showTable offers only ready, and
				// start for the host.
				counts.clear();
				turn = phase = chiuBy = "";
				open = -1;
				stopRunTime();
				break;
			}
			case 222 : {
				// Rejoin state: the ints hold the open card, the nọc count and my cards; the
				// strings hold whose turn, the phase and who opened the card.
				Vector ints = ((CommonVectorValue) args[0]).getLstIntValue();
				Vector strs = ((CommonVectorValue) args[0]).getLstStringValue();
				isPlaying = true;
				open = card(ints.get(0));
				openBy = (String) strs.get(2);
				numLoc = card(ints.get(1));
				myCards.clear();
				for (int i = 2; i < ints.size(); i++)
					myCards.add(card(ints.get(i)));
				// Only my count is known, so other seats show moves without a count.
				counts.put(me, myCards.size());
				setMove(me, "");
				setTurn((String) strs.get(0), (String) strs.get(1));
				break;
			}
		}
		showTable();
	}

	/**
	 * who takes the card with n of its kind from the hand (ăn 1, chíu 3); a drop follows.
	 */
	void take(String who, int card, int n, String move) {
		less(who, n);
		// Runs only for me and removes up to n cards of the taken card's kind (id / 4); i advances
		// only when nothing was removed, so a shifted element is not skipped.
		for (int i = 0; i < myCards.size() && n > 0 && who.equals(me);)
			if (myCards.get(i) / 4 == card / 4) {
				myCards.remove(i);
				n--;
			} else
				i++;
		selected = -1;
		// The open card leaves the table and the taker must drop next.
		open = -1;
		setMove(who, move + name(card));
		setTurn(who, "drop");
	}

	/**
	 * who has n cards fewer (unknown after a rejoin).
	 */
	void less(String who, int n) {
		// Skips players without a count, as after a rejoin.
		if (counts.containsKey(who))
			counts.put(who, counts.get(who) - n);
	}

	void setTurn(String who, String phase) {
		turn = who;
		this.phase = phase;
		// Restarts the turn clock for the player now to move.
		startRunTime(lstPlayer, who);
	}

	/**
	 * The seat shows the player's count of cards and last move.
	 */
	void setMove(String who, String move) {
		BasePlayer p = findPlayer(who);
		if (p == null || seat(p.newposition) == null)
			return;
		Integer n = counts.get(who);
		// E.g. a count of 9 and the move Ăn Tam vạn show "9 lá - Ăn Tam vạn"; without a count the
		// move shows alone.
		status[p.newposition].setText(n == null ? move : n + " lá" + (move.length() > 0 ? " - " + move : ""));
	}

	static String join(List<String> l) {
		StringBuilder sb = new StringBuilder();
		for (String s : l)
			sb.append(sb.length() > 0 ? ", " : "").append(s);
		return sb.toString();
	}

	void addResult(String line) {
		txtResult.setText(txtResult.length() > 0 ? txtResult.getText() + "\n" + line : line);
	}

	void showPicks() {
		List<String> names = new ArrayList<String>();
		for (int p : picks)
			names.add(cuoc.get(p));
		cuocView.info_cuoc.setText(picks.isEmpty() ? "Chọn cước để xướng" : "Xướng: " + join(names));
		((ArrayAdapter) cuocView.gridView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * The nọc and open card, my hand, and the buttons of what I may do now.
	 */
	void showTable() {
		// Shows the nọc count while playing, plus the open card and who opened it when there is
		// one.
		txtOpen.setText((isPlaying ? "Nọc: " + numLoc : "")
				+ (isPlaying && open >= 0 ? " - Bài: " + name(open) + " (" + screenName(openBy) + ")" : ""));
		// My hand is rebuilt from myCards on each call, so selected must index the current list.
		hand.removeAllViews();
		int w = (int) Util.convertDpToPixel(34, this), h = (int) Util.convertDpToPixel(48, this);
		for (int i = 0; i < myCards.size(); i++) {
			final int k = i;
			CardView cv = new CardView(this, myCards.get(i), false);
			cv.setBackgroundResource(R.drawable.card_face);
			if (i == selected)
				cv.setBackgroundColor(Color.YELLOW);
			cv.setText(name(myCards.get(i)));
			cv.setTextColor(Color.BLACK);
			cv.setTextSize(9);
			cv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A second tap on the selected card clears the choice; each tap redraws the
					// table.
					selected = selected == k ? -1 : k;
					showTable();
				}
			});
			hand.addView(cv, new LinearLayout.LayoutParams(w, h));
		}
		List<Integer> on = new ArrayList<Integer>();
		// It counts as my turn only while no chíu offer is pending.
		boolean mine = me.equals(turn) && chiuBy.length() == 0;
		if (!isPlaying) {
			on.add(READY);
			if (me.equals(hostTable))
				on.add(START);
		} else if (me.equals(chiuBy)) {
			on.add(CHIU);
			on.add(BO_CHIU);
		} else if (mine && phase.equals("turn")) {
			on.add(DRAW);
			// Taking and Ù on the turn need an open card on the table.
			if (open >= 0) {
				on.add(TAKE);
				on.add(U);
			}
		} else if (mine && phase.equals("drawn")) {
			on.add(TAKE);
			on.add(UNDER);
			on.add(U);
		} else if (mine && phase.equals("drop"))
			on.add(DROP);
		for (int i = 0; i < buttons.length; i++)
			buttons[i].setVisibility(on.contains(i) ? View.VISIBLE : View.GONE);
	}
}
