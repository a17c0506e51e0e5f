package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;

/**
 * Rooms of a game (2), per room group a flat list of pairs (room id, players online), read back
 * as Integer. 1 lstRoom1: beginner rooms; 2 lstRoom2: advanced; 3 lstRoom3: pro; 4 lstRoom5: 0 Xu
 * rooms, may be empty. All repeated int32.
 */
public class ListGambRoomResponse extends ProtoMessage {
	private Vector lstRoom1 = new Vector();
	private Vector lstRoom2 = new Vector();
	private Vector lstRoom3 = new Vector();
	private Vector lstRoom5 = new Vector();

	public Vector getLstRoom1() { return lstRoom1; }
	public Vector getLstRoom2() { return lstRoom2; }
	public Vector getLstRoom3() { return lstRoom3; }
	public Vector getLstRoom5() { return lstRoom5; }

	public static ListGambRoomResponse parseFrom(byte[] data) throws IOException {
		return parse(new ListGambRoomResponse(), data);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: lstRoom1.addElement(Integer.valueOf(in.readInt32())); return true;
		case 2: lstRoom2.addElement(Integer.valueOf(in.readInt32())); return true;
		case 3: lstRoom3.addElement(Integer.valueOf(in.readInt32())); return true;
		case 4: lstRoom5.addElement(Integer.valueOf(in.readInt32())); return true;
		}
		return false;
	}

	public String toString() { return "ListGambRoomResponse " + lstRoom1 + lstRoom2 + lstRoom3 + lstRoom5; }
}
