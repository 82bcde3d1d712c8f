/*
 * Runnable that loads the given ad request into the activity's ad view, but only while that view
 * and its ancestors are visible.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class ShowAdRunnable implements Runnable {

	ShowAdRunnable (EditHuiswerk huiswerk, AdRequest request) {
		activity = huiswerk;
		this.request = request;
	}
	
	final EditHuiswerk activity;
	
	private final AdRequest request; 
	
	@Override
	public void run() {
		if (activity.adView.isShown())
			activity.adView.loadAd(request);				
	}
}
