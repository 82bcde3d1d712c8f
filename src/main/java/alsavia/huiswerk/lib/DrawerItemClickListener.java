/*
 * Forwards a tap on the navigation drawer list to the activity, passing only the tapped position;
 * the row id is ignored.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final HuisWerkMain activity;
    DrawerItemClickListener(HuisWerkMain act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.openDrawerItem(position);
    }

}
