/*
 * On any completed utterance, whatever its id, clears the activity's ttsReady flag and rebuilds
 * the options menu.
 */
package alsavia.huiswerk.lib;

import android.speech.tts.TextToSpeech;

class  UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    final HuisWerkMain activity;
    UtteranceListener(HuisWerkMain act){
        activity=act;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        activity.setTtsReady(false);
        activity.invalidateOptionsMenu();
    }

}
