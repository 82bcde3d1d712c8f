/*
 * Turns touches on the picker's saturation/brightness view into colour values: the touch point is
 * clamped to the view's measured size, mapped to saturation (0 at the left, 1 at the right) and
 * value (1 at the top, 0 at the bottom), then the target marker and the new-colour preview are
 * updated.
 */
package alsavia.huiswerk.lib;

import android.view.MotionEvent;
import android.view.View;

class ColorPickerTouchListener implements View.OnTouchListener {

	ColorPickerTouchListener (ColorPickerDialog picker) {
		this.picker = picker;
	}
	
	final ColorPickerDialog picker;
	
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE ||
				event.getAction() == MotionEvent.ACTION_DOWN ||
				event.getAction() == MotionEvent.ACTION_UP) {
			
			float x = event.getX();
			float y = event.getY();
			
			if( x < 0.f ) x = 0.f;
			if( x > picker.satBriView.getMeasuredWidth() ) x = picker.satBriView.getMeasuredWidth();
			if( y < 0.f ) y = 0.f;
			if( y > picker.satBriView.getMeasuredHeight() ) y = picker.satBriView.getMeasuredHeight();
			
			// With width 200 and x 50, saturation is 0.25; with height 100 and y 25, value is 1 -
			// 0.25 = 0.75.
			picker.setSaturation(1.f/picker.satBriView.getMeasuredWidth()*x);
			picker.setValue(1.f - (1.f/picker.satBriView.getMeasuredHeight()*y));
			picker.updateTarget();
			picker.newColorView.setBackgroundColor(picker.getColor());
			// Consuming down, move and up keeps the whole drag delivered to this view; every other
			// action returns false.
			return true;
		}
		return false;
	}
}
