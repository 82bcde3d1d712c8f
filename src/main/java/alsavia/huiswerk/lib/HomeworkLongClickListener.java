package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

/**
 * A long press on a lesson shows its homework in a long, centred toast and, unless TTS is off,
 * also reads it aloud.
 */
class HomeworkLongClickListener
        implements View.OnLongClickListener
{
    final HomeworkDayFragment fragment;

    HomeworkLongClickListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    public boolean onLongClick(View paramView)
    {
        ((Integer)paramView.getTag()).intValue();
        // The tag holds the lesson's index into fragment.lessons.
        int i = ((Integer)paramView.getTag()).intValue();
        LessonItem lesson = fragment.lessons[i];
        ChapterCursor localChapterCursor = fragment.db.getHomeworkForLesson(lesson.dateKey, lesson.subjectId);
        if (localChapterCursor.getCount() > 0)
        {
            String str1 = HomeWorkUtils.getWeekdayName(fragment.activity, lesson.weekday);
            String str2 = HomeWorkUtils.formatLessonNumber(lesson.lessonNumber, false);
            // Header line, e.g. " 2/3  [num] start~end" followed by a blank line.
            String str3 = String.format(" %d/%d  [%s] %s~%s\n\n", new Object[] { Integer.valueOf(lesson.hourIndex), Integer.valueOf(lesson.hourCount), str2, HomeWorkUtils.formatTime(lesson.startCode), HomeWorkUtils.formatTime(lesson.endCode) });
            str1 = str1 + str3;
            str1 = str1 + lesson.subjectName + " (" + lesson.teacher + ")\n\n";
            if (!HomeWorkUtils.isTtsDisabled(fragment.context)) {
                // Queue mode 1 appends each utterance, so subject, test notice, chapter, page and
                // description play in this order.
                fragment.mainActivity.checkPermissions().speak(lesson.subjectName, 1, null);
            }
            // Assumes the cursor already sits on its first row, since no moveToFirst is done.
            while (!localChapterCursor.isAfterLast())
            {
                String str4 = "";
                if (localChapterCursor.getChapter().length() > 0) {
                    str4 = str4 + HomeWorkUtils.getChapterLabel(fragment.context) + localChapterCursor.getChapter() + "\n";
                }
                if (localChapterCursor.getPage().length() > 0) {
                    str4 = str4 + HomeWorkUtils.getPageLabel(fragment.context) + localChapterCursor.getPage() + "\n";
                }
                str4 = str4 + localChapterCursor.getDescription();
                String str5 = str4 + "\n\n";
                str1 = str1 + str5;
                if (!HomeWorkUtils.isTtsDisabled(fragment.context))
                {
                    // The test notice is spoken again for every homework row of the lesson.
                    if (lesson.hasTest) {
                        fragment.mainActivity.checkPermissions().speak(fragment.getString(StringIds.toets), 1, null);
                    }
                    if (localChapterCursor.getChapter().length() > 0)
                    {
                        fragment.mainActivity.checkPermissions().speak(fragment.chapterString, 1, null);
                        fragment.mainActivity.checkPermissions().speak(localChapterCursor.getChapter(), 1, null);
                    }
                    if (localChapterCursor.getPage().length() > 0)
                    {
                        fragment.mainActivity.checkPermissions().speak(fragment.pageString, 1, null);
                        fragment.mainActivity.checkPermissions().speak(localChapterCursor.getPage(), 1, null);
                    }
                    if (localChapterCursor.getDescription().length() > 0) {
                        fragment.mainActivity.checkPermissions().speak(localChapterCursor.getDescription(), 1, null);
                    }
                }
                localChapterCursor.moveToNext();
            }
            // Duration 1 and gravity 17 give a long toast in the centre of the screen.
            Toast localToast = Toast.makeText(fragment.activity, str1, 1);
            localToast.setGravity(17, 0, 0);
            localToast.show();
            if (!HomeWorkUtils.isTtsDisabled(fragment.context))
            {
                // A trailing blank utterance with id "_complete" marks the end of the whole queued
                // sequence.
                HashMap<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("utteranceId", "_complete");
                fragment.mainActivity.checkPermissions().speak(" ", 1, localHashMap);
            }
        }
        else if (!HomeWorkUtils.isTtsDisabled(fragment.context))
        {
            // "---" becomes the subject name and "+++" the formatted date.
            String str6 = fragment.getString(StringIds.ttsnohomeworkfor).replace("---", lesson.subjectName).replace("+++", HomeWorkUtils.formatDateKey(lesson.dateKey));
            fragment.mainActivity.checkPermissions().speak(str6, 1, null);
        }
        // The cursor is closed on both branches.
        localChapterCursor.close();
        // Returning true consumes the press, so no plain click follows it.
        return true;
    }
}
