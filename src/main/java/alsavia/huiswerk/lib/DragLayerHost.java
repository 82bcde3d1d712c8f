package alsavia.huiswerk.lib;

/**
 * The layer a drag runs in. DragController tells it of an accepted drop and of the end of every
 * drag.
 */
public interface DragLayerHost {
	void onDragEnded();

	void onItemDropped(DropTarget target, Object dragInfo, int dropAction);
}
