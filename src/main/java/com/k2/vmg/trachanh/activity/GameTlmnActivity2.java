package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.gambling.CardMapper;
import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.views.AvatarViewLieng;
import com.k2.vmg.trachanh.views.CardsView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Tiến lên (tienlenmn, solotienlenmn, tienlenmndc, solotienlenmndc, tienlenmb, caothutienlenmn) table.
 * On the generic table: my hand at the bottom in Tiến lên order (tap to select), the others'
 * cards left in their seat's box, the last play in the middle with who made it, the moves
 * (ready, start, play, skip) in actionLayout, the result on each seat.
 */
public class GameTlmnActivity2 extends BaseGameActivity {
	/** My cards, render ids, weakest first. */
	Vector<Integer> hand = new Vector<Integer>();
	Set<Integer> selected = new HashSet<Integer>();
	/** Cards left of each other player in the hand. */
	Map<String, Integer> left = new HashMap<String, Integer>();
	/** Someone has played in this hand. */
	boolean played;
	Button btnPlay, btnSkip;
	TextView txtBy;
	CardsView tableCards;

	/** A render id as a Tiến lên id (rank * 4 + suit, 3 lowest, 2 highest). */
	static int tienlenId(int cardId) {
		return (cardId / 4 + 11) % 13 * 4 + cardId % 4;
	}

	/** Tiến lên ids to render ids, weakest first. */
	static Vector<Integer> sorted(Vector ids, boolean tienlen) {
		Vector<Integer> v = new Vector<Integer>();
		for (Object id : tienlen ? (Vector) CardMapper.convertCardTienlenToRender(ids) : ids)
			v.add(((Number) id).intValue());
		Collections.sort(v, new Comparator<Integer>() {

			@Override
			public int compare(Integer a, Integer b) {
				return tienlenId(a) - tienlenId(b);
			}
		});
		return v;
	}

	@Override
	protected void init() {
		super.init();
		seatOrder = SEATS_OF_FOUR;
		for (AvatarViewLieng a : seats)
			a.cards.setCardSize2div3();
		card_moving.setVisibility(View.INVISIBLE);
		View middle = getLayoutInflater().inflate(R.layout.view_tlmn_table, table, false);
		table.addView(middle);
		txtBy = (TextView) middle.findViewById(R.id.tlmn_by);
		tableCards = (CardsView) middle.findViewById(R.id.tlmn_cards);
		btnReady = addAction("Sẵn sàng");
		btnStart = addAction("Bắt đầu");
		btnPlay = addAction("Đánh");
		btnSkip = addAction("Bỏ lượt");
	}

	@Override
	protected void receiveData() {
		super.receiveData();
		resume = getIntent().getBooleanExtra("resume", false);
		if (resume)
			BemContext.instance.session.rejointable();
		showActions();
	}

	/** Ready or start between hands (start for the host), play and skip in a hand. */
	void showActions() {
		btnReady.setVisibility(!isPlaying && !me.equals(hostTable) ? View.VISIBLE : View.GONE);
		btnStart.setVisibility(!isPlaying && me.equals(hostTable) ? View.VISIBLE : View.GONE);
		btnPlay.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
		btnSkip.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnSkip) {
			BemContext.instance.session.tienlenSkipTurn();
		} else if (v == btnPlay) {
			long[] ids = new long[selected.size()];
			int i = 0;
			for (int id : hand)
				if (selected.contains(id))
					ids[i++] = tienlenId(id);
			BemContext.instance.session.tienlenDropCards(ids);
		}
	}

	/** The seat's name line shows what the player did (skip, Sâm); null gives the name back. */
	void said(BasePlayer p, String text) {
		AvatarViewLieng a = p == null ? null : seat(p.newposition);
		if (a != null)
			a.username.setText(text == null ? p.screen_name : text);
	}

	void clearTable() {
		txtBy.setText("");
		tableCards.setCardArr(new Vector<Integer>());
		for (BasePlayer p : lstPlayer)
			said(p, null);
	}

	void turn(String turn) {
		if (turn.length() > 0)
			startRunTime(lstPlayer, turn);
		else
			stopRunTime();
	}

	@Override
	void readyMark(String username, String text) {
		seatNote(findPlayer(username), text);
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
			case 8 : {
				// {my cards, first turn}
				isPlaying = true;
				played = false;
				hand = sorted((Vector) args[0], false);
				selected.clear();
				showHand(hand, selected);
				clearTable();
				left.clear();
				for (BasePlayer p : lstPlayer) {
					p.isPlaying = true;
					p.isReady = false;
					// the others' cards left in their box; mine are my hand
					seatNote(p, p.username.equals(me) ? "" : hand.size() + " lá");
					if (!p.username.equals(me))
						left.put(p.username, hand.size());
				}
				btnReady.setText("Sẵn sàng");
				turn((String) args[1]);
				break;
			}
			case 9 : {
				TlmbDropResult drop = (TlmbDropResult) args[0];
				BasePlayer p = findPlayer(drop.username);
				played = true;
				txtBy.setText(p == null ? drop.username : p.screen_name);
				tableCards.setCardVector(sorted(drop.cards, false));
				if (drop.username.equals(me)) {
					hand.removeAll(drop.cards);
					selected.clear();
					showHand(hand, selected);
				} else if (left.containsKey(drop.username)) {
					left.put(drop.username, left.get(drop.username) - drop.cards.size());
					seatNote(p, left.get(drop.username) + " lá");
				}
				turn(drop.turn);
				break;
			}
			case 1707 : {
				// {who skipped, next turn, new round}
				said(findPlayer((String) args[0]), "Bỏ lượt");
				if ((Boolean) args[2])
					clearTable();
				turn((String) args[1]);
				break;
			}
			case 14 : {
				isPlaying = false;
				stopRunTime();
				for (BacayResult r : (Vector<BacayResult>) args[0]) {
					BasePlayer p = showBalance(r);
					AvatarViewLieng a = p == null ? null : seat(p.newposition);
					if (a == null)
						continue;
					if (r.diffBalance > 0)
						txtBy.setText(p.screen_name + " thắng");
					a.cards.setCardVector(sorted(r.vCardId, true));
					if (!r.username.equals(me))
						overlap(a.cards, a.cards.getwCard() / 2);
					seatNote(p, (r.point > 0 ? r.point + " lá: " : "Thắng: ")
							+ Util.formatCurrency(r.diffBalance, true));
				}
				tableCards.setCardArr(new Vector<Integer>());
				hand.clear();
				break;
			}
			case 222 : {
				// {the turn's server seat, my cards, the cards on the table}
				isPlaying = true;
				hand = sorted((Vector) args[1], false);
				showHand(hand, selected);
				tableCards.setCardVector(sorted((Vector) args[2], false));
				// InputThread gives server seats 1 and 2 as 9 and 6
				int seat = ((Long) args[0]).intValue();
				BasePlayer p = findPlayerAt(seat == 9 ? 1 : seat == 6 ? 2 : seat);
				if (p != null)
					turn(p.username);
				break;
			}
		}
		showActions();
	}
}
