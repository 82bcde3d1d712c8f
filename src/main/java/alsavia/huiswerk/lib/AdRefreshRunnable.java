/*
 * Runnable that reloads the week fragment's ad view with its stored request, but only while that
 * ad view is shown on screen.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class AdRefreshRunnable implements Runnable {
  final HuisWerkWeekFragment owner;
  private final AdRequest request;

  AdRefreshRunnable(HuisWerkWeekFragment hw, AdRequest rq) {
    owner = hw;
    request = rq;
  }

  @Override
  public void run() {
    if (owner.adView.isShown()) {
      owner.adView.loadAd(request);
    }
  }

}
