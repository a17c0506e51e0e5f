package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * A seated player: join table (in JoinTableResponse), poker buy-in (500), and one line of a
 * hand's result (in GambResultResponse). 1 id: int32; 2 username, 3 screenName: string;
 * 4 seatPosition: int32, server seat from 0; 5 balance: int64 (in a result: the new balance);
 * 6 isHost, 7 isReady, 8 isPlaying: int32, 1 for true; 9 gender: int32; 10 imgAvatar: string,
 * avatar link; 11 lstAvatarId: repeated int32, avatar items; 12 god: int32, vip rank;
 * 13 bet: int64, what the player has bet in the hand under way; 14 pokerMoney: int64, poker
 * chips; 15 pokerStatus: int32; result only: 16 lstCardId: repeated int32, the cards shown;
 * 17 point: int32, the hand's value (-1 shows none); 18 diffBalance: int64, won (+) or lost (-).
 */
public class GambPlayer extends ProtoMessage {
	private int id;
	private String username;
	private String screenName;
	private int seatPosition;
	private long balance;
	private int isHost;
	private int isReady;
	private int isPlaying;
	private int gender;
	private String imgAvatar;
	private Vector lstAvatarId = new Vector();
	private int god;
	private long bet;
	private long pokerMoney;
	private int pokerStatus;
	private Vector lstCardId = new Vector();
	private int point;
	private long diffBalance;

	public int getId() { return id; }
	public String getUsername() { return username; }
	public String getScreenName() { return screenName; }
	public int getSeatPosition() { return seatPosition; }
	public long getBalance() { return balance; }
	public int getIsHost() { return isHost; }
	public int getIsReady() { return isReady; }
	public int getIsPlaying() { return isPlaying; }
	public int getGender() { return gender; }
	public String getImgAvatar() { return imgAvatar; }
	public Vector getLstAvatarId() { return lstAvatarId; }
	public int getGod() { return god; }
	public long getBet() { return bet; }
	public long getPokerMoney() { return pokerMoney; }
	public int getPokerStatus() { return pokerStatus; }
	public Vector getLstCardId() { return lstCardId; }
	public int getPoint() { return point; }
	public long getDiffBalance() { return diffBalance; }

	public void setId(int v) { id = v; }
	public void setUsername(String v) { username = v; }
	public void setScreenName(String v) { screenName = v; }
	public void setSeatPosition(int v) { seatPosition = v; }
	public void setBalance(long v) { balance = v; }
	public void setIsHost(int v) { isHost = v; }
	public void setIsReady(int v) { isReady = v; }
	public void setIsPlaying(int v) { isPlaying = v; }
	public void setGender(int v) { gender = v; }
	public void setImgAvatar(String v) { imgAvatar = v; }
	public void setBet(long v) { bet = v; }
	public void setPokerMoney(long v) { pokerMoney = v; }
	public void setPokerStatus(int v) { pokerStatus = v; }
	public void addLstCardId(int v) { lstCardId.addElement(Integer.valueOf(v)); }
	public void setPoint(int v) { point = v; }
	public void setDiffBalance(long v) { diffBalance = v; }

	public static GambPlayer parseFrom(byte[] data) throws IOException {
		return parse(new GambPlayer(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		out.writeInt32(1, id);
		str(out, 2, username);
		str(out, 3, screenName);
		out.writeInt32(4, seatPosition);
		out.writeInt64(5, balance);
		out.writeInt32(6, isHost);
		out.writeInt32(7, isReady);
		out.writeInt32(8, isPlaying);
		out.writeInt32(9, gender);
		str(out, 10, imgAvatar);
		all(out, 11, lstAvatarId);
		out.writeInt32(12, god);
		out.writeInt64(13, bet);
		out.writeInt64(14, pokerMoney);
		out.writeInt32(15, pokerStatus);
		all(out, 16, lstCardId);
		out.writeInt32(17, point);
		out.writeInt64(18, diffBalance);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: id = in.readInt32(); return true;
		case 2: username = in.readString(); return true;
		case 3: screenName = in.readString(); return true;
		case 4: seatPosition = in.readInt32(); return true;
		case 5: balance = in.readInt64(); return true;
		case 6: isHost = in.readInt32(); return true;
		case 7: isReady = in.readInt32(); return true;
		case 8: isPlaying = in.readInt32(); return true;
		case 9: gender = in.readInt32(); return true;
		case 10: imgAvatar = in.readString(); return true;
		case 11: lstAvatarId.addElement(Integer.valueOf(in.readInt32())); return true;
		case 12: god = in.readInt32(); return true;
		case 13: bet = in.readInt64(); return true;
		case 14: pokerMoney = in.readInt64(); return true;
		case 15: pokerStatus = in.readInt32(); return true;
		case 16: lstCardId.addElement(Integer.valueOf(in.readInt32())); return true;
		case 17: point = in.readInt32(); return true;
		case 18: diffBalance = in.readInt64(); return true;
		}
		return false;
	}

	public String toString() { return "GambPlayer " + username + "@" + seatPosition + " " + balance; }
}
