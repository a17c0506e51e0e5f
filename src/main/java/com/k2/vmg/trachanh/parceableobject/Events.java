/*
 * Wraps a list of Event items so that the whole list can cross a Parcel as one value.
 */
package com.k2.vmg.trachanh.parceableobject;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

public class Events implements Parcelable {
	private List<Event> events;

	public Events(List<Event> events) {
		this.events = events;
	}

	public List<Event> getEvents() {
		return events;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Read back through Event.CREATOR, which rebuilds each element in list order.
		out.writeTypedList(events);
	}

	public static final Parcelable.Creator<Events> CREATOR = new Parcelable.Creator<Events>() {
		public Events createFromParcel(Parcel in) {
			return new Events(in.createTypedArrayList(Event.CREATOR));
		}

		public Events[] newArray(int size) {
			return new Events[size];
		}
	};
}
