/*
 * A BasePlayer with no fields of its own, so its parcel layout is exactly BasePlayer's. Its
 * CREATOR rebuilds typed lists as BacayPlayer objects.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class BacayPlayer extends BasePlayer {

	public BacayPlayer() {
	}

	private BacayPlayer(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<BacayPlayer> CREATOR = new Parcelable.Creator<BacayPlayer>() {
		public BacayPlayer createFromParcel(Parcel in) {
			return new BacayPlayer(in);
		}

		public BacayPlayer[] newArray(int size) {
			return new BacayPlayer[size];
		}
	};
}
