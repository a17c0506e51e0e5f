/*
 * A Chắn seat that adds no fields to BasePlayer, so its parcel form is exactly BasePlayer's.
 * CREATOR lets seats, or lists of them, be rebuilt from a Parcel.
 */
package com.k2.vmg.trachanh.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.k2.vmg.trachanh.parceableobject.BasePlayer;

public class ChanPlayer extends BasePlayer {

	public ChanPlayer() {
	}

	/**
	 * This constructor is private, so parcels are read only through CREATOR.
	 */
	private ChanPlayer(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<ChanPlayer> CREATOR = new Parcelable.Creator<ChanPlayer>() {
		public ChanPlayer createFromParcel(Parcel in) {
			return new ChanPlayer(in);
		}

		public ChanPlayer[] newArray(int size) {
			return new ChanPlayer[size];
		}
	};
}
