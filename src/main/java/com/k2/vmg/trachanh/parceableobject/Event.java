/*
 * A title and message pair that can be passed through a Parcel.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/** A news item of the login popup. */
public class Event implements Parcelable {
	public String title;
	public String message;

	public Event(String title, String message) {
		this.title = title;
		this.message = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(message);
	}

	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		public Event createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first string read becomes the title
			// and the second the message, matching writeToParcel.
			return new Event(in.readString(), in.readString());
		}

		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
}
