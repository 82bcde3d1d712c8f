/*
 * Shows a colour-picker dialog that keeps the colour being edited as hue, saturation and value in
 * one shared array, seeded from the starting colour. The hue strip and the saturation/brightness
 * square each get a touch listener, and the dialog's buttons and cancel each get a listener, all
 * handed this instance. The package-private setters, getColor and the two update methods are what
 * those listeners can use to change the colour and move the markers. Marker placement needs
 * measured view sizes, so a global layout listener is registered before the dialog is shown.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ColorPickerDialog {
	/**
	 * Laid out as Color.colorToHSV fills it: [0] hue in degrees 0–360, [1] saturation 0–1, [2]
	 * value 0–1.
	 */
	final float[] hsv = new float[3];
    final View hueView;
    final AmbilWarnaKotak satBriView;
    final ImageView cursor;
    final View oldColorView;
    final View newColorView;
    final ImageView targetView;
    final ViewGroup container;
    final TextView hexView;
    final AlertDialog dialog;
    final ResultHandler listener;
    
    
	public ColorPickerDialog(Context context, int color, ResultHandler handler) {
		listener = handler;

		// Must run before satBriView.setHue below, which reads the hue from this array.
		Color.colorToHSV(color, hsv);
		
		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		hueView = view.findViewById(R.id.ambilwarna_viewHue);
		satBriView = ((AmbilWarnaKotak) view.findViewById(R.id.ambilwarna_viewSatBri));
		cursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
		oldColorView = view.findViewById(R.id.ambilwarna_warnaLama);
		newColorView = view.findViewById(R.id.ambilwarna_warnaBaru);
		targetView = (ImageView) view.findViewById(R.id.ambilwarna_target);
		container = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);
		hexView = (TextView) view.findViewById(R.id.hexval);

		satBriView.setHue(getHue());

		// Both swatches start as the initial colour.
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);
		hueView.setOnTouchListener(new TouchHueListener(this));
		satBriView.setOnTouchListener(new ColorPickerTouchListener(this));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setPositiveButton(android.R.string.ok, new PickerConfirmListener(this))
			.setNegativeButton(android.R.string.cancel, new ConfirmDialogClickListener(this))
			.setOnCancelListener(new DialogCancelListener(this));

		dialog = builder.create();
		// Zero spacing lets the inflated layout reach the dialog's edges with no extra padding.
		dialog.setView(view, 0, 0, 0, 0);

		// updateCursor and updateTarget use measured sizes, which are 0 until layout has run, so
		// marker placement waits for the layout pass.
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
	}

	final void setHue(float hue) {
		hsv[0] = hue;
	}
	final void setSaturation(float sat) {
		hsv[1] = sat;
	}
	final void setValue(float val) {
		hsv[2] = val;
	}

	/**
	 * HSVToColor gives a fully opaque colour, so any alpha in the starting colour is not kept.
	 */
	final int getColor() {
		return Color.HSVToColor(hsv);
	}
	
	final float getHue() {
		return hsv[0];
	}
	private float getSaturation() {
		return hsv[1];
	}
	private float getValue() {
		return hsv[2];
	}

	protected void updateCursor() {
		// Hue 0 maps to the bottom of the strip and 360 to the top; for a 360 px strip, hue 90
		// gives y = 360 - 90 = 270.
		float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360);

		// Hue 0 would sit at the very bottom; since 0 and 360 are the same red, the cursor is
		// moved to the top instead.
		if (y == hueView.getMeasuredHeight()) {
			y = 0.f;
		}
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
		// Centres the cursor on the strip's left edge; margins are measured inside the container's
		// padding, so that padding is subtracted.
		layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int) (y + hueView.getTop() - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
		cursor.setLayoutParams(layoutParams);
	}

	protected void updateTarget() {
		float sat = getSaturation();
		// Saturation runs left to right: saturation 0.25 on a 200 px square gives x = 50.
		float x = sat * satBriView.getMeasuredWidth();
		// Value is inverted so full brightness is at the top: value 0.75 gives y = 0.25 of the
		// height.
		float val = 1.f - getValue();
		float y = val * satBriView.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
		layoutParams.leftMargin = (int) (x + satBriView.getLeft() - Math.floor(targetView.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(targetView.getMeasuredHeight() / 2) - container.getPaddingTop());
		targetView.setLayoutParams(layoutParams);
	}
	
	public void show() {
		dialog.show();
	}
}
