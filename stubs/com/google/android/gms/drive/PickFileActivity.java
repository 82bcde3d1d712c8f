/*
 * Stands in for Google Play services' Drive file picker screen, which can't be had here: lists the
 * files on the local Drive (stubs/localdrive/LocalDrive, outside the app folder) whose mime type is
 * one of EXTRA_MIME_TYPES ("*" + "/*" takes all); a tap returns RESULT_OK with the file's DriveId as
 * OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID. Started by OpenFileActivityBuilder; on a device it
 * needs an <activity> entry in the manifest.
 */
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localdrive.LocalDrive;

public class PickFileActivity extends Activity {

	static final String EXTRA_MIME_TYPES = "mimeTypes";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<LocalDrive.Entry> files = new ArrayList<LocalDrive.Entry>();
		List<String> titles = new ArrayList<String>();
		try {
			String[] mimeTypes = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
			List<String> accepted = mimeTypes == null ? Arrays.asList("*/*") : Arrays.asList(mimeTypes);
			for (LocalDrive.Entry e : LocalDriveResult.drive().files("drive"))
				if (!e.isFolder() && (accepted.contains("*/*") || accepted.contains(e.mimeType))) {
					files.add(e);
					titles.add(e.title);
				}
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID,
						new DriveId(files.get(position).id)));
				finish();
			}
		});
		setContentView(list);
	}
}
