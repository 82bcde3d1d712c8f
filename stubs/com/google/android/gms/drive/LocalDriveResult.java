/*
 * Part of the Google Play services Drive API stand-in (com.google.android.gms.drive), which can't be
 * had here: the result of a call on the local Drive (stubs/localdrive/LocalDrive), success with its
 * value or failure with the reason.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

import java.io.IOException;

import localdrive.LocalDrive;

class LocalDriveResult implements DriveApi.DriveContentsResult, DriveApi.MetadataBufferResult,
		DriveFolder.DriveFileResult, DriveFolder.DriveFolderResult, DriveResource.MetadataResult {

	private final Status status;
	private final Object value;

	LocalDriveResult(Object value) {
		this.status = new Status(Status.SUCCESS, null);
		this.value = value;
	}

	LocalDriveResult(IOException failure) {
		this.status = new Status(Status.ERROR, failure.getMessage());
		this.value = null;
	}

	/** The running local Drive. */
	static LocalDrive drive() throws IOException {
		LocalDrive drive = LocalDrive.get();
		if (drive == null)
			throw new IOException("Google Drive is not reachable");
		return drive;
	}

	public Status getStatus() {
		return status;
	}

	public DriveContents getDriveContents() {
		return (DriveContents) value;
	}

	public MetadataBuffer getMetadataBuffer() {
		return (MetadataBuffer) value;
	}

	public void release() {
	}

	public DriveFile getDriveFile() {
		return (DriveFile) value;
	}

	public DriveFolder getDriveFolder() {
		return (DriveFolder) value;
	}

	public Metadata getMetadata() {
		return (Metadata) value;
	}
}
