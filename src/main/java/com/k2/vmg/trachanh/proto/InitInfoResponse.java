/*
 * Carries the init-config reply, an error flag, a message and two optional SMS syntax messages,
 * encoded and decoded by writeTo and readField.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * Reply to init config (150). 1 hasError: bool; 2 message: string, shown when hasError;
 * 3 smsDK: SmsSyntax, register by SMS, may be absent; 4 smsRecoverPwd: SmsSyntax, password
 * recovery by SMS, may be absent.
 */
public class InitInfoResponse extends ProtoMessage {
	/**
	 * hasError defaults to false when field 1 is absent from the bytes.
	 */
	private boolean hasError;
	private String message;
	/**
	 * smsDK and smsRecoverPwd stay null unless their field arrives, so callers must check them
	 * before use.
	 */
	private SmsSyntax smsDK;
	private SmsSyntax smsRecoverPwd;

	public boolean getHasError() { return hasError; }
	public String getMessage() { return message; }
	public SmsSyntax getSmsDK() { return smsDK; }
	public SmsSyntax getSmsRecoverPwd() { return smsRecoverPwd; }
	public void setHasError(boolean v) { hasError = v; }
	public void setMessage(String v) { message = v; }
	public void setSmsDK(SmsSyntax v) { smsDK = v; }
	public void setSmsRecoverPwd(SmsSyntax v) { smsRecoverPwd = v; }

	public static InitInfoResponse parseFrom(byte[] data) throws IOException {
		return parse(new InitInfoResponse(), data);
	}

	void writeTo(CodedOutputStream out) throws IOException {
		out.writeBool(1, hasError);
		str(out, 2, message);
		msg(out, 3, smsDK);
		msg(out, 4, smsRecoverPwd);
	}

	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: hasError = in.readBool(); return true;
		case 2: message = in.readString(); return true;
		// Fields 3 and 4 are embedded messages: their bytes are read whole and decoded by
		// SmsSyntax.parseFrom, and a second occurrence replaces the first rather than merging with
		// it.
		case 3: smsDK = SmsSyntax.parseFrom(in.readByteArray()); return true;
		case 4: smsRecoverPwd = SmsSyntax.parseFrom(in.readByteArray()); return true;
		}
		return false;
	}

	public String toString() { return "InitInfoResponse error=" + hasError + " " + message; }
}
