/*
 * The backup and sync settings screen for Google Drive. The chosen Google account is stored
 * through HomeWorkUtils and used to build two static GoogleApiClient instances, one scoped to the
 * app folder and one to files. onActivityResult handles the account picker (41) and the
 * credential's authorization intent (42), and connects a client on codes 39 and 40. Enabling sync
 * or auto backup commits the flag, then finishes and restarts the screen. DoFindSyncFile looks up
 * the sync file in the Drive appDataFolder: it keeps the first match and schedules a restore, or
 * creates a new file through the app folder client if none is found.
 */
package alsavia.huiswerk.lib;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class InstellingenBackup extends PreferenceActivity
{
	/**
	 * "com.google" is the standard Google account type; passing it restricts the account picker to
	 * Google accounts.
	 */
	public final static String[] accountTypes = new String[] {"com.google"};
	/**
	 * Loaded in onCreate and replaced by the picker result. An empty value disables the auto
	 * backup and sync checkboxes.
	 */
	private String				 accountName = "";
	static Context  			 activity = null;
	/**
	 * The same instance as activity, but typed as Activity so createDriveService can call
	 * startActivityForResult.
	 */
	Activity					 activity2 = null;
	/**
	 * Built only once an account is saved; until then it stays null.
	 */
	static GoogleApiClient	     appFolderClient = null; 
	static GoogleApiClient	     fileClient = null; 
	/**
	 * dismissProgress resets this to null, so a second call does nothing.
	 */
	ProgressDialog       		 progressDialog = null;
    
    //----
	// AUTHORIZATION (Drive API with AppDataFolder)
	//----
	final void runDriveAuthAsync(final String accountName)
	{
		// Runs ClearTokenRunnable on a new thread, away from the UI thread.
		Thread t = new Thread(new ClearTokenRunnable(this, accountName));
	    t.start();
	}
	
	/**
	 * getToken performs blocking network I/O, so this must be called off the main thread.
	 */
	final void createDriveService(final String accountName) 
	{
		 try 
		 {
		      GoogleAccountCredential credential = GoogleAccountCredential
		          .usingOAuth2(
		              activity, Arrays.asList(new String[] {"https://www.googleapis.com/auth/drive.appdata"}));
		      credential.setSelectedAccountName(accountName);
		      credential.getToken(); // fetches a token
		      Log.e("HwSync", "getDriveService token obtained");
					
		      // Build the Drive API service object.
		      new com.google.api.services.drive.Drive.Builder(
		          AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
		          .build();
		  } 
		  catch (UserRecoverableAuthException e) 
		  {
		      // getToken throws UserRecoverableAuthException when the user must grant consent; its
		      // intent is started with request code 42, which onActivityResult handles.
		      activity2.startActivityForResult(e.getIntent(), 42);
		  } 
		  catch (Exception e) 
		  {
		      Log.e(activity.getPackageName(), "Exception: " + e.getMessage());
		      e.printStackTrace();
		  }
	  }
	
	
	//----
	// AUTHORIZATION
	//----
	final void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	final void enableDriveAutoBackup()
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    	SharedPreferences.Editor edit = prefs.edit();
	    edit.putBoolean("HW_PREF_BACKUP_DRIVE_AUTO", true); 
	    // commit writes synchronously, so the restarted screen reads the new value.
	    edit.commit(); 	 
	    HomeWorkUtils.sendRefreshAlarm(activity);
	    // Finishing and restarting rebuilds the preference screen so it shows the new state.
	    finish();
	    startActivity(new Intent(activity, InstellingenBackup.class));
	}

	final void enableCloudSync()
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    	SharedPreferences.Editor edit = prefs.edit();
	    edit.putBoolean("HW_PREF_CLOUD_SYNC", true); 
	    edit.commit(); 	 
	    finish();
	    startActivity(new Intent(activity, InstellingenBackup.class));
	}

	private void disableCloudSync()
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    	SharedPreferences.Editor edit = prefs.edit();
    	CheckBoxPreference pref;

	    edit.putBoolean("HW_PREF_CLOUD_SYNC", false); 
	    edit.commit();
		pref = (CheckBoxPreference) findPreference("HW_PREF_CLOUD_SYNC");
	    // The stored flag changed without a restart, so the checkbox on screen is unchecked to
	    // match it.
	    pref.setChecked(false);
	}
	
	private void setupBackupAutoPreference()
	{
		CheckBoxPreference  		pref;
		
		pref = (CheckBoxPreference) findPreference("HW_PREF_BACKUP_DRIVE_AUTO");
		// Auto backup stays disabled until an account has been chosen.
		pref.setEnabled(accountName.length() != 0);
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new AutoBackupPrefListener(this));
		}
	}
	
	final void chooseAccount()
	{
		// The picker always prompts, even when only one account exists; its result comes back with
		// request code 41.
		startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, InstellingenBackup.accountTypes,
	            true, null, null, null, null), 41); 
	}
	
	//---------
	// Show the saved Drive account and create both Drive clients for it
	//---------
	private void buildDriveClients()
	{
		Preference pref;

		pref = findPreference("HW_PREF_DRIVE_ACCOUNT");

		final String savedAccount = HomeWorkUtils.getDriveAccount(activity);
		pref.setSummary(savedAccount);
    	
    	// With an empty account, no new clients are built, and the static clients keep their
    	// earlier values.
    	if (savedAccount.length() > 0)
    	{
			appFolderClient = new GoogleApiClient.Builder(activity)
			.addApi(Drive.API)
			.addScope(Drive.SCOPE_APPFOLDER)
			.setAccountName(savedAccount)
			.build();

			fileClient = new GoogleApiClient.Builder(activity)
			.addApi(Drive.API)
			.addScope(Drive.SCOPE_FILE)
			.setAccountName(savedAccount)
			.build();
    	}
	}

	private void setupDriveAccountPreference()
	{
		Preference	pref;
		
		pref = (Preference) findPreference("HW_PREF_DRIVE_ACCOUNT");
		buildDriveClients();
		pref.setOnPreferenceClickListener(new BackupAccountClickListener(this));
	}
	
	private void updateLastSyncSummary()
	{
		Preference  pref;
		long lastSync;

		pref = (Preference) findPreference("HW_PREF_CLOUD_SYNC");

		lastSync = HomeWorkUtils.getLastDriveSync(getApplicationContext());
		// A value of 0 means no sync has happened yet, so the summary from the XML stays.
		// Otherwise the Date is shown in its default toString form.
		if (lastSync != 0)
		{
    		Date date = new Date(lastSync);
    		pref.setSummary(getApplicationContext().getString(R.string.lastsync) + " " + date);
		}
	}
	
	private void setupCloudSyncPreference()
	{
		CheckBoxPreference  pref;
		
		pref = (CheckBoxPreference) findPreference("HW_PREF_CLOUD_SYNC");
		updateLastSyncSummary();
		
		pref.setEnabled(accountName.length() != 0);
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new BackupSyncPrefListener(this));
		}
	}

    final void ensureFileClientConnected()
    {
    	// When not connected, this registers callbacks and starts ConnectDriveRunnable after 500
    	// ms. When already connected, it enables auto backup directly.
    	if (fileClient.isConnected() != true)
    	{
            fileClient.registerConnectionCallbacks(
            		new DriveConnectionCallbacks3(this));
            
            fileClient.registerConnectionFailedListener(
            		new DriveConnectionFailedListener3(this));
          
			Handler handler = new Handler();
			handler.postDelayed(new ConnectDriveRunnable(this), 500);        			
    	}
    	else
    	{
            // already connected
    		enableDriveAutoBackup();
    	}
    }
    
    final void ensureAppFolderClientConnected()
    {
    	if (appFolderClient.isConnected() != true)
    	{
           appFolderClient.registerConnectionCallbacks(
           		new DriveSyncConnectionCallbacks(this));
           
           appFolderClient.registerConnectionFailedListener(
           		new DriveRetryConnectionFailedListener(this));
		   // connect is asynchronous, and the registered callbacks handle the outcome. The
		   // already-connected path instead runs BackupRunnable on a new thread.
		   appFolderClient.connect();	        			
    	}
    	else
		{
            // already connected
    		Thread t = new Thread(new BackupRunnable(this));
    		t.start();
		}
    }
	//----
	// HUISWERK SYNC FILE
	//----
	final void DoFindSyncFile() 
	{
		// Runs blocking Drive REST calls through execute(), so it needs a background thread.
		Log.e("HwSync", "DoFindSyncFile()");

	    com.google.api.services.drive.Drive driveService = DriveSync.getDriveService(activity);
	    if (driveService != null) {
			Log.e("HwSync", "DoFindSyncFile() driveService != null");
	      try {
				// Produces mimeType='huiswerk/sync' and title='HuisWerk.sync'.
				String query = String.format("mimeType='%s' and title='%s'", "huiswerk/sync", "HuisWerk.sync");
				Log.e("HwSync", "DoFindSyncFile() list files");

				// The appDataFolder space limits the search to the app's hidden folder.
				com.google.api.services.drive.model.FileList files = driveService.files().list().setSpaces("appDataFolder").setQ(query).execute();
				Log.e("HwSync", "DoFindSyncFile() list files done");

				List<com.google.api.services.drive.model.File> syncfiles = files.getItems();
	          
				if (syncfiles.size() != 0)
				{
					for (com.google.api.services.drive.model.File file : files.getItems())
					{
						Log.e("HwSync", "Found file title: " + file.getTitle());
						Log.e("HwSync", "Found file    id: " + file.getId());
					}

					// Duplicates are deleted, keeping index 0; for example, with 3 matches, the
					// files at indexes 1 and 2 are deleted.
					if (syncfiles.size() > 1)
					{
						// *** delete all but the first sync file ***
						int i;
						for (i = 1; i < syncfiles.size(); i++) 
						{
							com.google.api.services.drive.model.File file = syncfiles.get(i);
							Log.e("HwSync", "Delete file    id: " + file.getId());
							driveService.files().delete(file.getId()).execute();
						}
					}

					String drivefileid = syncfiles.get(0).getId();

					Log.e("HwSync", "found sync file in App Folder: " + drivefileid);
					// The found id is stored and the last sync time is reset to 0, then
					// RestoreRunnable is posted to the UI thread.
					HomeWorkUtils.setRestDriveId(activity, drivefileid);
					HomeWorkUtils.setLastDriveSync(activity, 0);

					runOnUiThread(new RestoreRunnable(this));
					return;
				}

				Log.e("HwSync", "syncfiles.size() == 0");
				// Reached only when the query found no file.
				createSyncFile();
	      } catch (Exception e) {
	          Log.e("HwSync", "Exception: " + e.getMessage());
	          e.printStackTrace();
	      }
	    }
	}
	
	//----
	// Ask whether the first sync writes or reads
	//----
	final void showFirstSyncDialog()
	{
		// A single listener handles both buttons: write is the positive button and read is the
		// negative one.
		BackupDialogListener Dialog01Click = new BackupDialogListener(this);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setMessage(activity.getString(R.string.drivesyncfirsttime))
	      .setPositiveButton(activity.getString(R.string.write), Dialog01Click)
	      .setNegativeButton(activity.getString(R.string.read), Dialog01Click)
	      .show();	
	}
	
	//----
	// Create a new Drive App Folder sync file
	//----
	private void createSyncFile()
	{
		// Start by creating new file contents, and setting a callback.
		final DriveFileCreatedCallback newFile = new DriveFileCreatedCallback(this);

		// A chain of callbacks: the result of newDriveContents goes to DriveCreateFileCallback2,
		// which holds DriveFileCreatedCallback. appFolderClient must already be built.
		final DriveCreateFileCallback2 createSyncFile = new DriveCreateFileCallback2(this, newFile);

		Drive.DriveApi.newDriveContents(appFolderClient).setResultCallback(createSyncFile);
	}

	//-------------------------------------------------------------------------------

	@Override
	public synchronized void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
		// Any result other than OK for the authorization intent clears the account, the sync file
		// id and the last sync time. The checkboxes are then refreshed in both cases.
		if (requestCode == 42) 
		{
	        if (resultCode != RESULT_OK) 
	        {
	        	HomeWorkUtils.setDriveAccount(activity, "");
	        	accountName = "";
	        	buildDriveClients();
	        	HomeWorkUtils.setRestDriveId(activity, "");
	        	HomeWorkUtils.setLastDriveSync(activity, 0);
	        }

	        setupBackupAutoPreference();
	        setupCloudSyncPreference();
	        return;
	    }
			
		if (requestCode == 41)
		{
			// data is null when the picker is cancelled.
			if (data == null)
				return;
		
			Log.e("HwSync", "SELECTED ACCOUNT WITH EXTRA: " + data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
			
			Bundle b = data.getExtras();
			// This local variable shadows the field, so the two can be compared below.
			String accountName = b.getString(AccountManager.KEY_ACCOUNT_NAME);
			Log.d("HwSync", "Selected account: " + accountName);

			HomeWorkUtils.setDriveAccount(activity, accountName);
			buildDriveClients();
			// The comparison ignores case.
			if (accountName.compareToIgnoreCase(this.accountName) == 0)
			{
				// same account
				this.accountName = accountName;
				setupBackupAutoPreference();
				setupCloudSyncPreference();
			}
			else
			{
				//----------
				// user has selected a new account:
				// - forget the previous sync file
				// - set lastsync to 0
				// - reset the Drive service
				// - restart the sync when it was enabled
				//----------
				this.accountName = accountName;
				HomeWorkUtils.setRestDriveId(activity, "");
				HomeWorkUtils.setLastDriveSync(activity, 0);
				setupBackupAutoPreference();
				setupCloudSyncPreference();
				DriveSync.resetDriveService(activity);

				// If sync was on, the flag and checkbox are turned off first, then the app folder
				// client is connected for the new account.
				if (HomeWorkUtils.isCloudSyncEnabled(activity))
				{
					disableCloudSync();
					ensureAppFolderClientConnected();
				}
			}
			
			// Runs for both the same and a new account.
			Thread t = new Thread(new AccountRunnable(this, accountName));
	    	t.start();
	    	
			return;
		}	
			
		if (requestCode == 39) {
			if (resultCode == RESULT_OK) 
			{
				InstellingenBackup.appFolderClient.connect();
			}
		}
		else
		if (requestCode == 40) {
			if (resultCode == RESULT_OK) 
			{
				InstellingenBackup.fileClient.connect();
				// If connect has not finished yet, ensureFileClientConnected takes its
				// not-connected path.
				ensureFileClientConnected();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		HomeWorkUtils.applyTheme(this);
        
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.instellingenbackup);
		
		activity = this;
		activity2 = this;

		// Three parents above the list is the layout that holds the preference content; the cast
		// requires it to be a LinearLayout.
		LinearLayout root = (LinearLayout)findViewById(android.R.id.list).getParent().getParent().getParent();
		if (root != null)
		{
		    Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.preference_toolbar, root, false);
		    bar.setTitle(R.string.backupbutton);
			bar.setTitleTextColor(getResources().getColor(R.color.white));
			bar.setBackgroundColor(HomeWorkUtils.getActionBarColor(activity));
			root.addView(bar, 0);
			bar.setNavigationOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}

		// Must be read before the setup calls, which enable preferences based on the length of
		// accountName.
		accountName = HomeWorkUtils.getDriveAccount(activity);

		// The account preference comes first because it builds the Drive clients.
		setupDriveAccountPreference(); 
        setupBackupAutoPreference(); 
        setupCloudSyncPreference();
     }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        // Here super.onResume runs first, and the background is applied afterwards.
        super.onResume();
		
		boolean       bUseBackground;
		int           color;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		bUseBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		color = prefs.getInt("HW_PREF_BACKGROUND", 0xFFCCCC77);

		if (bUseBackground) {
			getListView().setCacheColorHint(0);
		    getListView().setBackgroundColor(color);
		} else {		
		    getListView().setBackgroundColor(0);
		 }
    }
}
