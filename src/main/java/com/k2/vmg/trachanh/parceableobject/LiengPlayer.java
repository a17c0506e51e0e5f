package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/** A Liêng player; to is what the player has bet this round, blind the bet when joining. */
public class LiengPlayer extends BasePlayer {
	public long to;
	public long blind;

	public LiengPlayer() {
	}

	private LiengPlayer(Parcel in) {
		super(in);
		to = in.readLong();
		blind = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeLong(to);
		out.writeLong(blind);
	}

	public static final Parcelable.Creator<LiengPlayer> CREATOR = new Parcelable.Creator<LiengPlayer>() {
		public LiengPlayer createFromParcel(Parcel in) {
			return new LiengPlayer(in);
		}

		public LiengPlayer[] newArray(int size) {
			return new LiengPlayer[size];
		}
	};
}
