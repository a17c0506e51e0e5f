/*
 * Reads SKU, payload and token from the store's purchase JSON; malformed JSON throws
 * JSONException, and absent keys leave empty strings.
 */
package com.k2.vmg.trachanh.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store's purchase data JSON describes it.
 */
public class Purchase {
	String mSku;
	String mToken;
	String mDeveloperPayload;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		// Uses "token" when present, otherwise "purchaseToken", otherwise an empty string.
		mToken = o.optString("token", o.optString("purchaseToken"));
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
