/*
 * One player's ready flag, one per username, as getReadyStatus builds them.
 */
package com.k2.vmg.trachanh.data;

public class ReadyStatus {
	public String username;
	public boolean isReady;

	public ReadyStatus(String username, boolean isReady) {
		this.username = username;
		this.isReady = isReady;
	}
}
