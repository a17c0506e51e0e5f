/*
 * Decodes a friend list, turning each field-1 occurrence into a User appended in arrival order.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/** Friend list (30). 1 lstUser: repeated User. */
public class ListUserResponse extends ProtoMessage {
	private Vector lstUser = new Vector();

	public Vector getLstUser() { return lstUser; }
	public void addLstUser(User v) { lstUser.addElement(v); }

	public static ListUserResponse parseFrom(byte[] data) throws IOException {
		return parse(new ListUserResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		all(out, 1, lstUser);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		// Only field 1 is taken; any other gets false and leaves the list untouched.
		if (field != 1)
			return false;
		// User.parseFrom decodes the embedded bytes; the list stays empty when no field 1 arrives.
		lstUser.addElement(User.parseFrom(in.readByteArray()));
		return true;
	}

	public String toString() { return "ListUserResponse " + lstUser; }
}
