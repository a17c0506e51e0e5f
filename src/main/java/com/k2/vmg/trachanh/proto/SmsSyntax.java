package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * One SMS syntax. 1 serviceCode: string, the text to send; 2 serviceNumber: int32, the number to
 * send it to; 3 tag: string, its label (top-up amount), may be absent.
 */
public class SmsSyntax extends ProtoMessage {
	private String serviceCode;
	private int serviceNumber;
	private String tag;

	public String getServiceCode() { return serviceCode; }
	public int getServiceNumber() { return serviceNumber; }
	public String getTag() { return tag; }
	public void setServiceCode(String v) { serviceCode = v; }
	public void setServiceNumber(int v) { serviceNumber = v; }
	public void setTag(String v) { tag = v; }

	public static SmsSyntax parseFrom(byte[] data) throws IOException {
		return parse(new SmsSyntax(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		str(out, 1, serviceCode);
		out.writeInt32(2, serviceNumber);
		str(out, 3, tag);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: serviceCode = in.readString(); return true;
		case 2: serviceNumber = in.readInt32(); return true;
		case 3: tag = in.readString(); return true;
		}
		return false;
	}

	public String toString() { return "SmsSyntax " + serviceCode + " " + serviceNumber + " " + tag; }
}
