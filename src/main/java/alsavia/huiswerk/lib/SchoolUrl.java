/*
 * Shows the school web site saved under HW_PREF_SCHOOL_URL in an embedded web view. When no URL is
 * saved, it shows a default text and a button that opens a Google page instead. onCreate applies
 * the theme and stored language, wires the views and web view helpers, then picks one of the two
 * screens. showGoogleSearch switches from the empty screen to the browsing one. The Back key walks
 * the web view history before leaving. The save menu item asks for confirmation in a yes/no
 * dialog. The static activity field must be set by onCreate before the dialog or language code
 * runs.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Activity to manage the school URL.
 */
public class SchoolUrl extends ActionBarActivity 
{
	WebView webView;
	ProgressBar progressBar;
	private TextView defaultTextView;
	private Button googleButton;
	/**
	 * Set to the running instance in onCreate. The dialog builder and onConfigurationChanged use
	 * it, so both depend on onCreate having run first.
	 */
	static Context activity;

	/**
	 * Built once per instance and attached to the Google button in onCreate.
	 */
	private final View.OnClickListener googleClickListener = new SchoolUrlClickListener(this);
	
	/**
	 * Builds a send intent for mail apps; the recipient and cc each go in a one-element array
	 * because EXTRA_EMAIL and EXTRA_CC take a String array.
	 */
	final Intent createEmailIntent(Context context, String address, String subject, String body, String cc) 
	{
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, new String[] {cc});
        intent.setType("message/rfc822");
        return intent;
	}
	
	/**
	 * Reads HW_PREF_LANGUAGE from the application's preferences, not from the passed context. An
	 * empty value leaves the current locale untouched. Otherwise it sets both the JVM default
	 * locale and the resource configuration, so later getString calls resolve in that language.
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
	
	/**
	 * Applies the same visibility set as the saved-URL branch of onCreate: web view and progress
	 * bar shown, default text and button hidden. It then loads the Google home page.
	 */
	final void showGoogleSearch()
	{
        webView.setVisibility(WebView.VISIBLE);
        progressBar.setVisibility(WebView.VISIBLE);
        defaultTextView.setVisibility(View.GONE);
        googleButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl("http://www.google.com");
	}
	
	private void confirmSaveCurrent()
	{
	    // One listener instance serves both the yes and the no button, so it must tell them apart
	    // by the button argument it receives.
	    DialogInterface.OnClickListener dialogClickListener = new SchoolUrlSaveListener(this);

	    // Uses the static activity set in onCreate as the dialog's context.
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setMessage(getString(ResourceIds.savecurrent)).setPositiveButton(getString(ResourceIds.ja), dialogClickListener).setNegativeButton(getString(ResourceIds.nee), dialogClickListener).show();		
	}	
	
    @Override
    public void onConfigurationChanged(Configuration conf)
    {
        super.onConfigurationChanged(conf);
    	// Re-applies the stored language whenever the system delivers a configuration change, so
    	// the chosen locale stays in effect.
    	applyLanguage(activity);
    }	
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		activity = this;
		// Runs before setContentView and setTitle so the layout and title are resolved in the chosen language.
		applyLanguage(activity);
		setContentView(LayoutIds.schoolurl);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getString(ResourceIds.schoolurl));
		
		webView = (WebView) findViewById(ViewIds.wvSchoolUrl);
		progressBar = (ProgressBar) findViewById(ViewIds.prgBar);
		defaultTextView = (TextView) findViewById(ViewIds.tvDefaultText);
		googleButton = (Button) findViewById(ViewIds.btnGoogle);
		googleButton.setOnClickListener(googleClickListener);

	    // Wide viewport together with an initial scale of 1 makes pages open zoomed out. The
	    // built-in controls let the user zoom back in.
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    webView.setBackgroundColor(Color.TRANSPARENT);
	    webView.setInitialScale(1);

	    // Page navigation and file downloads inside the web view are handed to helper objects that
	    // receive this activity.
	    webView.setWebViewClient(new SchoolUrlWebViewClient(this));
	    webView.setDownloadListener(new SchoolUrlDownloadListener(this));
		
		SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String schoolUrl = shPrefs.getString("HW_PREF_SCHOOL_URL", "");
        // With no saved URL, the web view is hidden and the default text and Google button are
        // shown, so nothing is loaded.
        if (schoolUrl.length() == 0)
        {
            webView.setVisibility(WebView.GONE);
            progressBar.setVisibility(WebView.INVISIBLE);
            defaultTextView.setVisibility(View.VISIBLE);
            googleButton.setVisibility(View.VISIBLE);
        }
        else
        {
	        webView.setVisibility(WebView.VISIBLE);
	        progressBar.setVisibility(WebView.VISIBLE);
	        defaultTextView.setVisibility(View.GONE);
	        googleButton.setVisibility(View.GONE);
	        progressBar.setVisibility(View.VISIBLE);
        	if (schoolUrl.length() > 7)
        	{
        		if (schoolUrl.substring(0, 7).compareToIgnoreCase("http://") != 0 && schoolUrl.substring(0, 8).compareToIgnoreCase("https://") != 0)
        		{
        			schoolUrl = "http://" + schoolUrl;
        			webView.loadUrl(schoolUrl);
        		}
        		else webView.loadUrl(schoolUrl);
        	}
        	else webView.loadUrl(schoolUrl);
        }
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);

	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(MenuIds.menu_schoolurl, menu);
	    
	    return true;
	}
	
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back first steps through pages visited in the web view. Only when there is no history
        // does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }	
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Home acts as Back, save opens the confirmation dialog, and search switches to the Google
        // page. Any other item goes to the superclass.
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) 
        {
            onBackPressed();
            handled = true;
        } 
        else if (itemId == ViewIds.action_save) 
        {
        	confirmSaveCurrent();
            handled = true;
	    } 
        else if (itemId == ViewIds.action_search) 
	    {
        	showGoogleSearch();
            handled = true;
	    }
        return handled || super.onOptionsItemSelected(item);
    }

}
