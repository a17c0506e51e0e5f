package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;

/**
 * Phỏm laid down (58). 1 username: string, who laid them; 2 lstCardId: repeated int32, the sets'
 * cards, each set followed by -1.
 */
public class PhomListBo extends ProtoMessage {
	private String username;
	private Vector lstCardId = new Vector();

	public String getUsername() { return username; }
	public Vector getLstCardId() { return lstCardId; }

	public static PhomListBo parseFrom(byte[] data) throws IOException {
		return parse(new PhomListBo(), data);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: username = in.readString(); return true;
		case 2: lstCardId.addElement(Integer.valueOf(in.readInt32())); return true;
		}
		return false;
	}

	public String toString() { return "PhomListBo " + username + " " + lstCardId; }
}
