package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * Join table (51). To the joiner: everyone at the table; to those already seated: only the
 * newcomer(s). 1 lstPlayer: repeated GambPlayer; 2 deposit: int64, the table's bet; 3 tableName:
 * string; 4 turn: string, whose turn it is ("" between hands); 5 speedType: int32, turn-time
 * kind; Liêng: 6 maxTo: int64, highest raise; 7 chicken: int64, the pot ("gà") stake; 8 liengTo:
 * int32, raises allowed in a round; Chắn: 9 numLoc, 10 houseU: int32, 11 lstBao: repeated int32;
 * Ba cây chương: 12 time: int32, seconds per turn.
 */
public class JoinTableResponse extends ProtoMessage {
	private Vector lstPlayer = new Vector();
	private long deposit;
	private String tableName;
	private String turn;
	private int speedType;
	private long maxTo;
	private long chicken;
	private int liengTo;
	private int numLoc;
	private int houseU;
	private Vector lstBao = new Vector();
	private int time;

	public Vector getLstPlayer() { return lstPlayer; }
	public long getDeposit() { return deposit; }
	public String getTableName() { return tableName; }
	public String getTurn() { return turn; }
	public int getSpeedType() { return speedType; }
	public long getMaxTo() { return maxTo; }
	public long getChicken() { return chicken; }
	public int getLiengTo() { return liengTo; }
	public int getNumLoc() { return numLoc; }
	public int getHouseU() { return houseU; }
	public Vector getLstBao() { return lstBao; }
	public int getTime() { return time; }

	public void addLstPlayer(GambPlayer v) { lstPlayer.addElement(v); }
	public void setDeposit(long v) { deposit = v; }
	public void setTableName(String v) { tableName = v; }
	public void setTurn(String v) { turn = v; }
	public void setMaxTo(long v) { maxTo = v; }
	public void setChicken(long v) { chicken = v; }
	public void setLiengTo(int v) { liengTo = v; }
	public void setNumLoc(int v) { numLoc = v; }
	public void setHouseU(int v) { houseU = v; }
	public void setTime(int v) { time = v; }

	public static JoinTableResponse parseFrom(byte[] data) throws IOException {
		return parse(new JoinTableResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		all(out, 1, lstPlayer);
		out.writeInt64(2, deposit);
		str(out, 3, tableName);
		str(out, 4, turn);
		out.writeInt32(5, speedType);
		out.writeInt64(6, maxTo);
		out.writeInt64(7, chicken);
		out.writeInt32(8, liengTo);
		out.writeInt32(9, numLoc);
		out.writeInt32(10, houseU);
		all(out, 11, lstBao);
		out.writeInt32(12, time);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: lstPlayer.addElement(GambPlayer.parseFrom(in.readByteArray())); return true;
		case 2: deposit = in.readInt64(); return true;
		case 3: tableName = in.readString(); return true;
		case 4: turn = in.readString(); return true;
		case 5: speedType = in.readInt32(); return true;
		case 6: maxTo = in.readInt64(); return true;
		case 7: chicken = in.readInt64(); return true;
		case 8: liengTo = in.readInt32(); return true;
		case 9: numLoc = in.readInt32(); return true;
		case 10: houseU = in.readInt32(); return true;
		case 11: lstBao.addElement(Integer.valueOf(in.readInt32())); return true;
		case 12: time = in.readInt32(); return true;
		}
		return false;
	}

	public String toString() { return "JoinTableResponse " + tableName + " " + deposit + " " + lstPlayer; }
}
