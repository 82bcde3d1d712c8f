/*
 * Receives the result of a color picker opened from the subject editor. A chosen color goes into
 * EditVak's static color field and button background and is saved as HW_PREF_RECENT_COLOR in
 * default shared preferences; the one-argument callback is empty.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ColorPickListener implements ResultHandler {
    final VakAddClickListener host;

    ColorPickListener(VakAddClickListener listener) {
        this.host = listener;
    }

    @Override
    public void handleResult(ColorPickerDialog d) {
    }

    @Override
    public void handleResult(ColorPickerDialog d, int color) {
        EditVak.kleur = color;
        EditVak.kleurButton.setBackgroundColor(EditVak.kleur);
        SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(this.host.owner.getApplicationContext()).edit();
        editor.putInt("HW_PREF_RECENT_COLOR", color);
        editor.commit();
    }
}
