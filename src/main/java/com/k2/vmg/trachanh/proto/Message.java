/*
 * Holds one mail as seven fields and converts them to and from protobuf bytes, with writeTo and
 * readField using the same numbers 1 to 7.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * One mail. 1 id: int32; 2 avatar (sender's avatar link), 3 sender, 4 title, 5 message, 6 date:
 * string; 7 status: int32, 1 read, 0 unread.
 */
public class Message extends ProtoMessage {
	private int id;
	private String avatar;
	private String sender;
	private String title;
	private String message;
	/**
	 * date is kept as the text that was sent, not parsed into a date.
	 */
	private String date;
	/**
	 * status defaults to 0 when field 7 is absent.
	 */
	private int status;

	public int getId() { return id; }
	public String getAvatar() { return avatar; }
	public String getSender() { return sender; }
	public String getTitle() { return title; }
	public String getMessage() { return message; }
	public String getDate() { return date; }
	public int getStatus() { return status; }
	public void setId(int v) { id = v; }
	public void setAvatar(String v) { avatar = v; }
	public void setSender(String v) { sender = v; }
	public void setTitle(String v) { title = v; }
	public void setMessage(String v) { message = v; }
	public void setDate(String v) { date = v; }
	public void setStatus(int v) { status = v; }

	public static Message parseFrom(byte[] data) throws IOException {
		return parse(new Message(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		// id and status are written even when zero, while the string fields go through str.
		out.writeInt32(1, id);
		str(out, 2, avatar);
		str(out, 3, sender);
		str(out, 4, title);
		str(out, 5, message);
		str(out, 6, date);
		out.writeInt32(7, status);
	}

	/**
	 * Fields may come in any order; a repeated number overwrites the earlier value, and numbers
	 * above 7 or below 1 get false.
	 */
	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: id = in.readInt32(); return true;
		case 2: avatar = in.readString(); return true;
		case 3: sender = in.readString(); return true;
		case 4: title = in.readString(); return true;
		case 5: message = in.readString(); return true;
		case 6: date = in.readString(); return true;
		case 7: status = in.readInt32(); return true;
		}
		return false;
	}

	/**
	 * For id 5, sender admin and title Hi, this gives Message 5 admin: Hi.
	 */
	public String toString() { return "Message " + id + " " + sender + ": " + title; }
}
