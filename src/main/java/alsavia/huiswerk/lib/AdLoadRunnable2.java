/*
 * Deferred ad load posted by the homework list fragment: when run, it sends the stored request to
 * the fragment's ad view only if that view is currently shown.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable2 implements Runnable {
    final HomeworkListFragment fragment;
    private final AdRequest request;

    AdLoadRunnable2(HomeworkListFragment pHomeworkListFragment, AdRequest pAdRequest) {
        fragment = pHomeworkListFragment;
        request = pAdRequest;
    }

    @Override
    public void run() {
        if (this.fragment.adView.isShown()) {
            this.fragment.adView.loadAd(request);
        }
    }
}
