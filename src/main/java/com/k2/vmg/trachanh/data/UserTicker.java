/*
 * One speaker broadcast: the sender's username and the text to show.
 */
package com.k2.vmg.trachanh.data;

/** A speaker (loa) message. */
public class UserTicker {
	public String username;
	public String message;

	public UserTicker(String username, String message) {
		this.username = username;
		this.message = message;
	}
}
