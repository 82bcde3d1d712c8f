package alsavia.huiswerk.lib;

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
			// Only names ending in .pdf, in any case, get the URI and PDF type attached.
			if (EditHuiswerk.bookPath.toLowerCase().endsWith(".pdf")) 
				intent.setDataAndType(uri, "application/pdf");

			activity.startActivity(intent);				
		}
	}	
}
