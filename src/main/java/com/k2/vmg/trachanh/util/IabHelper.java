/*
 * Drives in-app billing against the store's billing service: startSetup binds the service into
 * mService, which every later call uses, so it must run first. Queries and consumption are posted
 * to a main-looper Handler and run there. The purchase flow is split in two: launchPurchaseFlow
 * saves the request code and listener, and handleActivityResult, fed from the activity's result,
 * matches them, checks the signed data with verify and builds a Purchase. Outcomes reach listeners
 * as IabResult values.
 */
package com.k2.vmg.trachanh.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing (API v3) over the Play Store's billing service: setup, inventory with SKU details,
 * purchase flow and consumption of the "inapp" items. Listeners get their results on the main thread.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	Context mContext;
	String mSignatureBase64;
	InAppBillingService mService;
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Request code and listener of the one purchase flow in progress; a new launch overwrites
	 * both, and a null listener means no flow is waiting.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The support check runs on the calling thread; only the listener call is posted to the
		// main thread.
		mService = InAppBillingService.bind(mContext);
		final int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Setup successful." : "Error checking for billing v3 support."));
			}
		});
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(true, null, listener);
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		// The whole query, service calls included, runs inside this runnable on the main thread; a
		// JSONException from a purchase or details entry becomes IABHELPER_BAD_RESPONSE, and inv
		// may then hold only the entries read before it.
		mHandler.post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				IabResult result;
				try {
					result = queryInventory(inv, querySkuDetails, moreSkus);
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	IabResult queryInventory(Inventory inv, boolean querySkuDetails, List<String> moreSkus) throws JSONException {
		String packageName = mContext.getPackageName();
		Bundle owned = mService.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
		int response = owned.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error refreshing inventory (querying owned items).");
		}
		ArrayList<String> skus = new ArrayList<String>();
		// Purchases are keyed by SKU, so two entries with the same SKU leave only the later one in
		// the map, though both SKUs go into the details query.
		for (String purchaseData : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
			Purchase purchase = new Purchase(purchaseData);
			inv.mPurchaseMap.put(purchase.getSku(), purchase);
			skus.add(purchase.getSku());
		}
		if (moreSkus != null) {
			skus.addAll(moreSkus);
		}
		// Details are asked for only when wanted and there is at least one SKU; a failure here
		// returns after the purchases are already in inv.
		if (querySkuDetails && skus.size() > 0) {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", skus);
			Bundle details = mService.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
			response = details.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying prices of items).");
			}
			for (String json : details.getStringArrayList("DETAILS_LIST")) {
				SkuDetails d = new SkuDetails(json);
				inv.mSkuMap.put(d.getSku(), d);
			}
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Opens the store's buy screen; its answer comes back through handleActivityResult. A refusal from the
	 * store ends the flow at once with a failure result.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
		int response = buyIntentBundle.getInt("RESPONSE_CODE");
		if (response == BILLING_RESPONSE_RESULT_OK) {
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Saved before the intent starts so handleActivityResult can recognise the answer; the
			// catch clears the listener so a stray result is ignored and the failure path below
			// reports it instead.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			try {
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			} catch (IntentSender.SendIntentException e) {
				mPurchaseListener = null;
				response = IABHELPER_SEND_INTENT_FAILED;
			}
		}
		// Reached on a store refusal, with the store's code, or on a send failure with
		// IABHELPER_SEND_INTENT_FAILED; the listener is still called on the main thread.
		final IabResult result = new IabResult(response, "Unable to buy item");
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	/**
	 * Returns false when the result does not belong to a purchase flow started here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the callback so a second result with the same request code returns false.
		mPurchaseListener = null;
		// A missing RESPONSE_CODE extra counts as success, while null data yields
		// IABHELPER_BAD_RESPONSE, which also keeps the later branches from reading data.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		Purchase purchase = null;
		IabResult result;
		// Cancellation is checked first, so a cancelled flow reports IABHELPER_USER_CANCELLED
		// whatever the response code; unlike the other callbacks, the listener here runs on the
		// caller's thread.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else if (!verify(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
		} else {
			try {
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
				result = new IabResult(response, "Success");
			} catch (Exception e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * True when the purchase data is signed with the key given to the constructor (RSA, SHA1).
	 */
	boolean verify(String signedData, String signature) {
		// Any exception, including a key or signature that does not decode or null signed data,
		// makes verify return false, so the purchase is reported as a verification failure.
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				// A null purchase gets code 8 without calling the service, so the success message,
				// which reads the SKU, is only built for a real purchase.
				int response = purchase == null ? BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED
						: mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
				listener.onConsumeFinished(purchase, new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Successful consume of sku " + purchase.getSku() : "Error consuming"));
			}
		});
	}
}
