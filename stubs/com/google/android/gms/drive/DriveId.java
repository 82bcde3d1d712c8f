/*
 * Stands in for Google Play services' DriveId (com.google.android.gms.drive), which can't be had here:
 * the id of a file or folder on the local Drive (stubs/localdrive/LocalDrive), the same id its REST
 * front gives, so it travels in intents (the pickers' "response_drive_id").
 */
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public final class DriveId implements Parcelable {

	private final String resourceId;

	DriveId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceId() {
		return resourceId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DriveId && ((DriveId) o).resourceId.equals(resourceId);
	}

	@Override
	public int hashCode() {
		return resourceId.hashCode();
	}

	@Override
	public String toString() {
		return "DriveId:" + resourceId;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resourceId);
	}

	public static final Parcelable.Creator<DriveId> CREATOR = new Parcelable.Creator<DriveId>() {
		public DriveId createFromParcel(Parcel in) {
			return new DriveId(in.readString());
		}

		public DriveId[] newArray(int size) {
			return new DriveId[size];
		}
	};
}
