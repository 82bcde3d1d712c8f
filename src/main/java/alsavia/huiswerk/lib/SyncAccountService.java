/*
 * A bound service that hands the system the binder of an account authenticator. The authenticator
 * is created in onCreate and returned from onBind. getSyncAccount builds a new Account object with
 * a fixed name and type on each call.
 */
package alsavia.huiswerk.lib;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncAccountService extends Service 
{

	private SyncAccountAuthenticator authenticator;
	
	public static Account getSyncAccount() 
	{
	    // Create the account type and default account
	    return new Account("Cloud Sync", "example.huiswerk");
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// The system calls onCreate before onBind, so the authenticator is already set here.
		return authenticator.getIBinder();
	}
	
	@Override
	public void onCreate() 
	{
		Log.i("HwSync", "Service created");
		authenticator = new SyncAccountAuthenticator(this, this);
	}
	
	@Override
	public void onDestroy()
	{
		Log.i("HwSync", "Service destroyed");
	}
}
