package alsavia.huiswerk.lib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Locale;

/**

 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a
 * fragment corresponding to one of the sections/tabs/pages.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pager whose page count follows HuisWerkMain.dbVersion, with a day fragment for each
     * position.
     */
    final HuisWerkMain activity;

    public MainPagerAdapter(HuisWerkMain act,FragmentManager fm) {
        super(fm);
        activity = act;
    }

    @Override
    public int getCount() {
        // Show  total dbVersion pages.
        return HuisWerkMain.dbVersion;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position exists yet.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return HomeworkDayFragment.newInstance(position);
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
