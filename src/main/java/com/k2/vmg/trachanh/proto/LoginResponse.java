package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * Reply to login (1), play-now (90) and Facebook login. 1 user: User (userStatus holds the
 * password); 2 unreadMsg: int32, unread mails; 3 hasKM: bool, a top-up bonus is on; 4 genSeed:
 * bool, the server asks for transmitAuth(seedCode) before it answers; 5 seedCode: string;
 * 6 lstDisableGame: repeated string, game codes to hide; 7 smsNap: repeated SmsSyntax, top-up
 * syntaxes; 8 eventType: int32, 9 eventDesc, 10 eventUrl: string, the server event popup;
 * 11 version: Version, absent when there is no update notice.
 */
public class LoginResponse extends ProtoMessage {
	private User user;
	private int unreadMsg;
	private boolean hasKM;
	private boolean genSeed;
	private String seedCode;
	private Vector lstDisableGame = new Vector();
	private Vector smsNap = new Vector();
	private int eventType;
	private String eventDesc;
	private String eventUrl;
	private Version version;

	public User getUser() { return user; }
	public int getUnreadMsg() { return unreadMsg; }
	public boolean getHasKM() { return hasKM; }
	public boolean getGenSeed() { return genSeed; }
	public String getSeedCode() { return seedCode; }
	public Vector getLstDisableGame() { return lstDisableGame; }
	public Vector getSmsNap() { return smsNap; }
	public int getEventType() { return eventType; }
	public String getEventDesc() { return eventDesc; }
	public String getEventUrl() { return eventUrl; }
	public Version getVersion() { return version; }
	public void setUser(User v) { user = v; }
	public void setUnreadMsg(int v) { unreadMsg = v; }
	public void addLstDisableGame(String v) { lstDisableGame.addElement(v); }
	public void setEventDesc(String v) { eventDesc = v; }
	public void setEventUrl(String v) { eventUrl = v; }
	public void setVersion(Version v) { version = v; }

	public static LoginResponse parseFrom(byte[] data) throws IOException {
		return parse(new LoginResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		msg(out, 1, user);
		out.writeInt32(2, unreadMsg);
		out.writeBool(3, hasKM);
		out.writeBool(4, genSeed);
		str(out, 5, seedCode);
		all(out, 6, lstDisableGame);
		all(out, 7, smsNap);
		out.writeInt32(8, eventType);
		str(out, 9, eventDesc);
		str(out, 10, eventUrl);
		msg(out, 11, version);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: user = User.parseFrom(in.readByteArray()); return true;
		case 2: unreadMsg = in.readInt32(); return true;
		case 3: hasKM = in.readBool(); return true;
		case 4: genSeed = in.readBool(); return true;
		case 5: seedCode = in.readString(); return true;
		case 6: lstDisableGame.addElement(in.readString()); return true;
		case 7: smsNap.addElement(SmsSyntax.parseFrom(in.readByteArray())); return true;
		case 8: eventType = in.readInt32(); return true;
		case 9: eventDesc = in.readString(); return true;
		case 10: eventUrl = in.readString(); return true;
		case 11: version = Version.parseFrom(in.readByteArray()); return true;
		}
		return false;
	}

	public String toString() { return "LoginResponse " + user + " seed=" + genSeed + " unread=" + unreadMsg; }
}
