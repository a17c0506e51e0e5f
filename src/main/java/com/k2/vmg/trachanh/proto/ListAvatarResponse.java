package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/** Avatar items on sale (18). 1 lstAvatarId: repeated int32. */
public class ListAvatarResponse extends ProtoMessage {
	private Vector lstAvatarId = new Vector();

	public Vector getLstAvatarId() { return lstAvatarId; }
	public void addLstAvatarId(int v) { lstAvatarId.addElement(Integer.valueOf(v)); }

	public static ListAvatarResponse parseFrom(byte[] data) throws IOException {
		return parse(new ListAvatarResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		all(out, 1, lstAvatarId);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		if (field != 1)
			return false;
		lstAvatarId.addElement(Integer.valueOf(in.readInt32()));
		return true;
	}

	public String toString() { return "ListAvatarResponse " + lstAvatarId; }
}
