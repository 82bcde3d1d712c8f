package alsavia.huiswerk.lib;

import android.view.View;

/**
 * The drag in progress, made by DragController.startDrag: the view being dragged.
 */
public class DragInfo {
	final View view;

	DragInfo(View view) {
		this.view = view;
	}
}
