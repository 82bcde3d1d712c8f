/*
 * Shows a short toast saying speech is not supported for the display name of the device's default
 * language, using the activity's stored context.
 */
package alsavia.huiswerk.lib;

import android.widget.Toast;

import java.util.Locale;

class LanguageNotSupportedRunnable implements Runnable  {
    final HuisWerkMain activity;
    LanguageNotSupportedRunnable(HuisWerkMain act) {
        activity=act;
    }

    @Override
    public void run() {
        Locale defLoc = Locale.getDefault();
        Toast.makeText(activity.activityContext, "This language is not supported for Speech: " + defLoc.getDisplayLanguage(), Toast.LENGTH_SHORT).show();

    }

}
