/*
 * Stands in for Google Play services' Drive (com.google.android.gms.drive), which can't be had here:
 * the entry to the Drive API stand-in, which works on the local Drive (stubs/localdrive/LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {

	public static final Api API = new Api("Drive.API");
	public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
	public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
	public static final DriveApi DriveApi = new DriveApi();

	private Drive() {
	}
}
