/*
 * Carries a list of TienlenPlayer through a Parcel: it is written as a typed list and read back
 * element by element with TienlenPlayer.CREATOR.
 */
package com.k2.vmg.trachanh.parceableobject;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/** The players of a table, handed to the game screen. */
public class TienlenPlayers implements Parcelable {
	public List<TienlenPlayer> lstTienlenPlayer;

	public TienlenPlayers(List<TienlenPlayer> players) {
		lstTienlenPlayer = players;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(lstTienlenPlayer);
	}

	public static final Parcelable.Creator<TienlenPlayers> CREATOR = new Parcelable.Creator<TienlenPlayers>() {
		public TienlenPlayers createFromParcel(Parcel in) {
			// A null list comes back null; otherwise each element is rebuilt through
			// TienlenPlayer's private Parcel constructor into a new ArrayList.
			return new TienlenPlayers(in.createTypedArrayList(TienlenPlayer.CREATOR));
		}

		public TienlenPlayers[] newArray(int size) {
			return new TienlenPlayers[size];
		}
	};
}
