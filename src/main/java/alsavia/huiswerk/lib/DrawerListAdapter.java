/*
 * Supplies the navigation drawer rows, each a text and an icon taken by position from the
 * activity's drawerTitles and drawerIcons arrays.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final HuisWerkMain activity;
    public DrawerListAdapter(HuisWerkMain activ,Context context) {
        super();
        activity = activ;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count is fixed, so both arrays must hold at least twelve entries or getView throws
        // ArrayIndexOutOfBoundsException.
        return 12;
    }

    @Override
    public Object getItem(int arg0) {
        // Rows carry no item object; the position doubles as the id.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View vi = inflater.inflate(LayoutIds.drawer_list_item, null);
        TextView text = (TextView) vi.findViewById(ViewIds.drawertext);
        ImageView image=(ImageView) vi.findViewById(ViewIds.drawerimage);
        text.setText(activity.drawerTitles[position]);
        image.setImageResource(activity.drawerIcons[position]);
        return vi;
    }

}
