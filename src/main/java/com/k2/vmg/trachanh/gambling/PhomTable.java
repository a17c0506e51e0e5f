/*
 * One row of a room's table list, built by getListTableResult: seats taken, capacity and blind.
 */
package com.k2.vmg.trachanh.gambling;

/** A table of a room's list. */
public class PhomTable {
	public int id;
	public int numPlayer;
	public int maxPlayer;
	public long blind;

	public PhomTable(int id, int numPlayer, int maxPlayer, long blind) {
		this.id = id;
		this.numPlayer = numPlayer;
		this.maxPlayer = maxPlayer;
		this.blind = blind;
	}
}
