package alsavia.huiswerk.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/*
 * This class performs the calls to the Google Drive REST api that keep the homework db synced on Google Drive
 */
public class DriveSync {

	/**
	 * Cached Drive client shared by all static methods here; null means getDriveService builds a
	 * new one on its next call.
	 */
	private static Drive mDriveService = null;

	// Call this method to schedule a sync to occur
	public static void triggerSync() {
		Log.e("HwSync", "----> TriggerSync()");
		// Only the sync currently running is checked; a new request is skipped while a sync for
		// this authority runs.
		SyncInfo syncInfo = ContentResolver.getCurrentSync();
		if (syncInfo != null
				&& syncInfo.authority.compareTo("alsavia.huiswerk") == 0) {
			Log.e("HwSync", "----> TriggerSync() Canceled (already pending)");
		} else {
			// Pass the settings flags by inserting them in a bundle
			Bundle settingsBundle = new Bundle();
			// A manual request runs even when automatic sync is turned off for the account.
			settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			// Request the sync for the default account, authority, and
			// manual sync settings
			ContentResolver.requestSync(SyncAccountService.getSyncAccount(),
					"alsavia.huiswerk",
					settingsBundle);
		}
	}	
	

	// Create the default account for the SyncAdapter. If
	// we're
	// creating a new account, then we also have to configure it to sync
	// periodically.
	public static void createSyncAccount(Context context) {

		boolean newAccount = false;
		// setup_complete always ends up true after this method, whether or not the account was
		// new.
		boolean setupComplete = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("setup_complete", false);

		// Get the sync account
		Account accountToCreate = SyncAccountService.getSyncAccount();

		// addAccountExplicitly returns false when the account already exists, so syncable,
		// automatic and hourly periodic sync are configured only on first creation.
		AccountManager accountManager =
				(AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		// Explicitly add the account to the account manager.
		if (accountManager.addAccountExplicitly(accountToCreate, null, null)) {
			android.content.ContentResolver.setIsSyncable(accountToCreate,
					"alsavia.huiswerk", 1);

			// Enable sync
			android.content.ContentResolver.setSyncAutomatically(
					accountToCreate, "alsavia.huiswerk", true);

			// Configure a periodic sync
			android.content.ContentResolver.addPeriodicSync(accountToCreate,
					"alsavia.huiswerk", // Authority
					new Bundle(), // Extras
					3600); // Seconds (3600 = 60 minutes)
			Log.e("HwSync", "CreateSyncAccount() addAccountExplicitly = true");
			newAccount = true;
		}

		// change setup prefs
		if (newAccount || !setupComplete)
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean("setup_complete", true).commit();

	}	
	
	public static Account getAccount(Context context) {
		String result = HomeWorkUtils.getDriveAccount(context);
		Account account = null;
		// An empty stored name means no Drive account was chosen; null is then returned, and
		// callers must handle it.
		if (result.length() > 0) {
			GoogleAccountManager credential = new GoogleAccountManager(context);
			account = credential.getAccountByName(result);
			Log.e("HwSync", "getAccount() Account name: " + (account != null ? account.name : "NOT FOUND"));
		} else {
			Log.e("HwSync", "getAccount() Acocunt name: NO ACCOUNT SET");
		}
		return account;
	}
	
	/**
	 * The next getDriveService call rebuilds the client with whatever account is stored at that
	 * moment.
	 */
	public static void resetDriveService(Context context) {
		mDriveService = null;
	}

	/**
	 * The client is built once and then reused; the account is looked up on every call but only
	 * used when building.
	 */
	public static Drive getDriveService(
			Context context) {
		Account account = getAccount(context);
		if (mDriveService == null) {
			try {
				// The drive.appdata scope limits access to the app's hidden appDataFolder, where
				// the sync file is kept.
				GoogleAccountCredential credential =
						GoogleAccountCredential
								.usingOAuth2(context,
										Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive.appdata"}));
				credential.setSelectedAccountName(account.name);
				mDriveService = new Drive.Builder(
						AndroidHttp.newCompatibleTransport(),
						new GsonFactory(),
						credential)
						.setRootUrl(System.getProperty("huiswerk.drive.rootUrl", Drive.DEFAULT_ROOT_URL)).build();
			} catch (Exception e) {
				Log.e(context.getPackageName(), "Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}

		// A null return means no connection; every caller checks for it before using the client.
		if (mDriveService == null)
			Log.e("HwSync", "getDriveService() Geen verbinding met Google Drive, mDriveService=null");
		else
			Log.e("HwSync", "getDriveService() verbinding met Google Drive OK");
		return mDriveService;
	}	
	
	/**
	 * Finds the sync file in appDataFolder by mime type and title, keeps the first match and
	 * stores its id.
	 */
	public static void getRestFileDriveId(Context context) {

		Log.e("HwSync", "getRestFileDriveId()");

		mDriveService = DriveSync.getDriveService(context);
		if (mDriveService != null) {
			// Return a list of files that match query.
			try {
				String query = String.format(
						"mimeType='%s' and title='%s'",
						 "huiswerk/sync",
								 "HuisWerk.sync");
				FileList files = mDriveService
						.files()
						.list()
						.setSpaces("appDataFolder")
						.setQ(query)
						.execute();

				// When nothing matches, or on an exception, the previously stored id is left
				// unchanged.
				if (files.size() != 0) {
					for (com.google.api.services.drive.model.File file : files.getItems()) {
						Log.e("HwSync", "Found file title: " + file.getTitle());
						Log.e("HwSync", "Found file    id: " + file.getId());
					}

					List<com.google.api.services.drive.model.File> filelist = files.getItems();
					// Extra matches are deleted, so uploads and downloads always target one file.
					if (filelist.size() > 1) {
						for (int i = 1; i < filelist.size(); i++) {
							com.google.api.services.drive.model.File file = filelist.get(i);
							Log.e("HwSync", "Delete file    id: " + file.getId());
							mDriveService.files().delete(file.getId()).execute();
						}
					}
					// Remember the file reference
					String driveId = filelist.get(0).getId();
					Log.e("HwSync", "getRestFileDriveId() RestId: " + driveId);
					HomeWorkUtils.setRestDriveId(context, driveId);
					return;
				}

			} catch (Exception e) {
				Log.e("HwSync", "Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns false when there is no Drive connection or writeDbRest reports failure.
	 */
	public static Boolean syncDriveToDb(Context context) {
		Log.e("HwSync", "SyncDriveToDb");

		// connect to Drive
		mDriveService = DriveSync.getDriveService(context);
		if (mDriveService == null)
			return false;

		// download db from Drive
		if (!writeDbRest(context))
			return false;

		return true;
	}
	
	
	/**
	 * Uploads the local database file over the Drive file with the stored id; on IOException
	 * stored values set after the upload keep their old values.
	 */
	public static void syncDbToDrive(Context context) {
		Log.e("HwSync", "SyncDbToDrive");

		mDriveService = DriveSync.getDriveService(context);
		if (mDriveService != null) {

			File tmpFile = null;
			try {
				// Get a updated version of the database file
				HomeworkDbHelper dbHelper = new HomeworkDbHelper(context);
				// The database's last-modified time is stored before the upload is attempted.
				HomeWorkUtils.setLastDbSync(context, dbHelper.getDbLastModified());

				String path = dbHelper.getDbPath();
				tmpFile = new File(path);

				FileContent mediaContent =
						new FileContent(
								"huiswerk/sync",
								tmpFile);

				// Get restdriveId from app settings
				String restFileDriveId = HomeWorkUtils.getRestDriveId(context);
				// An empty id means the file was not located yet, so appDataFolder is searched once.
				if (restFileDriveId.length() == 0) {
					getRestFileDriveId(context);
					restFileDriveId = HomeWorkUtils.getRestDriveId(context);
				}

				// Get the metadata of the existing file
				com.google.api.services.drive.model.File fileMetadata =
						mDriveService.files().get(restFileDriveId)
								.execute();

				// The existing metadata is sent back unchanged, so only the file content is
				// replaced.
				com.google.api.services.drive.model.File updatedFile =
						mDriveService.files()
								.update(restFileDriveId,
										fileMetadata,
										mediaContent)
								.execute();

				// Remember the Drive time of this upload as the last Drive sync
				HomeWorkUtils.setLastDriveSync(context, updatedFile.getModifiedDate().getValue());

				// Correct drive offset
				long driveLastSync = HomeWorkUtils.getLastDriveSync(context);
				Log.e("HwSync", "Set LastSyncedTimestamp: " + driveLastSync);
				Date today = new Date();
				Log.e("HwSync", "      current Timestamp: " + today.getTime());
				Log.e("HwSync", "           db Timestamp: " + dbHelper.getDbLastModified());
				// Offset is last Drive sync time minus the current time, e.g. 5000 and 8000 ms
				// give -3000.
				HomeWorkUtils.setDriveOffset(context, driveLastSync - today.getTime());
				Log.e("HwSync", "           Drive offset: " + HomeWorkUtils.getDriveOffset(context));
				Log.e("HwSync", "SyncDbToDrive success");
			} catch (IOException iex) {
				Log.e("HwSync", "SyncDbToDrive failed " + iex);
			}
		}
	}
	
	/**
	 * Expects mDriveService to be set already, as syncDriveToDb does before calling this.
	 */
	public static boolean writeDbRest(Context context) {
		Log.e("HwSync", "WriteDbRest");
		try {
			String fileId = HomeWorkUtils.getRestDriveId(context);
			// An empty id means the file was not located yet, so appDataFolder is searched once.
			if (fileId.length() == 0) {
				// find file
				getRestFileDriveId(context);
				fileId = HomeWorkUtils.getRestDriveId(context);
			}

			// download db from Drive
			com.google.api.services.drive.model.File file = mDriveService.files()
					.get(fileId)
					.execute();
			GenericUrl downloadUrl =
					new GenericUrl(file.getDownloadUrl());

			Log.e("HwSync", "WriteDbRest getDownloadUrl: " + downloadUrl.toString());

			HttpResponse resp =
					mDriveService.getRequestFactory()
							.buildGetRequest(downloadUrl)
							.execute();

			Log.e("HwSync", "WriteDbRest open input stream");
			
			InputStream inputStream = resp.getContent();

			Log.e("HwSync", "WriteDbRest write to db");
			HomeworkDbHelper dbHelper = new HomeworkDbHelper(context);
			dbHelper.writeTempDb(inputStream);
			dbHelper.close();
			Log.e("HwSync", "WriteDbRest write to db done");
			// Set only after writeTempDb and close have returned, marking that a downloaded copy
			// is waiting.
			HomeworkDbHelper.restorePending = true;
			return true;
		} catch (Exception e) {
			Log.e("HwSync", "WriteDbRest Exception: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
}
