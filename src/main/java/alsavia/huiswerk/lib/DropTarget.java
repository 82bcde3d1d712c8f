package alsavia.huiswerk.lib;

/**
 * A view that a dragged menu option can be dropped on. DragController calls these with the drag
 * source, the point inside this view, the touch offset inside the dragged view, the drag and the
 * object given to startDrag.
 */
public interface DropTarget {
	void onDragEnter(DropTarget source, int x, int y, int xOffset, int yOffset, DragInfo dragInfo, Object extra);

	void onDragOver(DropTarget source, int x, int y, int xOffset, int yOffset, DragInfo dragInfo, Object extra);

	void onDragMove(DropTarget source, int x, int y, int xOffset, int yOffset, DragInfo dragInfo, Object extra);

	void onDragExit(DropTarget source, int x, int y, int xOffset, int yOffset, DragInfo dragInfo, Object extra);

	boolean acceptDrop(DropTarget source, int x, int y, int xOffset, int yOffset, DragInfo dragInfo, Object extra);
}
