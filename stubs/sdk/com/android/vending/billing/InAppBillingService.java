package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's in-app billing service (API v3, normally bound through the
 * IInAppBillingService AIDL; here a plain object with the same calls and Bundle keys). No store here:
 * it lists the SKU details of a small local catalogue, owns nothing, and answers every purchase with
 * "user canceled" (response 1), so nothing is ever bought.
 */
public class InAppBillingService {
	private static final String[][] CATALOGUE = {
			{ "xplus.iap1", "20.000 VNĐ", "20.000 ₫" },
			{ "xplus.iap2", "50.000 VNĐ", "50.000 ₫" },
			{ "xplus.iap3", "100.000 VNĐ", "100.000 ₫" },
			{ "xplus.iap4", "200.000 VNĐ", "200.000 ₫" },
			{ "xplus.iap5", "500.000 VNĐ", "500.000 ₫" } };

	public static InAppBillingService bind(Context context) {
		return new InAppBillingService();
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		ArrayList<String> details = new ArrayList<String>();
		for (String[] item : CATALOGUE) {
			if (skus.contains(item[0])) {
				// a store title ends with a name in brackets; here "(Xu)"
				details.add(String.format("{\"productId\":\"%s\",\"type\":\"inapp\",\"title\":\"%s (Xu)\",\"price\":\"%s\"}",
						item[0], item[1], item[2]));
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 1);
		return answer;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return 8; // item not owned
	}
}
