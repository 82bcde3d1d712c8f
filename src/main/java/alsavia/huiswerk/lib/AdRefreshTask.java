/*
 * Reloads the WhatsNew banner ad with a stored request when run, skipping the load while the ad
 * view is not shown.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class AdRefreshTask implements Runnable {
	private final WhatsNew whatsNew;
	private final AdRequest adRequest;


	AdRefreshTask(WhatsNew whatsNew, AdRequest adRequest) {
		this.whatsNew = whatsNew;
		this.adRequest = adRequest;
	}

	@Override
	public void run() {
		if (whatsNew.adView.isShown())
			whatsNew.adView.loadAd(adRequest);
	}
}
