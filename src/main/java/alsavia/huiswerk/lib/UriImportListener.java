/*
 * Restores from the Uri handed to it when the user confirms the import dialog. A "content" Uri is
 * read as a stream through the content resolver; any other scheme is treated as a file and
 * restored from its path.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

class UriImportListener implements DialogInterface.OnClickListener {
	private final Uri uri;
	final BackupRestore owner;
	
	UriImportListener(BackupRestore bRest, Uri u) {
		owner = bRest;
		uri = u;
	}

	@Override
	public void onClick (DialogInterface dialog, int which) {
		if ("content".equals(uri.getScheme())) {
			try {
				InputStream is = owner.getContentResolver().openInputStream(uri);
				owner.restoreFromStream(is);
			}
			catch(FileNotFoundException fnfe) {
				// If the content cannot be opened, only a stack trace is printed and nothing is
				// restored.
				fnfe.printStackTrace();
			}
		}
		else {
			// For a file-scheme Uri this is the plain file-system path.
			String path = uri.getPath();

			owner.restoreFromPath(path);
		}
	}
}
