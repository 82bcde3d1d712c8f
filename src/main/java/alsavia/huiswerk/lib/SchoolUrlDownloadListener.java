/*
 * Hands downloads started in the school WebView to the system DownloadManager. Each file is saved
 * under the public Downloads directory, with a name guessed from the URL, content disposition and
 * MIME type.
 */
package alsavia.huiswerk.lib;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

class SchoolUrlDownloadListener implements DownloadListener {
	final SchoolUrl schoolUrl;
	SchoolUrlDownloadListener(SchoolUrl schoolUrl) {
		this.schoolUrl=schoolUrl;
	}
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
	    Uri source = Uri.parse(url);
	    DownloadManager.Request request = new DownloadManager.Request(source);
	    // setNotificationVisibility exists only from API level 11, so older devices skip it.
	    if (Build.VERSION.SDK_INT >= 11) request.setNotificationVisibility(1); 
	    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
	    DownloadManager  dm = (DownloadManager)schoolUrl.getSystemService(Context.DOWNLOAD_SERVICE);
	    dm.enqueue(request);
	}
}
