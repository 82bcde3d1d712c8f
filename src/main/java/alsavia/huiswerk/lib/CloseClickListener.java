/*
 * Finishes the InstellingenWidgets activity it was built with when the view is tapped, which
 * closes the widget settings screen.
 */
package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Close the activity
 */
class CloseClickListener implements View.OnClickListener {
    final InstellingenWidgets settings;

    CloseClickListener(InstellingenWidgets settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.finish();
    }
}
