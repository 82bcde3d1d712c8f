package alsavia.huiswerk.lib;

import com.google.android.gms.ads.AdRequest;

/**
 * Async command to load the ad in the background.
 *
 */
class UrenAdLoader implements Runnable
{
    final EditUren owner;
    private final AdRequest adRequest;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UrenAdLoader(EditUren owner, AdRequest req)
    {
        this.owner = owner;
        adRequest = req;
    }

	@Override
	public void run()
	{
        // The ad loads only while its view is shown; otherwise this run does nothing and does not
        // retry.
        if (owner.adView.isShown())
		{
            owner.adView.loadAd(adRequest);
		}
	}

}
