/*
 * Holds the update notice and converts it both ways: parseFrom fills the fields through the shared
 * parse loop and readField, while toByteArray in the base class calls writeTo here. Strings left
 * null are skipped when writing, so a notice with only some fields set encodes just those, and
 * decoding it gives back null for the rest.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * Update notice in the login reply. 1 versionRcmUpdate: string, dotted version below which an
 * update is recommended; 2 versionForceUpdate: string, dotted version below which it is forced;
 * 3 msgRcmUpdate, 4 msgForceUpdate: string, the texts shown; 5 wap: string, download link.
 */
public class Version extends ProtoMessage {
	private String versionRcmUpdate;
	private String versionForceUpdate;
	private String msgRcmUpdate;
	private String msgForceUpdate;
	private String wap;

	public String getVersionRcmUpdate() { return versionRcmUpdate; }
	public String getVersionForceUpdate() { return versionForceUpdate; }
	public String getMsgRcmUpdate() { return msgRcmUpdate; }
	public String getMsgForceUpdate() { return msgForceUpdate; }
	public String getWap() { return wap; }
	public void setVersionRcmUpdate(String v) { versionRcmUpdate = v; }
	public void setVersionForceUpdate(String v) { versionForceUpdate = v; }
	public void setMsgRcmUpdate(String v) { msgRcmUpdate = v; }
	public void setMsgForceUpdate(String v) { msgForceUpdate = v; }
	public void setWap(String v) { wap = v; }

	public static Version parseFrom(byte[] data) throws IOException {
		return parse(new Version(), data);
	}

	/**
	 * Writes the fields in number order; str drops null values, so a Version with nothing set
	 * encodes to zero bytes.
	 */
	void writeTo(CodedOutputStream out) throws IOException {
		str(out, 1, versionRcmUpdate);
		str(out, 2, versionForceUpdate);
		str(out, 3, msgRcmUpdate);
		str(out, 4, msgForceUpdate);
		str(out, 5, wap);
	}

	/**
	 * Field numbers other than 1 to 5 return false so the parse loop skips them; a number that
	 * appears twice overwrites the earlier value.
	 */
	boolean readField(CodedInputStream in, int field) throws IOException {
		switch (field) {
		case 1: versionRcmUpdate = in.readString(); return true;
		case 2: versionForceUpdate = in.readString(); return true;
		case 3: msgRcmUpdate = in.readString(); return true;
		case 4: msgForceUpdate = in.readString(); return true;
		case 5: wap = in.readString(); return true;
		}
		return false;
	}

	public String toString() { return "Version " + versionRcmUpdate + "/" + versionForceUpdate; }
}
