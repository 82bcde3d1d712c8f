package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditHuiswerk extends ActionBarActivity {
	static Context			context;

	static long				subjectId	= 0;
	static int				dueDate		= 0;
	private static long		homeworkId	= 0;
	static int				notificationTime	= 0;

	public static String	picturePath			= "";
	public static String	bookPath			= "";
	public static String	defaultPicturePath	= "";
	private static boolean	isPictureNew		= true;
	private static boolean	isBookNew			= true;
	private static long		lastUpdate			= 0;

	private HomeworkDbHelper database;

	static Calendar			dueCalendar			= null;
	static Calendar			notificationCalendar= null;
	
	boolean		fixDatePickerCrash	= false;

	private static ScrollView scrollView;

	static Spinner			subjectSpinner;
	static Button			dueDateButton;
	private static TextView	chapterLabel;
	private static TextView	pageLabel;
	private static EditText	chapterInput;
	private static EditText	pageInput;
	private static EditText	descriptionInput;
	static CheckBox			testCheckBox;
	static CheckBox			notificationCheckBox;
	private static ImageButton	deletePictureButton;
	private static ImageButton	takePictureButton;
	private static ImageButton	showPictureButton;
	private static ImageButton	selectBookButton;
	private static ImageButton	deleteBookButton;
	private static ImageButton	showBookButton;
	private static ImageButton	nextButton;
	private static ImageButton	prevButton;
	static Button			notificationDateButton;
	static Button			notificationTimeButton;
	static Button			editMarkButton;
	
	AdView			adView				= null;

	// Next day button listener
	private final OnClickListener nextDayClickListener = new OnClickListener()
	{
		public void onClick(View arg0)
		{
			// Move the due date to the next lesson of the subject
			Boolean found = findNextDueDate();
			// Date is changed, set notification date to due date minus one day
			if (found)
			{
				// The notification defaults follow the new due date, so a custom reminder is
				// replaced.
				initNotificationDefaults();
				updateDueDateDisplay();
				updateNotificationDisplay();
			}
		}
	};

	// Previous day button listener
	private final OnClickListener previousDayClickListener = new OnClickListener()
	{
		public void onClick(View arg0)
		{
			// Move the due date to the previous lesson of the subject
			Boolean found = findPreviousDueDate();
			// Date is changed, set notification date to due date minus one day
			if (found)
			{
				initNotificationDefaults();
				updateDueDateDisplay();
				updateNotificationDisplay();
			}
		}
	};

	private final OnClickListener clearPdfClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			// Ask before removing the book
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						// Only clears the path. The file is deleted when the homework is saved.
						bookPath="";
						updateBookButton();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						//No button clicked
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.remove_book_question).setPositiveButton(R.string.ja, dialogClickListener)
				.setNegativeButton(R.string.nee, dialogClickListener).show();
		}
	};

	private final OnClickListener viewAttachmentClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			HomeWorkUtils.OpenFile(context, new File(bookPath));
		}
	};

	private final OnClickListener pickFileClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			Intent intent = new Intent(context, FileDialog.class);
			intent.putExtra("START_PATH", Environment.getExternalStorageDirectory() + "/");
			intent.putExtra("CHOOSERTITLE", getString(R.string.selectbook));
			startActivityForResult(intent, 3);
		}
	};

	private final OnClickListener clearFotoClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			// Ask before removing the picture
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						// Only clears the path. The stored file is removed by saveHomework.
						picturePath="";
						updatePictureButton();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						//No button clicked
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.remove_picture_question).setPositiveButton(R.string.ja, dialogClickListener)
				.setNegativeButton(R.string.nee, dialogClickListener).show();
		}
	};

	private final OnClickListener viewFotoClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			String imagePath = picturePath;
			// Without a picture, the camera's default output file is shown.
			if (picturePath.length() == 0)
				imagePath = defaultPicturePath;
			HomeWorkUtils.OpenFile(context, new File(imagePath));
		}
	};

	private final OnClickListener photoDialogClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			//Fake photopath for CameraIntent
			defaultPicturePath = HomeWorkUtils.getInternalImageFile(context, "default.jpg");
			File outputFile = HomeWorkUtils.GetOutputFile(context);
			// GetOutputFile returning null is treated as no camera access, and picking an existing
			// image is offered instead.
			if (outputFile != null)
			{
				Uri outputFileUri = Uri.fromFile(outputFile);

				// Remembered statically so onActivityResult knows where the camera wrote the
				// image.
				photoFile = outputFile;
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(cameraIntent, 1);
			}
			else
			{
				// No camera available, offer to pick an existing picture
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(Intent.createChooser(intent, context.getString(R.string.selectpicture)), 2);
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							//No button clicked
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.noaccesscamera).setMessage(R.string.select_picture_question).setPositiveButton(R.string.ja, dialogClickListener)
					.setNegativeButton(R.string.nee, dialogClickListener).show();
			}
		}
	};

	/** Opens time dialog on click on notification time */
	private final OnClickListener openTimeListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			// notificationTime is HHMM: 1830 splits into hour 18 and minute 30.
			int hour = notificationTime / 100;
			int minute = notificationTime % 100;

			TimePickerDialog pickerDialog = new TimePickerDialog(context, timeSetListener, hour, minute, true);
			pickerDialog.show();
		}
	};

	/** Saves the notification time when a time is filled out */
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
											       	{
															public void onTimeSet(final TimePicker view, final int hourOfDay, final int minutes)
															{
																// Stored back as HHMM, for example 9:05 becomes 905.
																notificationTime = hourOfDay * 100 + minutes;
																updateNotificationDisplay();
															}
														};

	/** Opens the grade form. */
	private final OnClickListener saveClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			openEditGrade();
		}
	};

	/** Opens date dialog on click on notification date */
	private final OnClickListener openDateListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			// Cloned so the picker reads the date without altering notificationCalendar.
			Calendar calendar = (Calendar) notificationCalendar.clone();

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog pickerDialog = new DatePickerDialog(context, dateSetListener, year, month, day);
			pickerDialog.show();
		}
	};

	/** Saves the notification date when a date is filled out */
	DatePickerDialog.OnDateSetListener	dateSetListener	= new DatePickerDialog.OnDateSetListener()
														{
															public void onDateSet(final DatePicker view, final int year, final int month, final int day)
															{
																notificationCalendar.set(Calendar.YEAR, year);
																notificationCalendar.set(Calendar.MONTH, month);
																notificationCalendar.set(Calendar.DAY_OF_MONTH, day);

																updateNotificationDisplay();
															}
														};
														
	/** Opens due dialog on click on due date */
	private final OnClickListener dueDateClickListener = new OnClickListener()
	{
		public void onClick(final View arg0)
		{
			// Create a calendar and set its date to the current selected date
			Calendar calendar = (Calendar) dueCalendar.clone();

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			// Create a dialog and show it.
			DatePickerDialog myDialog = new DatePickerDialog(context, endDateSetListener, year, month, day);
			myDialog.show();
		}
	};

	/** Actually saves the due date when a date is filled out */
	DatePickerDialog.OnDateSetListener	endDateSetListener	= new DatePickerDialog.OnDateSetListener()
														{
															public void onDateSet(final DatePicker view, final int year, final int month, final int day)
															{
																// Skip the change when the datepicker crash fix is enabled
																if (fixDatePickerCrash)
																	return;
																
																dueCalendar.set(Calendar.YEAR, year);
																dueCalendar.set(Calendar.MONTH, month);
																dueCalendar.set(Calendar.DAY_OF_MONTH, day);
																dueDate = year * 10000 + month * 100 + day;

																updateDueDateButton();
																initNotificationDefaults();
																updateNotificationDisplay();
															}
														};

	/**
	 * Searches for the next day that has a lesson with this subject
	 * 
	 * @return True if a lesson is found, otherwise false.
	 */
	final Boolean findNextDueDate()
	{
		// Create a calendar and set its date to the current selected date
		Calendar calendar = (Calendar) dueCalendar.clone();

		// Without a subject nothing is searched and false is returned, leaving dueCalendar and
		// dueDate unchanged.
		if (subjectId != 0)
		{
			// if nothing is found stop after 31 days
			for (int searchDay = 0; searchDay < 31; searchDay++)
			{
				// Increase to the next date
				calendar.add(Calendar.DATE, 1);
				// Create an int with the new date
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				// Dates are packed as year*10000 + month*100 + day, with Calendar's 0-based month.
				// Month index 2 (March), day 7 of year Y gives Y*10000 + 207. Every packed date in
				// this class uses this same layout.
				int newDate = year * 10000 + month * 100 + day;

				// Skip checking this date if it happens to be a vacation date
				if (VacationCalendar.isVacationDay(calendar))
					continue;

				// Check if the new date has a lesson for this subject
				PeriodCursor periods = database.getLessonsByRoosterDaySubject(newDate, database.getLessonCodeForDate(getApplicationContext(), newDate), subjectId);
				// The schedule lookup is tried first. getLessonsByRoosterDay is only consulted when the
				// schedule has no period for the subject that day.
				if (periods.getCount() > 0)
				{
					periods.close();
					// Save the new date to the date shown
					dueCalendar = (Calendar) calendar.clone();
					dueDate = newDate;
					return true;
				}

				periods.close();

				// Otherwise check the periods of this subject on the new date
				periods = database.getLessonsByRoosterDay(newDate, subjectId);
				if (periods.getCount() > 0)
				{
					periods.close();
					// Save the new date to the date shown
					dueCalendar = (Calendar) calendar.clone();
					dueDate = newDate;
					return true;
				}

				periods.close();
			}
		}
		return false;
	}

	/**
	 * Searches for the previous day that has a lesson with this subject
	 * 
	 * @return True if a lesson is found, otherwise false.
	 */
	final Boolean findPreviousDueDate()
	{
		// Create a calendar and set its date to the current selected date
		Calendar calendar = (Calendar) dueCalendar.clone();

		// Without a subject nothing is searched and false is returned, leaving the current due
		// date unchanged.
		if (subjectId != 0)
		{
			// if nothing is found stop after 31 days
			for (int searchDay = 0; searchDay < 31; searchDay++)
			{
				// Decrease to the previous date
				calendar.add(Calendar.DATE, -1);
				// Create an int with the new date
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int newDate = year * 10000 + month * 100 + day;
				
				// Skip checking this date if it happens to be a vacation date
				if (VacationCalendar.isVacationDay(calendar))
					continue;

				// Check if the new date has a lesson for this subject
				PeriodCursor periods = database.getLessonsByRoosterDaySubject(newDate, database.getLessonCodeForDate(getApplicationContext(), newDate), subjectId);
				if (periods.getCount() > 0)
				{
					periods.close();
					// Save the new date to the date shown
					dueCalendar = (Calendar) calendar.clone();
					dueDate = newDate;

					return true;
				}

				periods.close();

				// Otherwise check the periods of this subject on the new date
				periods = database.getLessonsByRoosterDay(newDate, subjectId);
				if (periods.getCount() > 0)
				{
					periods.close();
					// Save the new date to the date shown
					dueCalendar = (Calendar) calendar.clone();
					dueDate = newDate;

					return true;
				}

				periods.close();
			}
		}
		return false;
	}

	/** Searches currently active subject */
	private void chooseSubjectForToday()
	{
		// Retrieve the current date from the calendar
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int currentDate = year * 10000 + month * 100 + day;

		// Get current time from the calendar
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int currentTime = hour * 100 + min;

		int classId = 0;

		// Try to get the id for the current date and time
		PeriodCursor items = database.getDayLessons(currentDate);

		while (!items.isAfterLast())
		{
			// Times are HHMM integers and both bounds are inclusive. At 1030, a 1000–1045 period
			// matches.
			if (currentTime >= items.getBegin() && currentTime <= items.getEinde())
			{
				// The current time is within this period
				classId = items.getUur();
				break;
			}

			items.moveToNext();
		}

		items.close();

		// If a period is found, look up its subject
		if (classId > 0)
		{
			PeriodCursor classSubjects = database.getLessonsByDayRooster((long) classId, currentDate);

			// Only do it if we have an entry
			if (classSubjects.getCount() > 0)
				subjectId = classSubjects.getVakId();
			else
			{
				// Check the schedule for this date
				PeriodCursor scheduleSubjects = database.getLessonsByRoosterDayUur(currentDate, database.getLessonCodeForDate(getApplicationContext(), currentDate), classId);

				if (scheduleSubjects.getCount() > 0)
					subjectId = scheduleSubjects.getVakId();

				scheduleSubjects.close();
			}

			classSubjects.close();
		}
	}

	/** Checks the content of the fields and saves the homework to the database */
	private void saveHomework()
	{
		SubjectItem subjectFromDialog = ((SubjectItem) subjectSpinner.getSelectedItem());

		subjectId = subjectFromDialog.id;

		Integer day = dueCalendar.get(Calendar.DAY_OF_MONTH);
		Integer month = dueCalendar.get(Calendar.MONTH);
		Integer year = dueCalendar.get(Calendar.YEAR);
		Integer newDate = year * 10000 + month * 100 + day;

		Integer checkb = 0;
		// Stored as 1 for a test and 0 for plain homework.
		if(testCheckBox.isChecked())
			checkb = 1;

		// Don't save without course
		if (subjectFromDialog.id <= 0)
		{
			Toast toast;

			if (HuisWerkMain.isDocentMode())
				toast = Toast.makeText(this, getString(R.string.geenklasgekozen), Toast.LENGTH_LONG);
			else
				toast = Toast.makeText(this, getString(R.string.geenvakgekozen), Toast.LENGTH_LONG);
			toast.show();
		}
		else
		{
			// If an entry is new, add one
			if (homeworkId <= 0)
			{
				// Create a dummy entry, only to be used to retrieve the real entry later.
				database.insertHomework(-99L, "", "", "", 0L, 0L, newDate);

				TaskStatusCursor homeworkItem = database.getHomeworkStatusOrdered(DateSortKey.datum);
				while (!homeworkItem.isAfterLast())
				{
					if (homeworkItem.getVakId() == -99)
					{
						homeworkId = homeworkItem.getId();
						break;
					}
					homeworkItem.moveToNext();
				}
				homeworkItem.close();

				// Now update the dummy entry with real values
				database.saveHomework(homeworkId, subjectFromDialog.id, chapterInput.getText().toString(), pageInput.getText().toString(), descriptionInput.getText().toString(), lastUpdate, checkb, newDate);
			}
			else
			{
				// Update homework
				database.saveHomework(homeworkId, subjectFromDialog.id, chapterInput.getText().toString(), pageInput.getText().toString(), descriptionInput.getText().toString(), lastUpdate, checkb, newDate);
			}

			// Save or remove the picture
			if (picturePath.length() > 0)
			{
				if (homeworkId > 0)
				{
					// Check the current photo
					PhotoCursor photoItem = database.getHuiswerkfotoById(homeworkId);
					if (photoItem.getCount() > 0)
					{
						// Check if the photo changed
						if (photoItem.getFoto().compareTo(picturePath) != 0)
						{
							// Delete old photo
							File currentFile = new File(photoItem.getFoto());
							if (currentFile.exists())
								currentFile.delete();

							// Update photo
							database.updateHuiswerkFoto(homeworkId, picturePath);
						}
					}
					else
						database.insertHuiswerkFoto(homeworkId, picturePath);
					photoItem.close();
					// The picture now belongs to the saved homework, so it is no longer cleaned up
					// as an unsaved capture.
					isPictureNew = true;
				}
			}
			else
			{
				// Delete current photo from item
				PhotoCursor photoItem = database.getHuiswerkfotoById(homeworkId);
				if (photoItem.getCount() > 0)
				{
					// Delete old photo
					File currentFile = new File(photoItem.getFoto());
					if (currentFile.exists())
						currentFile.delete();
					// Update photo
					database.deleteHuiswerkfoto(homeworkId);
				}
				photoItem.close();
			}

			if (bookPath.length() > 0)
			{
				if (homeworkId > 0)
				{
					// Check the current book
					BookCursor bookItem = database.getHuiswerkboek(homeworkId);
					if (bookItem.getCount() > 0)
					{
						// Check if the book changed
						if (bookItem.getBoek().compareTo(bookPath) != 0)
						{
							// Delete old book
							File currentFile = new File(bookItem.getBoek());
							if (currentFile.exists())
								currentFile.delete();

							// Update book
							database.updateHuiswerkboek(homeworkId, bookPath);
						}
					}
					else
						database.insertHuiswerkboek(homeworkId, bookPath);
					bookItem.close();
					isBookNew = true;
				}
			}
			else
			{
				// Delete current book from item
				BookCursor bookItem = database.getHuiswerkboek(homeworkId);
				if (bookItem.getCount() > 0)
				{
					// Delete old book
					File currentFile = new File(bookItem.getBoek());
					if (currentFile.exists())
						currentFile.delete();
					// Update book
					database.deleteHuiswerkboek(homeworkId);
				}
				bookItem.close();
			}

			// Update notification
			if (notificationCheckBox.isChecked())
			{
				// Packs year, 0-based month, day and the HHMM time into one long, for example
				// Y*100000000 + 2*1000000 + 7*10000 + 1830. setNotificationDate must decode the
				// same layout.
				long dateValue = notificationCalendar.get(Calendar.YEAR) * 100000000L + (notificationCalendar.get(Calendar.MONTH) * 1000000L) + (notificationCalendar.get(Calendar.DAY_OF_MONTH) * 10000L)+ notificationTime;
				
				// Updates the existing notification row or adds one, so each homework keeps at
				// most one notification through this path.
				TimestampValueCursor existingNotifications = database.getNotify(homeworkId);
				if(existingNotifications.getCount()>0)
					database.updateNotify(homeworkId, dateValue, 0L);
				else
					database.insertNotify(homeworkId, dateValue, 0L);
				existingNotifications.close();
			}
			else
			{
				TimestampValueCursor existingNotifications = database.getNotify(homeworkId);
				if(existingNotifications.getCount()>0)
					database.deleteHuiswerknotify(homeworkId);
				existingNotifications.close();
			}

			HuisWerkMain.broadcastRefresh(context);

			// Create the toast
			// Display where the item is added
			String pref;
			// checkb 0 labels the toast as homework, 1 as a test.
			if(checkb == 0)
				pref = getString(R.string.rooster_menu_huiswerk);
			else
				pref = getString(R.string.toets);

			String string = pref + ": \n" + subjectFromDialog.name + ": \n";

			// java.util.Date counts years from 1900 and months from 0, matching Calendar.MONTH.
			Date date = new Date(dueCalendar.get(Calendar.YEAR) - 1900, dueCalendar.get(Calendar.MONTH), dueCalendar.get(Calendar.DAY_OF_MONTH));
			string += HomeWorkUtils.formatDateWithPattern("EEE dd MMMM", date) + "\n\n";

			if (chapterInput.getText().toString().length() > 0)
				string += HomeWorkUtils.getChapterLabel(context) + chapterInput.getText().toString() + "\n";
			if (pageInput.getText().toString().length() > 0)
				string += HomeWorkUtils.getPageLabel(context) + pageInput.getText().toString() + "\n";
			string += descriptionInput.getText().toString();
			Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			finish();
		}
	}

	/** Deletes the homework from the database */
	private void deleteHomework()
	{
		database.deleteHuiswerk(homeworkId);
		// Reset so the static id does not carry over to the next edit.
		homeworkId = 0;

		HuisWerkMain.broadcastRefresh(context);
		// go to previous activity, no save
		finish();
	}

	/**
	 * Deletes the foto file for the currently open homework if it is not the saved one.
	 */
	private void deleteUnusedPicture()
	{
		// Check if there is a picture saved
		if (picturePath.length() > 0)
			if (homeworkId == 0)
			{
				// Item is not saved yet, only delete the picture
				File currentFile = new File(picturePath);
				if (currentFile.exists())
					currentFile.delete();
			}
			else
			{
				// Check the current photo
				PhotoCursor photoItem = database.getHuiswerkfotoById(homeworkId);
				if (photoItem.getCount() > 0)
				{
					// Check if the photo changed
					if (photoItem.getFoto().compareTo(picturePath) != 0)
					{
						// Delete old photo
						File currentFile = new File(picturePath);
						if (currentFile.exists())
							currentFile.delete();
					}
				}
				else
				{
					// Delete old photo
					File currentFile = new File(picturePath);
					if (currentFile.exists())
						currentFile.delete();
				}

				photoItem.close();
			}
	}

	// Set the language of the application
	private void applyLanguage(Context context)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Read language setting
		String language = settings.getString("HW_PREF_LANGUAGE", "");

		android.content.res.Configuration config = context.getResources().getConfiguration();
		// Set language if requested
		if (language.length() > 0)
		{
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
	}

	// Defines the widgets
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);

		setContentView(R.layout.edithuiswerk);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		context = this;
		if (HomeWorkUtils.isNotProPackage(context))
		{
			adView = (AdView) findViewById(R.id.adView);
			// Request for Ads
			final AdRequest adRequest = new AdRequest.Builder().build();
			// Load ads into the banner after a delay
			Handler mHandler = new Handler();
			// The ad request is posted 3000 ms later on this thread's Handler.
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					// Load ads into Banner Ads
					adView.loadAd(adRequest);
				}
			}, 3000);

			((RelativeLayout)findViewById(R.id.fakelayout)).startAnimation(AnimationUtils.loadAnimation( context, R.anim.buypro));
		}
		else
		{
			adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.fakelayout)).setVisibility(View.GONE);
		}
		
		applyLanguage(context);

		database = new HomeworkDbHelper(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		fixDatePickerCrash	= settings.getBoolean("HW_PREF_FIX_DATEPICKER_CRASH", false);

		// Check the preferences for note fields
		String pref = settings.getString("HW_PREF_CHAPTER_STRING", "");
		if (pref.length() == 0)
			pref = getString(R.string.hoofdstuk);
		String hoofdStukStr = pref;

		pref = settings.getString("HW_PREF_PAGE_STRING", "");
		if (pref.length() == 0)
			pref = getString(R.string.pagina);
		String paginaStr = pref;

		// Initialize calendar to due date
		dueCalendar = Calendar.getInstance();
		notificationCalendar = Calendar.getInstance();

		isPictureNew = true;

		// Retrieve layout items and save them for later usage
		// Set title to vak or klas
		((TextView) findViewById(R.id.lblVak)).setText(HuisWerkMain.isDocentMode() ? getString(R.string.klas) : getString(R.string.vak));

		scrollView = (ScrollView) findViewById(R.id.svMain);
		subjectSpinner = (Spinner) findViewById(R.id.spnVak);
		dueDateButton = (Button) findViewById(R.id.btnDatum);
		chapterLabel = (TextView) findViewById(R.id.lblHoofdstuk);
		pageLabel = (TextView) findViewById(R.id.lblPagina);
		chapterInput = (EditText) findViewById(R.id.txtHoofdstuk);
		pageInput = (EditText) findViewById(R.id.txtPagina);
		descriptionInput = (EditText) findViewById(R.id.txtOmschrijving);
		testCheckBox = (CheckBox) findViewById(R.id.checkToets);
		notificationCheckBox = (CheckBox) findViewById(R.id.checkNotification);
		nextButton = (ImageButton) findViewById(R.id.btnNext);
		prevButton = (ImageButton) findViewById(R.id.btnPrev);

		chapterLabel.setText(hoofdStukStr);
		pageLabel.setText(paginaStr);
		
		notificationDateButton = (Button) findViewById(R.id.btnDatumNotification);
		notificationDateButton.setOnClickListener(openDateListener);
		notificationTimeButton = (Button) findViewById(R.id.btnTijdNotification);
		notificationTimeButton.setOnClickListener(openTimeListener);

		editMarkButton = (Button) findViewById(R.id.btnEditMark);
		editMarkButton.setOnClickListener(saveClickListener);

		// Create buttons for the images
		deletePictureButton = (ImageButton) findViewById(R.id.btnDeletePicture);
		takePictureButton = (ImageButton) findViewById(R.id.btnTakePicture);
		showPictureButton = (ImageButton) findViewById(R.id.btnShowPicture);
		deleteBookButton = (ImageButton) findViewById(R.id.btnDeleteBook);
		selectBookButton = (ImageButton) findViewById(R.id.btnSelectBook);
		showBookButton = (ImageButton) findViewById(R.id.btnShowBook);

		deletePictureButton.setOnClickListener(clearFotoClickListener);
		takePictureButton.setOnClickListener(photoDialogClickListener);
		showPictureButton.setOnClickListener(viewFotoClickListener);
		deleteBookButton.setOnClickListener(clearPdfClickListener);
		selectBookButton.setOnClickListener(pickFileClickListener);
		showBookButton.setOnClickListener(viewAttachmentClickListener);

		// Set event listener for buttons & spinner
		nextButton.setOnClickListener(nextDayClickListener);
		prevButton.setOnClickListener(previousDayClickListener);
		dueDateButton.setOnClickListener(dueDateClickListener);
		notificationCheckBox.setOnClickListener(new OnClickListener(){
			// Checking the box also resets the notification to the day-before default at 18:00.
			public void onClick(View v)
			{
				if(notificationCheckBox.isChecked())
				{
					notificationDateButton.setEnabled(true);
					notificationTimeButton.setEnabled(true);

					initNotificationDefaults();
					updateNotificationDisplay();
				}
				else
				{
					notificationDateButton.setEnabled(false);
					notificationTimeButton.setEnabled(false);
				}
			}
		});

		// Retrieve all subjects from the database
		loadSubjects();

		subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// if a subject gets selected, select the subject for the due date.
			public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3)
			{
				SubjectItem subjectFromDialog = ((SubjectItem) subjectSpinner.getSelectedItem());
				// -1 is the "choose" entry. Picking it snaps the spinner back to the current
				// subject when one is set.
				if (subjectFromDialog.id == -1)
				{
					if (subjectId > 0)
					{
						for (int i = 0; i < subjectSpinner.getCount(); i++)
						{
							SubjectItem comparePoint = (SubjectItem) subjectSpinner.getItemAtPosition(i);
							if (comparePoint.id == subjectId)
							{
								subjectSpinner.setSelection(i);
								break;
							}
						}
					}
				}
				else if (subjectFromDialog.id == -2)
				{
					if (HuisWerkMain.isDocentMode())
					{
						Intent intent = new Intent(EditHuiswerk.context, EditVak.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(EditHuiswerk.context, EditVak.class);
						startActivity(intent);
					}
				}
				else if (subjectId != subjectFromDialog.id)
				{
					subjectId = subjectFromDialog.id;
				}
			}

			public void onNothingSelected(final AdapterView<?> arg0)
			{
				// Nothing to be done when nothing is selected
			}
		});

		// ToetsCheckbox change listener
		testCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				updateTitle();
			}
		});

		// On recreation, the static fields still hold the previous values, so the extras are read
		// and applied only on first creation.
		if (savedInstanceState == null)
		{
			Bundle extras = getIntent().getExtras();

			picturePath = "";
			bookPath = "";
			homeworkId = 0;
			subjectId = 0;
			dueDate = 0;
			boolean checktoets = false;
			if (extras != null)
			{
				homeworkId = Integer.valueOf(extras.getInt("_id"));
				subjectId = Integer.valueOf(extras.getInt("_vakid"));
				dueDate = Integer.valueOf(extras.getInt("_datum"));
				checktoets = extras.getBoolean("_toets");
			}
			updateTitle();
			// Is this a new one?
			if (homeworkId != 0)
				loadHomework(homeworkId);
			else
			{
				// Without a subject from the extras, the date is reset and the subject is taken
				// from the lesson running now. findNextDueDate then moves to that subject's next
				// lesson.
				if (subjectId == 0)
				{
					dueDate = 0;
					chooseSubjectForToday();
				}

				// Only a missing date triggers the search. If it finds nothing, dueCalendar stays
				// at today.
				if (dueDate == 0)
					findNextDueDate();

				// Initialize the selection of vaks and dates
				selectSubjectInSpinner();
				updateDueDateDisplay();
				updatePictureButton();
				updateBookButton();
			}

			if (checktoets)
				testCheckBox.setChecked(true);
		}
	}

	public void loadSubjects()
	{

		// Retrieve courses from database
		ArrayList<SubjectItem> courseList = new ArrayList<SubjectItem>();

		String selectStr = "";
		if (HuisWerkMain.isDocentMode())
			selectStr = getString(R.string.kieseenklas);
		else
			selectStr = getString(R.string.kieseenvak);

		// Sentinel entry with id -1 is kept first in the list. Its colour is also -1.
		SubjectItem selectItem = new SubjectItem(-1, selectStr, -1);
		courseList.add(selectItem);

		// Select all the items, sorted by name.
		ShortNameCursor items = database.getSubjects(SortKey.naam);

		for (int x = 0; x < items.getCount(); x++)
		{
			items.moveToPosition(x);

			TeacherCursor tId = database.getVakinfonewById(items.getId());

			int cId = -1;

			// A subject without a teacher row keeps -1 as its colour.
			if (tId.getCount() > 0)
				cId = tId.getColor();

			tId.close();

			// Creates an item to be placed in the spinner
			SubjectItem listItem = new SubjectItem(items.getId(), items.getName(), cId);

			courseList.add(listItem);
		}

		// Add an item to be used to add a new subject
		String addStr = "";
		if (HuisWerkMain.isDocentMode())
			addStr = getString(R.string.klastoevoegen);
		else
			addStr = getString(R.string.vaktoevoegen);
		// Sentinel entry with id -2 is kept last. It opens the editor when selected.
		SubjectItem addItem = new SubjectItem(-2, addStr, -1);
		courseList.add(addItem);

		// Close the cursor
		items.close();

		final ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(EditHuiswerk.this, R.layout.spinner_layout, courseList);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		// Places the data in a spinner with an adapter
		subjectSpinner.setAdapter(adapter);
	}

	/** Loads the homework object into all fields */
	public void loadHomework(final long homeworkId)
	{
		// retrieve homework object from database
		this.homeworkId = homeworkId;
		HomeworkItemCursor item = database.getHuiswerkById(this.homeworkId);

		// Set text
		chapterInput.setText(item.getHoofdstuk());
		pageInput.setText(item.getPagina());

		descriptionInput.setText(item.getOmschrijving());

		if (item.getToets() != 0)
			testCheckBox.setChecked(true);

		lastUpdate = item.getKlaar();
		// Save the due date and vak to memory for easy access
		dueDate = item.getDatum();
		subjectId = item.getVakId();

		// Close the cursor
		item.close();

		// Without a stored photo, picturePath keeps its previous value.
		PhotoCursor photoItem = database.getHuiswerkfotoById(homeworkId);
		if (photoItem.getCount() > 0)
			picturePath = photoItem.getFoto();
		photoItem.close();

		BookCursor bookItem = database.getHuiswerkboek(homeworkId);
		if (bookItem.getCount() > 0)
			bookPath = bookItem.getBoek();
		bookItem.close();

		TimestampValueCursor notificationItem = database.getNotify(homeworkId);

		selectSubjectInSpinner();
		updateDueDateDisplay();
		updatePictureButton();
		updateBookButton();
		
		// The notification buttons are enabled only when a notification exists. Otherwise they
		// keep the state from the layout.
		if (notificationItem.getCount() > 0)
		{
			setNotificationDate(notificationItem.getDatumtijd());
			updateNotificationDisplay();
			notificationCheckBox.setChecked(true);
			notificationDateButton.setEnabled(true);
			notificationTimeButton.setEnabled(true);
		}

		notificationItem.close();
	}

	/** Makes the foto button visible/invisible, according to the picture status */
	public void updatePictureButton()
	{
		if (picturePath.length() > 0)
		{
			showPictureButton.setVisibility(View.VISIBLE);
		}
		else
		{
			showPictureButton.setVisibility(View.GONE);
		}
	}

	/** Parse notification date and save it to the notificationCalendar and notificationTime */
	public void setNotificationDate(final long dateValue)
	{
		// Decodes the layout built in saveHomework: year*100000000 + month*1000000 + day*10000 +
		// HHMM, with a 0-based month. Month index 2, day 7, time 1830 of year Y is stored as
		// Y*100000000 + 2071830.
		int y = (int) (dateValue/100000000);
		int m = (int) ((dateValue%100000000) / 1000000);
		int d = (int) ((dateValue%1000000) / 10000);
		notificationCalendar.set(Calendar.YEAR, y);
		notificationCalendar.set(Calendar.MONTH, m);
		notificationCalendar.set(Calendar.DAY_OF_MONTH, d);
		notificationTime = (int) (dateValue%10000);
		
		updateNotificationDisplay();
	}
	
	/** Makes the book button visible/invisible, according to the book status */
	public void updateBookButton()
	{
		if (bookPath.length() > 0)
		{
			showBookButton.setVisibility(View.VISIBLE);
		}
		else
		{
			showBookButton.setVisibility(View.GONE);
		}
	}

	/** Make sure the preselected subject is displayed */
	public void selectSubjectInSpinner()
	{
		SubjectItem currentItem = (SubjectItem) subjectSpinner.getSelectedItem();
		// Only moves the spinner when a real subject is set and differs from the current
		// selection. With no match, the selection stays unchanged.
		if (subjectId > 0 && subjectId != currentItem.id)
		{
			// Set the spinnner to show the correct course if loaded or changed
			for (int i = 0; i < subjectSpinner.getCount(); i++)
			{
				SubjectItem item = (SubjectItem) subjectSpinner.getItemAtPosition(i);
				if (item.id == subjectId)
				{
					subjectSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	/** Displays the current selected due date on the due date button */
	public void updateDueDateDisplay()
	{
		// Check if a selected date exists
		if (dueDate > 0)
		{
			// Save the selected date
			Integer year = dueDate / 10000;
			Integer month = (dueDate % 10000) / 100;
			Integer day = dueDate % 100;

			dueCalendar.set(Calendar.YEAR, year);
			dueCalendar.set(Calendar.MONTH, month);
			dueCalendar.set(Calendar.DAY_OF_MONTH, day);
		}

		// Always show the date
		updateDueDateButton();

		// For unsaved homework, the notification defaults follow the due date until the user
		// ticks the reminder; a reminder the user set survives onResume.
		if (homeworkId == 0 && !notificationCheckBox.isChecked())
		{
			// New homework gets the default notification
			initNotificationDefaults();
			updateNotificationDisplay();
		}
	}

	/** Set the notification date to a day before the due date */
	public void initNotificationDefaults()
	{
		// Select previous day
		notificationCalendar = (Calendar) dueCalendar.clone();
		notificationCalendar.add(Calendar.DAY_OF_MONTH, -1);
		
		// Select 18:00 as reminder time
		notificationTime = 1800;
	}

	
	public void updateDueDateButton()
	{
		// Put the selected date on the date button
		Date date = new Date(dueCalendar.get(Calendar.YEAR) - 1900, dueCalendar.get(Calendar.MONTH), dueCalendar.get(Calendar.DAY_OF_MONTH));
		String displayText = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM", date);
		dueDateButton.setText(displayText);
	}

	public void updateNotificationDisplay()
	{
		// Put the selected date on the date button
		Date date = new Date(notificationCalendar.get(Calendar.YEAR) - 1900, notificationCalendar.get(Calendar.MONTH), notificationCalendar.get(Calendar.DAY_OF_MONTH));
		String displayText = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM", date);
		notificationDateButton.setText(displayText);
		
		// Splits the HHMM value, for example 1800 into 18 and 0.
		int hour = notificationTime / 100;
		int minute = notificationTime % 100;
		
		// Update the text on the time button
		notificationTimeButton.setText(HomeWorkUtils.formatHourMinute(hour,minute));
	}
	
	/** Opens the grade form for this homework */
	public void openEditGrade()
	{
		final SubjectItem subjectFromDialog = ((SubjectItem) subjectSpinner.getSelectedItem());

		Integer day = dueCalendar.get(Calendar.DAY_OF_MONTH);
		Integer month = dueCalendar.get(Calendar.MONTH);
		Integer year = dueCalendar.get(Calendar.YEAR);
		final Integer newDate = year * 10000 + month * 100 + day;

		final String descriptionString = descriptionInput.getText().toString();

		// Intent to the grade form
		Intent intent = new Intent(this, EditCijfer.class);

		// Define the bundle to attach to the intent
		Bundle bundle = new Bundle();

		// An existing grade with the same subject, date and description is opened by id. Otherwise
		// the form is prefilled with these values.
		IdCursor gradeItem = database.getCijfers(subjectFromDialog.id, newDate, descriptionString);
		if (gradeItem.getCount() > 0)
		{
			bundle.putInt("_id", (int) gradeItem.getId());
		}
		else
		{
			bundle.putInt("_vakid", (int) subjectFromDialog.id);
			bundle.putInt("_datum", newDate);
			bundle.putString("_omschrijving", descriptionString);
		}
		gradeItem.close();
		
		// Add bundle to the intent and start the form
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	// File the new photo is written to
	public static File	photoFile;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			// isPictureNew false means picturePath holds a photo taken in this session and not yet
			// saved, so it is deleted before being replaced.
			if (!isPictureNew)
			{
				File tempFile = new File(picturePath);
				if (tempFile.exists())
					tempFile.delete();
			}

			// photoFile is set just before the camera is launched. If it is null, the camera was
			// pointed at defaultPicturePath.
			if (photoFile != null)
				picturePath = photoFile.getAbsolutePath();
			else
				picturePath = defaultPicturePath;
			
			// Marks the new picture as unsaved, so a later capture or a leave through Up removes
			// it.
			isPictureNew = false;
			updatePictureButton();
			
			HomeWorkUtils.deleteLatestCameraPhoto(context);
		}
		// Request code 2 is the gallery pick, 1 is the camera and 3 is the book chooser.
		if (requestCode == 2 && resultCode == RESULT_OK)
		{
			if (!isPictureNew)
			{
				File tempFile = new File(picturePath);
				if (tempFile.exists())
					tempFile.delete();
			}
			
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String imgDecodableString = cursor.getString(columnIndex);
			cursor.close();

			// Gallery images are copied into this folder under a millisecond-timestamp name, so
			// each copy gets its own file.
			final File destinationFolder = new File(Environment.getExternalStorageDirectory(), "schoolapp.huiswerk");
			if (!destinationFolder.exists())
			{
				destinationFolder.mkdir();
			}

			photoFile = new File(destinationFolder,
							String.valueOf(System.currentTimeMillis()) + ".jpg");

			// Copy the file
			try
			{

				InputStream in = new FileInputStream(imgDecodableString);
				OutputStream out = new FileOutputStream(photoFile.getAbsolutePath());

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				out.flush();
				out.close();
				in.close();
				// delete the original file
				new File(imgDecodableString).delete();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// On a copy failure, picturePath and isPictureNew keep their previous values.
				return;
			}

			// The copied file becomes the current picture and counts as unsaved until saveHomework
			// runs.
			picturePath = photoFile.getAbsolutePath();
			isPictureNew = false;
			updatePictureButton();
		}
		if (requestCode == 3 && resultCode == RESULT_OK)
		{
			bookPath = data.getStringExtra("RESULT_PATH");
			updateBookButton();
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The language is applied again here so the chosen locale also holds after a configuration
		// change.
		applyLanguage(context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Delete is offered only for homework that already exists.
		if (homeworkId != 0)
			getMenuInflater().inflate(R.menu.menu_edit, menu);
		else
			getMenuInflater().inflate(R.menu.menu_edit_no_delete, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		DriveSync.triggerSync();
		// The database is closed here, so no listener may use it after onDestroy.
		database.close();
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			// Unsaved captured pictures are removed before leaving through Up.
			deleteUnusedPicture();
			onBackPressed();
		}
		else if (itemId == R.id.action_edit_save)
			saveHomework();
		else if (itemId == R.id.action_edit_delete)
			deleteHomework();
		else
			return super.onOptionsItemSelected(item);

		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (adView != null)
			adView.pause();
	}

	@Override
	public void onResume()
	{
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useBackground = settings.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int bgColor = settings.getInt("HW_PREF_BACKGROUND", 0xFFCCCC77);
		if(useBackground)
			scrollView.setBackgroundColor(bgColor);
		else
			scrollView.setBackgroundColor(0);
        
		// Refresh the screen
		updatePictureButton();
		updateDueDateDisplay();
		updateTitle();
		// The list is rebuilt here so a subject added through the "add" entry appears on return.
		loadSubjects();
		// Reselects the current subject after the adapter has been replaced.
		selectSubjectInSpinner();

		if (adView != null)
			adView.resume();
		
		// super.onResume runs last, after the screen has been refreshed.
		super.onResume();
	}
	
	final void updateTitle(){
		// The title depends on both the test flag and whether the homework already exists.
		if(testCheckBox.isChecked())
		{
			if (homeworkId != 0)
				setTitle(getString(R.string.toets) + " " + getString(R.string.wijzigen));
			else
				setTitle(getString(R.string.toets) + " " + getString(R.string.toevoegen));
		}
		else 
		{
			if (homeworkId != 0)
				setTitle(getString(R.string.huiswerkwijzigen));
			else
				setTitle(getString(R.string.huiswerktoevoegen));
		}
	}
	
}
