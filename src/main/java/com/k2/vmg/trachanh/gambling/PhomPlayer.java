/*
 * A Phỏm seat that adds no fields to BasePlayer, so it parcels exactly as BasePlayer does. CREATOR
 * rebuilds single seats or arrays of them.
 */
package com.k2.vmg.trachanh.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.k2.vmg.trachanh.parceableobject.BasePlayer;

public class PhomPlayer extends BasePlayer {

	public PhomPlayer() {
	}

	/**
	 * This constructor is private, so reading from a Parcel goes only through CREATOR.
	 */
	private PhomPlayer(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<PhomPlayer> CREATOR = new Parcelable.Creator<PhomPlayer>() {
		public PhomPlayer createFromParcel(Parcel in) {
			return new PhomPlayer(in);
		}

		public PhomPlayer[] newArray(int size) {
			return new PhomPlayer[size];
		}
	};
}
