/*
 * Reads a homework item aloud through the activity's text-to-speech engine when its row is
 * long-pressed. The item is fetched fresh from the database by id. Its name is queued first, then
 * chapter and page each after their label, then the description, and empty fields are skipped. A
 * final blank utterance tagged _complete closes the sequence, after which the activity is marked
 * TTS-ready and the options menu is rebuilt.
 */
package alsavia.huiswerk.lib;

import android.speech.tts.TextToSpeech;
import android.view.View;

import java.util.HashMap;

public class SpeakLongClickListener implements View.OnLongClickListener
{
    private long iid;

    final HomeworkListFragment owner;

    public SpeakLongClickListener(HomeworkListFragment context, long id)
    {
        this.owner = context;
        this.iid = 0;
        this.iid = id;
    }

    public boolean onLongClick(View v)
    {
        if (!HomeWorkUtils.isTtsDisabled(this.owner.context))
        {
            // A press while speech is running queues nothing new, but the options menu is still
            // refreshed below.
            if (! this.owner.activity.getTts().isSpeaking())
            {
                HomeworkItemCursor ch = this.owner.database.getHuiswerkById(this.iid);
                if (ch.getCount() > 0)
                {
                    this.owner.activity.getTts().speak(ch.getNaam(), TextToSpeech.QUEUE_ADD, null);
                    if (ch.getHoofdstuk().length() > 0)
                    {
                        this.owner.activity.getTts().speak(this.owner.chapterLabel, TextToSpeech.QUEUE_ADD, null);
                        this.owner.activity.getTts().speak(ch.getHoofdstuk(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (ch.getPagina().length() > 0)
                    {
                        this.owner.activity.getTts().speak(this.owner.pageLabel, TextToSpeech.QUEUE_ADD, null);
                        this.owner.activity.getTts().speak(ch.getPagina(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (ch.getOmschrijving().length() > 0)
                    {
                        this.owner.activity.getTts().speak(ch.getOmschrijving(), TextToSpeech.QUEUE_ADD, null);
                    }
                    HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "_complete");
                    // QUEUE_ADD places each part after the previous one. The blank utterance is
                    // the only part given an utterance id, so it marks the end of the whole item.
                    this.owner.activity.getTts().speak(" ", TextToSpeech.QUEUE_ADD, myHashAlarm);
                }
                ch.close();
                // Set even when the item was not found and nothing was queued.
                this.owner.activity.setTtsReady(true);

            }
            this.owner.getActivity().invalidateOptionsMenu();
        }
        // Returning true consumes the long press, so the row's tap listener does not also fire;
        // this holds when text-to-speech is disabled too.
        return true;
    }
}
