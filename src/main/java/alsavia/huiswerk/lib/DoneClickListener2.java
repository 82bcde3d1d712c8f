/*
 * Toggles the done flag of one homework item when its check box is clicked, then starts a sync,
 * broadcasts a refresh and requeries the list so the row redraws.
 */
package alsavia.huiswerk.lib;

import android.view.View;

public class DoneClickListener2 implements View.OnClickListener {
    private long huiswerkId = 0;
    final HomeworkListFragment2 fragment;
    public DoneClickListener2(HomeworkListFragment2 frag,long id) {
        fragment = frag;
        huiswerkId = id;
    }

    @Override
    public void onClick(View v) {
        // change done
        HomeworkItemCursor hwc = fragment.homeworkDb.getHuiswerkById(huiswerkId);
        // Zero becomes one; any other stored value becomes zero.
        if (hwc.getKlaar() == 0)
            fragment.homeworkDb.updateHuiswerkKlaar(huiswerkId, 1);
        else
            fragment.homeworkDb.updateHuiswerkKlaar(huiswerkId, 0);
        hwc.close();

        DriveSync.triggerSync();
        HuisWerkMain.broadcastRefresh(fragment.context);
        // refresh rows
        fragment.cursor.requery();
    }
}
