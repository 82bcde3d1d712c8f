/*
 * Fragment that shows a buy button and, in a non-pro install, an ad banner and an animated
 * promotion layout. The ad is not loaded at once: an AdReloadRunnable posted on a Handler loads it
 * three seconds later if the ad view is then shown. onPause and onResume pass through to the ad
 * view whenever it exists.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ProFragment extends Fragment {
  protected Context context;
  /**
   * Stays null until onCreateView runs, which is why onPause and onResume check it.
   */
  AdView adView = null;
  private ImageButton buyButton;

  public static ProFragment newInstance() {
    ProFragment af = new ProFragment();
    return af;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    View view = inflater.inflate(LayoutIds.pro, container, false);
    if (HomeWorkUtils.isNotProPackage(context)) {
      // free version: show advertisement
      adView = (AdView)view.findViewById(ViewIds.adView);
      final AdRequest adRequest = new AdRequest.Builder().build();
      // A Handler made without a looper binds to the current thread's looper, here the UI thread,
      // so the delayed ad load runs on it.
      final Handler handler = new Handler();
      final Runnable runnable = new AdReloadRunnable(this, adRequest);
      handler.postDelayed(runnable, 3000);
      RelativeLayout rl = (RelativeLayout)view.findViewById(ViewIds.fakelayout);
      Animation animation = AnimationUtils.loadAnimation(context, R.anim.buypro);
      rl.startAnimation(animation);
    } else {
      // In a pro install the ad view is still looked up and only hidden, so adView is not null and
      // still gets pause and resume calls.
      adView = (AdView)view.findViewById(ViewIds.adView);
      adView.setVisibility(View.GONE);
      RelativeLayout rl = (RelativeLayout)view.findViewById(ViewIds.fakelayout);
      rl.setVisibility(View.GONE);
    }
    buyButton = (ImageButton)view.findViewById(ViewIds.btnBuy);
    // The buy button is wired in both branches, so pro and free installs both show it.
    buyButton.setOnClickListener(new BuyClickListener(this));
    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (adView != null) {
      adView.pause();
    }
  }

  @Override
  public void onResume() {
    if (adView != null) {
      adView.resume();
    }
    super.onResume();
  }
}
