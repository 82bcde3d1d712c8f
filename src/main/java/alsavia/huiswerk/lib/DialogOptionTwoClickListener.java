package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;

class DialogOptionTwoClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;
    private final AlertDialog dialog;
    private final LessonItem homework;

    DialogOptionTwoClickListener(HomeworkDayFragment paramHomeworkDayFragment, LessonItem paramLessonItem, AlertDialog paramAlertDialog)
    {
        fragment = paramHomeworkDayFragment;
        homework = paramLessonItem;
        dialog = paramAlertDialog;
    }

    /**
     * Applies the fragment action to the stored homework id, then cancels the dialog so it closes
     * after a single choice.
     */
    public void onClick(View paramView)
    {
        HomeworkDayFragment.access$3000(fragment, homework.homeworkId);
        dialog.cancel();
    }
}
