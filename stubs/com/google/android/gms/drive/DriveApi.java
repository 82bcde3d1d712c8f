/*
 * Stands in for Google Play services' DriveApi (com.google.android.gms.drive), which can't be had here:
 * new contents, files and folders by id, the root and app folders, and the Play picker screens, all on
 * the local Drive (stubs/localdrive/LocalDrive). The root folder has id "root", the app folder
 * "appDataFolder", as in the Drive REST API.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public class DriveApi {

	public interface DriveContentsResult extends Result {
		DriveContents getDriveContents();
	}

	public interface MetadataBufferResult extends Result {
		MetadataBuffer getMetadataBuffer();

		void release();
	}

	DriveApi() {
	}

	public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
		try {
			LocalDriveResult.drive();
			return new PendingResult<DriveContentsResult>(new LocalDriveResult(new DriveContents(client, null, null)));
		} catch (IOException e) {
			return new PendingResult<DriveContentsResult>(new LocalDriveResult(e));
		}
	}

	public CreateFileActivityBuilder newCreateFileActivityBuilder() {
		return new CreateFileActivityBuilder();
	}

	public OpenFileActivityBuilder newOpenFileActivityBuilder() {
		return new OpenFileActivityBuilder();
	}

	public DriveFile getFile(GoogleApiClient client, DriveId id) {
		return new DriveFile(id);
	}

	public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
		return new DriveFolder(id);
	}

	public DriveFolder getRootFolder(GoogleApiClient client) {
		return new DriveFolder(new DriveId("root"));
	}

	public DriveFolder getAppFolder(GoogleApiClient client) {
		return new DriveFolder(new DriveId("appDataFolder"));
	}

	/** The local Drive is always current, so there is nothing to fetch; fails only when it is not running. */
	public PendingResult<Status> requestSync(GoogleApiClient client) {
		try {
			LocalDriveResult.drive();
			return new PendingResult<Status>(new Status(Status.SUCCESS, null));
		} catch (IOException e) {
			return new PendingResult<Status>(new Status(Status.ERROR, e.getMessage()));
		}
	}
}
