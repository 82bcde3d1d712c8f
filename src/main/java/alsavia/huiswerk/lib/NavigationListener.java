/*
 * Switches the activity's page when an action-bar navigation item is picked: the position becomes
 * startPage, the matching pager adapter becomes currentAdapter, and the date display is refreshed.
 */
package alsavia.huiswerk.lib;

import android.support.v7.app.ActionBar;

class NavigationListener implements ActionBar.OnNavigationListener {
    final HuisWerkMain activity;
    NavigationListener(HuisWerkMain act) {
        activity = act;
    }

    @Override
    public boolean onNavigationItemSelected(int pos, long id) {
        activity.startPage = pos;
        // Each page constant is checked in turn; a position matching none of them leaves
        // currentAdapter as it was.
        if (activity.startPage == activity.pageMenu)
            activity.currentAdapter = activity.menuPager;
        if (activity.startPage == activity.pageHomework)
            activity.currentAdapter = activity.homeworkPager;
        if (activity.startPage == activity.pageTest)
            activity.currentAdapter = activity.testPager;
        if (activity.startPage == activity.pageDay)
            activity.currentAdapter = activity.dayPager;
        if (activity.startPage == activity.pageWeek)
            activity.currentAdapter = activity.weekPager;
        if (activity.startPage == activity.pageOther)
            activity.currentAdapter = activity.otherPager;
        activity.showDate(activity.getCalendar());
        // Returning true marks the selection as handled.
        return true;
    }
}
