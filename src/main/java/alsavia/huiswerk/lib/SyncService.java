/*
 * A bound service that exposes one sync adapter per process. The adapter is created on the first
 * onCreate under a lock and kept in a static field, so later service instances reuse it. onBind
 * returns that shared adapter's binder.
 */
package alsavia.huiswerk.lib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncService extends Service 
{
  // Storage for an instance of the sync adapter
  private static CloudSyncAdapter syncAdapter = null;
  // Object to use as a thread-safe lock
  private static final Object syncLock = new Object();

  @Override
  public void onCreate() 
  {
	  super.onCreate();
	  Log.i("HwSync", "Service created");
	  // The check and creation happen under the lock so that concurrent service creation still
	  // yields a single adapter.
	  synchronized (syncLock) 
	  {
		  if (syncAdapter == null) 
		  {
			  syncAdapter = new CloudSyncAdapter(getApplicationContext(), true);
		  }
	  }
  }

  @Override
  public void onDestroy()
  {
	  super.onDestroy();
	  Log.i("HwSync", "Service destroyed");
  }
  
  @Override
  public IBinder onBind(Intent intent) 
  {
	  // onCreate runs before onBind, so syncAdapter is non-null here.
	  return syncAdapter.getSyncAdapterBinder();
  }
}
