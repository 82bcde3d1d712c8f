/*
 * Loads an ad into the grade list's ad view when run, but only if that view is shown at that
 * moment.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class GradeListAdLoadRunnable implements Runnable {
	private final AdRequest request;
	final CijferList list;
	
	GradeListAdLoadRunnable(CijferList cl, AdRequest ar) {
		list = cl;
		request = ar;
	}

	public void run() {
		if (list.adView.isShown()) {
			list.adView.loadAd(request);
		}
	}
}
