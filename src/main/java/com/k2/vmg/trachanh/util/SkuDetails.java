/*
 * Reads the SKU and title from a store details JSON string; a missing key gives an empty string,
 * malformed JSON a JSONException.
 */
package com.k2.vmg.trachanh.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product's details (its SKU details JSON).
 */
public class SkuDetails {
	String mSku;
	String mTitle;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mTitle = o.optString("title");
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}
}
