package com.k2.vmg.trachanh.object;

/** One seat's line of a Poker showdown: seat, its two cards, chips won. */
public class PokerEndgame {
	public long position;
	public long card1;
	public long card2;
	public long money;

	public PokerEndgame(long position, long card1, long card2, long money) {
		this.position = position;
		this.card1 = card1;
		this.card2 = card2;
		this.money = money;
	}
}
