package alsavia.huiswerk.lib;

import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Keeps the resource id and item list next to ArrayAdapter's own. disabledColor starts as gray and
 * highlighted as false.
 */
public class ItemArrayAdapter extends ArrayAdapter<ListEntry> {

	//Holds the context of your activity.
	Context context;

	//Holds the resource ID of the layout you want to use for the rows.
	int resource;

	//A List of all the items that should be shown in the list.
	List<ListEntry> items = null;

	//Color for disabled items
	int disabledColor = Color.GRAY;

	//Whether an item is highlighted
	boolean highlighted = false;

	public ItemArrayAdapter(Context context, int textViewResourceId, List<ListEntry> objects){
		super(context, textViewResourceId, objects);

		//Set all the instance variables.
		this.resource = textViewResourceId;
		this.context = context;
		this.items = objects;

	}	
	
}
