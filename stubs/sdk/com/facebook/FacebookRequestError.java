package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x FacebookRequestError: the error a local {@link Request} answers.
 */
public final class FacebookRequestError {
	private final int errorCode;
	private final String errorMessage;

	public FacebookRequestError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}";
	}
}
