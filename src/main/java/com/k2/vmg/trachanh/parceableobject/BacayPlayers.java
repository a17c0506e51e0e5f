/*
 * Wraps a table's player list so that it can go through a Parcel as one value.
 */
package com.k2.vmg.trachanh.parceableobject;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/** The players of a table, handed to the game screen. */
public class BacayPlayers implements Parcelable {
	public List<BacayPlayer> lstBacayPlayer;

	public BacayPlayers(List<BacayPlayer> players) {
		lstBacayPlayer = players;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes each player with its own writeToParcel. The reader rebuilds the list through
		// BacayPlayer.CREATOR, so both sides must use the same element type.
		out.writeTypedList(lstBacayPlayer);
	}

	public static final Parcelable.Creator<BacayPlayers> CREATOR = new Parcelable.Creator<BacayPlayers>() {
		public BacayPlayers createFromParcel(Parcel in) {
			return new BacayPlayers(in.createTypedArrayList(BacayPlayer.CREATOR));
		}

		public BacayPlayers[] newArray(int size) {
			return new BacayPlayers[size];
		}
	};
}
