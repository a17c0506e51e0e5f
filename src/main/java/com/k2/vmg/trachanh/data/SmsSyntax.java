package com.k2.vmg.trachanh.data;

/** An SMS to send: text serviceCode to serviceNumber; tag is its label, money its price. */
public class SmsSyntax {
	public String serviceCode;
	public String serviceNumber;
	public String tag;
	public String money;
	public long isKm;

	public SmsSyntax(String serviceCode, String serviceNumber) {
		this.serviceCode = serviceCode;
		this.serviceNumber = serviceNumber;
	}

	public SmsSyntax(String serviceCode, String serviceNumber, String tag) {
		this(serviceCode, serviceNumber);
		this.tag = tag;
	}
}
