/*
 * Opens the HuiswerkFoto screen for one homework item, passing the item's id in the extras under
 * the key _id. The id is fixed when the adapter builds the row.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhotoClickListener implements View.OnClickListener
{
    private long iid;
    final HomeworkListFragment owner;

    public PhotoClickListener(HomeworkListFragment context, long id)
    {
        this.owner = context;
        this.iid = 0;
        this.iid = id;
    }

    public void onClick(View arg0)
    {
        Intent intent = new Intent(this.owner.context, HuiswerkFoto.class);
        Bundle bundle = new Bundle();
        bundle.putLong("_id", this.iid);
        intent.putExtras(bundle);
        this.owner.startActivity(intent);
    }
}
