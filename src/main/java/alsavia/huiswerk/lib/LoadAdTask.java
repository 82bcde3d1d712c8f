/*
 * Runnable that asks the Handleiding activity's ad view to load the given request, skipping it
 * whenever isShown reports the view or one of its ancestors as not visible.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class LoadAdTask implements Runnable {

    final Handleiding activity;
    private final AdRequest adRequest;

    LoadAdTask(Handleiding parent, AdRequest adRequest) {
        this.activity = parent;
        this.adRequest = adRequest;
    }

    public void run() {
        if (activity.adView.isShown()) { // only call if shown
            activity.adView.loadAd(adRequest); // start loading
        }
    }
}
