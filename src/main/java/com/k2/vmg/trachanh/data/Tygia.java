package com.k2.vmg.trachanh.data;

import java.util.Vector;

/** Exchange rates of SMS and card top-ups. */
public class Tygia {
	private Vector<Tyle> sms = new Vector<Tyle>();
	private Vector<Tyle> card = new Vector<Tyle>();

	public Vector<Tyle> getSms() { return sms; }
	public Vector<Tyle> getCard() { return card; }
}
