/*
 * Toggles the done flag of one homework item when its checkbox is clicked. It then broadcasts a
 * refresh and requeries the fragment's list cursor so the rows are redrawn with the new state.
 */
package alsavia.huiswerk.lib;

import android.view.View;

public class DoneClickListener implements View.OnClickListener
{
    private long iid;
    final HomeworkListFragment owner;

    public DoneClickListener(HomeworkListFragment context, long id)
    {
        this.owner = context;
        this.iid = 0;
        this.iid = id;
    }

    public void onClick(View v)
    {
        // toggle done of this homework item
        HomeworkItemCursor ch = this.owner.database.getHuiswerkById(this.iid);
        // Only a stored 0 becomes 1; any other value, not just 1, is reset to 0.
        if (ch.getKlaar() == 0)
        {
            this.owner.database.updateHuiswerkKlaar(this.iid, 1);
        }
        else
        {
            this.owner.database.updateHuiswerkKlaar(this.iid, 0);
        }
        ch.close();

        HuisWerkMain.broadcastRefresh(this.owner.context);

        // requery
        this.owner.listCursor.requery();
    }
}
