package alsavia.huiswerk.lib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Locale;

/**

 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a
 * fragment corresponding to one of the sections/tabs/pages.
 */
public class ThirdPagerAdapter extends FragmentPagerAdapter {
    /**
     * Single-page pager holding one ProFragment.
     */
    final HuisWerkMain activity;

    public ThirdPagerAdapter(HuisWerkMain act,FragmentManager fm) {
        super(fm);
        activity = act;
    }

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position exists yet.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return ProFragment.newInstance();
    }

    /**
     * Every page gets the same title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        return "-title-";
    }
}
