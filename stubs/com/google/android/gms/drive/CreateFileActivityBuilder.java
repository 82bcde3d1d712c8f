/*
 * Stands in for Google Play services' CreateFileActivityBuilder (com.google.android.gms.drive), which
 * can't be had here: starts the CreateFileActivity stand-in, which makes the file with the initial
 * metadata and contents in the local Drive's root and returns its DriveId as
 * OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID.
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class CreateFileActivityBuilder {

	private MetadataChangeSet metadata;
	private DriveContents contents;

	CreateFileActivityBuilder() {
	}

	public CreateFileActivityBuilder setInitialMetadata(MetadataChangeSet metadata) {
		this.metadata = metadata;
		return this;
	}

	public CreateFileActivityBuilder setInitialDriveContents(DriveContents contents) {
		this.contents = contents;
		return this;
	}

	public IntentSender build(GoogleApiClient client) {
		Intent intent = new Intent(client.getContext(), CreateFileActivity.class)
				.putExtra(CreateFileActivity.EXTRA_TITLE, metadata.title)
				.putExtra(CreateFileActivity.EXTRA_MIME_TYPE, metadata.mimeType)
				.putExtra(CreateFileActivity.EXTRA_CONTENTS, contents == null ? null : contents.file.getPath());
		return PendingIntent.getActivity(client.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
				.getIntentSender();
	}
}
