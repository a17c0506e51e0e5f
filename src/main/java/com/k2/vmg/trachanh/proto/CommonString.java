/*
 * Holds one string and converts it to and from protobuf bytes through writeTo and readField.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/** One text. 1 value: string (message, link, help text... as the service says). */
public class CommonString extends ProtoMessage {
	private String value;

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }

	public static CommonString parseFrom(byte[] data) throws IOException {
		return parse(new CommonString(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		str(out, 1, value);
	}

	/**
	 * Only field number 1 is taken; any other gets false, and value keeps what it held before,
	 * which is null for a new instance.
	 */
	boolean readField(CodedInputStream in, int field) throws IOException {
		if (field != 1)
			return false;
		// readString decodes the field's bytes as UTF-8; a second field 1 replaces the first.
		value = in.readString();
		return true;
	}

	public String toString() { return "CommonString " + value; }
}
