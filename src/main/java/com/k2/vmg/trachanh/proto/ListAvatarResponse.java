/*
 * Accepts the avatar-list reply without keeping anything: readField claims no field number, so the
 * object holds no data.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;

/** Avatar items on sale (18); nothing reads them. */
public class ListAvatarResponse extends ProtoMessage {
	public static ListAvatarResponse parseFrom(byte[] data) throws IOException {
		return parse(new ListAvatarResponse(), data);
	}

	boolean readField(CodedInputStream in, int field) {
		return false;
	}
}
