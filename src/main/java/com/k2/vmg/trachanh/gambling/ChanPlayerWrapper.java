/*
 * Carries a list of ChanPlayer across a Parcel. writeToParcel writes it as a typed list, and
 * CREATOR reads it back with ChanPlayer.CREATOR, so the element type on both sides must stay the
 * same.
 */
package com.k2.vmg.trachanh.gambling;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/** The players of a table, handed to the game screen. */
public class ChanPlayerWrapper implements Parcelable {
	public List<ChanPlayer> lstChanPlayer;

	public ChanPlayerWrapper(List<ChanPlayer> players) {
		lstChanPlayer = players;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// List order is kept, so seats come back in the same order they were written.
		out.writeTypedList(lstChanPlayer);
	}

	public static final Parcelable.Creator<ChanPlayerWrapper> CREATOR = new Parcelable.Creator<ChanPlayerWrapper>() {
		public ChanPlayerWrapper createFromParcel(Parcel in) {
			return new ChanPlayerWrapper(in.createTypedArrayList(ChanPlayer.CREATOR));
		}

		public ChanPlayerWrapper[] newArray(int size) {
			return new ChanPlayerWrapper[size];
		}
	};
}
