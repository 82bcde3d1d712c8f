/*
 * Lists school subjects, or classes in docent mode, sorted by name, with a per-row context menu.
 * The menu can copy a subject's colour and paste it onto another subject, and can call or mail the
 * teacher. Menu items carry the subject id as item id and the action as item order;
 * onContextItemSelected dispatches on that order. copiedId and hasCopied hold the copied colour
 * between a copy and later pastes. onCreate installs a process-wide exception handler and binds
 * the subject cursor. onDestroy triggers a sync before closing the database.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
@brief List all known school subjects
*/
public class Vakken extends ActionBarActivity
{
	public Context context;
    HomeworkDbHelper dbHelper;
    private ShortNameCursor cursor;
	/**
	 * Holds the copied colour value, not a row id. It is only meaningful once hasCopied is true.
	 */
	private int copiedId = 0;
	private boolean hasCopied = false;
	private static RelativeLayout mainLayout;
	/**
	 * Installed as the default uncaught-exception handler for all threads in onCreate.
	 */
	private Thread.UncaughtExceptionHandler exceptionHandler = new ExceptionLogger(this);
	final View.OnClickListener clickListener  = new VakClickListener(this);
	
	static boolean initialized = false;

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

    /**
     * Reads the colour of the given subject's info row and remembers it for later pastes.
     */
    public void copyItem(int id)
    {
        TeacherCursor contextCursor = dbHelper.getVakinfonewById(id);
		copiedId = contextCursor.getColor();
		hasCopied = true;
		contextCursor.close();
    }

    /**
     * When a colour has been copied, it rewrites the target's info row with that colour. Teacher,
     * phone and email are kept from the current row. The list cursor is then requeried so the new
     * colour shows.
     */
    public void pasteItem(int id)
    {
        TeacherCursor contextCursor = dbHelper.getVakinfonewById(id);
		if (hasCopied)
		{
		    dbHelper.updateVakinfo(id, copiedId, contextCursor.getTeacher(), contextCursor.getPhone(), contextCursor.getEmail());
		    cursor.requery();
		}
		contextCursor.close();
    }

    public void dialNumber(int id)
    {
    	TeacherCursor contextCursor = dbHelper.getVakinfonewById(id);
	    // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
	    // the call.
	    Intent intent = new Intent(Intent.ACTION_DIAL);
	    String uri = "tel:" + contextCursor.getPhone();
	    intent.setData(Uri.parse(uri));
	    startActivity(intent);
	    contextCursor.close();
    }

    /**
     * Builds a mail with the subject's name as the mail subject and the teacher's address as the
     * only recipient. A chooser lets the user pick the app.
     */
    public void emailItem(int id)
    {
        SubjectCursor2 subjectCursor = dbHelper.getSubjectById(id);
        TeacherCursor contextCursor = dbHelper.getVakinfonewById(id);
	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
	    String title = subjectCursor.getNaam();
	    emailIntent.setType("text/*"); 
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title); 

	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{contextCursor.getEmail()});
	    startActivity(Intent.createChooser(emailIntent, "Send Email")); 
	    subjectCursor.close();
	    contextCursor.close();
    }
    
    @Override
    public void onConfigurationChanged(Configuration conf)
    {
        super.onConfigurationChanged(conf);
    	applyLanguage(context);
    } 

    @Override public boolean onContextItemSelected(MenuItem item) 
    {
    	// Order numbers 0 to 3 are the ones given in onCreateContextMenu, and the item id is the
    	// subject id. Any other order returns false so other handlers can try.
    	switch (item.getOrder())
    	{
	    	case 0: copyItem(item.getItemId());
	    		return true;

	    	case 1: pasteItem(item.getItemId());
	    		return true;

	    	case 2: dialNumber(item.getItemId());
	    		return true;
	    	
	    	case 3: emailItem(item.getItemId());
	    		return true;
	    	
	    	default: return false;
    	}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.vakken);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Replaces the handler for every thread in the process, not just this activity's.
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	    
		context = this;
		applyLanguage(context);
		mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);
		// isDocentMode switches the title, empty text and options menu between the class and
		// subject variants.
		if (HuisWerkMain.isDocentMode()) setTitle(getString(ResourceIds.klassen_name));
			else setTitle(getString(ResourceIds.vakken_name));

        dbHelper = new HomeworkDbHelper(this); 
        
        // Subjects come sorted by the naam key and are shown through the naam column.
        cursor = dbHelper.getSubjects(SortKey.naam);
	    this.startManagingCursor(cursor);
	 	
	    VakkenCursorAdapter vakken = new VakkenCursorAdapter(this,this,android.R.layout.simple_list_item_1,cursor,new String[] { "naam" },new int[] { android.R.id.text1 } );

        ListView listview = (ListView) findViewById(ViewIds.mList);
        View empty = findViewById(ViewIds.empty);
        listview.setEmptyView(empty);
        listview.setAdapter(vakken);

        // The empty view must be a TextView for this cast. Its text follows docent mode, as the
        // title does.
        if (HuisWerkMain.isDocentMode()) ((TextView)listview.getEmptyView()).setText(context.getString(ResourceIds.geenklassen));
        else ((TextView)listview.getEmptyView()).setText(context.getString(ResourceIds.geenvakken));
	    if (HomeWorkUtils.isAnimationsEnabled(context))
	    {
	    	initialized = true;
	    }
        Handler hdl = new Handler();
        hdl.postDelayed(new VakAnimationReset(this), 1500);
	}

	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{ 
		super.onCreateContextMenu(menu, v, menuInfo); 
		
	    // Each row view's tag must hold the subject id as an Integer.
	    int id = (Integer) v.getTag();
        SubjectCursor2 subjectCursor = dbHelper.getSubjectById(id);
        TeacherCursor contextCursor = dbHelper.getVakinfonewById(id);

        // If either the subject or its info row is missing, both cursors are closed and no menu
        // items are added.
        if (subjectCursor.getCount() == 0) 
        {
            subjectCursor.close();
            contextCursor.close();
        }
        else if (contextCursor.getCount() == 0)
        {
            subjectCursor.close();
            contextCursor.close();
        } 
        else 
        { 
			menu.setHeaderTitle(subjectCursor.getNaam() + " (" + contextCursor.getTeacher() + ")"); 
			// The orders 0 to 3 match the switch in onContextItemSelected. Paste appears only
			// after a copy, and dial or mail only when the phone or email is non-empty.
			menu.add(0, id, 0, getString(ResourceIds.kopieren) + " " + getString(ResourceIds.kleur));
		    if (hasCopied) menu.add(0, id, 1, getString(ResourceIds.plakken) + " " + getString(ResourceIds.kleur));
			if (contextCursor.getPhone().length() > 0) menu.add(0, id, 2, getString(ResourceIds.contextdial) + contextCursor.getPhone());
			if (contextCursor.getEmail().length() > 0) menu.add(0, id, 3, getString(ResourceIds.contextmail) + contextCursor.getEmail());
	        subjectCursor.close();
	        contextCursor.close();
		} 
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);

	    MenuInflater inflater = getMenuInflater();
		if (HuisWerkMain.isDocentMode()) inflater.inflate(MenuIds.menu_klassen, menu);
		else inflater.inflate(MenuIds.menu_vakken, menu);
	    
	    return true;
	}
	
	@Override
	public void onDestroy()
	{
		// The sync is requested before the database helper is closed.
		DriveSync.triggerSync();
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
        	Intent i = new Intent(this, EditVak.class);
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
		// Re-read on each resume, so a changed background preference takes effect when returning
		// to the list. Colour 0xffcccc77 is the fallback when none is stored.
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
