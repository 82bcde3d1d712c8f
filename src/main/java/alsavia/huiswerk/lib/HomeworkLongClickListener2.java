/*
 * Long-press handler for a lesson cell in the week grid. It finds the lesson from the view's tag,
 * loads that lesson's homework for its date and subject, and shows the homework in a centred long
 * toast. When text-to-speech is not disabled, the subject and each row's test label, chapter, page
 * and description are queued for speech; when there is no homework, only a spoken message says so.
 */
package alsavia.huiswerk.lib;

import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class HomeworkLongClickListener2 implements View.OnLongClickListener {
  final HuisWerkWeekFragment owner;

  HomeworkLongClickListener2(HuisWerkWeekFragment hwk) {
    owner = hwk;
  }

  @Override
  public boolean onLongClick(View v) {
    // The tag packs day * 100 + slot, so tag 305 gives day 3 and slot 5 and selects grid[3][5]; a
    // slot of 100 or more would not survive this packing.
    int tag = (Integer)v.getTag();
    int dayn = tag / 100;
    HuisWerkLesson item = owner.grid[dayn][tag - dayn * 100];
    ChapterCursor hwset =
      owner.db.getHomeworkByDateAndSubject((long)item.date, (long)item.subjectId);
    if (hwset.getCount() > 0) {
      final Toast toast;
      String dy = HomeWorkUtils.getWeekdayName(owner.activity, item.dayOfWeek);
      String tm = HomeWorkUtils.formatLessonNumber(item.hour, false);
      // Builds a header such as " 7/11  [lesson] start~end" and puts the weekday name in front of
      // it.
      String ts =
        String.format(" %d/%d  [%s] %s~%s\n\n", item.dayOfMonth, item.month, tm, HomeWorkUtils
          .formatHourMinuteCode(item.startTime), HomeWorkUtils.formatHourMinuteCode(item.endTime));
      ts = dy + ts;
      ts += item.subjectName + " (" + item.room + ")\n\n";
      if (!HomeWorkUtils.isTtsDisabled(owner.context)) {
        // QUEUE_ADD appends each utterance after any speech already playing, so subject, labels
        // and texts are spoken in the order they are queued.
        owner.mainActivity.getTts().speak(item.subjectName, TextToSpeech.QUEUE_ADD, null);
      }
      // The loop reads the current row before moving, so it relies on getHomeworkByDateAndSubject
      // returning the cursor already on its first row.
      while (!hwset.isAfterLast()) {
        String st = "";
        if (hwset.getHoofdstuk().length() > 0) {
          st +=
            HomeWorkUtils.getChapterHeader(owner.context) + hwset.getHoofdstuk() + "\n";
        }
        if (hwset.getPagina().length() > 0) {
          st += HomeWorkUtils.getPageHeader(owner.context) + hwset.getPagina() + "\n";
        }
        st += hwset.getOmschrijving();
        st += "\n\n";
        ts += st;
        if (!HomeWorkUtils.isTtsDisabled(owner.context)) {
          // The test label is spoken once for every homework row when the lesson is a test.
          if (item.test) {
            owner.mainActivity.getTts().speak(
              owner.getString(ResourceIds.toets), TextToSpeech.QUEUE_ADD, null);
          }
          if (hwset.getHoofdstuk().length() > 0) {
            owner.mainActivity.getTts().speak(owner.chapterLabel, TextToSpeech.QUEUE_ADD,
                 null);
            owner.mainActivity.getTts().speak(hwset.getHoofdstuk(),
                 TextToSpeech.QUEUE_ADD, null);
          }
          if (hwset.getPagina().length() > 0) {
            owner.mainActivity.getTts().speak(owner.pageLabel, TextToSpeech.QUEUE_ADD,
                 null);
            owner.mainActivity.getTts()
              .speak(hwset.getPagina(), TextToSpeech.QUEUE_ADD, null);
          }
          if (hwset.getOmschrijving().length() > 0) {
            owner.mainActivity.getTts().speak(hwset.getOmschrijving(),
                 TextToSpeech.QUEUE_ADD, null);
          }
        }
        hwset.moveToNext();
      }

      toast = Toast.makeText(owner.activity, ts, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      // A blank utterance with id _complete is queued last, so it finishes only after every
      // earlier utterance of this long press.
      if (!HomeWorkUtils.isTtsDisabled(owner.context)) {
        HashMap<String, String> soundParam = new HashMap<String, String>();
        soundParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "_complete");
        owner.mainActivity.getTts().speak(" ", TextToSpeech.QUEUE_ADD, soundParam);
      }
    } else {
      if (!HomeWorkUtils.isTtsDisabled(owner.context)) {
        String toSay =
          owner.getString(ResourceIds.ttsnohomeworkfor);
        // The resource text carries placeholders: "---" is replaced with the subject name and
        // "+++" with the long form of the lesson date.
        toSay = toSay.replace("---", item.subjectName);
        toSay = toSay.replace("+++", HomeWorkUtils.formatDateLong(item.date));
        owner.mainActivity.getTts().speak(toSay, TextToSpeech.QUEUE_ADD, null);
      }
    }
    // The cursor is closed on both branches, whether or not it had rows.
    hwset.close();
    // Returning true consumes the long press.
    return true;
  }
}
