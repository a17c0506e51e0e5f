package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/** One player's line at the end of a hand: cards shown, new balance, point (-1 none), change. */
public class BacayResult {
	public String username;
	public Vector<Integer> vCardId;
	public long balance;
	public int point;
	public long diffBalance;

	public BacayResult(String username, Vector<Integer> vCardId, long balance, int point,
			long diffBalance) {
		this.username = username;
		this.vCardId = vCardId;
		this.balance = balance;
		this.point = point;
		this.diffBalance = diffBalance;
	}
}
