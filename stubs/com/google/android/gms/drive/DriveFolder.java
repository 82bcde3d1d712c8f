/*
 * Stands in for Google Play services' DriveFolder (com.google.android.gms.drive), which can't be had
 * here: a folder on the local Drive (stubs/localdrive/LocalDrive), in which files and folders are made
 * and listed.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localdrive.LocalDrive;

public class DriveFolder extends DriveResource {

	public interface DriveFileResult extends Result {
		DriveFile getDriveFile();
	}

	public interface DriveFolderResult extends Result {
		DriveFolder getDriveFolder();
	}

	DriveFolder(DriveId driveId) {
		super(driveId);
	}

	/** Makes the file with the contents' bytes; the contents are used up. */
	public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
		try {
			LocalDrive.Entry e = LocalDriveResult.drive().insert(driveId.getResourceId(), changeSet.title,
					changeSet.mimeType, contents == null ? null : contents.read());
			if (contents != null)
				contents.discard(client);
			return new PendingResult<DriveFileResult>(new LocalDriveResult(new DriveFile(new DriveId(e.id))));
		} catch (IOException e) {
			return new PendingResult<DriveFileResult>(new LocalDriveResult(e));
		}
	}

	public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
		try {
			LocalDrive.Entry e = LocalDriveResult.drive().insert(driveId.getResourceId(), changeSet.title,
					LocalDrive.FOLDER_MIME, null);
			return new PendingResult<DriveFolderResult>(new LocalDriveResult(new DriveFolder(new DriveId(e.id))));
		} catch (IOException e) {
			return new PendingResult<DriveFolderResult>(new LocalDriveResult(e));
		}
	}

	public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
		try {
			List<Metadata> children = new ArrayList<Metadata>();
			for (LocalDrive.Entry e : LocalDriveResult.drive().children(driveId.getResourceId()))
				children.add(new Metadata(e));
			return new PendingResult<DriveApi.MetadataBufferResult>(new LocalDriveResult(new MetadataBuffer(children)));
		} catch (IOException e) {
			return new PendingResult<DriveApi.MetadataBufferResult>(new LocalDriveResult(e));
		}
	}
}
