/*
 * Help screen that shows a bundled HTML page in a WebView scaled to the screen width. When
 * HomeWorkUtils.isNotProPackage reports true, it adds a delayed ad and an animated layout;
 * otherwise both are hidden. The page is chosen and loaded in onStart. The language preference is
 * applied in onCreate and again after configuration changes, and the ad view is paused and resumed
 * along with the activity.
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

public class Handleiding extends ActionBarActivity {

    private Handler handler = new Handler();

    WebView wv;

    // The advertisement
    AdView adView = null;
    private Runnable adRunnable = new Runnable() {
        public void run() {
        }
    };


    /**
     * Set in onCreate and used by onConfigurationChanged to apply the language again.
     */
    private static Context context;

    /**
     * A non-empty HW_PREF_LANGUAGE code becomes the default Locale and the resources' locale; an
     * empty setting keeps the current one.
     */
    private void applyLanguage(Context context) {
        SharedPreferences pref;
        pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String language = pref.getString("HW_PREF_LANGUAGE", "");
        Configuration config = context.getResources().getConfiguration();
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLanguage(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HomeWorkUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        HomeWorkUtils.applyActionBarColor(this);
        setContentView(LayoutIds.handleiding);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        if (HomeWorkUtils.isNotProPackage(context)) {

            // Get the AdView
            this.adView = (AdView) this.findViewById(ViewIds.adView);

            /* Request an ad and load it delayed. */
            AdRequest adRequest = new AdRequest.Builder().build();
            @SuppressWarnings("unused")
            Handler h = new Handler();
            // The ad request is handed to LoadAdTask, which runs three seconds later on this
            // thread's looper.
            h.postDelayed(new LoadAdTask(this, adRequest), 3000);

            RelativeLayout l = (RelativeLayout) findViewById(ViewIds.fakelayout);
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.buypro);
            l.startAnimation(myFadeInAnimation);
        } else {
            // Get the AdView
            this.adView = (AdView) this.findViewById(ViewIds.adView);
            // Otherwise the ad view and the animated layout are both hidden.
            adView.setVisibility(View.GONE);
            RelativeLayout l = (RelativeLayout) findViewById(ViewIds.fakelayout);
            l.setVisibility(View.GONE);
        }

        applyLanguage(context);
        setTitle(getString(ResourceIds.help));
        wv = (WebView) findViewById(ViewIds.wv);

        // Get current screen size and force zoom level depending

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new  DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        // The initial zoom in percent scales a 480-pixel-wide page to the screen: 1080 pixels
        // gives 1080*100/480 = 225. A result below 10, which needs a width under 48 pixels, falls
        // back to 100.
        int density = width * 100 / 480;
        if (density < 10)
            density = 100;

        wv.setInitialScale(density);
        wv.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad view's pause and resume follow the activity's own; the null check covers a layout
        // where it was not found.
        if (this.adView != null) this.adView.pause();
    }

    @Override
    public void onResume() {
        if (this.adView != null) this.adView.resume();
        super.onResume();
    }

    @Override
    public void onStart() {
        String pageName = "file:///android_asset/homework.html";

        // The page is chosen by the localized string ResourceIds.land: a value equal to "russia",
        // ignoring case, picks homeworkru.html, and anything else picks homework.html. The page is
        // reloaded on every start.
        if (getString(ResourceIds.land).compareToIgnoreCase("russia") == 0) {
            pageName = "file:///android_asset/homeworkru.html";
        } else {
            pageName = "file:///android_asset/homework.html";
        }


        wv.loadUrl(pageName);
        super.onStart();
    }
}
