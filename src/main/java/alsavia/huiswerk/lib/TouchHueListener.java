package alsavia.huiswerk.lib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the hue bar set the hue: 360 at the top down to 0 at the bottom, the reverse of
 * ColorPickerDialog.updateCursor. The saturation/brightness box, cursor and new colour follow.
 */
class TouchHueListener implements View.OnTouchListener {

	TouchHueListener (ColorPickerDialog picker) {
		this.picker = picker;
	}

	final ColorPickerDialog picker;

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE ||
				event.getAction() == MotionEvent.ACTION_DOWN ||
				event.getAction() == MotionEvent.ACTION_UP) {

			float y = event.getY();
			// A move can leave the bar, so y is clamped to its measured height.
			if( y < 0.f ) y = 0.f;
			if( y > picker.hueView.getMeasuredHeight() ) y = picker.hueView.getMeasuredHeight();

			float hue = 360.f - 360.f/picker.hueView.getMeasuredHeight()*y;
			if( hue == 360.f ) hue = 0.f;
			picker.setHue(hue);
			picker.satBriView.setHue(picker.getHue());
			picker.updateCursor();
			picker.newColorView.setBackgroundColor(picker.getColor());
			return true;
		}
		return false;
	}
}
