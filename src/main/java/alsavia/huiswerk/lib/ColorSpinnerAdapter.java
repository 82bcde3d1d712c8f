/*
 * Colors each spinner row, both closed and dropped down, with its SubjectItem's color and a
 * contrasting text color from HomeWorkUtils. Both views are built by ArrayAdapter.getView from the
 * given layout, then the TextView with id spinnerTarget is recolored.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ColorSpinnerAdapter extends ArrayAdapter<SubjectItem> {

    Context context;
    int layoutResource;
    List <SubjectItem> items = null;
    
    int defaultColor = Color.GRAY;    
	boolean highlighted = false;
        
    public ColorSpinnerAdapter(Context context, int layoutResource, List <SubjectItem> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = this.context;   
        // The same list is handed to the superclass, so a position picks the same SubjectItem here
        // as in ArrayAdapter.
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = null;
		row = super.getView(position, convertView, parent);
 		SubjectItem item = items.get(position);

		TextView textview = (TextView) row.findViewById(R.id.spinnerTarget);

		// A layout without a spinnerTarget view is returned uncolored instead of failing.
		if(textview != null){            
            textview.setBackgroundColor(item.color);  
            textview.setTextColor(HomeWorkUtils.getContrastingTextColor(item.color));
        }

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        row = super.getView(position, convertView, parent);
    	SubjectItem item = items.get(position);

        // Colors are set on every call because a recycled convertView still carries the previous
        // row's colors.
        TextView textview = (TextView) row.findViewById(R.id.spinnerTarget);
        
        if (textview != null){            
            textview.setBackgroundColor(item.color);  
            textview.setTextColor(HomeWorkUtils.getContrastingTextColor(item.color));
        }
        return row;
    }
    

}
