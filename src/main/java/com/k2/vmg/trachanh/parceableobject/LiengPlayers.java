/*
 * Wraps a table's Liêng players so that the list can be passed through a Parcel as one value.
 */
package com.k2.vmg.trachanh.parceableobject;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/** The players of a table, handed to the game screen. */
public class LiengPlayers implements Parcelable {
	public List<LiengPlayer> lstLiengPlayer;

	public LiengPlayers(List<LiengPlayer> players) {
		lstLiengPlayer = players;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each LiengPlayer writes BasePlayer's fields, then to and blind. Reading uses
		// LiengPlayer.CREATOR, so those extra fields come back too.
		out.writeTypedList(lstLiengPlayer);
	}

	public static final Parcelable.Creator<LiengPlayers> CREATOR = new Parcelable.Creator<LiengPlayers>() {
		public LiengPlayers createFromParcel(Parcel in) {
			return new LiengPlayers(in.createTypedArrayList(LiengPlayer.CREATOR));
		}

		public LiengPlayers[] newArray(int size) {
			return new LiengPlayers[size];
		}
	};
}
