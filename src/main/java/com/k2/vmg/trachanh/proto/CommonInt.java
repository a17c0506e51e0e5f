/*
 * Holds one 64-bit number and converts it to and from protobuf bytes through writeTo and
 * readField.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/** One number. 1 value: int64 (balance, status code, count... as the service says). */
public class CommonInt extends ProtoMessage {
	private long value;

	public long getValue() { return value; }
	public void setValue(long value) { this.value = value; }

	public static CommonInt parseFrom(byte[] data) throws IOException {
		return parse(new CommonInt(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		// Written even when zero, since CodedOutputStream writes every field it is given.
		out.writeInt64(1, value);
	}

	/**
	 * Any other field number yields false and leaves value unchanged; if field 1 arrives twice,
	 * the last value wins.
	 */
	boolean readField(CodedInputStream in, int field) throws IOException {
		if (field != 1)
			return false;
		value = in.readInt64();
		return true;
	}

	public String toString() { return "CommonInt " + value; }
}
