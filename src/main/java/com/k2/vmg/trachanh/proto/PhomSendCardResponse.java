package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;

/**
 * Cards sent onto another player's phỏm (61). 1 username: string, who sends; 2 target: string,
 * whose set takes them; 3 lstCardId: repeated int32, the cards.
 */
public class PhomSendCardResponse extends ProtoMessage {
	private String username;
	private String target;
	private Vector lstCardId = new Vector();

	public String getUsername() { return username; }
	public String getTarget() { return target; }
	public Vector getLstCardId() { return lstCardId; }

	public static PhomSendCardResponse parseFrom(byte[] data) throws IOException {
		return parse(new PhomSendCardResponse(), data);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: username = in.readString(); return true;
		case 2: target = in.readString(); return true;
		case 3: lstCardId.addElement(Integer.valueOf(in.readInt32())); return true;
		}
		return false;
	}

	public String toString() { return "PhomSendCardResponse " + username + " -> " + target + " " + lstCardId; }
}
