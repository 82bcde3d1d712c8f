package alsavia.huiswerk.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs the drag of a main menu option inside the DragLayer. After startDrag the layer hands its
 * touch events here: the drop target under the finger hears enter, over, move and exit (after
 * which it shows its own content again), and on release a target that accepts the drop is
 * reported to the drag source (which takes the target's former content, so the two options swap)
 * and to the layer.
 */
public class DragController {
	static final int DRAG_ACTION = 0;

	private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private DragLayerHost dragLayer;

	private boolean dragging = false;
	private DragInfo drag;
	private DropTarget dragSource;
	private Object dragInfo;
	private int dragAction;
	private DropTarget lastDropTarget;

	// Last touch-down point, in the layer's coordinates, and where it lay inside the dragged view.
	private float motionDownX;
	private float motionDownY;
	private int touchOffsetX;
	private int touchOffsetY;

	private final int[] coordinates = new int[2];

	public DragController(Context context) {
	}

	public void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	/**
	 * The layer the drags run in; it hears every accepted drop and the end of each drag.
	 */
	public void addDropTarget(DragLayerHost layer) {
		dragLayer = layer;
	}

	public void startDrag(View v, DropTarget source, Object dragInfo, int dragAction) {
		dragSource = source;
		this.dragInfo = dragInfo;
		this.dragAction = dragAction;
		drag = new DragInfo(v);

		int[] layerLocation = new int[2];
		((View) dragLayer).getLocationOnScreen(layerLocation);
		v.getLocationOnScreen(coordinates);
		touchOffsetX = (int) motionDownX - (coordinates[0] - layerLocation[0]);
		touchOffsetY = (int) motionDownY - (coordinates[1] - layerLocation[1]);

		lastDropTarget = null;
		dragging = true;
		// The finger may move sideways now; the pager around the menu must not take the gesture.
		((View) dragLayer).getParent().requestDisallowInterceptTouchEvent(true);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys are swallowed while a drag runs.
		return dragging;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return dragging;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			motionDownX = ev.getX();
			motionDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Released before the layer took over the events.
			if (dragging) {
				drop(ev);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		// While dragging, the layer takes the events from the options below it.
		return dragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(ev);
			break;
		case MotionEvent.ACTION_UP:
			drop(ev);
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private void moveTo(MotionEvent ev) {
		DropTarget target = findDropTarget(ev);
		if (target != lastDropTarget && lastDropTarget != null) {
			lastDropTarget.onDragExit(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, drag, dragInfo);
			restore(lastDropTarget);
		}
		if (target != null) {
			if (target == lastDropTarget) {
				target.onDragOver(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, drag, dragInfo);
			} else {
				target.onDragEnter(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, drag, dragInfo);
			}
			target.onDragMove(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, drag, dragInfo);
		}
		lastDropTarget = target;
	}

	private void drop(MotionEvent ev) {
		// The release point is entered like any move first, so the target has saved its content.
		moveTo(ev);
		DropTarget target = lastDropTarget;
		if (target == null) {
			return;
		}
		target.onDragExit(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, drag, dragInfo);
		lastDropTarget = null;
		if (target.acceptDrop(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, drag, dragInfo)) {
			((DragSource) dragSource).onDropCompleted((View) target, true);
			dragLayer.onItemDropped(target, dragInfo, dragAction);
		} else {
			((DragSource) dragSource).onDropCompleted((View) target, false);
		}
	}

	private void endDrag() {
		if (dragging) {
			dragging = false;
			// A drag cancelled over a target leaves it with its normal background and content again.
			if (lastDropTarget != null) {
				lastDropTarget.onDragExit(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, drag, dragInfo);
				restore(lastDropTarget);
			}
			lastDropTarget = null;
			drag = null;
			dragLayer.onDragEnded();
		}
	}

	/**
	 * A target the finger only passed over, or a drag cancelled over it, shows its own content and
	 * function again: the ones its onDragEnter saved before previewing the dragged option.
	 */
	private void restore(DropTarget target) {
		DragDropMenuOption option = (DragDropMenuOption) target;
		option.getImage().setImageDrawable(option.getDrawableOld());
		option.getText().setText(option.getTextOld());
		option.setTag(Integer.valueOf(option.getIdOld()));
		option.setFunc(option.getFuncOld());
	}

	/**
	 * The registered target whose rectangle holds the touch point, or null. The point inside that
	 * target is left in coordinates.
	 */
	private DropTarget findDropTarget(MotionEvent ev) {
		int[] layerLocation = new int[2];
		((View) dragLayer).getLocationOnScreen(layerLocation);
		int x = layerLocation[0] + (int) ev.getX();
		int y = layerLocation[1] + (int) ev.getY();
		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			View target = (View) dropTargets.get(i);
			target.getLocationOnScreen(coordinates);
			if (x >= coordinates[0] && x < coordinates[0] + target.getWidth()
					&& y >= coordinates[1] && y < coordinates[1] + target.getHeight()) {
				coordinates[0] = x - coordinates[0];
				coordinates[1] = y - coordinates[1];
				return dropTargets.get(i);
			}
		}
		return null;
	}
}
