package alsavia.huiswerk.lib;

import android.content.ContentResolver;
import android.content.SyncInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part that Robolectric leaves out: ContentResolver.getCurrentSync, which DriveSync.triggerSync
 * asks before it requests a sync. Robolectric's sync manager runs no sync, so none is current.
 */
@Implements(ContentResolver.class)
public class ShadowSyncResolver extends ShadowContentResolver {
    @Implementation
    protected static SyncInfo getCurrentSync() {
        return null;
    }
}
