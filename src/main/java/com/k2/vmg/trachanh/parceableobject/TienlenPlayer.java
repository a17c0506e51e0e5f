/*
 * Gives BasePlayer a Parcelable creator of its own type; it adds no fields, so its parcel layout
 * is whatever BasePlayer's Parcel constructor reads.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class TienlenPlayer extends BasePlayer {

	public TienlenPlayer() {
	}

	private TienlenPlayer(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<TienlenPlayer> CREATOR = new Parcelable.Creator<TienlenPlayer>() {
		public TienlenPlayer createFromParcel(Parcel in) {
			return new TienlenPlayer(in);
		}

		public TienlenPlayer[] newArray(int size) {
			return new TienlenPlayer[size];
		}
	};
}
