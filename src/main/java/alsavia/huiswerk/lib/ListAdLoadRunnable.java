/*
 * Posted by the homework list fragment to load its ad with the given request after a delay,
 * skipping the load when the ad view is not shown.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

class ListAdLoadRunnable
        implements Runnable
{
    final HomeworkListFragment2 fragment;
    private final AdRequest request;

    ListAdLoadRunnable(HomeworkListFragment2 fragment, AdRequest request)
    {
        this.fragment = fragment;
        this.request = request;
    }

    public void run()
    {
        if (fragment.adView.isShown())
        {
            fragment.adView.loadAd(request);
        }
    }
}
