package com.k2.vmg.trachanh.proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/** Encode/decode loop shared by the message classes of this package. */
abstract class ProtoMessage {

	/** Only the messages that are sent write their fields. */
	void writeTo(CodedOutputStream out) throws IOException {
	}

	/** Reads one field; false for a field number this message does not know. */
	abstract boolean readField(CodedInputStream in, int field) throws IOException;

	public byte[] toByteArray() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			CodedOutputStream out = CodedOutputStream.newInstance(bos);
			writeTo(out);
			out.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}

	static <T extends ProtoMessage> T parse(T msg, byte[] data) throws IOException {
		CodedInputStream in = CodedInputStream.newInstance(data);
		int tag;
		while ((tag = in.readTag()) != 0) {
			if (!msg.readField(in, tag >>> 3))
				in.skipField(tag);
		}
		return msg;
	}

	static void str(CodedOutputStream out, int field, String s) throws IOException {
		if (s != null)
			out.writeString(field, s);
	}

	static void msg(CodedOutputStream out, int field, ProtoMessage m) throws IOException {
		if (m != null)
			out.writeByteArray(field, m.toByteArray());
	}

	/** Repeated field: Integer elements as int32, Long as int64, String, or messages. */
	static void all(CodedOutputStream out, int field, Vector v) throws IOException {
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof Integer)
				out.writeInt32(field, ((Integer) o).intValue());
			else if (o instanceof Long)
				out.writeInt64(field, ((Long) o).longValue());
			else if (o instanceof String)
				out.writeString(field, (String) o);
			else
				msg(out, field, (ProtoMessage) o);
		}
	}
}
