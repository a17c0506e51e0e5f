package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.gambling.PokerPlayer;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.object.PokerEndgame;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.ChuongPotView;
import com.k2.vmg.trachanh.views.PotView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Poker (the table TablesPokerActivity opens) table, on the generic table's seats: buying
 * chips and standing up, each seat's chips, the blinds, the user's two cards face up and the
 * others' backs, the common cards and the pot (PotView) in the middle, check, call, bet, raise and
 * fold on the user's turn, each move at its seat, the showdown and the end (the winners, their
 * hands and gains, the new chips).
 */
public class GamePokerActivity extends BaseGameActivity {
	static final int BTN_BUYIN = 500, BTN_STAND_UP = 501, BTN_CHECK = 506, BTN_CALL = 507, BTN_BET = 508,
			BTN_RAISE = 509, BTN_FOLD = 510;
	static final String[] MOVES = { "Xem", "Theo", "Cược", "Tố", "Bỏ bài" };
	static final String[] HANDS = { "Mậu thầu", "Đôi", "Thú", "Sám", "Sảnh", "Thùng", "Cù lũ", "Tứ quý",
			"Thùng phá sảnh" };

	PotView potView;
	CardsView board;
	Map<Integer, Button> buttons = new HashMap<Integer, Button>();
	/** The hands named at the showdown, by player. */
	Map<String, String> hands = new HashMap<String, String>();
	boolean myTurn;
	/** On my turn: what I must put in to call, and the round's top bet. */
	long call, top;

	@Override
	protected void init() {
		super.init();
		View v = getLayoutInflater().inflate(R.layout.view_poker_board, table, false);
		table.addView(v);
		potView = (PotView) v.findViewById(R.id.poker_pot);
		board = (CardsView) v.findViewById(R.id.poker_board);
		String[] names = { "Mua chip", "Đứng dậy", "Xem", "Theo", "Cược", "Tố", "Bỏ bài" };
		int[] ids = { BTN_BUYIN, BTN_STAND_UP, BTN_CHECK, BTN_CALL, BTN_BET, BTN_RAISE, BTN_FOLD };
		for (int i = 0; i < ids.length; i++) {
			Button b = addAction(names[i]);
			b.setId(ids[i]);
			b.setVisibility(View.GONE);
			buttons.put(ids[i], b);
		}
	}

	@Override
	protected void receiveData() {
		super.receiveData();
		showButtons();
	}

	/**
	 * A seat shows its chips; a player not bought in (poker status 0) has none.
	 */
	@Override
	public void add_player(BasePlayer[] pls, List<BasePlayer> lst) {
		for (BasePlayer p : pls)
			if (((PokerPlayer) p).pokerStatus == 0)
				((PokerPlayer) p).pokerMoney = 0;
		super.add_player(pls, lst);
	}

	@Override
	public void showPlayer(int pos, String username, long balance, boolean isPlaying, boolean isHost,
			boolean isReady, int quiter) {
		super.showPlayer(pos, username, balance, isPlaying, isHost, isReady, quiter);
		for (BasePlayer p : lstPlayer)
			if (p.newposition == pos)
				showChips((PokerPlayer) p);
	}

	void showChips(PokerPlayer p) {
		AvatarViewLieng a = seat(p.newposition);
		if (a != null)
			a.money.setText(p.pokerMoney > 0 ? Util.formatCurrency(p.pokerMoney) : "");
	}

	/**
	 * A move at the seat: its name, the player's bet of this round and chips left.
	 */
	void showMove(PokerPlayer p, String move, long bet) {
		AvatarViewLieng a = seat(p.newposition);
		if (a == null)
			return;
		ChuongPotView b = (ChuongPotView) a.pot;
		b.setVisibility(View.VISIBLE);
		b.l1.setVisibility(bet > 0 ? View.VISIBLE : View.INVISIBLE);
		b.txt_mainbet.setText(Util.formatCurrency(bet));
		a.username.setText(move);
		showChips(p);
	}

	void showButtons() {
		PokerPlayer mine = (PokerPlayer) findPlayer(me);
		boolean chips = mine != null && mine.pokerMoney > 0, playing = mine != null && mine.isPlaying;
		show(BTN_BUYIN, mine != null && !chips && !playing);
		show(BTN_STAND_UP, chips && !playing);
		show(BTN_CHECK, myTurn && call == 0);
		show(BTN_CALL, myTurn && call > 0);
		buttons.get(BTN_CALL).setText("Theo " + Util.formatCurrency(call));
		show(BTN_BET, myTurn && top == 0);
		show(BTN_RAISE, myTurn && top > 0);
		show(BTN_FOLD, myTurn);
	}

	void show(int id, boolean shown) {
		buttons.get(id).setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case BTN_BUYIN :
				amountDialog("Mua chip (" + Util.formatCurrency(tableDeposit * 20) + " - "
						+ Util.formatCurrency(tableDeposit * 200) + ")", tableDeposit * 20, BTN_BUYIN);
				break;
			case BTN_STAND_UP :
				BemContext.instance.session.pokerStandUp();
				break;
			case BTN_CHECK :
				BemContext.instance.session.pokerCheck();
				break;
			case BTN_CALL :
				BemContext.instance.session.pokerCall();
				break;
			case BTN_BET :
				amountDialog("Cược", tableDeposit * 2, BTN_BET);
				break;
			case BTN_RAISE :
				amountDialog("Tố thêm", tableDeposit * 2, BTN_RAISE);
				break;
			case BTN_FOLD :
				BemContext.instance.session.pokerFold();
				break;
		}
	}

	/**
	 * Asks for an amount (buy-in, bet or raise) and sends it.
	 */
	void amountDialog(String title, long amount, final int move) {
		final Dialog dialog = showInputDialog(title, InputType.TYPE_CLASS_NUMBER);
		final EditText input = (EditText) dialog.findViewById(R.id.input);
		input.setText(amount + "");
		dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = input.getText().toString();
				// a number too long for a long counts as no input
				if (!s.matches("[0-9]{1,18}"))
					return;
				long a = Long.parseLong(s);
				if (move == BTN_BUYIN)
					BemContext.instance.session.pokerBuyIn(a);
				else if (move == BTN_BET)
					BemContext.instance.session.pokerBet(a);
				else
					BemContext.instance.session.pokerRaise(a);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
			case 5 :
				showButtons();
				break;
			case 500 : {
				PokerPlayer b = (PokerPlayer) args[0];
				PokerPlayer p = (PokerPlayer) findPlayer(b.username);
				if (p != null) {
					p.pokerMoney = b.pokerMoney;
					showChips(p);
				}
				if (b.username.equals(me))
					BemContext.instance.balance = b.balance;
				showButtons();
				break;
			}
			case 501 : {
				PokerPlayer p = (PokerPlayer) findPlayer((String) args[0]);
				if (p != null) {
					p.pokerMoney = 0;
					showChips(p);
				}
				if (args[0].equals(me))
					BemContext.instance.session.updateBalance();
				showButtons();
				break;
			}
			case 502 :
				newHand();
				// then as the big blind
			case 503 : {
				PokerPlayer p = (PokerPlayer) findPlayer((String) args[0]);
				int blind = (Integer) args[1];
				if (p != null) {
					p.pokerMoney -= blind;
					showMove(p, event.getType() == 502 ? "Mù nhỏ" : "Mù lớn", blind);
				}
				break;
			}
			case 504 :
				deal((Vector) args[0], (Vector) args[1]);
				break;
			case 511 :
				turn((Vector) args[0], (Vector) args[1]);
				break;
			case 512 :
				// a new round: the bets are in the pot
				board.setCardVector((Vector) args[0]);
				for (AvatarViewLieng a : seats)
					((ChuongPotView) a.pot).l1.setVisibility(View.INVISIBLE);
				break;
			case 514 :
				showdown((Vector) args[0]);
				break;
			case 513 :
				end((Vector<PokerEndgame>) args[0]);
				break;
		}
	}

	/**
	 * The blinds open a hand: the last one's cards, moves, bets and pot are cleared.
	 */
	void newHand() {
		hands.clear();
		board.setCardArr(new Vector<Integer>());
		potView.clearCoin();
		for (BasePlayer p : lstPlayer) {
			AvatarViewLieng a = seat(p.newposition);
			p.isPlaying = false;
			a.username.setText(p.screen_name);
			a.cards.setCardArr(new Vector<Integer>());
			a.pot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Strings: who is dealt in; ints: my two cards, if I am.
	 */
	void deal(Vector names, Vector cards) {
		Vector<Integer> backs = new Vector<Integer>();
		backs.add(-1);
		backs.add(-1);
		for (Object u : names) {
			BasePlayer p = findPlayer((String) u);
			if (p != null) {
				p.isPlaying = true;
				if (!u.equals(me))
					seat(p.newposition).cards.setCardVector(backs);
			}
		}
		if (!cards.isEmpty()) {
			seats[0].cards.setCardVector(cards);
			chiabai(cards, lstPlayer);
		}
		showButtons();
	}

	/**
	 * Strings [who moved ("" none), whose turn follows ("" none)], ints [the move (506 check .. 510
	 * fold, 0 none), the mover's bet of this round, the mover's chips, the pot, what the next must
	 * put in to call, the round's top bet].
	 */
	void turn(Vector s, Vector v) {
		PokerPlayer p = (PokerPlayer) findPlayer((String) s.get(0));
		int move = ((Long) v.get(0)).intValue();
		if (p != null && move > 0) {
			p.pokerMoney = (Long) v.get(2);
			showMove(p, MOVES[move - BTN_CHECK], (Long) v.get(1));
			if (move == BTN_FOLD) {
				p.isPlaying = false;
				if (!p.username.equals(me))
					seat(p.newposition).cards.setCardArr(new Vector<Integer>());
			}
		}
		potView.addCoin((Long) v.get(3));
		String next = (String) s.get(1);
		myTurn = next.equals(me);
		call = (Long) v.get(4);
		top = (Long) v.get(5);
		if (next.length() == 0)
			stopRunTime();
		else
			startRunTime(lstPlayer, next);
		showButtons();
	}

	/**
	 * Ints [server seat, card, card, hand rank] for each player still in: their cards face up and
	 * their hand.
	 */
	void showdown(Vector v) {
		for (int i = 0; i + 3 < v.size(); i += 4) {
			BasePlayer p = findPlayerAt(((Long) v.get(i)).intValue());
			if (p == null)
				continue;
			hands.put(p.username, HANDS[((Long) v.get(i + 3)).intValue()]);
			seat(p.newposition).cards.setCardVector(new Vector(v.subList(i + 1, i + 3)));
			seat(p.newposition).username.setText(hands.get(p.username));
		}
	}

	/**
	 * The winners: their cards, hand, gain and new chips; the hand is over.
	 */
	void end(Vector<PokerEndgame> wins) {
		potView.clearCoin();
		for (PokerEndgame e : wins) {
			PokerPlayer p = (PokerPlayer) findPlayerAt((int) e.position);
			if (p == null)
				continue;
			p.pokerMoney += e.money;
			String hand = hands.get(p.username);
			Vector<Long> cards = new Vector<Long>();
			cards.add(e.card1);
			cards.add(e.card2);
			seat(p.newposition).cards.setCardVector((Vector) cards);
			showMove(p, hand == null ? "Thắng" : "Thắng: " + hand, e.money);
			((ChuongPotView) seat(p.newposition).pot).txt_mainbet.setText(Util.formatCurrency(e.money, true));
		}
		for (BasePlayer p : lstPlayer)
			p.isPlaying = false;
		myTurn = false;
		stopRunTime();
		showButtons();
	}
}
