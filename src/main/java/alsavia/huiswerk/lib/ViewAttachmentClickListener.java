package alsavia.huiswerk.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewAttachmentClickListener implements View.OnClickListener {

	ViewAttachmentClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) { 
		if (EditHuiswerk.bookPath.length() > 0) {	
			// The stored value is a plain file path, turned into a file URI here.
			Uri uri = Uri.parse("file://" + EditHuiswerk.bookPath);
			Intent intent = new Intent("android.intent.action.VIEW");
			// The URI is always attached; names ending in .pdf, in any case, get the PDF type.
			if (EditHuiswerk.bookPath.toLowerCase().endsWith(".pdf"))
				intent.setDataAndType(uri, "application/pdf");
			else
				intent.setDataAndType(uri, "*/*");
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no viewer is installed for this file
			}
		}
	}	
}
