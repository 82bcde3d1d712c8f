/*
 * Handles the answer to the cleanup confirmation dialog. On the positive button it walks the
 * homework rows ordered by date and deletes each one marked done or whose subject lookup returns
 * no rows. It then requeries the fragment's list cursor and calls broadcastRefresh so other views
 * reload.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

import java.util.Calendar;

class CleanupDialogListener implements DialogInterface.OnClickListener {
    final HomeworkListFragment fragment;

    CleanupDialogListener(HomeworkListFragment pHuiswerkList) {
        fragment = pHuiswerkList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            Calendar calendar = Calendar.getInstance();
            Integer day = calendar.get(Calendar.DAY_OF_MONTH);
            Integer month = calendar.get(Calendar.MONTH);
            Integer year = calendar.get(Calendar.YEAR);
            Integer toDay = year * 10000 + month * 100 + day;
            TaskStatusCursor cursor = this.fragment.database.getHomeworkStatusOrdered(DateSortKey.datum);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Deletes items that are done or whose subject no longer exists.
                while (cursor.isAfterLast() == false) {
                    long vakid = cursor.getVakId();
                    SubjectCursor2 vakcursor = this.fragment.database.getSubjectById(vakid);
                    boolean subjectExists = (vakcursor.getCount() == 0 ? 0 : 1) != 0;
                    vakcursor.close();
                    if ((cursor.getKlaar() > 0) || subjectExists == false) {
                        long id = cursor.getId();
                        this.fragment.database.deleteHuiswerk(id);
                        // Deleting shifts the rows, so the cursor is requeried and the scan
                        // restarts from the first row. Kept rows are passed over again since they
                        // still fail the test, and the loop ends once a pass reaches beyond the
                        // last row.
                        cursor.requery();
                        cursor.moveToFirst();
                    }
                    else {
                        cursor.moveToNext();
                    }
                }
            }
            cursor.close();
            this.fragment.listCursor.requery();
            HuisWerkMain.broadcastRefresh(this.fragment.context);
            break;

        default:
            break;
        }
    }
}
