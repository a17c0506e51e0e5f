/*
 * Holds one player's seat numbers, balance, status flags and avatar, and moves them through a
 * Parcel. The fields are written in a fixed order, and the Parcel constructor reads them back in
 * that same order. Subclasses such as LiengPlayer call these first and append their own fields
 * after.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A seated player of any card game. position and srvposition are the server seat, newposition
 * the seat on screen (0 = me); quiter is the vip rank shown on the avatar.
 */
public class BasePlayer implements Parcelable {
	public String username;
	public String screen_name;
	public int position;
	public int srvposition;
	public int newposition;
	public long balance;
	public boolean isHost;
	public boolean isReady;
	public boolean isPlaying;
	public String imgAvatar;
	public int gender;
	public int quiter;
	public AvatarInfo avtInfo;

	public BasePlayer() {
	}

	protected BasePlayer(Parcel in) {
		username = in.readString();
		screen_name = in.readString();
		position = in.readInt();
		srvposition = in.readInt();
		newposition = in.readInt();
		balance = in.readLong();
		// Booleans travel through the parcel as ints: 1 for true and 0 for false.
		isHost = in.readInt() == 1;
		isReady = in.readInt() == 1;
		isPlaying = in.readInt() == 1;
		imgAvatar = in.readString();
		gender = in.readInt();
		quiter = in.readInt();
		// avtInfo is rebuilt from its gender followed by its id list, matching the last two writes
		// in writeToParcel.
		avtInfo = new AvatarInfo(in.readInt(), in.readArrayList(null));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(username);
		out.writeString(screen_name);
		out.writeInt(position);
		out.writeInt(srvposition);
		out.writeInt(newposition);
		out.writeLong(balance);
		out.writeInt(isHost ? 1 : 0);
		out.writeInt(isReady ? 1 : 0);
		out.writeInt(isPlaying ? 1 : 0);
		out.writeString(imgAvatar);
		out.writeInt(gender);
		out.writeInt(quiter);
		// avtInfo must be set before writing; it is flattened to its gender, then its list.
		out.writeInt(avtInfo.gender);
		out.writeList(avtInfo.lstAvatarId);
	}

	public static final Parcelable.Creator<BasePlayer> CREATOR = new Parcelable.Creator<BasePlayer>() {
		public BasePlayer createFromParcel(Parcel in) {
			return new BasePlayer(in);
		}

		public BasePlayer[] newArray(int size) {
			return new BasePlayer[size];
		}
	};
}
