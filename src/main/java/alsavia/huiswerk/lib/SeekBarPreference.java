/*
 * A dialog preference that lets the user pick an integer from 0 up to a maximum with a seek bar. A
 * large label shows the current number, followed by an optional unit text. The constructor reads
 * message, unit, default and maximum from android-namespace XML attributes. onCreateDialogView
 * builds the layout in code and loads the stored value. showDialog then replaces the positive
 * button's handler with onClick, which stores the bar position and closes the dialog. The value
 * field carries the number between initialisation, dialog binding and saving.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A Preference class that presents a Seekbar to choose values from.
 */

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener, View.OnClickListener 
{
	private SeekBar seekBar;
	private TextView valueView;
	private TextView messageView;

	private String dialogMessage;
	private int maxValue;
	private int defaultValue;
	/**
	 * The current value: set on initial load, shown on the bar when the dialog opens, and updated
	 * when the user confirms.
	 */
	private int value = 0;
	private String unitText;
	private Context context;

	public SeekBarPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		// dialogMessage and text may be a resource reference or a literal string. A resource id of
		// 0 means no reference was given, so the literal value is read instead, which may be null.
		int dialogid = attrs.getAttributeResourceValue( "http://schemas.android.com/apk/res/android", "dialogMessage", 0);
		if (dialogid == 0) dialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
		else dialogMessage = this.context.getString(dialogid);

		int unittextid = attrs.getAttributeResourceValue( "http://schemas.android.com/apk/res/android", "text", 0);
		if (unittextid == 0) unitText = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		else unitText = this.context.getString(unittextid);
		
		// Without these attributes the default is 0 and the maximum is 100.
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
	protected void onBindDialogView(View v) 
	{
		super.onBindDialogView(v);
		// Re-applies the maximum and the value each time the dialog view is bound, so the bar
		// always opens at the last confirmed value.
		seekBar.setMax(maxValue);
		seekBar.setProgress(value);
	}

	/**
	 * Replaces the positive button's normal handling. It stores the bar position only when the
	 * preference persists, but closes the dialog in every case.
	 */
	public void onClick(View v) 
	{
		if (shouldPersist()) 
		{
			value = seekBar.getProgress();
			persistInt(seekBar.getProgress());
			callChangeListener(seekBar.getProgress());
		}
		((AlertDialog)getDialog()).dismiss();
	}

	/**
	 * Builds the dialog as a vertical layout of message, value label and seek bar. The listener is
	 * attached before setProgress, so the label is filled by onProgressChanged.
	 */
	@Override
	protected View onCreateDialogView() 
	{
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);

		messageView = new TextView(context);
		messageView.setPadding(30, 10, 30, 10);
		if (dialogMessage != null)
		{
			messageView.setText(dialogMessage);
		}
		layout.addView(messageView);

		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The stored value wins; defaultValue applies only when nothing has been stored yet.
		if (shouldPersist()) value = getPersistedInt(defaultValue);

		seekBar.setMax(maxValue);
		seekBar.setProgress(value);
		return layout;
	}

	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) 
	{
		String t = String.valueOf(newValue);
		// With progress 42 and unit text "%", the label reads "42 %". With no unit text it reads
		// "42".
		valueView.setText(unitText == null ? t : t.concat(" " + unitText));
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) 
	{
		super.onSetInitialValue(restore, defaultValue);
		// When restoring, the stored int is used, falling back to the field default from XML.
		// Otherwise the defaultValue parameter, not the field, must be an Integer for the cast.
		if (restore) value = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else value = (Integer) defaultValue;
	}

	public void onStartTrackingTouch(SeekBar seek) 
	{
	}

	public void onStopTrackingTouch(SeekBar seek) 
	{
	}

	@Override
	public void showDialog(Bundle state) {
		// The button exists only after the dialog is shown, so the listener is replaced after
		// super.showDialog.
		super.showDialog(state);
		Button positiveButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(this);
	}
}
