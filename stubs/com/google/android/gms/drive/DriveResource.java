/*
 * Stands in for Google Play services' DriveResource (com.google.android.gms.drive), which can't be had
 * here: a file or folder on the local Drive (stubs/localdrive/LocalDrive), by its id.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.IOException;

public abstract class DriveResource {

	public interface MetadataResult extends Result {
		Metadata getMetadata();
	}

	final DriveId driveId;

	DriveResource(DriveId driveId) {
		this.driveId = driveId;
	}

	public DriveId getDriveId() {
		return driveId;
	}

	public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
		try {
			return new PendingResult<MetadataResult>(new LocalDriveResult(
					new Metadata(LocalDriveResult.drive().get(driveId.getResourceId()))));
		} catch (IOException e) {
			return new PendingResult<MetadataResult>(new LocalDriveResult(e));
		}
	}
}
