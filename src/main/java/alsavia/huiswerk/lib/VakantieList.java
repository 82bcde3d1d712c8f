/*
 * Lists stored vacation periods from the database in a list view. An empty-state view is shown
 * when there are none. onCreate opens the database helper, lets the activity manage the vacation
 * cursor and binds it through a cursor adapter. It also posts a reset task 1.5 seconds later. The
 * action bar's new item opens the vacation editor, and onResume re-reads the background colour
 * preference each time. Context, cursor, helper and layout are static, so they are shared with
 * other code in the package and replaced by each new instance.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Locale;

/**
@brief List all known vacation dates
*/
public class VakantieList extends ActionBarActivity 
{
	static Context context;
	/**
	 * Set to true only when animations are enabled. Nothing in this class sets it back to false.
	 */
	static boolean initialized = false;
	private static HomeworkDbHelper dbHelper;
	private static PeriodCursor2 cursor;
	private static RelativeLayout mainLayout;

	private final View.OnClickListener clickListener  = new VakantieAddListener(this);	
	final View.OnClickListener longClickListener  = new VakantieEditListener(this);
	
    /**
     * An empty HW_PREF_LANGUAGE keeps the device locale. Otherwise the JVM default locale and the
     * resource configuration both switch to the stored language.
     */
    private void applyLanguage(Context context)
    {
        SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
    	String taal = shPrefs.getString("HW_PREF_LANGUAGE", "");
    	
    	Configuration conf = context.getResources().getConfiguration(); 
        if (taal.length() > 0) 
        {
        	Locale locale = new Locale(taal); 
        	Locale.setDefault(locale); 
        	conf.locale = locale; 
        	context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
        }
    } 

    @Override
    public void onConfigurationChanged(Configuration conf)
    {
        super.onConfigurationChanged(conf);
    	// Re-applies the stored language after each configuration change, using the static context
    	// from onCreate.
    	applyLanguage(context);
    } 
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.vakantielist);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		context = this;
		// Runs after setContentView but before setTitle, so the title is looked up in the chosen
		// language.
		applyLanguage(context);
		setTitle(getString(ResourceIds.vakantie));
		mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);
		
        dbHelper = new HomeworkDbHelper(this); 

        cursor = dbHelper.getVacations();
	    // Lets the activity deactivate and requery the cursor along with its own lifecycle.
	    startManagingCursor(cursor);
	 	
        // Maps the _id column to the standard text1 view; the adapter also receives this activity.
        VakantieCursorAdapter vacations = new VakantieCursorAdapter(this,this,android.R.layout.simple_list_item_1,cursor,new String[] { "_id" },new int[] { android.R.id.text1 });
     	
        ListView listview = (ListView) findViewById(ViewIds.mList);
        View empty = findViewById(ViewIds.empty);
        // The list shows the empty view whenever the cursor has no rows.
        listview.setEmptyView(empty);
        listview.setAdapter(vacations);
	    
	    if (HomeWorkUtils.isAnimationsEnabled(context))
	    {
	    	initialized = true;
	    }
        Handler hdl = new Handler();
        // The reset task runs on the main thread 1500 ms after creation.
        hdl.postDelayed(new VakantieAnimationReset(this), 1500);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);

	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(MenuIds.menu_vakantie, menu);
	    
	    return true;
	}
	
	@Override
	public void onDestroy()
	{
		// Closes the database helper before the activity is torn down.
		dbHelper.close();
		super.onDestroy();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) 
        {
            onBackPressed();
            handled = true;
        } 
        else if (itemId == ViewIds.action_new) 
        {
        	Intent i = new Intent(this, EditVakantie.class);
    		Bundle b = new Bundle();
    		// A begin value of 0 is passed to the editor for a new entry.
    		b.putInt("_begin", 0);
    		i.putExtras(b);
    		startActivity(i);
            handled = true;
	    } 
        return handled || super.onOptionsItemSelected(item);
    }
	
    @Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		// Runs on every resume, so a background change made in settings shows on return. The
		// default colour 0xffcccc77 is only used when backgrounds are enabled but no colour is
		// stored.
		SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
	    boolean useBG = shPrefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
    	int background = shPrefs.getInt("HW_PREF_BACKGROUND", 0xffcccc77);
    	if (useBG)
    	{
    		mainLayout.setBackgroundColor(background);
    	}
    	else 
    	{
    		mainLayout.setBackgroundColor(Color.TRANSPARENT);
    	}
		super.onResume();
	}
	
}
