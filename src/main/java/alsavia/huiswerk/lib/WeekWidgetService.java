package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

/** 
 * Return the factory holding the data for the list of items.
 */
public class WeekWidgetService extends RemoteViewsService
{
	@Override
    public RemoteViewsFactory onGetViewFactory(Intent intent)
    {
    	// The factory gets the application context, not the service; a new factory is built for
    	// each request with its intent.
    	Context context = getApplicationContext();
        return new TimetableWidgetFactory(context, intent);
    }
}
