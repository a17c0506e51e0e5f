package com.k2.vmg.trachanh.util;

/**
 * Outcome of a billing operation: the store's response code (0 is success, negatives are the helper's
 * own) and a message.
 */
public class IabResult {
	private static final String[] RESPONSE_DESC = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/"
			+ "4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: "
				+ (response >= 0 && response < RESPONSE_DESC.length ? RESPONSE_DESC[response] : response + ":IAB Helper Error") + ")";
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + mMessage;
	}
}
