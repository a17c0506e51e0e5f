/*
 * A Poker seat that adds a table id, a chip count and a status to BasePlayer. Its parcel form
 * appends these three after BasePlayer's fields, and the reading constructor takes them back in
 * the same order.
 */
package com.k2.vmg.trachanh.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.k2.vmg.trachanh.parceableobject.BasePlayer;

/** A Poker seat; pokerMoney is the chips brought to the table. */
public class PokerPlayer extends BasePlayer {
	public int id;
	public long pokerMoney;
	public int pokerStatus;

	public PokerPlayer(String username, int id, String screenName, int position,
			boolean isHost, boolean isReady, boolean isPlaying) {
		this.username = username;
		this.id = id;
		this.screen_name = screenName;
		// The display position and the server position start equal.
		this.position = srvposition = position;
		this.isHost = isHost;
		this.isReady = isReady;
		this.isPlaying = isPlaying;
	}

	private PokerPlayer(Parcel in) {
		super(in);
		// These reads must come after super(in) and follow writeToParcel's order of int, long,
		// int. Any mismatch shifts every later field.
		id = in.readInt();
		pokerMoney = in.readLong();
		pokerStatus = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The base fields go first, matching the reading constructor's call to super(in).
		super.writeToParcel(out, flags);
		out.writeInt(id);
		out.writeLong(pokerMoney);
		out.writeInt(pokerStatus);
	}

	public static final Parcelable.Creator<PokerPlayer> CREATOR = new Parcelable.Creator<PokerPlayer>() {
		public PokerPlayer createFromParcel(Parcel in) {
			return new PokerPlayer(in);
		}

		public PokerPlayer[] newArray(int size) {
			return new PokerPlayer[size];
		}
	};
}
