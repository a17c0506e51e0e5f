/*
 * Holds a sticker's drawable resource id, its frame count, and a loop count that defaults to 1
 * when the two-argument constructor is used.
 */
package com.k2.vmg.trachanh.views;

public class StickerInfo  {
	
	/***
	 * Id resource 
	 */
	public int resId;
	
	/***
	 * Số frame sticker
	 */
	public int frame;
	
	int numLoop = 1;
	
	public StickerInfo(int _resId, int _frame) {
		this.resId = _resId;
		this.frame = _frame;
	}
	public StickerInfo(int _resId, int _frame, int _numLoop) {
		this.resId = _resId;
		this.frame = _frame;
		this.numLoop = _numLoop;
	}
}
