/*
 * Reads one homework item aloud on a long press, using the main activity's text-to-speech engine:
 * subject name, then chapter and page each preceded by their label, then the description, skipping
 * empty parts. A final blank utterance tagged "_complete" closes the queue. ttsReady is then set
 * to true and the options menu is rebuilt; UtteranceListener clears the flag when an utterance
 * finishes.
 */
package alsavia.huiswerk.lib;

import android.speech.tts.TextToSpeech;
import android.view.View;

import java.util.HashMap;

public class SpeakLongClickListener2 implements View.OnLongClickListener {
    private long huiswerkId = 0;
    final HomeworkListFragment2 fragment;
    public SpeakLongClickListener2(HomeworkListFragment2 frag,long id) {
        fragment = frag;
        huiswerkId = id;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!HomeWorkUtils.isTtsDisabled(fragment.context))
        {
            // A press while speech is still playing queues nothing, so repeated presses do not
            // stack readings.
            if (!fragment.mainActivity.getTts().isSpeaking()) {
                HomeworkItemCursor hwc = fragment.homeworkDb.getHuiswerkById(huiswerkId);
                if (hwc.getCount() > 0) {
                    // QUEUE_ADD appends each part after the previous one, so the parts are spoken
                    // in this order.
                    fragment.mainActivity.getTts().speak(hwc.getNaam(), TextToSpeech.QUEUE_ADD, null);
                    if (hwc.getHoofdstuk().length() > 0) {
                        fragment.mainActivity.getTts().speak(fragment.chapterPrefix, TextToSpeech.QUEUE_ADD, null);
                        fragment.mainActivity.getTts().speak(hwc.getHoofdstuk(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (hwc.getPagina().length() > 0) {
                        fragment.mainActivity.getTts().speak(fragment.pagePrefix, TextToSpeech.QUEUE_ADD, null);
                        fragment.mainActivity.getTts().speak(hwc.getPagina(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (hwc.getOmschrijving().length() > 0)
                        fragment.mainActivity.getTts().speak(hwc.getOmschrijving(), TextToSpeech.QUEUE_ADD, null);
                    HashMap<String, String> myHashAlarm = new HashMap();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "_complete");
                    fragment.mainActivity.getTts().speak(" ", TextToSpeech.QUEUE_ADD, myHashAlarm);
                }
                hwc.close();
                fragment.mainActivity.setTtsReady(true);
            }
            fragment.getActivity().invalidateOptionsMenu();
        }
        // This always returns true, so the long press is consumed even when speech is disabled.
        return true;
    }
}
