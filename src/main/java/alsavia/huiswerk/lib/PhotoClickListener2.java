/*
 * Opens the HuiswerkFoto screen for one homework item, passing the id given at construction as the
 * long extra "_id"; the list adapter supplies the homework row's id.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhotoClickListener2 implements View.OnClickListener {
    private long fotoId = 0;
    final HomeworkListFragment2 fragment;
    public PhotoClickListener2(HomeworkListFragment2 frag,long id) {
        fragment = frag;
        fotoId = id;
    }

    @Override
    public void onClick(View v) {
        // open foto activity
        Intent viewFoto = new Intent(fragment.context, HuiswerkFoto.class);
        Bundle bundle = new Bundle();
        bundle.putLong("_id", fotoId);
        viewFoto.putExtras(bundle);
        fragment.startActivity(viewFoto);
    }

}
