/*
 * Runs the Phỏm table on top of the shared game activity: init adds the move buttons and, under
 * each seat, a row holding its last move, laid sets and dropped cards, all indexed by seat
 * position. dispatchEvent turns server events into changes to my hand, the other seats' card
 * backs, those rows and the turn timer, then calls showActions. showActions picks the visible
 * buttons from isPlaying, hostTable, my ready flag and asked. Clicks send the move to the session;
 * on resume (222) the hand, asked and turn time are rebuilt from a single message.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Phỏm (phom, caothuphom) table on the generic table's seats: my hand face up (a tap selects
 * a card), the others' backs, under each seat its last move, laid sets and dropped cards; the
 * moves (draw, take, drop the selected card, lay down and send the selected cards when asked), the
 * turn timer, the result, and my hand and the turn again on resume (222).
 */
public class GamePhomActivity extends BaseGameActivity {
	Button btnDraw, btnCatch, btnDrop, btnHa, btnGui;
	/**
	 * moves, laid and dropped are indexed by a player's newposition, the same index as seats.
	 */
	TextView[] moves;
	CardsView[] laid, dropped;
	Vector<Integer> hand = new Vector<Integer>();
	/**
	 * Holds card ids, not positions in the hand; it is passed to the base showHand along with
	 * hand.
	 */
	List<Integer> selected = new ArrayList<Integer>();
	/**
	 * What the server asks of me: 12 lay down, 15 send, 0 nothing.
	 */
	int asked;

	@Override
	protected void init() {
		super.init();
		seatOrder = SEATS_OF_FOUR;
		getLayoutInflater().inflate(R.layout.view_phom_actions, actionLayout, true);
		btnReady = button(R.id.phom_ready);
		btnStart = button(R.id.phom_start);
		btnDraw = button(R.id.phom_draw);
		btnCatch = button(R.id.phom_catch);
		btnDrop = button(R.id.phom_drop);
		btnHa = button(R.id.phom_ha);
		btnGui = button(R.id.phom_gui);
		// Sized to seats.length so every newposition has its own label and rows.
		moves = new TextView[seats.length];
		laid = new CardsView[seats.length];
		dropped = new CardsView[seats.length];
		for (int i = 0; i < seats.length; i++) {
			// The seat row is appended to the seat's first child, so that child must be a
			// ViewGroup.
			ViewGroup column = (ViewGroup) seats[i].getChildAt(0);
			View row = getLayoutInflater().inflate(R.layout.view_phom_seat, column, false);
			column.addView(row);
			moves[i] = (TextView) row.findViewById(R.id.phom_move);
			laid[i] = (CardsView) row.findViewById(R.id.phom_laid);
			dropped[i] = (CardsView) row.findViewById(R.id.phom_dropped);
			laid[i].setCardSize2div3();
			dropped[i].setCardSize2div3();
			seats[i].cards.setCardSize2div3();
		}
	}

	Button button(int id) {
		Button b = (Button) findViewById(id);
		b.setOnClickListener(this);
		return b;
	}

	@Override
	protected void receiveData() {
		super.receiveData();
		// isPlaying is set before showActions runs, so a resumed player sees the move buttons at
		// once.
		resume = getIntent().getBooleanExtra("resume", false);
		isPlaying = resume;
		if (resume)
			BemContext.instance.session.rejointable();
		// Players already ready when the screen opens get their mark in the move label.
		for (BasePlayer p : lstPlayer)
			if (p.isReady)
				moves[p.newposition].setText("Sẵn sàng");
		showActions();
	}

	/**
	 * While no hand is running, the host sees Start and everyone else sees Ready. Draw, take and
	 * drop show for the whole hand whatever the turn, and lay down or send show only while asked
	 * is 12 or 15.
	 */
	void showActions() {
		BasePlayer mine = findPlayer(me);
		boolean host = me.equals(hostTable);
		btnReady.setText(mine != null && mine.isReady ? "Hủy sẵn sàng" : "Sẵn sàng");
		btnReady.setVisibility(!isPlaying && !host ? View.VISIBLE : View.GONE);
		btnStart.setVisibility(!isPlaying && host ? View.VISIBLE : View.GONE);
		btnDraw.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
		btnCatch.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
		btnDrop.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
		btnHa.setVisibility(isPlaying && asked == 12 ? View.VISIBLE : View.GONE);
		btnGui.setVisibility(isPlaying && asked == 15 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Drop is sent only when exactly one card is selected; with none or several the click does
		// nothing.
		if (v == btnDraw)
			BemContext.instance.session.phomDrawCard();
		else if (v == btnCatch)
			BemContext.instance.session.phomCatchCard();
		else if (v == btnDrop && selected.size() == 1)
			BemContext.instance.session.phomDropCard(selected.get(0));
		else if (v == btnHa || v == btnGui) {
			// Lay down and send pass every selected id, in the order they were selected.
			int[] cards = new int[selected.size()];
			for (int i = 0; i < cards.length; i++)
				cards[i] = selected.get(i);
			if (v == btnHa)
				BemContext.instance.session.phomHaPhom(cards);
			else
				BemContext.instance.session.phomGui(cards);
		}
	}

	/**
	 * My hand in order, face up; a tap selects a card (raised) or puts it back.
	 */
	void showHand() {
		// Sorting shows the hand in id order; retainAll drops selections of cards that have left
		// the hand, such as a card just dropped.
		Collections.sort(hand);
		selected.retainAll(hand);
		showHand(hand, selected);
	}

	/**
	 * n more (or fewer) backs at another player's seat, laid closely over each other.
	 */
	void backs(BasePlayer p, int n) {
		Vector<Integer> v = new Vector<Integer>();
		// The new count is the current backs plus n: 9 backs with n = -3 gives 6. A total of zero
		// or below leaves the row empty.
		for (int i = seats[p.newposition].cards.getCards().size() + n; i > 0; i--)
			v.add(-1);
		seats[p.newposition].cards.setCardVector(v);
		// Backs overlap by a quarter of a card's width.
		overlap(seats[p.newposition].cards, seats[p.newposition].cards.getwCard() / 4);
	}

	void gain(String username, int card) {
		// My card joins the hand face up; another player's seat gains one back, and unknown names
		// are ignored.
		if (username.equals(me)) {
			hand.add(card);
			showHand();
		} else if (findPlayer(username) != null)
			backs(findPlayer(username), 1);
	}

	void lose(String username, List<Integer> cards) {
		if (username.equals(me)) {
			// removeAll removes every occurrence of each id; other players lose as many backs as
			// the list holds.
			hand.removeAll(cards);
			showHand();
		} else if (findPlayer(username) != null)
			backs(findPlayer(username), -cards.size());
	}

	/**
	 * Adds the cards (-1 separators left out) to a seat's row.
	 */
	void addCards(CardsView[] rows, String username, List<Integer> cards) {
		BasePlayer p = findPlayer(username);
		if (p == null)
			return;
		Vector<Integer> v = new Vector<Integer>();
		// The row is rebuilt from the card ids it already shows, with the new ones appended.
		for (CardView cv : rows[p.newposition].getCards())
			v.add(cv.cardId);
		for (int c : cards)
			if (c >= 0)
				v.add(c);
		rows[p.newposition].setCardVector(v);
	}

	void move(String username, String text) {
		BasePlayer p = findPlayer(username);
		if (p != null)
			moves[p.newposition].setText(text);
	}

	/**
	 * An empty name means no one's turn, so the timer stops.
	 */
	void turn(String next) {
		if (next.equals(""))
			stopRunTime();
		else
			startRunTime(lstPlayer, next);
	}

	@Override
	public void leaveUser(int pos) {
		super.leaveUser(pos);
		// A leaving player's move label and both card rows are cleared.
		moves[pos].setText("");
		laid[pos].setCardArr(new Vector<Integer>());
		dropped[pos].setCardArr(new Vector<Integer>());
	}

	@Override
	void readyMark(String username, String text) {
		move(username, text);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
			case 7 :
				showActions();
				break;
			case 8 : {
				// {my card ids (Long)..., String first turn}; the first player holds ten
				String turn = (String) args[args.length - 1];
				hand = new Vector<Integer>();
				for (int i = 0; i < args.length - 1; i++)
					hand.add(((Long) args[i]).intValue());
				isPlaying = true;
				asked = 0;
				// Every seat's move, laid and dropped rows are cleared before the new hand.
				for (int i = 0; i < seats.length; i++) {
					moves[i].setText("");
					laid[i].setCardArr(new Vector<Integer>());
					dropped[i].setCardArr(new Vector<Integer>());
				}
				for (BasePlayer p : lstPlayer) {
					p.isPlaying = true;
					p.isReady = false;
					if (!p.username.equals(me)) {
						// Backs are cleared first so backs counts from zero: 10 for the first
						// player, 9 for the others.
						seats[p.newposition].cards.setCardArr(new Vector<Integer>());
						backs(p, p.username.equals(turn) ? 10 : 9);
					}
				}
				showHand();
				turn(turn);
				showActions();
				break;
			}
			case 10 :
				// {Long card (-1 to the others), String who}
				gain((String) args[1], ((Long) args[0]).intValue());
				move((String) args[1], "Bốc");
				break;
			case 11 : {
				// {{Long card, String who, String whose drop}}
				Object[] a = (Object[]) args[0];
				BasePlayer from = findPlayer((String) a[2]);
				// The taken card is the last card in the dropping player's dropped row, so that
				// card is removed there before it is credited to the taker.
				if (from != null && dropped[from.newposition].getCards().size() > 0) {
					Vector<Integer> v = new Vector<Integer>();
					for (CardView cv : dropped[from.newposition].getCards())
						v.add(cv.cardId);
					v.remove(v.size() - 1);
					dropped[from.newposition].setCardVector(v);
				}
				gain((String) a[1], ((Long) a[0]).intValue());
				move((String) a[1], "Ăn");
				break;
			}
			case 9 : {
				// {Long card, String who, String next turn ("" ends the hand)}
				String who = (String) args[1];
				int card = ((Long) args[0]).intValue();
				lose(who, Arrays.asList(card));
				addCards(dropped, who, Arrays.asList(card));
				move(who, "Đánh");
				// After my own drop, any request to lay down or send is over.
				if (who.equals(me))
					asked = 0;
				turn((String) args[2]);
				showActions();
				break;
			}
			case 12 :
			case 15 :
				// The event type itself becomes asked, so showActions reveals lay down (12) or
				// send (15).
				asked = event.getType();
				showActions();
				break;
			case 13 :
				// {String who, Vector of Integer cards (each set ended by -1)}
				lose((String) args[0], (List<Integer>) args[1]);
				// addCards leaves out the -1 separators between sets.
				addCards(laid, (String) args[0], (List<Integer>) args[1]);
				move((String) args[0], "Hạ phỏm");
				if (args[0].equals(me))
					asked = 0;
				showActions();
				break;
			case 16 :
				// {String sender, String whose set, Vector of Integer cards}
				lose((String) args[0], (List<Integer>) args[2]);
				// The cards leave the sender's hand but join the laid row of the set's owner.
				addCards(laid, (String) args[1], (List<Integer>) args[2]);
				move((String) args[0], "Gửi");
				if (args[0].equals(me))
					asked = 0;
				showActions();
				break;
			case 14 :
				isPlaying = false;
				asked = 0;
				for (BacayResult r : (Vector<BacayResult>) args[0]) {
					BasePlayer p = showBalance(r);
					if (p == null)
						continue;
					p.isPlaying = false;
					// Each seat now shows its real cards; other players' cards overlap by half a
					// card.
					seats[p.newposition].cards.setCardVector(r.vCardId);
					if (!r.username.equals(me))
						overlap(seats[p.newposition].cards, seats[p.newposition].cards.getwCard() / 2);
					// A negative point is shown as Móm; otherwise the points, followed by the
					// signed gain.
					moves[p.newposition].setText((r.point < 0 ? "Móm" : r.point + " điểm") + " "
							+ Util.formatCurrency(r.diffBalance, true));
				}
				stopRunTime();
				showActions();
				break;
			case 17 :
				// The turn is restarted only while a hand is running.
				if (isPlaying)
					turn((String) args[2]);
				showActions();
				break;
			case 222 : {
				// ints [seconds left, what I am asked (12, 15 or 0), my cards...], strings [turn]
				CommonVectorValue cvv = (CommonVectorValue) args[0];
				Vector v = cvv.getLstIntValue();
				hand = new Vector<Integer>();
				// Cards start at index 2. For example [20, 12, 5, 17] gives hand [5, 17], asked 12
				// and a 20000 ms turn timer.
				for (int i = 2; i < v.size(); i++)
					hand.add(((Long) v.get(i)).intValue());
				asked = ((Long) v.get(1)).intValue();
				isPlaying = true;
				showHand();
				startRunTime(lstPlayer, (String) cvv.getLstStringValue().get(0),
						((Long) v.get(0)).intValue() * 1000);
				showActions();
				break;
			}
		}
	}
}
