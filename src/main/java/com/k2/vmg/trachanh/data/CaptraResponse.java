package com.k2.vmg.trachanh.data;

/** A captcha and the session id to send back with its answer. */
public class CaptraResponse {
	private String sessionId;
	private String captra;

	public CaptraResponse(String sessionId, String captra) {
		this.sessionId = sessionId;
		this.captra = captra;
	}

	public String getSessionId() { return sessionId; }
	public String getCaptra() { return captra; }
}
