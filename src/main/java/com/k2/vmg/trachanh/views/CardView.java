package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

/**
 * One card. Ids 0..51: rank id / 4 (A, 2 .. 10, J, Q, K), suit id % 4 (spade, club, diamond,
 * heart). A negative id, or show false, gives the card back.
 */
public class CardView extends TextView {
	static final String[] RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
	static final String[] SUITS = { "\u2660", "\u2663", "\u2666", "\u2665" };
	public int cardId;

	public CardView(Context context, int cardId, boolean show) {
		super(context);
		this.cardId = cardId;
		setGravity(Gravity.CENTER);
		if (show && cardId >= 0 && cardId < 52) {
			setBackgroundResource(R.drawable.card_face);
			setText(RANKS[cardId / 4] + SUITS[cardId % 4]);
			setTextColor(cardId % 4 >= 2 ? Color.RED : Color.BLACK);
		} else {
			setBackgroundResource(R.drawable.card_back);
		}
	}
}
