package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/** Cards played in Tiến lên / Sâm: who played, whose turn is next, the cards (render ids). */
public class TlmbDropResult {
	public String username;
	public String turn;
	public Vector cards;

	public TlmbDropResult(String username, String turn, Vector cards) {
		this.username = username;
		this.turn = turn;
		this.cards = cards;
	}
}
