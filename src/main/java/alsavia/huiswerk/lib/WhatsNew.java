/*
 * Shows release notes from a local HTML asset in a zoomable web view. Outside the pro package, an
 * ad banner is requested after a delay and an animation runs on a placeholder layout; in the pro
 * package both are hidden. onCreate sets the initial zoom from the screen width against a
 * 480-pixel base. onStart reloads the page each time the activity becomes visible. onPause and
 * onResume forward to the ad view when it was found.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
@brief Activity to display an overview of the changes.
*/
public class WhatsNew extends ActionBarActivity 
{
	WebView webView;
	static Context context;
	/**
	 * Assigned in both branches of onCreate. Pause and resume still check it for null before
	 * forwarding.
	 */
	AdView adView = null;
	
	private final View.OnLongClickListener longClickListener  = new WhatsNewLongClickListener(this);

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
    	applyLanguage(context);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.whatsnew);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		context = this;
		// Only the non-pro package requests an ad, 3000 ms after creation, and animates the
		// placeholder layout.
		if (HomeWorkUtils.isNotProPackage(context))
		{
			adView = (AdView) this.findViewById(ViewIds.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			Handler hdl = new Handler();
			hdl.postDelayed(new AdRefreshTask(this, adRequest), 3000);
			
			// load animation
			RelativeLayout rl = (RelativeLayout) findViewById(ViewIds.fakelayout);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.buypro);
			rl.startAnimation(anim);
		}
		else
		{
			adView = (AdView) this.findViewById(ViewIds.adView);
			adView.setVisibility(View.GONE);
			RelativeLayout rl = (RelativeLayout) findViewById(ViewIds.fakelayout);
			rl.setVisibility(View.GONE);
		}

		// Runs after the layout is set but before setTitle, so the title uses the stored language.
		applyLanguage(context);
		setTitle(getString(ResourceIds.relnotes));
		webView = (WebView) findViewById(ViewIds.wv);
		webView.setOnLongClickListener(longClickListener);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Scales the page to the screen width relative to 480 pixels, with integer division. A
		// 720-pixel screen gives 100*720/480 = 150, and 480 gives 100. Widths under 48 pixels give
		// less than 10 and fall back to 100.
		int widthPercent = (int)(100 * metrics.widthPixels / 480);
		if (widthPercent < 10) widthPercent = 100;
		webView.setInitialScale(widthPercent);
		webView.getSettings().setBuiltInZoomControls(true);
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
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
    	super.onPause();
    	// The ad is paused after the activity pauses and resumed before it resumes.
    	if (adView != null) adView.pause();
    }

    @Override
    public void onResume()
    {
    	if (adView != null) adView.resume();
    	super.onResume();
    }

    @Override
    public void onStart() 
    {
		// Loads the bundled asset on every start, so the page reloads whenever the activity
		// becomes visible again.
		webView.loadUrl("file:///android_asset/whatsnew.html");
		super.onStart();
    }
}
