/*
 * Carries a type code, a description and a link through a Parcel.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/** The server's event popup from the login reply. */
public class ServerEvent implements Parcelable {
	public int type;
	public String desc;
	public String url;

	public ServerEvent(int type, String desc, String url) {
		this.type = type;
		this.desc = desc;
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeString(desc);
		out.writeString(url);
	}

	public static final Parcelable.Creator<ServerEvent> CREATOR = new Parcelable.Creator<ServerEvent>() {
		public ServerEvent createFromParcel(Parcel in) {
			// Reads type first, then the two strings, in the order writeToParcel wrote them;
			// swapping either side would put the link in desc.
			return new ServerEvent(in.readInt(), in.readString(), in.readString());
		}

		public ServerEvent[] newArray(int size) {
			return new ServerEvent[size];
		}
	};
}
