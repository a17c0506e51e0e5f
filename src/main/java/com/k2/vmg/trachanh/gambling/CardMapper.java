package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/**
 * Card ids. Render id (views.CardView, and Liêng/Ba cây on the wire): face * 4 + suit, face
 * 0 = A, 1 = 2 ... 12 = K. Tiến lên id (server's order of strength): rank * 4 + suit, rank 0 = 3
 * ... 11 = A, 12 = 2.
 */
public class CardMapper {

	/** Tiến lên ids (Long or Integer) to a Vector of Integer render ids. */
	public static Object convertCardTienlenToRender(Vector cards) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < cards.size(); i++) {
			int id = ((Number) cards.get(i)).intValue();
			v.add(Integer.valueOf((id / 4 + 2) % 13 * 4 + id % 4));
		}
		return v;
	}
}
