/*
 * Lets the user pick a color in a preference dialog and keeps it as an int in the default shared
 * preferences under the preference key. The constructors read the stored value, or the app color
 * resource when none is stored, into color. onCreateDialogView builds a ColorPickerDialog seeded
 * with that color. When the positive button is pressed, onClick turns the picker's HSV array into
 * a color, writes it through onDialogClosed and then notifies the change listeners.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ColorPreference extends DialogPreference implements ResultHandler {

	/**
	 * Set in each constructor before getDefaultColor runs, because that method needs it to reach
	 * the resources.
	 */
	private Context context = null;
	/**
	 * Built anew each time the dialog view is created; onClick reads its hsv array, so it must
	 * exist before a button is pressed.
	 */
	private ColorPickerDialog colorPicker = null;
	private int color;


	public ColorPreference(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;

		setColor(PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).getInt(getKey(), getDefaultColor()));
	}

	public ColorPreference(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		context = ctx;

		setColor(PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).getInt(getKey(), getDefaultColor()));
	}

	private void applyColor(int c) {
		setColor(c);
	}

	private int getDefaultColor() {
		return context.getResources().getColor(ColorIds.appcolor);
	}

	@Override
	public void handleResult(ColorPickerDialog spd) {
	}

	@Override
	public void handleResult(ColorPickerDialog spd, int c) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// Only the positive button takes the picked color, saves it and tells the listeners; any
		// other button leaves the color as it was.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			color = Color.HSVToColor(colorPicker.hsv);
			onDialogClosed(true);
			callChangeListener(color);
		}
	}

	@Override
	protected View onCreateDialogView() {
		colorPicker = new ColorPickerDialog(context,color, this);
		return colorPicker.container;
	}    

	@Override
	protected void onDialogClosed(boolean posResult) {
		if (posResult) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
			editor.putInt(getKey(), color);
			// commit writes synchronously, so the new value is stored before onClick goes on to
			// callChangeListener.
			editor.commit();
			Log.e("==========================", this.getKey() + " " + color);
		}
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultVal) {
		// A restore keeps the color the constructor already read from preferences; otherwise the
		// resource default is used and defaultVal is ignored.
		if (restorePersistedValue) {
			applyColor(this.color);
		} else {
			setColor(getDefaultColor());
		}
	}

	public void setColor(int c) {
		color = c;
	}
}
