package alsavia.huiswerk.lib;

import android.content.DialogInterface;

import java.util.Calendar;

class ClearDoneDialogListener
        implements DialogInterface.OnClickListener
{
    final HomeworkListFragment2 fragment;

    ClearDoneDialogListener(HomeworkListFragment2 paramHomeworkListFragment2)
    {fragment = paramHomeworkListFragment2;}

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // -1 is the positive button; any other button does nothing.
        switch (paramInt)
        {
            case -1:
                Calendar localCalendar = Calendar.getInstance();
                int i = localCalendar.get(5);
                int j = localCalendar.get(2);
                int n = localCalendar.get(1) * 10000 + j * 100 + i;
                Boolean localBoolean = Boolean.valueOf(false);
                // Removes homework that is done or whose subject no longer exists.
                TaskStatusCursor localTaskStatusCursor = fragment.homeworkDb.getHomeworkStatusOrdered(DateSortKey.datum);
                if (localTaskStatusCursor.getCount() > 0)
                {
                    localTaskStatusCursor.moveToFirst();
                    while (!localTaskStatusCursor.isAfterLast())
                    {
                        long l2 = localTaskStatusCursor.getVakId();
                        SubjectCursor2 localSubjectCursor = fragment.homeworkDb.getSubjectById(l2);
                        int i1 = localSubjectCursor.getCount() == 0 ? 0 : 1;
                        localSubjectCursor.close();
                        // keep homework that is not done and still belongs to an existing subject
                        if ((localTaskStatusCursor.getKlaar() <= 0L) && (i1 != 0))
                        {
                            localTaskStatusCursor.moveToNext();
                            continue;
                        }
                        long l1 = localTaskStatusCursor.getId();
                        fragment.homeworkDb.deleteHuiswerk(l1);
                        localBoolean = Boolean.valueOf(true);
                        // After each delete the cursor is requeried and restarted from its first
                        // row, so kept rows ahead of it are checked again.
                        localTaskStatusCursor.requery();
                        localTaskStatusCursor.moveToFirst();
                    }
                }
                localTaskStatusCursor.close();
                // A sync is triggered only when at least one row was deleted.
                if (localBoolean.booleanValue()) {
                    DriveSync.triggerSync();
                }
                // Refreshes the list so the deleted rows disappear.
                fragment.cursor.requery();
                HuisWerkMain.broadcastRefresh(fragment.context);
                break;
            default:
                break;
        }
    }
}
