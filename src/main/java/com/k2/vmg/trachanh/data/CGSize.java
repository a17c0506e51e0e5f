package com.k2.vmg.trachanh.data;

/** A view's place on screen and its size, in pixels. */
public class CGSize {
	public int x;
	public int y;
	public int width;
	public int height;

	public CGSize(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
