/*
 * WebViewClient for the school page. It shows the progress bar while a page loads and hides it
 * when loading finishes or fails. It sends mailto: links to an email app instead of loading them.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.net.MailTo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SchoolUrlWebViewClient extends WebViewClient {
	final SchoolUrl schoolUrl;

	SchoolUrlWebViewClient(SchoolUrl schoolUrl) {
		super();
		this.schoolUrl=schoolUrl;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		if (url.length() > 0) {
			// stop the progressbar from spinning
			this.schoolUrl.progressBar.setVisibility(View.INVISIBLE);
		}
		super.onPageFinished(view, url);
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.schoolUrl.progressBar.setVisibility(View.INVISIBLE);
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean b=false;
		// Returning true stops the WebView from loading the mailto: URL itself. The page is
		// reloaded after the address, subject, body and cc are handed to the email intent.
		if (url.startsWith("mailto:")) {
			MailTo mt=MailTo.parse(url);
			Intent i=this.schoolUrl.createEmailIntent(SchoolUrl.activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
			this.schoolUrl.startActivity(i);
			view.reload();
			b=true;
		}else{
			this.schoolUrl.progressBar.setVisibility(View.VISIBLE);
			b=super.shouldOverrideUrlLoading(view, url);
		}
		return(b);
	}
}
