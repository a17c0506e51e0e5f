package com.k2.vmg.trachanh.data;

/** One rate: paying tien (VND) gives tien * tyle Xu. */
public class Tyle {
	private int tien;
	private int tyle;

	public Tyle(int tien, int tyle) {
		this.tien = tien;
		this.tyle = tyle;
	}

	public int getTien() { return tien; }
	public int getTyle() { return tyle; }
}
