/*
 * One chat line: the sender's name and the text.
 */
package com.k2.vmg.trachanh.data;

public class ChatMessage {
	public String username;
	public String message;

	public ChatMessage(String username, String message) {
		this.username = username;
		this.message = message;
	}
}
