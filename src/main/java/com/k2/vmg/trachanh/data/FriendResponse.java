package com.k2.vmg.trachanh.data;

/** Answer to a friend request or a friend removal. */
public class FriendResponse {
	public boolean accepted;
	public String username;
	public String message;

	public FriendResponse(boolean accepted, String username, String message) {
		this.accepted = accepted;
		this.username = username;
		this.message = message;
	}
}
