/*
 * Runs once after the view's next global layout, when sizes are set, calling the colour picker's
 * updateCursor and then updateTarget. It then removes itself so later layouts do not repeat this.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutReadyListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ColorPickerDialog layoutOwner;
    private final View view;

    LayoutReadyListener(ColorPickerDialog dialog, View view)
    {
        layoutOwner = dialog;
        this.view = view;
    }

    public void onGlobalLayout()
    {
        layoutOwner.updateCursor();
        layoutOwner.updateTarget();
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.removeGlobalOnLayoutListener(this);
    }
}
