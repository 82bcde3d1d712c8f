/*
 * A frame layout that hands key, focus-move and touch events to a DragController, so the
 * controller can run drags across the layout's children. setDragController has to be called before
 * any event arrives, because each handler dereferences the controller.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A ViewGroup that coordinates dragging across its descendants
 */
public class DragLayer extends FrameLayout implements DragLayerHost {
	
	DragController dragController;
	
	public DragLayer (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The controller sees each key event first; normal dispatch runs only when the controller
		// returns false.
		return dragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return dragController.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragController.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		return dragController.onTouchEvent(event);
	}

	@Override
	public void onDragEnded() {
	}

	@Override
	public void onItemDropped(DropTarget target, Object dragInfo, int dropAction) {
	}
}
