/*
 * Handles the answer to the cleanup dialog: on the positive button it deletes every homework row
 * that is marked done or whose subject no longer exists. It walks the status cursor in date order
 * and looks up each row's subject in a separate query. After any deletion it starts a Drive sync.
 * It then always requeries the list fragment's cursor and broadcasts a refresh.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

import java.util.Calendar;

class ClearDoneDialogListener
        implements DialogInterface.OnClickListener
{
    final HomeworkListFragment2 fragment;

    ClearDoneDialogListener(HomeworkListFragment2 fragment)
    {this.fragment = fragment;}

    public void onClick(DialogInterface dialog, int which)
    {
        // Any other button than the positive one does nothing.
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                Calendar calendar = Calendar.getInstance();
                int i = calendar.get(Calendar.DAY_OF_MONTH);
                int j = calendar.get(Calendar.MONTH);
                // Builds year*10000 + month*100 + day with Calendar's zero-based month, so a month
                // index of 2 and day 15 add 215.
                int n = calendar.get(Calendar.YEAR) * 10000 + j * 100 + i;
                Boolean deleted = Boolean.valueOf(false);
                TaskStatusCursor taskStatusCursor = fragment.homeworkDb.getHomeworkStatusOrdered(DateSortKey.datum);
                if (taskStatusCursor.getCount() > 0)
                {
                    taskStatusCursor.moveToFirst();
                    while (!taskStatusCursor.isAfterLast())
                    {
                        long l2 = taskStatusCursor.getVakId();
                        SubjectCursor2 subjectCursor = fragment.homeworkDb.getSubjectById(l2);
                        // i1 is 1 when the subject row still exists and 0 when the lookup finds
                        // nothing.
                        int i1 = subjectCursor.getCount() == 0 ? 0 : 1;
                        subjectCursor.close();
                        // keep homework that is not done and still belongs to an existing subject
                        if ((taskStatusCursor.getKlaar() <= 0L) && (i1 != 0))
                        {
                            taskStatusCursor.moveToNext();
                            continue;
                        }
                        // Reached when the row is done (klaar above zero) or its subject is gone.
                        long l1 = taskStatusCursor.getId();
                        fragment.homeworkDb.deleteHuiswerk(l1);
                        deleted = Boolean.valueOf(true);
                        // After a delete the cursor is requeried and restarted from its first row,
                        // because positions shift. The loop ends only once every remaining row is
                        // a kept one.
                        taskStatusCursor.requery();
                        taskStatusCursor.moveToFirst();
                    }
                }
                taskStatusCursor.close();
                if (deleted.booleanValue()) {
                    // The sync starts only when at least one row was removed.
                    DriveSync.triggerSync();
                }
                // The fragment's list cursor is requeried even when nothing was deleted.
                fragment.cursor.requery();
                HuisWerkMain.broadcastRefresh(fragment.context);
                break;
            default:
                break;
        }
    }
}
