package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;

class DialogOptionTwoClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;
    private final AlertDialog dialog;
    private final LessonItem homework;

    DialogOptionTwoClickListener(HomeworkDayFragment fragment, LessonItem lessonItem, AlertDialog dialog)
    {
        this.fragment = fragment;
        homework = lessonItem;
        this.dialog = dialog;
    }

    /**
     * Opens WhatsApp for the lesson's teacher phone, then cancels the dialog so it closes
     * after a single choice.
     */
    public void onClick(View view)
    {
        fragment.openWhatsApp(homework.teacherPhone);
        dialog.cancel();
    }
}
