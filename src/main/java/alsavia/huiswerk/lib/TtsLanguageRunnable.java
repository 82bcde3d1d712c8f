/*
 * Sets the activity's speech engine to the device's default locale; when language data is missing
 * or the language is unsupported, the activity's mainRunnable is posted to the UI thread.
 */
package alsavia.huiswerk.lib;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

class TtsLanguageRunnable implements Runnable  {
    final HuisWerkMain activity;
    TtsLanguageRunnable(HuisWerkMain act) {
        activity=act;
    }

    @Override
    public void run() {
        Locale defLoc = Locale.getDefault();
        int result = activity.tts.setLanguage(defLoc);
        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            activity.runOnUiThread(activity.mainRunnable);
        }

    }

}
