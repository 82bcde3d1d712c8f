/*
 * Loads an ad into the owning backup screen's ad view when run, but only if that view is shown at
 * that moment.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable {
	private final AdRequest request;
	final BackupRestore owner;
	
	AdLoadRunnable(BackupRestore bRest, AdRequest ar) {
		owner = bRest;
		request = ar;
	}

	public void run() {
		if (owner.adView.isShown()) {
			owner.adView.loadAd(request);
		}
	}
}
