/*
 * Describes one table in a room list and travels as a Parcelable. isFull is derived in the
 * constructor from the player counts rather than stored in the parcel.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/** One table in a room's list; desc is the bet as shown. */
public class TableInfo implements Parcelable {
	public int tblId;
	public int maxPlayer;
	public int numPlayer;
	public boolean isPlaying;
	public boolean isSetPwd;
	public boolean isQuick;
	public boolean isFull;
	public String desc;

	public TableInfo(int tblId, int maxPlayer, int numPlayer, boolean isPlaying,
			boolean isSetPwd, String desc) {
		this.tblId = tblId;
		this.maxPlayer = maxPlayer;
		this.numPlayer = numPlayer;
		this.isPlaying = isPlaying;
		this.isSetPwd = isSetPwd;
		this.desc = desc;
		// The table is full when the seats taken reach the maximum: 4 of 4 gives true, 3 of 4
		// gives false. The value is computed again each time the table is read from a Parcel.
		isFull = numPlayer >= maxPlayer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(tblId);
		out.writeInt(maxPlayer);
		out.writeInt(numPlayer);
		out.writeInt(isPlaying ? 1 : 0);
		out.writeInt(isSetPwd ? 1 : 0);
		out.writeString(desc);
		// isQuick is not a constructor argument, so it is written last and set after construction
		// on read.
		out.writeInt(isQuick ? 1 : 0);
	}

	public static final Parcelable.Creator<TableInfo> CREATOR = new Parcelable.Creator<TableInfo>() {
		public TableInfo createFromParcel(Parcel in) {
			// Constructor arguments are read left to right, which matches the first six writes;
			// isQuick is read after them.
			TableInfo t = new TableInfo(in.readInt(), in.readInt(), in.readInt(),
					in.readInt() == 1, in.readInt() == 1, in.readString());
			t.isQuick = in.readInt() == 1;
			return t;
		}

		public TableInfo[] newArray(int size) {
			return new TableInfo[size];
		}
	};
}
