package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * A player: the login reply's own user, user info (10), friend, top and search lists.
 * 1 username, 2 screenName, 3 imgAvatar (avatar link): string; 4 gender: int32 (1 male, 2 female,
 * 0 unset); 5 balance: int64; 6 god: int32, vip rank; 7 level, 8 winMatch, 9 looseMatch: int32;
 * 10 experience: string, percent to the next vip rank ("0".."100"); 11 online: int32 (top lists:
 * 1 online; friend list: server id when online, 0 offline, -1 offline with no game info);
 * 12 tableId: int32, -1 when not at a table; 13 roomId: int32; 14 gameName: string, game code of
 * that table; 15 roomName, 16 tableName, 17 birthday: string; 18 status: int32;
 * 19 userStatus: string (the login reply carries the password here); 20 guildName: string, vip
 * benefit text; 21 rank: string; 22 gameLevels: CommonVectorValue, per game one name in the
 * strings and level, win, loose in the ints.
 */
public class User extends ProtoMessage {
	private String username;
	private String screenName;
	private String imgAvatar;
	private int gender;
	private long balance;
	private int god;
	private int level;
	private int winMatch;
	private int looseMatch;
	private String experience;
	private int online;
	private int tableId = -1;
	private int roomId;
	private String gameName;
	private String roomName;
	private String tableName;
	private String birthday;
	private int status;
	private String userStatus;
	private String guildName;
	private String rank;
	private CommonVectorValue gameLevels;

	public String getUsername() { return username; }
	public String getScreenName() { return screenName; }
	public String getImgAvatar() { return imgAvatar; }
	public int getGender() { return gender; }
	public long getBalance() { return balance; }
	public int getGod() { return god; }
	public int getLevel() { return level; }
	public int getWinMatch() { return winMatch; }
	public int getLooseMatch() { return looseMatch; }
	public String getExperience() { return experience; }
	public int getOnline() { return online; }
	public int getTableId() { return tableId; }
	public int getRoomId() { return roomId; }
	public String getGameName() { return gameName; }
	public String getRoomName() { return roomName; }
	public String getTableName() { return tableName; }
	public String getBirthday() { return birthday; }
	public int getStatus() { return status; }
	public String getUserStatus() { return userStatus; }
	public String getGuildName() { return guildName; }
	public String getRank() { return rank; }
	public CommonVectorValue getGameLevels() { return gameLevels; }

	public void setUsername(String v) { username = v; }
	public void setScreenName(String v) { screenName = v; }
	public void setImgAvatar(String v) { imgAvatar = v; }
	public void setGender(int v) { gender = v; }
	public void setBalance(long v) { balance = v; }
	public void setGod(int v) { god = v; }
	public void setLevel(int v) { level = v; }
	public void setWinMatch(int v) { winMatch = v; }
	public void setLooseMatch(int v) { looseMatch = v; }
	public void setExperience(String v) { experience = v; }
	public void setOnline(int v) { online = v; }
	public void setTableId(int v) { tableId = v; }
	public void setGameName(String v) { gameName = v; }
	public void setTableName(String v) { tableName = v; }
	public void setBirthday(String v) { birthday = v; }
	public void setUserStatus(String v) { userStatus = v; }
	public void setGuildName(String v) { guildName = v; }
	public void setRank(String v) { rank = v; }
	public void setGameLevels(CommonVectorValue v) { gameLevels = v; }

	public static User parseFrom(byte[] data) throws IOException {
		return parse(new User(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		str(out, 1, username);
		str(out, 2, screenName);
		str(out, 3, imgAvatar);
		out.writeInt32(4, gender);
		out.writeInt64(5, balance);
		out.writeInt32(6, god);
		out.writeInt32(7, level);
		out.writeInt32(8, winMatch);
		out.writeInt32(9, looseMatch);
		str(out, 10, experience);
		out.writeInt32(11, online);
		out.writeInt32(12, tableId);
		out.writeInt32(13, roomId);
		str(out, 14, gameName);
		str(out, 15, roomName);
		str(out, 16, tableName);
		str(out, 17, birthday);
		out.writeInt32(18, status);
		str(out, 19, userStatus);
		str(out, 20, guildName);
		str(out, 21, rank);
		msg(out, 22, gameLevels);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: username = in.readString(); return true;
		case 2: screenName = in.readString(); return true;
		case 3: imgAvatar = in.readString(); return true;
		case 4: gender = in.readInt32(); return true;
		case 5: balance = in.readInt64(); return true;
		case 6: god = in.readInt32(); return true;
		case 7: level = in.readInt32(); return true;
		case 8: winMatch = in.readInt32(); return true;
		case 9: looseMatch = in.readInt32(); return true;
		case 10: experience = in.readString(); return true;
		case 11: online = in.readInt32(); return true;
		case 12: tableId = in.readInt32(); return true;
		case 13: roomId = in.readInt32(); return true;
		case 14: gameName = in.readString(); return true;
		case 15: roomName = in.readString(); return true;
		case 16: tableName = in.readString(); return true;
		case 17: birthday = in.readString(); return true;
		case 18: status = in.readInt32(); return true;
		case 19: userStatus = in.readString(); return true;
		case 20: guildName = in.readString(); return true;
		case 21: rank = in.readString(); return true;
		case 22: gameLevels = CommonVectorValue.parseFrom(in.readByteArray()); return true;
		}
		return false;
	}

	public String toString() { return "User " + username + " (" + screenName + ") " + balance; }
}
