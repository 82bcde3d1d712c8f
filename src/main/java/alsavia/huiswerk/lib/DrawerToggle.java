package alsavia.huiswerk.lib;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * openDescription and closeDescription are the content-description string resources expected by
 * ActionBarDrawerToggle.
 */
class DrawerToggle extends ActionBarDrawerToggle {
    final HuisWerkMain activity;
    DrawerToggle(HuisWerkMain activ,Activity act, DrawerLayout drl, int openDescription, int closeDescription) {
        super(act,drl,openDescription,closeDescription);
        activity = activ;
    }

    /** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // The title is cleared both when the drawer opens and when it closes, so the toggle never
        // shows one.
        activity.getSupportActionBar().setTitle("");
    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.getSupportActionBar().setTitle("");
    }

}
