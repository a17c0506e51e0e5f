/*
 * Keeps two growable lists, numbers and strings, and converts them to and from protobuf bytes.
 * Each element travels as its own field occurrence, so reading appends one element per tag in
 * arrival order.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * Two lists whose meaning each service gives (ints and strings in argument order).
 * 1 lstIntValue: repeated int64, read back as Long; 2 lstStringValue: repeated string.
 */
public class CommonVectorValue extends ProtoMessage {
	private Vector lstIntValue = new Vector();
	private Vector lstStringValue = new Vector();

	/**
	 * The getters hand out the live Vectors, so changes made through them show up in the next
	 * writeTo.
	 */
	public Vector getLstIntValue() { return lstIntValue; }
	public Vector getLstStringValue() { return lstStringValue; }
	public void addLstIntValue(long v) { lstIntValue.addElement(Long.valueOf(v)); }
	public void addLstStringValue(String v) { lstStringValue.addElement(v); }

	public static CommonVectorValue parseFrom(byte[] data) throws IOException {
		return parse(new CommonVectorValue(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		all(out, 1, lstIntValue);
		all(out, 2, lstStringValue);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		// Each int64 is boxed as a Long, as addLstIntValue does, so callers cast the elements to
		// Long.
		case 1: lstIntValue.addElement(Long.valueOf(in.readInt64())); return true;
		case 2: lstStringValue.addElement(in.readString()); return true;
		}
		return false;
	}

	public String toString() { return "CommonVectorValue " + lstIntValue + " " + lstStringValue; }
}
