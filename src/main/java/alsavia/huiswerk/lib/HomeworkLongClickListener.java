/*
 * On a long press of a lesson in the day fragment, it looks up that lesson's homework by date and
 * subject. It shows the homework in a long, centred toast and, unless TTS is disabled, queues it
 * for speech. The toast starts with weekday, day/month, lesson number and start~end times,
 * followed by subject and teacher. One block per homework row follows, with optional chapter and
 * page lines and the description. Speech uses the main activity's shared engine with QUEUE_ADD, so
 * it follows anything already queued. With no homework only a spoken notice is made, and only when
 * TTS is on.
 */
package alsavia.huiswerk.lib;

import android.view.Gravity;
import android.view.View;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.HashMap;

class HomeworkLongClickListener
        implements View.OnLongClickListener
{
    final HomeworkDayFragment fragment;

    HomeworkLongClickListener(HomeworkDayFragment fragment)
    {this.fragment = fragment;}

    public boolean onLongClick(View view)
    {
        ((Integer)view.getTag()).intValue();
        // The tag holds the lesson's index into fragment.lessonItems.
        int i = ((Integer)view.getTag()).intValue();
        // The tag must be a valid index into fragment.lessonItems, or the lookup throws.
        LessonItem lesson = fragment.lessonItems[i];
        ChapterCursor chapterCursor = fragment.db.getHomeworkByDateAndSubject(lesson.date, lesson.subjectId);
        if (chapterCursor.getCount() > 0)
        {
            String str1 = HomeWorkUtils.getWeekdayName(fragment.activityContext, lesson.dayOfWeek);
            String str2 = HomeWorkUtils.formatLessonNumber(lesson.hour, false);
            // Produces for example " 5/3  [x] a~b" followed by two line breaks, using the lesson's
            // day and month as stored and its formatted lesson number and times.
            String str3 = String.format(" %d/%d  [%s] %s~%s\n\n", new Object[] { Integer.valueOf(lesson.dayOfMonth), Integer.valueOf(lesson.month), str2, HomeWorkUtils.formatHourMinuteCode(lesson.startTime), HomeWorkUtils.formatHourMinuteCode(lesson.endTime) });
            str1 = str1 + str3;
            str1 = str1 + lesson.subjectName + " (" + lesson.teacher + ")\n\n";
            // Each speech step checks the TTS setting separately, so the toast appears either way.
            if (!HomeWorkUtils.isTtsDisabled(fragment.context)) {
                fragment.mainActivity.getTts().speak(lesson.subjectName, TextToSpeech.QUEUE_ADD, null);
            }
            while (!chapterCursor.isAfterLast())
            {
                String str4 = "";
                if (chapterCursor.getHoofdstuk().length() > 0) {
                    // Chapter and page lines are added only when non-empty; the description is
                    // always appended, even when empty.
                    str4 = str4 + HomeWorkUtils.getChapterLabel(fragment.context) + chapterCursor.getHoofdstuk() + "\n";
                }
                if (chapterCursor.getPagina().length() > 0) {
                    str4 = str4 + HomeWorkUtils.getPageLabel(fragment.context) + chapterCursor.getPagina() + "\n";
                }
                str4 = str4 + chapterCursor.getOmschrijving();
                String str5 = str4 + "\n\n";
                str1 = str1 + str5;
                if (!HomeWorkUtils.isTtsDisabled(fragment.context))
                {
                    // hasTest belongs to the lesson, so when set the test word is spoken before
                    // every homework row.
                    if (lesson.hasTest) {
                        fragment.mainActivity.getTts().speak(fragment.getString(ResourceIds.toets), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (chapterCursor.getHoofdstuk().length() > 0)
                    {
                        fragment.mainActivity.getTts().speak(fragment.chapterString, TextToSpeech.QUEUE_ADD, null);
                        fragment.mainActivity.getTts().speak(chapterCursor.getHoofdstuk(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (chapterCursor.getPagina().length() > 0)
                    {
                        fragment.mainActivity.getTts().speak(fragment.pageString, TextToSpeech.QUEUE_ADD, null);
                        fragment.mainActivity.getTts().speak(chapterCursor.getPagina(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (chapterCursor.getOmschrijving().length() > 0) {
                        fragment.mainActivity.getTts().speak(chapterCursor.getOmschrijving(), TextToSpeech.QUEUE_ADD, null);
                    }
                }
                chapterCursor.moveToNext();
            }
            // A long toast in the centre of the screen.
            Toast toast = Toast.makeText(fragment.activityContext, str1, Toast.LENGTH_LONG);
            // Centres the toast with no offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // A final blank utterance tagged "_complete" marks the end of this readout for the
            // engine's listener.
            if (!HomeWorkUtils.isTtsDisabled(fragment.context))
            {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("utteranceId", "_complete");
                fragment.mainActivity.getTts().speak(" ", TextToSpeech.QUEUE_ADD, params);
            }
        }
        else if (!HomeWorkUtils.isTtsDisabled(fragment.context))
        {
            // Fills the notice's "---" with the subject name and "+++" with the long date.
            String str6 = fragment.getString(ResourceIds.ttsnohomeworkfor).replace("---", lesson.subjectName).replace("+++", HomeWorkUtils.formatDateLong(lesson.date));
            fragment.mainActivity.getTts().speak(str6, TextToSpeech.QUEUE_ADD, null);
        }
        // The cursor is closed on both branches.
        chapterCursor.close();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
