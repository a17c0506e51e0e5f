/*
 * Decodes a room's table list plus the player's balance, with each field-1 occurrence becoming one
 * GambTable in arrival order.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/** Tables of a room (3, 5, 354, 355). 1 lstTable: repeated GambTable; 2 balance: int64, my balance. */
public class ListGambTableResponse extends ProtoMessage {
	private Vector lstTable = new Vector();
	private long balance;

	public Vector getLstTable() { return lstTable; }
	public long getBalance() { return balance; }
	public void addLstTable(GambTable v) { lstTable.addElement(v); }
	public void setBalance(long v) { balance = v; }

	public static ListGambTableResponse parseFrom(byte[] data) throws IOException {
		return parse(new ListGambTableResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		all(out, 1, lstTable);
		out.writeInt64(2, balance);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		// Each table is its own length-delimited entry, so readByteArray isolates its bytes before
		// GambTable.parseFrom decodes them.
		case 1: lstTable.addElement(GambTable.parseFrom(in.readByteArray())); return true;
		// balance defaults to 0 when field 2 is absent, which cannot be told apart from a real
		// zero balance.
		case 2: balance = in.readInt64(); return true;
		}
		return false;
	}

	public String toString() { return "ListGambTableResponse " + lstTable + " balance=" + balance; }
}
