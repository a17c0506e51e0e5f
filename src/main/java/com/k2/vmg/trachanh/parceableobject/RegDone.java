/*
 * Carries a username and password through a Parcel.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/** Account just registered, handed back to the login screen. */
public class RegDone implements Parcelable {
	public String username;
	public String password;

	public RegDone(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(username);
		out.writeString(password);
	}

	public static final Parcelable.Creator<RegDone> CREATOR = new Parcelable.Creator<RegDone>() {
		public RegDone createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, so the first string read is the username,
			// matching the write order.
			return new RegDone(in.readString(), in.readString());
		}

		public RegDone[] newArray(int size) {
			return new RegDone[size];
		}
	};
}
