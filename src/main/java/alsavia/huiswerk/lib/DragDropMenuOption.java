/*
 * One option in a rearrangeable menu that is both drop target and drag source, so dragging one
 * option onto another swaps them. When a drag enters a target, onDragEnter saves the target's
 * image, text, tag id and function into the Old fields and previews the dragged option in their
 * place. When the drop completes, the source takes those saved values, and both functions are
 * written to the default shared preferences under each option's prefString. setViews and
 * setPrefString must be called before any drag, and the tag must hold an Integer.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DragDropMenuOption extends LinearLayout implements DropTarget, DragSource {

	Context		context		= null;

	ImageView	image		= null;
	TextView	text		= null; 
	Drawable	drawableOld	= null;
	/**
	 * Captured at construction, after the superclass has applied the XML attributes; it is put
	 * back whenever the drop highlight is cleared.
	 */
	Drawable	normalBackground = getBackground();
	Resources	resources	= getResources();
	Drawable	dropBackground = resources.getDrawable(DrawableIds.menubackgrounddrop);
	Drawable	selectedBackground = resources.getDrawable(DrawableIds.menubackgroundselected);
	
	String		textOld		= "";
	int			func		= 0;
	int			funcOld		= 0;
	int			idOld		= 0;
	/**
	 * Preference key that this option's function is stored under; it stays empty unless
	 * setPrefString is called.
	 */
	String		prefString	= "";
	
	public DragDropMenuOption (Context context) {
		super(context);
		this.context = context;
	}
	
	public DragDropMenuOption(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	// Takes over the previous contents of the dragged option and stores both functions
	@Override
	public void onDropCompleted(View v, boolean acceptDrop) {
		// Here this is the dragged source and v is the target. If option A is dropped on B, A
		// takes B's pre-preview image, text, id and function, while B keeps the preview of A that
		// onDragEnter put there.
		if (acceptDrop) {
			DragDropMenuOption dragSource = (DragDropMenuOption)(v); 

			image.setImageDrawable(dragSource.getDrawableOld());

			text.setText(dragSource.getTextOld());
			setTag(Integer.valueOf(dragSource.getIdOld()));
			func = dragSource.getFuncOld();

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// Both keys are rewritten, so the swapped functions outlive the views.
			editor.putInt(getPrefString(), func);
			editor.putInt(dragSource.getPrefString(), dragSource.getFunc());
			editor.commit();
		}
	}

	public void setViews(ImageView i, TextView t) {
		image = i;
		text = t;
	}
	
	public void setDragController(DragController dragger) {
		
	}

	@Override
	public void onDragEnter(DropTarget v, int x, int y, int xOffset, int yOffset,
			DragInfo dragInfo, Object extra) {
		setBackgroundDrawable(normalBackground);
		this.drawableOld = image.getDrawable();
		this.textOld = text.getText().toString();
		// Unboxing the tag throws if it is not an Integer, so every option needs an Integer tag
		// before a drag reaches it.
		this.idOld = (Integer) getTag();
		this.funcOld = this.func;
		
		DragDropMenuOption v2 = (DragDropMenuOption)v;
		image.setImageDrawable(v2.getImage().getDrawable());
		text.setText(v2.getText().getText());
		func = v2.getFunc();
		setTag((Integer) v2.getTag());
	}

	@Override
	public void onDragOver(DropTarget v, int x, int y, int xOffset, int yOffset,
			DragInfo dragInfo, Object extra) {
		// The drop highlight is applied on every move over the target; onDragExit and onDragEnter
		// reset it to the normal background.
		setBackgroundDrawable(dropBackground);
	}

	@Override
	public void onDragMove(DropTarget v, int x, int y, int xOffset, int yOffset,
			DragInfo dragInfo, Object extra) {
	}

	@Override
	public void onDragExit(DropTarget v, int x, int y, int xOffset, int yOffset,
			DragInfo dragInfo, Object extra) {
		setBackgroundDrawable(normalBackground);
	}

	@Override
	public boolean performLongClick() {
		return super.performLongClick();
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean acceptDrop(DropTarget v, int x, int y, int xOffset, int yOffset,
			DragInfo dragInfo, Object extra) {
		return true;
	}

	public Drawable getDrawableOld() {
		return drawableOld;
	}

	public int getFunc() {
		return func;
	}

	public int getFuncOld() {
		return funcOld;
	}

	public int getIdOld() {
		return idOld;
	}

	public ImageView getImage() {
		return image;
	}

	public String getPrefString() {
		return prefString;
	}

	public TextView getText() {
		return text;
	}
	
	public String getTextOld() {
		return textOld;
	}

	public void setFunc(int func) {
		this.func = func;
	}

	public void setPrefString(String prefString) {
		this.prefString = prefString;
	}

}
