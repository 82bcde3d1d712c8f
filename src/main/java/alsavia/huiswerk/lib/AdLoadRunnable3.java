/*
 * Runs after a delay to load an ad into the day fragment's ad view with the stored request, only
 * if that view is shown by then.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable3
        implements Runnable
{
    final HomeworkDayFragment fragment;
    private final AdRequest request;

    AdLoadRunnable3(HomeworkDayFragment fragment, AdRequest request)
    {
        this.fragment = fragment;
        this.request = request;
    }

    public void run()
    {
        if (fragment.adView.isShown()) {
            fragment.adView.loadAd(request);
        }
    }
}
