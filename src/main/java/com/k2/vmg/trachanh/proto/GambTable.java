/*
 * Describes one table as seven scalar fields, encoded and decoded by writeTo and readField with
 * the same field numbers 1 to 7.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * One table of a room. 1 id, 2 maxPlayer, 3 numPlayer: int32; 4 isPlaying, 5 isLocked (has a
 * password), 6 isQuick: int32, 1 for true; 7 blind: int64, the table's bet.
 */
public class GambTable extends ProtoMessage {
	private int id;
	private int maxPlayer;
	private int numPlayer;
	private int isPlaying;
	private int isLocked;
	private int isQuick;
	/**
	 * blind is int64 on the wire and is read with readInt64, so bets beyond the int range keep
	 * their value.
	 */
	private long blind;

	public int getId() { return id; }
	public int getMaxPlayer() { return maxPlayer; }
	public int getNumPlayer() { return numPlayer; }
	public int getIsPlaying() { return isPlaying; }
	public int getIsLocked() { return isLocked; }
	public int getIsQuick() { return isQuick; }
	public long getBlind() { return blind; }
	public void setId(int v) { id = v; }
	public void setMaxPlayer(int v) { maxPlayer = v; }
	public void setNumPlayer(int v) { numPlayer = v; }
	public void setIsPlaying(int v) { isPlaying = v; }
	public void setIsLocked(int v) { isLocked = v; }
	public void setIsQuick(int v) { isQuick = v; }
	public void setBlind(long v) { blind = v; }

	public static GambTable parseFrom(byte[] data) throws IOException {
		return parse(new GambTable(), data);
	}

	/**
	 * Every field is written, zeros included; a negative int32 takes ten bytes on the wire because
	 * writeInt32 sign-extends it.
	 */
	void writeTo(CodedOutputStream out) throws IOException {
		out.writeInt32(1, id);
		out.writeInt32(2, maxPlayer);
		out.writeInt32(3, numPlayer);
		out.writeInt32(4, isPlaying);
		out.writeInt32(5, isLocked);
		out.writeInt32(6, isQuick);
		out.writeInt64(7, blind);
	}

	/**
	 * Fields may arrive in any order; a repeated number overwrites the earlier value, and any
	 * number outside 1 to 7 gets false.
	 */
	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: id = in.readInt32(); return true;
		case 2: maxPlayer = in.readInt32(); return true;
		case 3: numPlayer = in.readInt32(); return true;
		case 4: isPlaying = in.readInt32(); return true;
		case 5: isLocked = in.readInt32(); return true;
		case 6: isQuick = in.readInt32(); return true;
		case 7: blind = in.readInt64(); return true;
		}
		return false;
	}

	/**
	 * For id 7 with 3 of 4 seats taken and a blind of 1000, this gives GambTable 7 3/4 1000.
	 */
	public String toString() { return "GambTable " + id + " " + numPlayer + "/" + maxPlayer + " " + blind; }
}
