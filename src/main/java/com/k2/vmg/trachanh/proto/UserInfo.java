/*
 * Decodes a user's owned item ids: ProtoMessage.parse walks the tags and passes each field number
 * to readField, which keeps the name and appends one Integer for every field-2 entry, so ids stay
 * in wire order and repeats are kept.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;

/** Items a user owns (263). 1 username: string; 2 lstItemId: repeated int32. */
public class UserInfo extends ProtoMessage {
	private String username;
	private Vector lstItemId = new Vector();

	public String getUsername() { return username; }
	public Vector getLstItemId() { return lstItemId; }

	public static UserInfo parseFrom(byte[] data) throws IOException {
		return parse(new UserInfo(), data);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: username = in.readString(); return true;
		case 2: lstItemId.addElement(Integer.valueOf(in.readInt32())); return true;
		}
		return false;
	}

	public String toString() { return "UserInfo " + username + " " + lstItemId; }
}
