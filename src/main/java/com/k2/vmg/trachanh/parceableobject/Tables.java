/*
 * Wraps a list of TableInfo so it can travel in a Parcel, writing it as a typed list and
 * rebuilding it through TableInfo.CREATOR.
 */
package com.k2.vmg.trachanh.parceableobject;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

public class Tables implements Parcelable {
	public List<TableInfo> lstTable;

	public Tables(List<TableInfo> lstTable) {
		this.lstTable = lstTable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(lstTable);
	}

	public static final Parcelable.Creator<Tables> CREATOR = new Parcelable.Creator<Tables>() {
		public Tables createFromParcel(Parcel in) {
			// A list written as null comes back null; any other comes back as a new ArrayList in
			// the same order.
			return new Tables(in.createTypedArrayList(TableInfo.CREATOR));
		}

		public Tables[] newArray(int size) {
			return new Tables[size];
		}
	};
}
