/*
 * Screen for backing up and restoring the homework database, either as local `.backup` files or
 * through Google Drive, and for building plain-text timetable and homework summaries. onCreate
 * wires each button to a listener object built on this activity, prepares the backup and share
 * folders on external storage, copies two demo backups from the assets and builds an unconnected
 * Drive client. Pickers and Drive flows report back through onActivityResult, which branches on
 * request code into local save, local restore, shared-file restore, connect resolution and the
 * three Drive operations. Shared static state (activityContext, driveClient, progressDialog, the
 * registered Drive callbacks) lets those helper objects reach this screen. Every successful
 * restore ends in restoreFromStream, which reloads settings and vacations, broadcasts refreshes
 * and closes the screen.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * Most UI references are static and are overwritten on every onCreate, so helper listener objects
 * constructed with this activity reach whichever instance was created last.
 */
public class BackupRestore extends ActionBarActivity {

	/**
	 * Set in onActivityResult before a Drive restore, share or backup task is posted; static so
	 * other objects can dismiss it, and dismissed here when a connect resolution is not accepted.
	 */
	static ProgressDialog progressDialog;

	// Backup button
	private static Button backupButton;

	// Restore button
	private static Button restoreButton;

	/**
	 * Request codes matched in onActivityResult by value alone; they must stay distinct from each
	 * other and from CONNECT_RESOLUTION and the GDRIVE codes (39 to 42).
	 */
	static int SAVE_REQUEST = 0;
	static int OPEN_REQUEST = 1;
	static int SHARE_REQUEST = 2;

	// Deel van rooster knop
	private static ImageButton sendButton;

	/**
	 * Drive counterparts of backup, send and restore; each gets its listener in onCreate.
	 */
	private static ImageButton backupDriveButton;
	private static ImageButton sendDriveButton;
	private static ImageButton restoreDriveButton;

	// Message for users with Google-backup enabled
	private static TextView syncText;

	// Database object
	HomeworkDbHelper database;

	// Main scrollview of page
	private static ScrollView mainScroll;

	// Object for ad
	AdView adView = null;

	// Lesson objects for the timetable
	LessonCell entries[][];

	// The context of the activity
	static Context activityContext;
	
	/**
	 * Rebuilt at the end of each onCreate with the Drive API and file scope but not connected
	 * there; onActivityResult calls connect again after an accepted connect resolution.
	 */
	static GoogleApiClient driveClient = null;
	// The callbacks of the last connect started on driveClient; the next connect replaces them.
	static GoogleApiClient.ConnectionCallbacks driveCallbacks = null;
	/**
	 * Paired with driveCallbacks; both stay null until the first registerDriveCallbacks call.
	 */
	static GoogleApiClient.OnConnectionFailedListener driveFailedListener = null;

	Activity activity;

	// OnCreate of activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set up theme, layout and actionbar
		HomeWorkUtils.applyTheme(this);
		// applyTheme runs before super.onCreate and the action bar colour after it; keep this
		// order when adding setup steps.
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(R.layout.backuprestore);
		// The up arrow arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Remember activity and context
		activity = this;
		// Static and set before any dialog, database helper or listener uses it.
		activityContext = this;

		// Ad
		if (HomeWorkUtils.isNotProPackage(activityContext)) {
			// The ad request is posted to run 3000 ms later on this thread's Handler rather than
			// being loaded at once.
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			Handler handler = new Handler();
			// The anonymous Runnable may only capture a final local, hence this copy.
			final AdRequest finalAdRequest = adRequest;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					adView.loadAd(finalAdRequest);
				}
			};
			handler.postDelayed(runnable, 3000);
			// Animation fakelayout
			RelativeLayout ll = (RelativeLayout) this
					.findViewById(R.id.fakelayout);
			Animation animation = AnimationUtils.loadAnimation(activityContext,
					R.anim.buypro);
			// The animated fake layout is only shown and animated for the non-pro package.
			ll.startAnimation(animation);
		} else {
			// Remove ad if its disabled
			adView = (AdView) findViewById(R.id.adView);
			// In the pro package both the ad view and the fake layout are hidden with GONE, so
			// they take no space.
			adView.setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.fakelayout))
					.setVisibility(View.GONE);
		}

		// Click on fakebanner
		LinearLayout ll2 = (LinearLayout) this.findViewById(R.id.fakebanner);
		ll2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Checked again with the clicked view's context, so in the pro package a click on
				// the fake banner does nothing.
				if (HomeWorkUtils.isNotProPackage(v.getContext())) {
					// The store page of the pro version, as the pro page's buy button opens.
					v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(getString(ResourceIds.marketpro))));
				}
			}
		});

		// Set up language
		applyLanguage(activityContext);

		// Remember UI elements
		mainScroll = (ScrollView) findViewById(R.id.svMain);
		// These static references are replaced each time onCreate runs.
		backupButton = (Button) findViewById(R.id.btnBackup);
		restoreButton = (Button) findViewById(R.id.btnRestore);
		sendButton = (ImageButton) findViewById(R.id.btnSend);
		syncText = (TextView) findViewById(R.id.txtSync);

		// Attach Listeners
		backupButton.setOnClickListener(backupListener);
		restoreButton.setOnClickListener(restoreListener);
		sendButton.setOnClickListener(sendListener);

		// Message for Google-backup
        if (HomeWorkUtils.isGoogleSyncEnabled(activityContext)) {
			// With Google sync enabled, local restore is disabled and the message shown; INVISIBLE
			// keeps the message's space in the layout when sync is off.
			restoreButton.setEnabled(false);
			syncText.setVisibility(View.VISIBLE);
		} else {
			restoreButton.setEnabled(true);
			syncText.setVisibility(View.INVISIBLE);
		}

		// Drive buttons get the listener fields initialised when the activity was constructed.
		backupDriveButton = (ImageButton) findViewById(R.id.btnBackupGDrive);
		sendDriveButton = (ImageButton) findViewById(R.id.btnSendGDrive);
		restoreDriveButton = (ImageButton) findViewById(R.id.btnRestoreGDrive);

		backupDriveButton.setOnClickListener(backupDriveListener);
		sendDriveButton.setOnClickListener(sendDriveListener);
		restoreDriveButton.setOnClickListener(restoreDriveListener);

		// Prepare lesson objects for 14 days of 20 hours
		entries = new LessonCell[14][20];

		// Check backup folder, create if not present
		File dir = new File(Environment.getExternalStorageDirectory(),
				"alsavia.huiswerk");
		// A failed mkdir is only reported in a toast; onCreate continues, and copyAssetToBackupDir
		// then skips copying because the folder is missing.
		if (dir.exists() == false) {
			if (!dir.mkdir()) {
				Toast.makeText(this,
						String.format("Error creating backup directory: %s", dir.getPath()),
						Toast.LENGTH_LONG).show();
			}
		}

		// Check share folder, reset if present
		dir = new File(Environment.getExternalStorageDirectory(),
				".homework.share");
		// The share folder is only reset when it already exists; its direct children are deleted
		// first because File.delete removes a directory only when it is empty, then it is
		// recreated.
		if (dir.exists() == true) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				File temp = new File(dir, children[i]);
				temp.delete();
			}
			dir.delete();
			if (!dir.mkdir()) {
				Toast.makeText(this,
						String.format("Error creating share directory: %s", dir.getPath()),
						Toast.LENGTH_LONG).show();
			}
		}

		// Offer restore when opened with a backup file
		Uri fileUri = getIntent().getData();
		// Opened with a file, the screen asks for confirmation before that file replaces the
		// current data.
		if (fileUri != null) {
			confirmRestore(fileUri);
		}

		// Must run after the backup folder check above.
		copyDemoBackups();

        // Connecting happens later, through the Drive listeners and registerDriveCallbacks.
        driveClient = new GoogleApiClient.Builder(activityContext)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE).build();


	}

	/**
	 * No just closes the dialog; Yes hands the uri to a UriImportListener built on this activity.
	 */
	private void confirmRestore(final Uri fileUri) {
		new AlertDialog.Builder(activityContext)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.askrestore))
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes,
						new UriImportListener(this, fileUri)).show();
	}

	// Update language
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The stored language is reapplied so it overrides the locale carried by the new
		// configuration.
		super.onConfigurationChanged(newConfig);
		applyLanguage(activityContext);
	}

	// Apply language
	private void applyLanguage(Context act) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// An empty preference leaves the system locale untouched.
		String tekst = prefs.getString("HW_PREF_LANGUAGE", "");
		Configuration temp = act.getResources().getConfiguration();
		if (tekst.length() > 0) {
			Locale locale = new Locale(tekst);
			// Locale.setDefault changes the process-wide default, which String.format and date
			// formatting elsewhere also use.
			Locale.setDefault(locale);
			temp.locale = locale;
			act.getResources().updateConfiguration(temp,
					act.getResources().getDisplayMetrics());
		}
	}



	// Onclicklistener for backup button
	private final View.OnClickListener backupListener = new BackupFolderClickListener(this);


	// Onclicklistener for restore button
	private final View.OnClickListener restoreListener = new LocalRestorePickListener(this);

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed here,
	 * which is left to the caller.
	 */
	private void copyStream(InputStream is, OutputStream os) throws IOException {
		int n;
		byte[] buffer = new byte[1024];
		while ((n = is.read(buffer)) != -1) {
			os.write(buffer, 0, n);
		}
	}

	/**
	 * Writes the stream into the share folder under the given name, creating the folder if needed
	 * and replacing any existing file; it returns true or throws, and closes both streams either
	 * way only on success.
	 */
	boolean saveShareFile(InputStream is, String filename)
			throws IOException {
		File shareDir = new File(Environment.getExternalStorageDirectory(),
				".homework.share");
		if (shareDir.exists() == false) {
			if (!shareDir.mkdir()) {
				Toast.makeText(this,
						String.format("Error creating share directory: %s", shareDir.getPath()),
						Toast.LENGTH_LONG).show();
			}
		}
		// For "temp.backup" this yields the share folder's absolute path plus "/temp.backup", the
		// same path the SHARE_REQUEST branch rebuilds.
		filename = shareDir.getAbsolutePath() + "/" + filename;
		Log.e("--------------------------", "Temporary backup filename: "
				+ filename);
		OutputStream os = new FileOutputStream(filename);
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) > 0)
			os.write(buf, 0, len);
		os.flush();
		os.close();
		// The caller's input stream is closed here and must not be reused.
		is.close();
		return true;
	}

	// Onclicklistener for send button
	private final View.OnClickListener sendListener = new SendClickListener(this);

	/**
	 * Copies an asset into the backup folder only when the folder exists and no file of that name
	 * is there yet, so a user's edited copy is never overwritten on later visits; IO failures are
	 * only logged.
	 */
	private void copyAssetToBackupDir(String filename) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"alsavia.huiswerk");
		if (dir.exists() == true) {
			File outFile = new File(dir, filename);
			if (outFile.exists() == false) {
				AssetManager am = getAssets();
				InputStream is;
				try {
					is = am.open(filename);
					OutputStream os = new FileOutputStream(outFile);
					copyStream(is, os);
					is.close();
					os.flush();
					os.close();
				} catch (IOException e) {
					Log.e("tag", "Failed to copy asset file: " + filename, e);
				}
			}
		}
	}

	/**
	 * Two asset backups are copied by name; each is skipped if already present.
	 */
	private void copyDemoBackups() {
		copyAssetToBackupDir("Demo.backup");
		copyAssetToBackupDir("Reset.backup");
	}

	/**
	 * Fills entries for 14 days starting today, 20 hour slots each, then renders them as text
	 * under a header; the database helper opened here is closed before rendering.
	 */
	final String buildTimetableText() {
		String tekst = "";

		tekst += "\n==================================\n";
		tekst += getString(R.string.rooster_name);
		tekst += "\n==================================\n\n";

		// Collect timetable for the coming 14 days
		database = new HomeworkDbHelper(activityContext);
		Calendar today = Calendar.getInstance();
		PeriodCursor curLessons;
		PeriodCursor curLRooster;

		for (int i = 0; i < 14; i++) {
			// Current day of week (1-7)
			int day = today.get(Calendar.DAY_OF_WEEK);
			int dayMonth = today.get(Calendar.DAY_OF_MONTH);
			// Current day as integer
			int todayIntAll = today.get(Calendar.YEAR) * 10000
					+ today.get(Calendar.MONTH) * 100
					+ today.get(Calendar.DATE);
			// The date is packed as year*10000 + zero-based month*100 + day: year Y, third month
			// (index 2), day 5 gives Y*10000 + 205; the three lines below recover Y, 2 and 5, and
			// Date takes year minus 1900 and a zero-based month, so the round trip matches.
			int todayInt2 = todayIntAll / 10000;
			int todayInt3 = (todayIntAll % 10000) / 100;
			int todayInt4 = todayIntAll % 100;
			// Current day as string
			String todayNameStr = HomeWorkUtils.formatDateWithPattern(
					"EEEE dd MMMM", new java.util.Date(todayInt2 - 1900,
							todayInt3, todayInt4));
			// Is current day a vacation day?
			boolean vacation = VacationCalendar.isVacationDay(today);

			// Prepare lesson object for current day
			for (int j = 0; j < 20; j++) {
				// Every slot is replaced by a fresh LessonCell each call, so nothing from an
				// earlier call or day survives; slots without a lesson keep these defaults.
				entries[i][j] = new LessonCell(this, false, false, vacation,
						dayMonth, day, j + 1, 0, 0, "", "", "", 0, todayIntAll,
						0, true, false, 0, Color.DKGRAY, "", "", "", false);
			}

			// Dont add lessons in vacation
			if (!vacation) {
				// Query and apply normal timeable
				curLessons = database.getDayLessons(todayIntAll);
				// Hour numbers from the cursor index slots as hour minus 1, so they must lie
				// between 1 and 20 to fit the array.
				while (curLessons.isAfterLast() == false) {
					int uur = curLessons.getUur();
					entries[i][uur - 1].hasLesson = true;
					entries[i][uur - 1].color = Color.WHITE;
					entries[i][uur - 1].hour = uur;
					entries[i][uur - 1].modified = false;
					entries[i][uur - 1].begin = curLessons.getBegin();
					entries[i][uur - 1].end = curLessons.getEinde();
					entries[i][uur - 1].shortName = curLessons.getKort();
					entries[i][uur - 1].name = curLessons.getNaam();
					entries[i][uur - 1].subjectId = (int) curLessons.getVakId();
					entries[i][uur - 1].room = curLessons.getLokaal();
					entries[i][uur - 1].teacher = curLessons.getLeraar();
					entries[i][uur - 1].phone = curLessons.getPhone();
					entries[i][uur - 1].email = curLessons.getEmail();
					curLessons.moveToNext();
				}
				curLessons.close();

				// Query and apply modified timetable (overriding normal lessons)
				curLRooster = database.getRoosterLessons(todayIntAll);
				// Modified lessons are applied after the normal ones, so a modified lesson for the
				// same hour replaces it; fields not set here, such as cancelled, keep their
				// defaults.
				while (curLRooster.isAfterLast() == false) {
					int uur = curLRooster.getUur();
					entries[i][uur - 1].hasLesson = true;
					entries[i][uur - 1].color = Color.LTGRAY;
					entries[i][uur - 1].hour = uur;
					entries[i][uur - 1].modified = true;
					entries[i][uur - 1].begin = curLRooster.getBegin();
					entries[i][uur - 1].end = curLRooster.getEinde();
					entries[i][uur - 1].roosterId = (int) curLRooster.getId();
					entries[i][uur - 1].shortName = curLRooster.getKort();
					entries[i][uur - 1].name = curLRooster.getNaam();
					entries[i][uur - 1].subjectId = (int) curLRooster.getVakId();
					entries[i][uur - 1].room = curLRooster.getLokaal();
					entries[i][uur - 1].enabled = true;
					entries[i][uur - 1].selected = false;
					entries[i][uur - 1].state = 0;
					entries[i][uur - 1].teacher = curLRooster.getLeraar();
					entries[i][uur - 1].phone = curLRooster.getPhone();
					entries[i][uur - 1].email = curLRooster.getEmail();
					// A day value of -99 on a modified lesson marks that slot as cancelled.
					if (curLRooster.getDag() == -99) {
						entries[i][uur - 1].cancelled = true;
					}
					curLRooster.moveToNext();
				}
				curLRooster.close();

				// Apply color to lesson object
				for (int j = 0; j < 20; j++) {
					// Subject info replaces the colour whenever the subject is found, but teacher,
					// phone and email only fill in when the lesson's own value is empty, so
					// lesson-specific values win.
					if (entries[i][j].subjectId > 0) {
						TeacherCursor infoNew = database
								.getVakinfonewById(entries[i][j].subjectId);
						if (infoNew.getCount() > 0) {
							entries[i][j].color = infoNew.getColor();
							if (entries[i][j].teacher.length() == 0) {
								entries[i][j].teacher = infoNew.getTeacher();
							}
							if (entries[i][j].phone.length() == 0) {
								entries[i][j].phone = infoNew.getPhone();
							}
							if (entries[i][j].email.length() == 0) {
								entries[i][j].email = infoNew.getEmail();
							}
						}
						// The cursor is closed whether or not the subject was found.
						infoNew.close();
					}
				}
			}
			// Add 1 to current day
			today.add(Calendar.DATE, 1);
		}
		// Closed once after all 14 days have been queried.
		database.close();

		// Each day's date is read from slot 0; all 20 slots of a day were built with the same
		// packed date.
		for (int i = 0; i < 14; i++) {
			Integer datum3 = entries[i][0].date;
			Integer jaar3 = datum3 / 10000;
			Integer maand3 = (datum3 % 10000) / 100;
			Integer dag3 = datum3 % 100;
			String datumStr3 = HomeWorkUtils.formatDateWithPattern(
					"EEEE dd MMMM", new java.util.Date(jaar3 - 1900, maand3,
							dag3));
			tekst += datumStr3;
			tekst += "\n--------------------------------------------\n";
			for (int j = 0; j < 20; j++) {
				// Only slots holding a lesson are printed, in hour order.
				if (entries[i][j].hasLesson == true) {
					String uurStr = HomeWorkUtils
							.formatLessonNumber(entries[i][j].hour, false);
					// A cancelled lesson prints the cancellation text with ":-)" and empty
					// parentheses in place of room and teacher.
					if (entries[i][j].cancelled) {
						String hvtxt = getString(R.string.uitval);
						tekst += String
								.format("%s: %s ~ %s   %s %s (%s)\n",
										uurStr,
										HomeWorkUtils
												.formatHourMinuteCode(entries[i][j].begin),
										HomeWorkUtils
												.formatHourMinuteCode(entries[i][j].end),
										hvtxt, ":-)", "");
					} else {
						// One line per lesson: hour, begin ~ end, then name, room and teacher in
						// parentheses.
						tekst += String.format(
								"%s: %s ~ %s   %s %s (%s)\n",
								uurStr,
								HomeWorkUtils
										.formatHourMinuteCode(entries[i][j].begin),
								HomeWorkUtils
										.formatHourMinuteCode(entries[i][j].end),
								entries[i][j].name, entries[i][j].room,
								entries[i][j].teacher);
					}
				}
			}
			// Blank line separates days.
			tekst += "\n";
		}
		return tekst;
	}

	/**
	 * Lists every homework row ordered by DateColumn.datum as a block of date, class or subject,
	 * chapter, page, description and test flag; with no rows only the header is returned.
	 */
	final String buildHomeworkText() {
		String tekst = "";
		tekst += "\n==================================\n";
		tekst = tekst + getString(R.string.rooster_menu_huiswerk);
		tekst += "\n==================================\n\n";

		database = new HomeworkDbHelper(activityContext);

		HomeworkCursor instance = database.getHomeworkOrdered(DateColumn.datum);

		for (int i = 0; i < instance.getCount(); i++) {
			instance.moveToPosition(i);
			// Decoded like the timetable dates, with the middle part passed straight to Date as
			// its zero-based month.
			Integer datum2 = instance.getDatum();
			Integer jaar2 = datum2 / 10000;
			Integer maand2 = (datum2 % 10000) / 100;
			Integer dag2 = datum2 % 100;
			String datumStr2 = HomeWorkUtils.formatDateWithPattern(
					"EEEE dd MMMM", new java.util.Date(jaar2 - 1900, maand2,
							dag2));
			// Docent mode labels the name as class, otherwise as subject.
			String klas_vak = HuisWerkMain.isDocentMode()
					? getString(R.string.klas)
							: getString(R.string.vak);
					// Any non-zero test value prints as yes.
					String toets = instance.getToets() != 0l
							? getString(R.string.ja)
									: getString(R.string.nee);
							tekst += String
									.format("%s: %s \n%s: %s \n%s: %s \n%s: %s \n%s \n%s: %s\n\n",
											getString(R.string.datum), datumStr2, klas_vak,
											instance.getNaam(), getString(R.string.hoofdstuk),
											instance.getHoofdstuk(), getString(R.string.pagina),
											instance.getPagina(), instance.getOmschrijving(),
											getString(R.string.toets), toets);
		}
		instance.close();
		database.close();
		return tekst;
	}

	/**
	 * Opens the file and hands the stream to restoreFromStream, which shows the result dialogs.
	 */
	public void restoreFromPath(final String filename) {
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(filename);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		restoreFromStream(fs);
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so these listeners
	 * exist when onCreate attaches them.
	 */
	private final View.OnClickListener backupDriveListener = new DriveConnectListener(
			this);

	private final View.OnClickListener sendDriveListener = new DriveOpenConnectListener(
			this);

	private final View.OnClickListener restoreDriveListener = new DriveListConnectListener(
			this);

	/**
	 * Restores the database from the stream; on IOException it shows the message in a failure
	 * dialog and returns before settings, vacations or refreshes are touched.
	 */
	public void restoreFromStream(final InputStream is) {
		try {
			database = new HomeworkDbHelper(activityContext);
			database.restoreFromStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			String message = e.getMessage();
			new AlertDialog.Builder(activityContext)
			.setTitle(getString(R.string.failed))
			.setMessage(message)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int whichButton) {
				}
			}).show();
			return;
		}

		// Check and restore user settings from database
		database = new HomeworkDbHelper(activityContext);
		database.checkAndUpgrade(getApplicationContext());
		database.restorePreferences(getApplicationContext());
		database.close();
		VacationCalendar.loadVacations(database);

		// Both refresh broadcasts go out only after data and settings have been restored.
		HuisWerkMain.broadcastRefresh(activityContext);

		HuisWerkMain.broadcastRingerRefresh(activityContext);

		new AlertDialog.Builder(activityContext)
		.setTitle(getString(R.string.succes))
		.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				// OK on the success dialog closes this screen.
				finish();
			}
		}).show();
	}

	/**
	 * Each request code is tested in its own if block; every result is matched against all of
	 * them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// If open request you requested and filepicker returned OK
		if (requestCode == OPEN_REQUEST && resultCode == Activity.RESULT_OK) {
			// The file picker returns its choice in the "RESULT_PATH" extra.
			restoreFromPath(data.getStringExtra("RESULT_PATH"));
		}

		// Same for save request
		if (requestCode == SAVE_REQUEST && resultCode == Activity.RESULT_OK) {
			// The extension is appended only when missing: "weekly" becomes "weekly.backup", while
			// "weekly.backup" stays as it is.
			String filename = data.getStringExtra("RESULT_PATH");
			if (!filename.endsWith(".backup")) {
				filename += ".backup";
			}
			database = new HomeworkDbHelper(activityContext);
			// savePreferences runs before backupDbTo, mirroring restorePreferences after a
			// restore.
			database.savePreferences(getApplicationContext());
			try {
				database.backupDbTo(filename);
			} catch (IOException e) {
				e.printStackTrace();
				String message = e.getMessage();
				new AlertDialog.Builder(activityContext)
						.setTitle(getString(R.string.failed))
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
				return;
			}
			// The success dialog shows the final filename, including any appended extension.
			new AlertDialog.Builder(activityContext)
					.setTitle(getString(R.string.succes))
					.setMessage(filename)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
		}

		// Code for 'restore from other app' trigger
		if (requestCode == SHARE_REQUEST && resultCode == Activity.RESULT_OK) {
			// The chosen content is copied to temp.backup in the share folder on a background
			// thread; IOExceptions there are only printed.
			new Thread(new Runnable() {
				public void run() {
					try {
						InputStream is = getContentResolver().openInputStream(
								data.getData());
						boolean result = saveShareFile(is, "temp.backup");
						if (result) {
							final String filename = new File(Environment
									.getExternalStorageDirectory(),
									".homework.share").getAbsolutePath()
									+ "/temp.backup";
							Log.e("-------------------------",
									"Restoring from file: " + filename);
							// The restore shows its dialogs, so it runs on the UI thread.
							runOnUiThread(new Runnable() {
								// restoreFromPath returns once its dialog is shown, so the
								// temporary file is deleted right after the restore has read it.
								public void run() {
									// Restore from temp file
									restoreFromPath(filename);
									// Delete temp file
									File tempFile = new File(filename);
									if (tempFile.exists()) {
										tempFile.delete();
									}
								}
							});
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

        // After an accepted resolution the client connects again and the callbacks from the last
        // registerDriveCallbacks receive the result; otherwise any progress dialog is dismissed.
        if (requestCode ==CONNECT_RESOLUTION) {
            if (resultCode==Activity.RESULT_OK) {
                driveClient.connect();
            } else {
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
            }
        }

		if (requestCode == GDRIVE_RESTORE_CODE
				&& resultCode == Activity.RESULT_OK) {

			// The Drive picker returns the selected file in the "response_drive_id" extra.
			final DriveId driveId = (DriveId) data
					.getParcelableExtra("response_drive_id");

			final DriveRestoreCallback mOpenCallback = new DriveRestoreCallback(
					this);
			// The progress dialog stays up while the restore task, posted 1000 ms later on this
			// thread's Handler, opens the file.
			progressDialog = ProgressDialog.show(activityContext, "",
					getString(R.string.progressrestoredrive), true);
			Handler h = new Handler();
			Runnable mUpdateTimeTask = new OpenDriveFileTask(this, driveId,
					mOpenCallback);
			h.postDelayed(mUpdateTimeTask, 1000);
		}

		if (requestCode == GDRIVE_SHARE_CODE
				&& resultCode == Activity.RESULT_OK) {
			// Fetch the selected file's metadata
			if (data != null && data.getExtras() != null) {
				Log.e("-----------------------------", "GDRIVE_SHARE_CODE");
				final DriveId driveId = (DriveId) data
						.getParcelableExtra("response_drive_id");
				final MetadataResultCallback mMetadataCallback = new MetadataResultCallback(
						this, driveId);
				progressDialog = ProgressDialog.show(activityContext, "",
						getString(R.string.progressrestoredrive), true);
				Handler h = new Handler();
				Runnable mUpdateTimeTask = new FetchMetadataTask(this, driveId,
						mMetadataCallback);
				h.postDelayed(mUpdateTimeTask, 1000);
			}
		}

		// Same pattern for backup: show progress, then post the task that opens the chosen Drive
		// file for writing 1000 ms later.
		if (requestCode == GDRIVE_BACKUP_CODE
				&& resultCode == Activity.RESULT_OK) {
			final DriveId driveId = (DriveId) data
					.getParcelableExtra("response_drive_id");
			final BackupWriteCallback mOpenCallback = new BackupWriteCallback(
					this);
			progressDialog = ProgressDialog.show(activityContext, "",
					getString(R.string.progressbackupdrive), true);
			Handler h = new Handler();
			Runnable mUpdateTimeTask = new DriveFileOpener(this, driveId,
					mOpenCallback);
			h.postDelayed(mUpdateTimeTask, 1000);
		}
	}

    /**
     * Kept apart from 0 to 2 and 40 to 42 so onActivityResult can tell the results apart.
     */
    final static int CONNECT_RESOLUTION = 39;


	/**
	 * The background colour only applies when HW_PREF_USE_BACKGROUND is true; 0xFFCCCC77 is used
	 * when no colour was stored, and TRANSPARENT otherwise.
	 */
	@Override
    public void onResume() {

		// Apply the relevant setting for our background
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		boolean useBg = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int colBg = prefs.getInt("HW_PREF_BACKGROUND", 0xFFCCCC77);
		if (useBg) {
			mainScroll.setBackgroundColor(colBg);
		} else {
			mainScroll.setBackgroundColor(Color.TRANSPARENT);
		}

		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// The ad is paused after super.onPause and resumed before super.onResume.
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Up navigation behaves like Back; other items go to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Both buttons share one DriveBackupChoiceListener, which tells new from overwrite by the
	 * button value it receives.
	 */
	final void showBackupChoice() {
        DialogInterface.OnClickListener backupChoiceListener = new DriveBackupChoiceListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setMessage(this.getString(R.string.neworoverwrite))
				.setPositiveButton(this.getString(R.string.newbackup),
						backupChoiceListener)
				.setNegativeButton(this.getString(R.string.overwritebackup),
						backupChoiceListener).show();
	}

	/** Gives driveClient this connect's callbacks only, so a connect that failed before opens nothing. */
	static void registerDriveCallbacks(GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
		// On the first call nothing is registered yet, so unregistering is skipped.
		if (driveCallbacks != null) {
			driveClient.unregisterConnectionCallbacks(driveCallbacks);
			driveClient.unregisterConnectionFailedListener(driveFailedListener);
		}
		driveCallbacks = callbacks;
		driveFailedListener = failedListener;
		driveClient.registerConnectionCallbacks(callbacks);
		driveClient.registerConnectionFailedListener(failedListener);
	}

	final void pickDriveShareFile() {
		IntentSender i = Drive.DriveApi
				.newOpenFileActivityBuilder()
				.setMimeType(
						new String[] { "application/hwbackup",
								"*/*" })
				.build(driveClient);
		try {
			// The choice comes back to onActivityResult under GDRIVE_SHARE_CODE; a failed launch
			// is only printed.
			startIntentSenderForResult(i, GDRIVE_SHARE_CODE, null, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same picker as for sharing, but the result is routed to the restore branch under
	 * GDRIVE_RESTORE_CODE.
	 */
	final void pickDriveRestoreFile() {
		IntentSender i = Drive.DriveApi
				.newOpenFileActivityBuilder()
				.setMimeType(
						new String[] { "application/hwbackup",
								"*/*" }).build(driveClient);
		try {
			startIntentSenderForResult(i, GDRIVE_RESTORE_CODE, null, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

    /**
     * Drive request codes; they must not collide with 0 to 2 or 39.
     */
    final public static int GDRIVE_BACKUP_CODE = 40;
    final public static int GDRIVE_SHARE_CODE = 42;
    final public static int GDRIVE_RESTORE_CODE = 41;


}
