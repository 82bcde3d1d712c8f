/*
 * Stands in for Google Play services' Metadata (com.google.android.gms.drive), which can't be had here:
 * what is known of a file or folder on the local Drive (stubs/localdrive/LocalDrive) when it was read.
 */
package com.google.android.gms.drive;

import localdrive.LocalDrive;

public final class Metadata {

	private final DriveId driveId;
	private final String title;
	private final String mimeType;

	Metadata(LocalDrive.Entry entry) {
		this.driveId = new DriveId(entry.id);
		this.title = entry.title;
		this.mimeType = entry.mimeType;
	}

	public DriveId getDriveId() {
		return driveId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFolder() {
		return LocalDrive.FOLDER_MIME.equals(mimeType);
	}

	/** The local Drive has no trash: a deleted file is gone. */
	public boolean isTrashed() {
		return false;
	}
}
