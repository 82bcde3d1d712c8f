/*
 * Stands in for Google Play services' AdView (com.google.android.gms.ads), which can't be had here:
 * a plain, empty view that loads and shows no ads. Layouts inflate it through (Context, AttributeSet).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads nothing: there is no ad server here. */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}
}
