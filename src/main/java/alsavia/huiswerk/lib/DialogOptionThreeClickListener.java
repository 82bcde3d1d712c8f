package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;

class DialogOptionThreeClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;
    private final AlertDialog dialog;
    private final LessonItem homework;

    DialogOptionThreeClickListener(HomeworkDayFragment paramHomeworkDayFragment, LessonItem paramLessonItem, AlertDialog paramAlertDialog)
    {
        fragment = paramHomeworkDayFragment;
        homework = paramLessonItem;
        dialog = paramAlertDialog;
    }

    public void onClick(View paramView)
    {
        // Dials the lesson's teacher phone, then cancels the dialog so it
        // closes after a single choice.
        fragment.dialPhone(homework.teacherPhone);
        dialog.cancel();
    }
}
