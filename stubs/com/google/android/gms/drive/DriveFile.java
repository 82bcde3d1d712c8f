/*
 * Stands in for Google Play services' DriveFile (com.google.android.gms.drive), which can't be had here:
 * a file on the local Drive (stubs/localdrive/LocalDrive), opened into DriveContents.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.IOException;

public class DriveFile extends DriveResource {

	public static final int MODE_READ_ONLY = 268435456;
	public static final int MODE_WRITE_ONLY = 536870912;

	public interface DownloadProgressListener {
		void onProgress(long bytesDownloaded, long bytesExpected);
	}

	DriveFile(DriveId driveId) {
		super(driveId);
	}

	/** Read-only contents hold the file's bytes; write-only contents start empty and replace them on commit. */
	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
		try {
			byte[] content = LocalDriveResult.drive().read(driveId.getResourceId());
			if (listener != null)
				listener.onProgress(content.length, content.length);
			return new PendingResult<DriveApi.DriveContentsResult>(new LocalDriveResult(
					new DriveContents(client, driveId, mode == MODE_WRITE_ONLY ? null : content)));
		} catch (IOException e) {
			return new PendingResult<DriveApi.DriveContentsResult>(new LocalDriveResult(e));
		}
	}
}
