/*
 * Holds a player's profile and display state, mixing public fields with private fields behind
 * accessors. Which fields are filled depends on who builds it. FriendList.sort reads isOnline and
 * getUsername, while getUserInfoResult fills identity, balance, god, experience, guild, rank and
 * vLevel. A fetched Drawable and a loaded flag can be kept beside the data.
 */
package com.k2.vmg.trachanh.data;

import java.util.Vector;

import android.graphics.drawable.Drawable;

/** A player as the screens show it (friend, top list, profile). */
public class User {
	public String screen_name;
	public String gameCode;
	public String gameName;
	public String roomName;
	public int roomId;
	public String tableName;
	public int tableId;
	public int serverID;
	/**
	 * point is kept as text, not as a number.
	 */
	public String point;
	/**
	 * getUserInfoResult appends one entry per game to this list. It stays empty when the profile
	 * carries no levels.
	 */
	public Vector<GameLevel> vLevel = new Vector<GameLevel>();

	private String username;
	private String status;
	private int level;
	private int win;
	private int loose;
	private long balance;
	private int god;
	private String imgAvatar;
	private int gender;
	private boolean online;
	private String experience;
	private String birthDay;
	/**
	 * guildName and rank are package-private with getters only, so getUserInfoResult, in the same
	 * package, writes them directly.
	 */
	String guildName;
	String rank;
	private Drawable avatar;
	/**
	 * Kept apart from avatar, so an entry can record a finished load separately from whether a
	 * picture is set.
	 */
	private boolean loaded;

	/** Level and results in one game. */
	public static class GameLevel {
		private String game;
		private int level;
		private int win;
		private int loose;

		public GameLevel(String game, int level, int win, int loose) {
			this.game = game;
			this.level = level;
			this.win = win;
			this.loose = loose;
		}

		public String getGame() { return game; }
		public int getLevel() { return level; }
		public int getWin() { return win; }
		public int getLoose() { return loose; }
	}

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public void setStatus(String status) { this.status = status; }
	public void setLevel(int level) { this.level = level; }
	public void setWin(int win) { this.win = win; }
	public void setLoose(int loose) { this.loose = loose; }
	public long getBalance() { return balance; }
	public void setBalance(long balance) { this.balance = balance; }
	public int getGod() { return god; }
	public void setGod(int god) { this.god = god; }
	public String getImgAvatar() { return imgAvatar; }
	public void setImgAvatar(String imgAvatar) { this.imgAvatar = imgAvatar; }
	public int getGender() { return gender; }
	public void setGender(int gender) { this.gender = gender; }
	public boolean isOnline() { return online; }
	public void setOnline(boolean online) { this.online = online; }
	public String getExperience() { return experience; }
	public void setExperience(String experience) { this.experience = experience; }
	public String getBirthDay() { return birthDay; }
	public void setBirthDay(String birthDay) { this.birthDay = birthDay; }
	/**
	 * The getter and setter wrap the public serverID field, so both routes read and write the same
	 * value.
	 */
	public int getServerId() { return serverID; }
	public void setServerId(int serverId) { serverID = serverId; }
	public String getGuildName() { return guildName; }
	public String getRank() { return rank; }
	public Drawable getAvatar() { return avatar; }
	public void setAvatar(Drawable avatar) { this.avatar = avatar; }
	public boolean isLoaded() { return loaded; }
	public void setLoaded(boolean loaded) { this.loaded = loaded; }
}
