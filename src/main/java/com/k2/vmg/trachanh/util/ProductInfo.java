package com.k2.vmg.trachanh.util;

/**
 * One Google Play product offered in the top-up dialog; price holds the text the dialog shows.
 */
public class ProductInfo {
	public String id;
	public String name;
	public String price;

	public ProductInfo(String id, String name, String price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}
}
