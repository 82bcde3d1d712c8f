/*
 * Stands in for Google Play services' OpenFileActivityBuilder (com.google.android.gms.drive), which
 * can't be had here: starts the PickFileActivity stand-in, which lists the local Drive's files of the
 * given mime types ("*" + "/*" takes all) and returns the chosen one's DriveId as EXTRA_RESPONSE_DRIVE_ID.
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class OpenFileActivityBuilder {

	public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

	private String[] mimeTypes;

	OpenFileActivityBuilder() {
	}

	public OpenFileActivityBuilder setMimeType(String[] mimeTypes) {
		this.mimeTypes = mimeTypes;
		return this;
	}

	public IntentSender build(GoogleApiClient client) {
		Intent intent = new Intent(client.getContext(), PickFileActivity.class)
				.putExtra(PickFileActivity.EXTRA_MIME_TYPES, mimeTypes);
		return PendingIntent.getActivity(client.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
				.getIntentSender();
	}
}
