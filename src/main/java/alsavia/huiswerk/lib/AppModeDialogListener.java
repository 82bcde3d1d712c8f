/*
 * Handles the buttons of the dialog that picks the app mode. Positive stores mode 1 and negative
 * stores mode 2, both in the default shared preferences and in the static HuisWerkMain.appMode,
 * while neutral keeps the current mode. Whatever the button, the drawer is then refilled and
 * opened.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class AppModeDialogListener implements DialogInterface.OnClickListener {
    final HuisWerkMain activity;
    AppModeDialogListener(HuisWerkMain act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ed.putInt("HW_PREF_APPMODE", 1);
                // commit writes synchronously, so the preference is saved before the in-memory
                // mode changes.
                ed.commit();
                HuisWerkMain.appMode = 1;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                ed.putInt("HW_PREF_APPMODE", 2);
                ed.commit();
                HuisWerkMain.appMode = 2;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                break;
        }
        // The drawer, filled before the mode was chosen, takes the mode's titles, as onResume does.
        activity.fillDrawerItems();
        ((DrawerListAdapter) activity.drawerList.getAdapter()).notifyDataSetChanged();
        activity.drawerLayout.openDrawer(activity.drawerList);
    }

}
