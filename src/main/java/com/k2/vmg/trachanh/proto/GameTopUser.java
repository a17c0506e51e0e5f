package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * One page of a top list (45) or of a friend search (83). 1 gameName: string, the list's title;
 * 2 lstUser: repeated User; 3 sessionId: string, the same for every page of one listing.
 */
public class GameTopUser extends ProtoMessage {
	private String gameName;
	private Vector lstUser = new Vector();
	private String sessionId;

	public String getGameName() { return gameName; }
	public Vector getLstUser() { return lstUser; }
	public String getSessionId() { return sessionId; }
	public void setGameName(String v) { gameName = v; }
	public void addLstUser(User v) { lstUser.addElement(v); }
	public void setSessionId(String v) { sessionId = v; }

	public static GameTopUser parseFrom(byte[] data) throws IOException {
		return parse(new GameTopUser(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		str(out, 1, gameName);
		all(out, 2, lstUser);
		str(out, 3, sessionId);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: gameName = in.readString(); return true;
		case 2: lstUser.addElement(User.parseFrom(in.readByteArray())); return true;
		case 3: sessionId = in.readString(); return true;
		}
		return false;
	}

	public String toString() { return "GameTopUser " + gameName + " " + lstUser; }
}
