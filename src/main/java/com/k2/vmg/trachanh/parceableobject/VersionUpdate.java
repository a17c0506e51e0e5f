/*
 * Moves an update notice through a Parcel as one int followed by two strings.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/** Update notice: action 0 none, 1 recommended, 2 forced; wap is the download link. */
public class VersionUpdate implements Parcelable {
	public int action;
	public String message;
	public String wap;

	public VersionUpdate() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(action);
		out.writeString(message);
		out.writeString(wap);
	}

	public static final Parcelable.Creator<VersionUpdate> CREATOR = new Parcelable.Creator<VersionUpdate>() {
		public VersionUpdate createFromParcel(Parcel in) {
			// Reads action, message and wap in the exact order writeToParcel wrote them; swapping
			// any two would put a value in the wrong field. Null strings come back as null.
			VersionUpdate v = new VersionUpdate();
			v.action = in.readInt();
			v.message = in.readString();
			v.wap = in.readString();
			return v;
		}

		public VersionUpdate[] newArray(int size) {
			return new VersionUpdate[size];
		}
	};
}
