package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;

/**
 * A quiz answer (210). 1 userGiveAnswer: string, who answered; 2 answer: int32, the chosen id;
 * 3 correct: int32, 1 when right; 4 nextQuestion: OlpQuestion, absent after the last one.
 */
public class OlpPlayerAnswer extends ProtoMessage {
	private String userGiveAnswer;
	private int answer;
	private int correct;
	private OlpQuestion nextQuestion;

	public String getUserGiveAnswer() { return userGiveAnswer; }
	public int getAnswer() { return answer; }
	public int getCorrect() { return correct; }
	public OlpQuestion getNextQuestion() { return nextQuestion; }

	public static OlpPlayerAnswer parseFrom(byte[] data) throws IOException {
		return parse(new OlpPlayerAnswer(), data);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: userGiveAnswer = in.readString(); return true;
		case 2: answer = in.readInt32(); return true;
		case 3: correct = in.readInt32(); return true;
		case 4: nextQuestion = OlpQuestion.parseFrom(in.readByteArray()); return true;
		}
		return false;
	}

	public String toString() { return "OlpPlayerAnswer " + userGiveAnswer + " " + answer + " " + correct; }
}
