/*
 * Moves a list of PhomPlayer through a Parcel. The typed list written here is read back with
 * PhomPlayer.CREATOR, so both sides must agree on the element type.
 */
package com.k2.vmg.trachanh.gambling;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/** The players of a table, handed to the game screen. */
public class PhomPlayerWrapper implements Parcelable {
	public List<PhomPlayer> lstPhomPlayer;

	public PhomPlayerWrapper(List<PhomPlayer> players) {
		lstPhomPlayer = players;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Seats are written in list order, and createTypedArrayList returns them in that order.
		out.writeTypedList(lstPhomPlayer);
	}

	public static final Parcelable.Creator<PhomPlayerWrapper> CREATOR = new Parcelable.Creator<PhomPlayerWrapper>() {
		public PhomPlayerWrapper createFromParcel(Parcel in) {
			return new PhomPlayerWrapper(in.createTypedArrayList(PhomPlayer.CREATOR));
		}

		public PhomPlayerWrapper[] newArray(int size) {
			return new PhomPlayerWrapper[size];
		}
	};
}
