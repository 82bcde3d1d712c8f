/*
 * Handles the three buttons of the photo-source dialog on EditHuiswerk: positive starts the camera
 * writing to a new file, negative opens the gallery picker, and neutral does nothing. The activity
 * tells the results apart by request code, 1 for the camera and 2 for the gallery.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class PhotoDialogListener implements DialogInterface.OnClickListener {

	PhotoDialogListener (EditHuiswerk dialog) {
		owner = dialog;
	}
	
	final EditHuiswerk owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Take a new photo
			File sd = Environment.getExternalStorageDirectory();
		    // Photos go to an app folder at the top of external storage; mkdir creates it on the
		    // first capture.
		    File path = new File(sd, "alsavia.huiswerk");
		    if (path.exists() == false)
		    	path.mkdir();
		    
		    // The current time in milliseconds names the file, giving each capture its own name;
		    // the path is kept in shared statics so the activity can find the picture when request
		    // code 1 returns.
		    EditHuiswerk.photoFile = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
		    EditHuiswerk.defaultPicturePath = EditHuiswerk.photoFile.getAbsolutePath();
		    	        
		    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");	    	      
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(EditHuiswerk.photoFile) );
			owner.startActivityForResult(intent, 1);
			break;
			
		case DialogInterface.BUTTON_NEGATIVE:
			// Select from gallery
		    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    owner.startActivityForResult(photoPickerIntent, 2);
		    break;
		    
		case DialogInterface.BUTTON_NEUTRAL:
			break;
		}
	}

}
