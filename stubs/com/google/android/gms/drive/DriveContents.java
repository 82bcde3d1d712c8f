/*
 * Stands in for Google Play services' DriveContents (com.google.android.gms.drive), which can't be had
 * here: a file's bytes held in a temporary file in the app's cache while they are read or written;
 * commit stores them on the local Drive (stubs/localdrive/LocalDrive), discard drops them.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import localdrive.LocalDrive;

public class DriveContents {

	private final DriveId driveId;
	final File file;

	/** driveId null: new contents, for a file yet to be made. */
	DriveContents(GoogleApiClient client, DriveId driveId, byte[] content) throws IOException {
		this.driveId = driveId;
		this.file = File.createTempFile("drivecontents", ".tmp", client.getContext().getCacheDir());
		OutputStream out = new FileOutputStream(file);
		try {
			if (content != null)
				out.write(content);
		} finally {
			out.close();
		}
	}

	public DriveId getDriveId() {
		return driveId;
	}

	public InputStream getInputStream() {
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			return null;
		}
	}

	public OutputStream getOutputStream() {
		try {
			return new FileOutputStream(file);
		} catch (IOException e) {
			return null;
		}
	}

	public void discard(GoogleApiClient client) {
		file.delete();
	}

	/** Stores the bytes over the file's, with the title and mime type the change set gives. */
	public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
		try {
			LocalDriveResult.drive().update(driveId.getResourceId(), changeSet == null ? null : changeSet.title,
					changeSet == null ? null : changeSet.mimeType, read());
			discard(client);
			return new PendingResult<Status>(new Status(Status.SUCCESS, null));
		} catch (IOException e) {
			return new PendingResult<Status>(new Status(Status.ERROR, e.getMessage()));
		}
	}

	byte[] read() throws IOException {
		return readFile(file);
	}

	static byte[] readFile(File file) throws IOException {
		return LocalDrive.readAll(new FileInputStream(file));
	}
}
