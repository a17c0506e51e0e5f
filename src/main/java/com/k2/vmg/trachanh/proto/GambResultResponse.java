/*
 * Collects the per-player lines of a hand's result, decoding each field-1 occurrence as a separate
 * GambPlayer message.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * End of a hand (62). 1 lstPlayer: repeated GambPlayer, one per player with username, balance
 * (new), lstCardId, point and diffBalance.
 */
public class GambResultResponse extends ProtoMessage {
	private Vector lstPlayer = new Vector();

	public Vector getLstPlayer() { return lstPlayer; }
	public void addLstPlayer(GambPlayer v) { lstPlayer.addElement(v); }

	public static GambResultResponse parseFrom(byte[] data) throws IOException {
		return parse(new GambResultResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		all(out, 1, lstPlayer);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		if (field != 1)
			return false;
		// Field 1 is length-delimited: readByteArray takes the embedded bytes and
		// GambPlayer.parseFrom decodes them, so players stay in the order they were sent; an
		// IOException from either call passes out of readField.
		lstPlayer.addElement(GambPlayer.parseFrom(in.readByteArray()));
		return true;
	}

	public String toString() { return "GambResultResponse " + lstPlayer; }
}
