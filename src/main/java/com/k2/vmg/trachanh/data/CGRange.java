package com.k2.vmg.trachanh.data;

/** An arc, from and to in degrees. */
public class CGRange {
	public float from;
	public float to;

	public CGRange(float from, float to) {
		this.from = from;
		this.to = to;
	}
}
