/*
 * Acts as a shortcut-creation screen with no UI of its own: it builds an intent that opens
 * EditHuiswerk, wraps it with a name and an icon, returns that as the activity result and finishes
 * at once.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EditHuiswerkShortcut extends Activity
{
	public EditHuiswerkShortcut()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		
		Intent shortcutIntent = new Intent(this, EditHuiswerk.class);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, DrawableIds.icon_add);
 
        // Create the container intent
        Intent intent = new Intent();
        
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(ResourceIds.toevoegen));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // The install-shortcut action is set on the returned container, whose extras carry the
        // target intent, the label and the icon resource.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
 
        // Now, return the result to the launcher
        setResult(RESULT_OK, intent);
        
		finish();
    }		
}
