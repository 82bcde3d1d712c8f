/*
 * Stands in for Google Play services' Drive "save as" screen, which can't be had here: makes the file
 * (EXTRA_TITLE, EXTRA_MIME_TYPE, the bytes of the contents file EXTRA_CONTENTS) in the local Drive's
 * root (stubs/localdrive/LocalDrive) right away, without asking, and returns RESULT_OK with its DriveId
 * as OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID. Started by CreateFileActivityBuilder; on a
 * device it needs an <activity> entry in the manifest.
 */
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import localdrive.LocalDrive;

public class CreateFileActivity extends Activity {

	static final String EXTRA_TITLE = "title";
	static final String EXTRA_MIME_TYPE = "mimeType";
	static final String EXTRA_CONTENTS = "contents";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String path = getIntent().getStringExtra(EXTRA_CONTENTS);
			LocalDrive.Entry e = LocalDriveResult.drive().insert("root", getIntent().getStringExtra(EXTRA_TITLE),
					getIntent().getStringExtra(EXTRA_MIME_TYPE), path == null ? null : DriveContents.readFile(new File(path)));
			if (path != null)
				new File(path).delete();
			setResult(RESULT_OK, new Intent().putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, new DriveId(e.id)));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
