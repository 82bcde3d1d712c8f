package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

/**
 * Runnable that ProFragment posts three seconds after creating its view; it loads the stored ad
 * request only if the ad view is shown.
 */
class AdReloadRunnable implements Runnable {
  private final AdRequest request;
  final ProFragment fragment;

  AdReloadRunnable(ProFragment frag2, AdRequest rq) {
    super();
    fragment = frag2;
    request = rq;
  }

  @Override
  public void run() {
    if (fragment.adView.isShown()) {
      fragment.adView.loadAd(request);
    }
  }
}
