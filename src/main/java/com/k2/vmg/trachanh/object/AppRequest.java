/*
 * Carries the fields of one app request between screens as a Parcelable. All seven fields are
 * strings, written in a fixed order that the Parcel constructor reads back in.
 */
package com.k2.vmg.trachanh.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Facebook app request (/me/apprequests), handed to MissionActivity2.
 */
public class AppRequest implements Parcelable {

	public String request_id;
	public String data;
	public String created_time;
	public String name;
	public String fb_id;
	public String action;
	public String message;

	public AppRequest() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A new field has to be added
	 * at the same position in both methods.
	 */
	AppRequest(Parcel in) {
		request_id = in.readString();
		data = in.readString();
		created_time = in.readString();
		name = in.readString();
		fb_id = in.readString();
		action = in.readString();
		message = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(request_id);
		dest.writeString(data);
		dest.writeString(created_time);
		dest.writeString(name);
		dest.writeString(fb_id);
		dest.writeString(action);
		dest.writeString(message);
	}

	public static final Parcelable.Creator<AppRequest> CREATOR = new Parcelable.Creator<AppRequest>() {
		public AppRequest createFromParcel(Parcel in) {
			return new AppRequest(in);
		}

		public AppRequest[] newArray(int size) {
			return new AppRequest[size];
		}
	};
}
