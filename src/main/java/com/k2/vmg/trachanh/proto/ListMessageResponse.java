/*
 * Decodes one page of mail: each field-1 occurrence becomes a Message in arrival order, and field
 * 2 gives the page count.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/** Mail list (12). 1 lstMessage: repeated Message; 2 totalPage: int32. */
public class ListMessageResponse extends ProtoMessage {
	private Vector lstMessage = new Vector();
	/**
	 * totalPage stays 0 if field 2 is absent.
	 */
	private int totalPage;

	public Vector getLstMessage() { return lstMessage; }
	public int getTotalPage() { return totalPage; }
	public void addLstMessage(Message v) { lstMessage.addElement(v); }
	public void setTotalPage(int v) { totalPage = v; }

	public static ListMessageResponse parseFrom(byte[] data) throws IOException {
		return parse(new ListMessageResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		all(out, 1, lstMessage);
		out.writeInt32(2, totalPage);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		// The nested message bytes are read whole and decoded by Message.parseFrom, so one mail's
		// fields never mix with the next.
		case 1: lstMessage.addElement(Message.parseFrom(in.readByteArray())); return true;
		case 2: totalPage = in.readInt32(); return true;
		}
		return false;
	}

	public String toString() { return "ListMessageResponse " + lstMessage; }
}
