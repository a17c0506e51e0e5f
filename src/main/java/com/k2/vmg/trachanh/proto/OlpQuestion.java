package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;

/**
 * A quiz question (start game under "trieuphu", and the next question in an answer). 1 id:
 * int32; 2 content: string; 3 lstAnswer: CommonVectorValue, ints the 1-based answer ids, strings
 * the answer texts in the same order.
 */
public class OlpQuestion extends ProtoMessage {
	private int id;
	private String content;
	private CommonVectorValue lstAnswer;

	public int getId() { return id; }
	public String getContent() { return content; }
	public CommonVectorValue getLstAnswer() { return lstAnswer; }

	public static OlpQuestion parseFrom(byte[] data) throws IOException {
		return parse(new OlpQuestion(), data);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: id = in.readInt32(); return true;
		case 2: content = in.readString(); return true;
		case 3: lstAnswer = CommonVectorValue.parseFrom(in.readByteArray()); return true;
		}
		return false;
	}

	public String toString() { return "OlpQuestion " + id + " " + content; }
}
