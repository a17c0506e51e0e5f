/*
 * Holds one mailbox entry, with the server's numeric status turned into a read flag.
 */
package com.k2.vmg.trachanh.data;

/** A mail as the mailbox shows it. */
public class Message {
	public int id;
	public String avatar;
	public String sender;
	public String title;
	public String message;
	public String date;
	public boolean read;

	public Message(int id, String avatar, String sender, String title, String message,
			String date, int status) {
		this.id = id;
		this.avatar = avatar;
		this.sender = sender;
		this.title = title;
		this.message = message;
		this.date = date;
		// Any status other than 1, including 0 or -1, counts as unread.
		this.read = status == 1;
	}
}
