/*
 * Holds a horizontal row of CardView children sized in density pixels; setCardArr rebuilds the row
 * and the cards list together, so getCards matches what is shown.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A row of cards; an id of -1 is a card back.
 */
public class CardsView extends LinearLayout {
	float density = getResources().getDisplayMetrics().density;
	/**
	 * Sizes come from dp when the view is built: at density 2 a card is 90 by 120 px.
	 */
	int wCard = (int) (45 * density);
	int hCard = (int) (60 * density);
	List<CardView> cards = new ArrayList<CardView>();

	public CardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCardSize2div3() {
		// Each call shrinks the size again and affects only cards added afterwards: 90 becomes 60,
		// then 40.
		wCard = wCard * 2 / 3;
		hCard = hCard * 2 / 3;
	}

	/**
	 * Replaces the cards with the given ids.
	 */
	public void setCardArr(Vector<Integer> vCardId) {
		removeAllViews();
		cards = new ArrayList<CardView>();
		for (int i = 0; i < vCardId.size(); i++) {
			int id = ((Number) (Object) vCardId.get(i)).intValue();
			CardView cv = new CardView(getContext(), id, id >= 0);
			// The text is a third of the card height, given in raw pixels.
			cv.setTextSize(TypedValue.COMPLEX_UNIT_PX, hCard / 3);
			cards.add(cv);
			addView(cv, new LayoutParams(wCard, hCard));
		}
	}

	/**
	 * Replaces the cards and shows them.
	 */
	public void setCardVector(Vector<Integer> vCardId) {
		setCardArr(vCardId);
		setVisibility(VISIBLE);
	}

	public List<CardView> getCards() {
		return cards;
	}

	public int getwCard() {
		return wCard;
	}

	public int gethCard() {
		return hCard;
	}
}
