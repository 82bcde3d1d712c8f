package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;

class DialogOptionOneClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;
    private final AlertDialog dialog;
    private final LessonItem homework;

    DialogOptionOneClickListener(HomeworkDayFragment fragment, LessonItem lessonItem, AlertDialog dialog)
    {
        this.fragment = fragment;
        homework = lessonItem;
        this.dialog = dialog;
    }

    /**
     * Opens the SMS app for the lesson's teacher phone, then cancels the dialog so it closes
     * after a single choice.
     */
    public void onClick(View view)
    {
        fragment.openSmsApp(homework.teacherPhone);
        dialog.cancel();
    }
}
