/*
 * When a picture path is set, opens HuiswerkFoto with the path under "_foto" and, under "_title",
 * the selected subject's name, a dash and the due-date button text; an empty path does nothing.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ViewFotoClickListener implements View.OnClickListener {

	ViewFotoClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		if (EditHuiswerk.picturePath.length() > 0) {	
			SubjectItem item = (SubjectItem) EditHuiswerk.subjectSpinner.getSelectedItem();
			Intent myIntent = new Intent(activity, HuiswerkFoto.class);
			Bundle information = new Bundle();
			information.putString("_foto", EditHuiswerk.picturePath);
			information.putString("_title", item.name + " - " + EditHuiswerk.dueDateButton.getText());
			myIntent.putExtras(information);

			activity.startActivity(myIntent);				
		}		
	}
}
