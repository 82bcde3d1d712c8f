package alsavia.huiswerk.lib;

import android.view.View;

/**
 * A view a drag can start from. It hears where its drag ended: the target view and whether the
 * target accepted the drop.
 */
public interface DragSource {
	void onDropCompleted(View target, boolean success);
}
