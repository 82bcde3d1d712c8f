/*
 * Shows one school day as a pager page: c holds the displayed day, a 20-slot LessonItem array
 * holds its lessons, and row heights follow lesson length when proportional mode is on. A refresh
 * runs updateDateHeader, which empties the day layout and resets every slot. loadLessons then
 * reads regular lessons, overlays one-off changes and cancellations, merges homework, test and
 * photo flags and subject colours, and renders. Context-menu choices on a row are routed by the
 * item's order to edit homework, mark it done, toggle a cancellation, change the schedule once, or
 * contact or email the teacher.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each instance is one pager section; c must be set by syncToMainDate before any refresh, because
 * updateDateHeader and loadLessons read it directly.
 */
public class HomeworkDayFragment extends Fragment {
	/**
	 * Date key of the real current day, shared by every instance and refreshed in onResume. It is
	 * built as year*10000 + zero-based month*100 + day, the same form as lesson dates, so the two
	 * compare directly.
	 */
	private static int todayKey = 0;
	/**
	 * Current clock time as an HHMM code (hour*100 + minute, so 10:45 gives 1045), compared with
	 * lesson start and end codes to outline the running lesson.
	 */
	private static int nowMinutes = 0;
	public Context context;
	HuisWerkMain mainActivity;
	public Fragment self;
	public Context activityContext = null;
	HomeworkDbHelper db;
	private Calendar c;
	public String chapterString = "";
	public String pageString = "";
	/**
	 * Number of slots rendered and scanned for the shortest lesson, read from HW_PREF_NUMHOURS
	 * (default 10) in onResume; it must not exceed the 20 slots of lessonItems.
	 */
	private int numHours = 0;
	/**
	 * Shortest lesson length in minutes among the rendered slots, set by computeMinDuration; it
	 * stays 9999 when no slot has a usable time range. It is the unit for proportional heights.
	 */
	private int minDuurMinuten = 0;
	/**
	 * Row height in dp for a lesson of the shortest length, overwritten in onCreateView from a
	 * string resource.
	 */
	private float minLesHoogte = 65;
	/**
	 * Posts r, the delayed task created in onCreateView; onDestroy removes it again.
	 */
	private Handler handler;
	private Runnable r;
	/**
	 * Original text colours of the date label, kept so that a date other than today can return to
	 * them after the label was turned red.
	 */
	private ColorStateList dateTextColors;
	private float scrollTo = 0;
	private TextView dateLabel;
	private LinearLayout dayLayout = null;
	private LinearLayout rlMain = null;
	private ScrollView vDag = null;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private boolean proportional = false;
	private boolean fixDatePickerCrash = false;
	/**
	 * Twenty slots indexed by lesson hour minus one, rebuilt from scratch by updateDateHeader on
	 * every refresh, so loadLessons always starts from default items.
	 */
	LessonItem[] lessonItems;
	private View rootView = null;
	int sectionNumber = 0;
	private ChapterCursor cursor;
	AdView adView = null;
	/**
	 * The row listeners are shared by every row; onCreateContextMenu tells rows apart by the
	 * Integer tag each row carries.
	 */
	private final View.OnLongClickListener lempel = new HomeworkLongClickListener(this);
	private final View.OnClickListener ckmPopup = new ShowContextMenuClickListener(this);

	private final View.OnClickListener ckmDate = new TtsStepOneClickListener(this);
	private final View.OnClickListener clVooruit = new TtsStepTwoClickListener(this);
    private final View.OnClickListener clAchteruit = new TtsStepThreeClickListener(this);
	private DatePickerDialog.OnDateSetListener listener = new DatePickedListener(this);


	// duur gat
	private View createGapView(int start2, int stop1) {
		// Builds an empty filler row for the time between two lessons; both arguments are HHMM
		// codes. Its height is the gap length relative to the shortest lesson when proportional,
		// else one fixed row.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.roosterdagrowleeg, null);
		RelativeLayout rl = (RelativeLayout) view.findViewById(ViewIds.rlrow);

		if (rl != null) {
			// HHMM code to minutes since midnight: 1030 gives 10*60 + 30 = 630, so a gap from 1030
			// to 1045 is 15 minutes.
			int start = start2 / 100 * 60 + start2 % 100;
			int dif1 = stop1 / 100 * 60 + stop1 % 100;
			dif1 = dif1 - start;
			float dif = (float) dif1;

			float scale = getResources().getDisplayMetrics().density;
			int h = 0;
			if (proportional == true) {
				// With a 15 minute gap, a 45 minute shortest lesson, 65 dp and density 2:
				// 15/45*65*2 = 43.3, plus 0.5, truncates to 43 px.
				h = (int) ((dif / (float) minDuurMinuten * minLesHoogte * scale) + 0.5f);
			} else {
				h = (int) (minLesHoogte * scale + 0.5f);
			}
			rl.setMinimumHeight(h);

			rl.setOnClickListener(ckmPopup);
			// Tag 99 marks a gap row; onCreateContextMenu handles it separately because 99 lies
			// past the 20 slot indexes.
			rl.setTag(Integer.valueOf(99));
			registerForContextMenu(rl);
		}
		return view;
	}

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static HomeworkDayFragment newInstance(int sectionNumber) {
		HomeworkDayFragment fragment = new HomeworkDayFragment();
		Bundle args = new Bundle();
		// Read back in onCreateView to place this page relative to the middle page.
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Forces the locale stored in HW_PREF_LANGUAGE onto the given context's resources and as the
	 * JVM default; an empty preference leaves the current locale untouched. The preferences are
	 * read through the context field, so that field must be set first.
	 */
	private void applyLanguage(Context applicationContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String lang = preferences.getString("HW_PREF_LANGUAGE", "");
		Configuration config = applicationContext.getResources().getConfiguration();
		if (lang.length() > 0) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			applicationContext.getResources().updateConfiguration(config, applicationContext.getResources().getDisplayMetrics());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		// Reapplies the stored language after each configuration change.
		applyLanguage(context);

	}

	/**
	 * Opens the homework editor for slot id. An existing record is edited by its _id; otherwise a
	 * new one is started with the subject id and date key. Slots without a lesson do nothing.
	 */
	private void openHomeworkEditor(int id) {
		if (lessonItems[id].hasLesson == true) {
			Intent intent = new Intent(context, EditHuiswerk.class);
			Bundle b2 = new Bundle();
			if (lessonItems[id].homeworkId != 0) {
				b2.putInt("_id", lessonItems[id].homeworkId);
				intent.putExtras(b2);
			} else {
				b2.putInt("_vakid", lessonItems[id].subjectId);
				b2.putInt("_datum", lessonItems[id].date);
				intent.putExtras(b2);
			}
			startActivity(intent);

		}
	}

	void openSmsApp(String phoneNumber) {
		// Opens a chooser of apps that handle smsto: with the number prefilled.
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(Intent.createChooser(sendIntent, ""));
	}

	void openWhatsApp(String phoneNumber) {
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		// The package restriction makes WhatsApp the only target of the same smsto: request.
		sendIntent.setPackage("com.whatsapp");
		startActivity(Intent.createChooser(sendIntent, ""));
	}

	/**
	 * Marks every open record of this lesson's subject on this date as done, then reloads the page
	 * and broadcasts the change.
	 */
	private void toggleHomeworkDone(int id) {
		if (lessonItems[id].hasLesson == true) {
			// alle openstaande huiswerk records van deze les op klaar zetten
			Boolean eenwijziging = false;
			ChapterCursor c = db.getHomeworkByDateAndSubject((long) lessonItems[id].date,
					(long) lessonItems[id].subjectId);
			// Tracks whether any record went from 0 to 1, so a drive sync runs only on a real
			// change; calling again on an all-done lesson still reloads but does not sync.
			while (!c.isAfterLast()) {
				if (c.getKlaar() == 0) {
					db.updateHuiswerkKlaar(c.getId(), 1);
					eenwijziging = true;
				}
				c.moveToNext();
			}
			c.close();
			if (eenwijziging == true) {
				DriveSync.triggerSync();
			}
			// Reload first so this page shows the new state before the two HuisWerkMain broadcasts
			// go out.
			loadLessons();

			HuisWerkMain.broadcastRefresh(context);
			HuisWerkMain.broadcastRingerRefresh(context);

		}
	}

	void dialPhone(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(callIntent);
	}

	/**
	 * Shows a small dialog with dial, SMS and WhatsApp buttons for the lesson's teacher. The
	 * dialog is shown first and its window content is then replaced by the custom layout, so the
	 * buttons are looked up through the window. Each button listener receives the lesson item and
	 * the dialog.
	 */
	private void showContactDialog(int id) {
		LessonItem lessonItem = lessonItems[id];
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dlg = builder.create();
		dlg.show();

		Window window = dlg.getWindow();
		window.setContentView(LayoutIds.dial_or_whatsapp);

		ImageButton img3 = (ImageButton) window.findViewById(ViewIds.dial);
		img3.setOnClickListener(new DialogOptionThreeClickListener(this, lessonItem, dlg));
		ImageButton img = (ImageButton) window.findViewById(ViewIds.sms);
		img.setOnClickListener(new DialogOptionOneClickListener(this, lessonItem, dlg));
		ImageButton img2 = (ImageButton) window.findViewById(ViewIds.whatsapp);
		img2.setOnClickListener(new DialogOptionTwoClickListener(this, lessonItem, dlg));
	}

	/**
	 * Builds the vacation cell by stacking one centred 20 dp TextView per character of the name,
	 * so the name reads top to bottom; an empty name yields an empty cell.
	 */
	private View createVacationView(String s) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.roosterweekcelvakantie, null);
		LinearLayout ll = (LinearLayout) view.findViewById(ViewIds.rlcel);
		if (ll != null) {
			for (int i = 0; i < s.length(); i++) {
				TextView tv = new TextView(context);
				tv.setText(s.substring(i, i + 1));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.addView(tv);
			}
		}
		return view;
	}

	/**
	 * Switches the slot between cancelled and not cancelled, then syncs, reloads and broadcasts.
	 */
	private void toggleCancellation(int id) {
		LessonItem lessonItem = lessonItems[id];
		// Cancelling stores a record with day -99 for this hour and date. It updates an
		// existing record for that hour and date, or inserts one in the schedule slot that covers
		// the date.
		if (lessonItem.cancelled == false) {
			// les als uitval (-99) opslaan
			PeriodCursor c;
			// A record found here for the hour and date is reused, so cancelling an hour that
			// already has a one-off change turns that change into the cancellation.
			c = db.getLessonsByDayRooster((long) lessonItem.hour, lessonItem.date);
			if (c.getCount() > 0) {
				// wijzigen
				db.updateLesson(c.getId(), -99, lessonItem.hour,
						lessonItem.startTime, lessonItem.endTime, lessonItem.subjectId,
						lessonItem.room, lessonItem.date,
						lessonItem.teacher, lessonItem.teacherEmail, lessonItem.teacherPhone);
			} else {
				// insert in rooster db table
				db.insertLesson(HomeWorkUtils.findSlotIndex(context, lessonItem.date), -99,
						lessonItem.hour, lessonItem.startTime,
						lessonItem.endTime, lessonItem.subjectId,
						lessonItem.room, lessonItem.date,
						lessonItem.teacher, lessonItem.teacherEmail, lessonItem.teacherPhone);
			}
			c.close();

		} else {
			PeriodCursor c;
			// Undoing deletes whatever record exists for this hour and date; the next load then
			// shows the regular lesson from getDayLessons for that hour, if there is one.
			c = db.getLessonsByDayRooster((long) lessonItem.hour,
					lessonItem.date);
			// uitval record verwijderen, als het er is
			if (c.getCount() > 0) {
				// delete record
				db.deleteRoosterlesById(c.getId());

			}
			c.close();
		}
		// The sync runs in both branches, even when no record was found to delete.
		DriveSync.triggerSync();
		loadLessons();

		HuisWerkMain.broadcastRefresh(context);
		HuisWerkMain.broadcastRingerRefresh(context);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item's order picks the action and its item id carries the slot index set in
		// onCreateContextMenu; orders 0 to 5 must stay in step with the menu.add calls there.
		boolean result = false;
		// op zichtbaar?
		if (getUserVisibleHint() == false) {
			// Context item callbacks are offered to each fragment in the activity, so a page not
			// visible to the user passes the item on instead of acting on its own slot array.
			return super.onContextItemSelected(item);
		}
		switch (item.getOrder()) {
		case 0:
			openHomeworkEditor(item.getItemId());
			return true;
		case 1:
			toggleHomeworkDone(item.getItemId());
			return true;
		case 2:
            toggleCancellation(item.getItemId());
			return true;
		case 3:
			emailLesson(item.getItemId());
			return true;
		case 4:
			showContactDialog(item.getItemId());
			return true;
		case 5:
			emailLessonSend(item.getItemId());
			return true;
		}
		// Unknown orders fall through and report the item as unhandled.
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The tag is a slot index from 0 to 19, or 99 for a gap row.
		int index = (Integer) v.getTag();
		if (index == 99) {
			// gat tussen lessen
			LessonItem lessonItem = lessonItems[0];
			String s = HomeWorkUtils.getWeekdayName(context, lessonItem.dayOfWeek);
			menu.setHeaderTitle(s + String.format(" %d/%d\n", lessonItem.dayOfMonth, lessonItem.month));
			menu.add(0, 0, 3, getString(ResourceIds.roostereenmaligwijzigen));
		} else {
			LessonItem lessonItem = lessonItems[index];
			// Empty slot: only the one-off schedule change is offered.
			if (lessonItem.hasLesson == false) {
				String s = HomeWorkUtils.getWeekdayName(context, lessonItem.dayOfWeek);
				String uur = HomeWorkUtils.formatLessonNumber(lessonItem.hour, false);
				menu.setHeaderTitle(s + String.format(" %d/%d  [%s] %s~%s\n", lessonItem.dayOfMonth,
						lessonItem.month, uur, HomeWorkUtils.formatHourMinuteCode(lessonItem.startTime),
						HomeWorkUtils.formatHourMinuteCode(lessonItem.endTime)));
				menu.add(0, index, 3, getString(ResourceIds.roostereenmaligwijzigen));
			} else if (lessonItem.cancelled == false) {
				String s = HomeWorkUtils.getWeekdayName(context, lessonItem.dayOfWeek);
				String uur = HomeWorkUtils.formatLessonNumber(lessonItem.hour, false);
				String header = s + String.format(" %d/%d  [%s] %s~%s\n", lessonItem.dayOfMonth,
						lessonItem.month, uur, HomeWorkUtils.formatHourMinuteCode(lessonItem.startTime),
						HomeWorkUtils.formatHourMinuteCode(lessonItem.endTime));
				menu.setHeaderTitle(header + lessonItem.subjectName + " (" + lessonItem.teacher + ")");
				// The order 0 entry adds homework when none is linked; otherwise it edits the
				// homework, and it is labelled as a test when the slot has one.
				if (lessonItem.homeworkId == 0) {
					menu.add(0, index, 0, getString(ResourceIds.huiswerktoevoegen));
				} else if (lessonItem.hasTest == false) {
					menu.add(0, index, 0, getString(ResourceIds.huiswerkwijzigen));
				} else {
					menu.add(0, index, 0, getString(ResourceIds.toets) + " " + getString(ResourceIds.wijzigen));
				}
				// The mark-done entry (order 1) is left out once the homework is done.
				if (lessonItem.done == false) {
					if (lessonItem.hasTest == false) {
						menu.add(0, index, 1, getString(ResourceIds.rooster_menu_huiswerk) + " " + getString(ResourceIds.af));
					} else {
						menu.add(0, index, 1, getString(ResourceIds.toets) + " " + getString(ResourceIds.af));
					}
				}
				menu.add(0, index, 2, getString(ResourceIds.lesuitval));
				menu.add(0, index, 3, getString(ResourceIds.roostereenmaligwijzigen));
				// Contact entries appear only when a phone number or email is known, including
				// teacher defaults that loadLessons copied in from the subject.
				if (lessonItem.teacherPhone.length() > 0) {
					menu.add(0, index, 4, getString(ResourceIds.contextdial) + lessonItem.teacherPhone);
				}
				if (lessonItem.teacherEmail.length() > 0) {
					menu.add(0, index, 5, getString(ResourceIds.contextmail) + lessonItem.teacherEmail);
				}
			} else {
				// Cancelled lesson: the only entry, order 2, undoes the cancellation.
				String s = HomeWorkUtils.getWeekdayName(context, lessonItem.dayOfWeek);
				String uur = HomeWorkUtils.formatLessonNumber(lessonItem.hour, false);
				String header = s + String.format(" %d/%d  [%s] %s~%s\n", lessonItem.dayOfMonth,
						lessonItem.month, uur, HomeWorkUtils.formatHourMinuteCode(lessonItem.startTime),
						HomeWorkUtils.formatHourMinuteCode(lessonItem.endTime));
				menu.setHeaderTitle(header + getString(ResourceIds.uitval));
				menu.add(0, index, 2, getString(ResourceIds.geenlesuitval));
			}
		}
	}

	/**
	 * Opens a mail chooser addressed to the teacher, with a subject line naming the date, lesson
	 * hour, subject and room.
	 */
	private void emailLessonSend(int id) {
		LessonItem lessonItem = lessonItems[id];

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		Integer y;
		Integer m;
		Integer d;
		// Splits the date key back into parts with the month still zero-based, as java.util.Date
		// expects: a key ending in 0215 gives m = 2 and d = 15.
		y = lessonItem.date / 10000;
		m = lessonItem.date % 10000 / 100;
		d = lessonItem.date % 100;

		// The Date constructor takes years since 1900.
		Date today = new Date(y - 1900, m, d);
		String s = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", today);
		s = s + "  " + getString(ResourceIds.lesuur) + ": " + lessonItem.hour + "  "
				+ lessonItem.subjectName + "  " + getString(ResourceIds.lokaal) + ": "
				+ lessonItem.room;
		emailIntent.setType("text/*");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, s);
		String[] recipients = new String[]{lessonItem.teacherEmail};
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}

	private void emailLesson(int id) {
		// Opens the one-off schedule change editor: an existing change by its changeId, or a new
		// one for this slot's date key and hour.
		if (lessonItems[id].isChange == true) {
			Intent intent = new Intent(
								context,
								EditRoosterWijzigingen.class);
			Bundle b2 = new Bundle();
			b2.putInt("_id", lessonItems[id].changeId);
			intent.putExtras(b2);
			startActivity(intent);
		} else {
			Intent intent = new Intent(
								context,
								EditRoosterWijzigingen.class);
			Bundle b2 = new Bundle();
			b2.putInt("_datum", lessonItems[id].date);
			b2.putInt("_uur", lessonItems[id].hour);
			intent.putExtras(b2);
			startActivity(intent);
		}

	}

	public void handleSync() {
		// Handles a sync notification: logs at error level and schedules a refresh of this page.
		Log.e("HwSync", "HuisWerkDayFragment, calling HandleSync()");
		scheduleRefresh();
	}

	private void scheduleRefresh() {
        // Rebuilds the header and resets the slots at once, then posts r to run 50 ms later on the
        // handler created in onCreateView.
        updateDateHeader();
		handler.postDelayed(r, 50);
	}

	final void loadLessons() {

		// updateDateHeader empties the day layout and resets every slot, so data from a previous
		// day cannot remain and renderLessons can append without duplicates.
		updateDateHeader();

		// Same key form as todayKey: month index 2, day 15 gives year*10000 + 215.
		int todays = c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100
				+ c.get(Calendar.DAY_OF_MONTH);

		PeriodCursor rc;
		TeacherCursor c3;
		PhotoCursor pc2;

		if (!VacationCalendar.isVacationDay(c) ) {
			int z;
			rc = db.getDayLessons(todays);

			while (!rc.isAfterLast()) {
				z = rc.getUur();
				// getUur must be between 1 and 20; hour z maps to slot z - 1.
				lessonItems[z - 1].hasLesson = true;
				// -1 is opaque white as an ARGB int; the colour pass replaces it for any slot
				// whose subject info is found.
				lessonItems[z - 1].color = -1;
				lessonItems[z - 1].hour = z;
				lessonItems[z - 1].isChange = false;
				lessonItems[z - 1].subjectCode = rc.getKort();
				lessonItems[z - 1].subjectName = rc.getNaam();
				lessonItems[z - 1].subjectId = (int) rc.getVakId();

				lessonItems[z - 1].room = rc.getLokaal();

				lessonItems[z - 1].startTime = rc.getBegin();

				lessonItems[z - 1].endTime = rc.getEinde();

				lessonItems[z - 1].teacher = rc.getLeraar();
				lessonItems[z - 1].teacherPhone = rc.getPhone();
				lessonItems[z - 1].teacherEmail = rc.getEmail();

				cursor = db.getHomeworkByDateAndSubject(
						(long) todays, rc.getVakId());
				// Each homework row of the subject on this date is merged into the slot. The first
				// id is kept for editing, while done, chapter, page and remark come from the last
				// row read.
				if (cursor.getCount() > 0) {
					while (!cursor.isAfterLast()) {
						if (lessonItems[z - 1].homeworkId == 0) {
							lessonItems[z - 1].homeworkId = (int) cursor.getId();
						}
							lessonItems[z - 1].done = (cursor.getKlaar() == 1 ? true
								: false);
						// toets 0 sets the homework flag and 1 the test flag, so one subject can
						// carry both.
						if (cursor.getToets() == 0) {
							lessonItems[z - 1].hasHomework = true;
						}
						lessonItems[z - 1].chapter = cursor.getHoofdstuk();
						lessonItems[z - 1].page = cursor.getPagina();
						lessonItems[z - 1].remark = cursor.getOmschrijving();

							if (cursor.getToets() == 1) {
							lessonItems[z - 1].hasTest = true;
								lessonItems[z - 1].chapter = cursor.getHoofdstuk();
								lessonItems[z - 1].page = cursor.getPagina();
								lessonItems[z - 1].remark = cursor.getOmschrijving();

							}

						// A photo linked to any of the rows sets the slot's photo flag.
						pc2 = db.getHuiswerkfotoById((int) cursor.getId());
						if (pc2.getCount() > 0) {
							lessonItems[z - 1].hasPhoto = true;
						}

						pc2.close();
						cursor.moveToNext();
					}
				}
				cursor.close();
				rc.moveToNext();

			}
			rc.close();

			// Second pass: one-off schedule records for this date override the regular slot
			// content.
			rc = db.getRoosterLessons(todays);

			while (!rc.isAfterLast()) {
				z = rc.getUur();
				lessonItems[z - 1].hasLesson = true;
				// Light grey marks a change until the colour pass gives it the subject colour,
				// when that subject is found.
				lessonItems[z - 1].color = Color.LTGRAY;
				lessonItems[z - 1].hour = z;
				lessonItems[z - 1].isChange = true;
				lessonItems[z - 1].changeId = (int) rc.getId();
				lessonItems[z - 1].subjectCode = rc.getKort();
				lessonItems[z - 1].subjectName = rc.getNaam();
				lessonItems[z - 1].subjectId = (int) rc.getVakId();
				// An empty room on the change keeps the regular lesson's room.
				if (rc.getLokaal().length() > 0) {
					lessonItems[z - 1].room = rc.getLokaal();
				}
				lessonItems[z - 1].startTime = rc.getBegin();
				lessonItems[z - 1].endTime = rc.getEinde();
				// Homework state is reset and read again for the changed subject, so flags from
				// the regular subject do not stay on the slot. done starts true, so a change
				// without homework offers no mark-done entry.
				lessonItems[z - 1].done = true;
				lessonItems[z - 1].hasTest = false;
				lessonItems[z - 1].homeworkId = 0;
				lessonItems[z - 1].hasHomework = false;
				lessonItems[z - 1].chapter = "";
				lessonItems[z - 1].page = "";
				lessonItems[z - 1].remark = "";
				lessonItems[z - 1].hasPhoto = false;
				lessonItems[z - 1].teacher = rc.getLeraar();
				lessonItems[z - 1].teacherPhone = rc.getPhone();
				lessonItems[z - 1].teacherEmail = rc.getEmail();
				// Day -99 is the cancellation marker written by toggleCancellation.
				if (rc.getDag()==-99)
				{
					lessonItems[z - 1].cancelled = true;
				}


				cursor = db.getHomeworkByDateAndSubject(
						(long) todays, rc.getVakId());
				if (cursor.getCount() > 0) {
					while (!cursor.isAfterLast()) {
						if (lessonItems[z - 1].homeworkId == 0) {
							lessonItems[z - 1].homeworkId = (int) cursor.getId();
						}
							lessonItems[z - 1].done = (cursor.getKlaar() == 1 ? true
								: false);
						if (cursor.getToets() == 0) {
							lessonItems[z - 1].hasHomework = true;
								lessonItems[z - 1].chapter = cursor.getHoofdstuk();
								lessonItems[z - 1].page = cursor.getPagina();
								lessonItems[z - 1].remark = cursor.getOmschrijving();

							}

						if (cursor.getToets() == 1) {
							lessonItems[z - 1].hasTest = true;
								lessonItems[z - 1].chapter = cursor.getHoofdstuk();
								lessonItems[z - 1].page = cursor.getPagina();
								lessonItems[z - 1].remark = cursor.getOmschrijving();

							}

						pc2 = db.getHuiswerkfotoById((int) cursor.getId());
						if (pc2.getCount() > 0) {
							lessonItems[z - 1].hasPhoto = true;
						}

						pc2.close();
						cursor.moveToNext();
					}
				}
				cursor.close();
				rc.moveToNext();

			}
			rc.close();

			// Third pass over all 20 slots, not just numHours: it sets the subject colour and
			// copies in the teacher, phone and email from subject info wherever the lesson left
			// them empty.
			for (int ay = 0; ay < 20; ay++) {

				// vaknamen kleuren
				if (lessonItems[ay].subjectId > 0) {
					c3 = db.getVakinfonewById(lessonItems[ay].subjectId);
					if (c3.getCount() > 0) {
						lessonItems[ay].color = c3.getColor();
						// defaults, tenzij een af wijziging
						if (lessonItems[ay].teacher.length() == 0) lessonItems[ay].teacher = c3.getTeacher();
						if (lessonItems[ay].teacherPhone.length() == 0) lessonItems[ay].teacherPhone = c3.getPhone();
						if (lessonItems[ay].teacherEmail.length() == 0) lessonItems[ay].teacherEmail = c3.getEmail();
					}
					c3.close();
				}
			}
		} else {
			// Only slot 0 carries the vacation flag and name, and renderLessons checks only that
			// slot.
			String naam = VacationCalendar.getVacationName(c);
			lessonItems[0].isVacation = true;
			lessonItems[0].vacationName = naam;
		}

		// Must run before rendering, because row heights are scaled by the shortest lesson.
		computeMinDuration();
		renderLessons();
	}

	private View createLessonView(int index) {
		// Row for a slot without a lesson. It uses the same height rule as lesson rows but without
		// clamping and shows no text; the slot index is its tag for the context menu.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.roosterdagrowleeg, null);
		RelativeLayout rl = (RelativeLayout) view.findViewById(ViewIds.rlrow);
		LessonItem lessonItem = lessonItems[index];

		if (rl != null) {
			int start1 = lessonItem.startTime / 100 * 60 + lessonItem.startTime % 100;
			int stop1 = lessonItem.endTime / 100 * 60 + lessonItem.endTime % 100;

			stop1 = stop1 - start1;

			float dif = stop1;

			float scale = getResources().getDisplayMetrics().density;
			int h = 0;
			if (proportional == true) {
				h = (int) ((dif / (float) minDuurMinuten * minLesHoogte * scale) + 0.5f);
			} else {
				h = (int) (minLesHoogte * scale + 0.5f);
			}
			rl.setMinimumHeight(h);

			rl.setOnClickListener(ckmPopup);
			rl.setTag(Integer.valueOf(index));
			registerForContextMenu(rl);
		}
		return view;
	}

	private void computeMinDuration() {
		// Finds the shortest lesson in minutes among the first numHours slots that hold a lesson
		// with non-zero times and a start before the end. Slots 0830-0920 and 0920-1005 give 50
		// and 45 minutes, so the result is 45; with no such slot it stays 9999.
		int minDur = 9999;
		for (int i = 0; i < numHours; i++) {
			if (lessonItems[i].hasLesson == false || lessonItems[i].startTime == 0
					|| lessonItems[i].endTime == 0) {

			} else {
				if (lessonItems[i].startTime < lessonItems[i].endTime) {
					int start = lessonItems[i].startTime / 100 * 60
							+ lessonItems[i].startTime % 100;
					int stop = lessonItems[i].endTime / 100 * 60
							+ lessonItems[i].endTime % 100;
					stop = stop - start;
					if (stop < minDur)
						minDur = stop;
				}
			}

		}
		minDuurMinuten = minDur;
	}

	private View createDetailedLessonView(int index) {
		// Builds the row for a slot holding a lesson: gradient background, times, subject, room, a
		// teacher line with chapter, page and remark, homework or test and photo indicators, and a
		// text colour that contrasts with the background.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.roosterdagrow, null);
		LessonItem lessonItem = lessonItems[index];

		RelativeLayout rl = (RelativeLayout) view.findViewById(ViewIds.rlrow);
		TextView lesuur = (TextView) view.findViewById(ViewIds.lesuur);
		TextView lesuurstart = (TextView) view.findViewById(ViewIds.lesuurstart);
		TextView lesuurstop = (TextView) view.findViewById(ViewIds.lesuurstop);

		TextView vak = (TextView) view.findViewById(ViewIds.tvVak);
		TextView lokaal = (TextView) view.findViewById( ViewIds.tvLokaal);
		ScrollingTextView leraar = (ScrollingTextView) view.findViewById(ViewIds.tvLeraar);
		ImageView fi = (ImageView) view.findViewById(ViewIds.fotoindicator);
		ImageView fh = (ImageView) view.findViewById(ViewIds.huiswerkindicator);

		if (rl != null) {
			Resources resources = getResources();

			int startColor = lessonItem.color;
			// Vertical gradient from the subject colour to a lighter shade; a cancelled lesson is
			// painted plain white instead.
			int endColor = HomeWorkUtils.lightenColor(startColor);

			int[] gradientColors = new int[]{startColor, endColor};
			GradientDrawable gradientDrawable
					= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
			if (lessonItem.cancelled == true)
			{
				gradientDrawable.setColor(Color.WHITE);
			}

			// Red 5 px border on the lesson running now. Both sides are HHMM codes, so at 1045 a
			// lesson from 1030 to 1115 matches.
			if (todayKey == lessonItem.date) {
				if (nowMinutes >= lessonItem.startTime
						&& nowMinutes < lessonItem.endTime) {
					gradientDrawable.setStroke(5,
							Color.RED);
				}

			}
			rl.setBackgroundDrawable(gradientDrawable);

			int start1 = lessonItem.startTime / 100 * 60 + lessonItem.startTime % 100;
			int stop1 = lessonItem.endTime / 100 * 60 + lessonItem.endTime % 100;

			stop1 = stop1 - start1;

			float dif = stop1;
			// nooit korter dan de kortste les
			if (dif < minDuurMinuten)
				dif = (float) minDuurMinuten;

			float scale = getResources().getDisplayMetrics().density;
			int h = 0;
			if (proportional == true) {
				// A 90 minute lesson with a 45 minute shortest, 65 dp and density 2 gives
				// 90/45*65*2 = 260, plus 0.5, so 260 px; non-proportional rows get 65*2 + 0.5,
				// which truncates to 130 px.
				h = (int) ((dif / (float) minDuurMinuten * minLesHoogte * scale) + 0.5f);
			} else {
				h = (int) (minLesHoogte * scale + 0.5f);
			}

			// Lesson rows get a fixed layout height, while empty and gap rows only get a minimum
			// height.
			rl.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, h));
			rl.setOnClickListener(ckmPopup);
			// Only lesson rows get the long-press listener as well as the tap listener.
			rl.setOnLongClickListener(lempel);

			rl.setTag(Integer.valueOf(index));
			registerForContextMenu(rl);
		}

		if (lesuur != null) {
			lesuur.setText(HomeWorkUtils.formatLessonNumber(lessonItem.hour, lessonItem.isChange));
		}

		if (lesuurstart != null) {
			lesuurstart.setText(HomeWorkUtils.formatHourMinuteCode(lessonItem.startTime));
		}
		if (lesuurstop != null) {
			lesuurstop.setText(HomeWorkUtils.formatHourMinuteCode(lessonItem.endTime));
		}

        if (vak != null) {
			if (lessonItem.cancelled == true) {
				vak.setText(getString(ResourceIds.uitval));
			} else {
				vak.setText(lessonItem.subjectName);
			}
		}
		if (lokaal != null) {
			if (lessonItem.cancelled == true) {
				lokaal.setText(":-)");
			} else {
				lokaal.setText(lessonItem.room.length() > 0 ? lessonItem.room : "");
			}
		}

        if (leraar != null) {
			// Teacher line reads "name / chapter page remark" when any of those parts is set, else
			// only the name; cancelled lessons leave it empty.
			if (lessonItem.cancelled == false) {
				String s = "";
				String naam = "";
				if (lessonItem.teacher.length() > 0)
					naam = lessonItem.teacher;

				String hoofdstuk = "";
				if (lessonItem.chapter.length() > 0)
					hoofdstuk = hoofdstuk + HomeWorkUtils.getChapterLabel(context) + lessonItem.chapter + "  ";
				String pagina = "";
				if (lessonItem.page.length() > 0)
					pagina = pagina + HomeWorkUtils.getPageLabel(context) + lessonItem.page + "  ";
				String toets = "";
				toets = lessonItem.remark;
				s = s + hoofdstuk + pagina + toets;
				if (s.length() > 0) {
					leraar.setText(naam + " / " + s);
				} else {
					leraar.setText(naam);
				}
			} else {
				leraar.setText("");
			}
		}

		// Test icons take precedence over homework icons, each in an open or a done form; resource
		// 0 clears the image.
		if (fh != null) {
			if (lessonItem.cancelled == true) {
				fh.setImageResource(0);
			} else if (lessonItem.hasTest == true) {
                if (lessonItem.done == false) {
                    fh.setImageResource(DrawableIds.roostertoets);

				} else {
                    fh.setImageResource(DrawableIds.roostertoets_done);
                }

			} else if (lessonItem.hasHomework == true) {
                if (lessonItem.done == false) {
                    fh.setImageResource(DrawableIds.roosterhuiswerk);
                } else {
                    fh.setImageResource(DrawableIds.roosterhuiswerk_done);
                }
            } else
			{
				fh.setImageResource(0);
			}
		}

		if (fi != null) {
			if (lessonItem.cancelled == true) {
				fi.setImageResource(0);
			} else if (lessonItem.hasPhoto == true) {
                fi.setImageResource(DrawableIds.roostercamera);
            }
			else
			{
				fi.setImageResource(0);
			}
		}

		// Cancelled rows are white, so they use black text; otherwise the text colour is chosen
		// against the subject colour.
		int textKleur = Color.BLACK;

		if (lessonItem.cancelled == false) {
			textKleur = HomeWorkUtils.getContrastingTextColor(lessonItem.color);
		}

		// An open test makes the row blink: alpha 0 to 1 in 100 ms, run once and repeated 8 times
		// in reverse, about 900 ms in all.
		if (lessonItem.hasTest == true && lessonItem.done == false) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration((long) 100);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(8);
			anim.setRepeatMode(Animation.REVERSE);
			rl.setAnimation(anim);
		}

		lesuur.setTextColor(textKleur);
        lesuurstart.setTextColor(textKleur);
        lesuurstop.setTextColor(textKleur);
        vak.setTextColor(textKleur);
        lokaal.setTextColor(textKleur);
        leraar.setTextColor(textKleur);

		return view;
	}

	private void updateDateHeader() {
		// Empties the day layout, sets the date label with the schedule name for the date, and
		// rebuilds all 20 lesson items with default values. The label turns red when the date is
		// today.
		LinearLayout l = (LinearLayout) rootView.findViewById(ViewIds.lldag);
		l.removeAllViews();

		// Date takes years since 1900 and a zero-based month like Calendar.MONTH, so the month
		// passes through unchanged.
		String dateString = HomeWorkUtils.formatDateWithPattern(" EEEE dd MMMM", new Date(c.get(c.YEAR) - 1900, c.get(c.MONTH), c.get(c.DAY_OF_MONTH)));
		int today = c.get(c.YEAR) * 10000 + c.get(c.MONTH) * 100 + c.get(c.DAY_OF_MONTH);
		// Schedule name for the slot index findSlotIndex returns for this date key; an empty
		// cursor leaves the label's second line blank.
		ScheduleSettingsCursor cds = db.getRoosternaam(HomeWorkUtils.findSlotIndex(context, today));

		String name = "";
		if (cds.getCount() > 0)
			name = cds.getNaam();

		cds.close();
		dateLabel.setText(String.format("%s\n%s", dateString, name));
		if (today == todayKey) {
			dateLabel.setTextColor(Color.RED);

		} else {
			dateLabel.setTextColor(dateTextColors);
		}

		int k = c.get(c.DAY_OF_WEEK);
		int y = c.get(c.DAY_OF_MONTH);
		// One-based month for display, unlike the zero-based month inside the date key.
		int m = c.get(c.MONTH) + 1;

		boolean t = VacationCalendar.isVacationDay(c);

		// Each slot gets a fresh item with its hour number, the start and stop read through
		// getLesuren for that hour, the date key, the vacation flag and the display date parts;
		// loadLessons fills in the rest.
		for (int i = 0; i < 20; i++) {
			TimeRangeCursor lc = db.getLesuren(i + 1);

			LessonItem li = new LessonItem(this, false, false, t, "", i + 1,
					lc.getStart(), lc.getStop(), "", "", "", 0, today, 0, true,
					false, false, 0, 0xFF444444, "", "", "", false,
					y, k, m, false);
			lessonItems[i] = li;

			lc.close();
		}

	}

	private void renderLessons() {
		// Appends one view per slot to the day layout that updateDateHeader emptied; a vacation
		// day gets only the vacation cell.
		int i = 0;
		LinearLayout layout = (LinearLayout) rootView.findViewById(ViewIds.lldag);
		if (lessonItems[0].isVacation) {
			layout.addView(createVacationView(lessonItems[0].vacationName));
		} else {
			// eindtijd van de vorige rij, voor gaten tussen lessen
			int previousEnd = 0;
			for (; i < numHours; i++) {
				// A gap row is added only in proportional mode, after the first row, when the next
				// slot starts later than the tracked end: a lesson ending at 1005 followed by one
				// at 1025 gets a 20 minute gap.
				if (previousEnd > 0 && lessonItems[i].startTime > previousEnd && proportional) {
					layout.addView(createGapView(previousEnd, lessonItems[i].startTime));
				}
				if (lessonItems[i].hasLesson) {
					layout.addView(createDetailedLessonView(i));
				} else {
					layout.addView(createLessonView(i));
				}
				// The tracked end moves to a later end time; when a slot's end is not later,
				// minDuurMinuten is added to the tracked value instead.
				if (lessonItems[i].endTime > previousEnd) {
					previousEnd = lessonItems[i].endTime;
				} else {
					previousEnd += minDuurMinuten;
				}
			}
		}
	}

	private void showDatePicker() {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		if (!fixDatePickerCrash) {
			DatePickerDialog dlg = new DatePickerDialog(context, this.listener,
					year, month, day);
			dlg.show();
		} else {
			DatePickerDialog dlg = new DatePickerDialog(context,
					android.R.style.Theme_Holo_Light_Dialog, this.listener,
					year, month, day);
			dlg.show();
		}

	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(MenuIds.homework_day, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The handler and r are created first because scheduleRefresh and onDestroy use them.
        setHasOptionsMenu(true);
		handler = new Handler();
		r = new SpeakRunnable(this);
		context = getActivity();
        // The host must be a HuisWerkMain, or this cast fails.
        mainActivity = ((HuisWerkMain) getActivity());
		self = this;
		sectionNumber = getArguments().getInt("section_number");

		rootView = inflater.inflate(LayoutIds.roosterdag, container, false);

	applyLanguage(context);

		// Non-pro installs load the ad 3 s after creation and animate fakelayout; otherwise both
		// are hidden.
		if (HomeWorkUtils.isNotProPackage(context) == true) {
			adView = (AdView) rootView.findViewById(ViewIds.adView);
			final AdRequest adRequest = new AdRequest.Builder().build();

			// Load the ad after a short delay.
			Handler handler = new Handler();
			handler.postDelayed(new AdLoadRunnable3(this, adRequest), 3000);
			RelativeLayout fakeLayout = (RelativeLayout) rootView.findViewById(ViewIds.fakelayout);
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.buypro);
			fakeLayout.startAnimation(ani);
		} else {
			adView = (AdView) rootView.findViewById(ViewIds.adView);
			adView.setVisibility(View.GONE);
			RelativeLayout fakeLayout = (RelativeLayout) rootView.findViewById(ViewIds.fakelayout);
			fakeLayout.setVisibility(View.GONE);
		}



		// /SETTINGS/
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		fixDatePickerCrash = sharedPrefs.getBoolean("HW_PREF_FIX_DATEPICKER_CRASH", false);
		chapterString = sharedPrefs.getString("HW_PREF_CHAPTER_STRING", "");
		// Chapter and page labels fall back to string resources when the preference is empty, and
		// always get a trailing colon.
		if (chapterString.length() == 0) chapterString = getString(ResourceIds.hoofdstuk);
		chapterString = chapterString + ":";
		pageString = sharedPrefs.getString("HW_PREF_PAGE_STRING", "");
		if (pageString.length() == 0) pageString = getString(ResourceIds.pagina);
		pageString = pageString + ":";
		activityContext = getActivity();

		// The minimum row height comes from a string resource, so that string must parse as a
		// float.
		minLesHoogte = Float.parseFloat(getString(ResourceIds.minlessonheight));

		// Allocated before syncToMainDate or any refresh touches the slots.
		lessonItems = new LessonItem[20];
		nextButton = (ImageButton) rootView.findViewById(ViewIds.lblVooruit);
		prevButton = (ImageButton) rootView.findViewById(ViewIds.lblAchteruit);

		dateLabel = (TextView) rootView.findViewById(ViewIds.txtDatum);
		nextButton.setOnClickListener(clVooruit);
		prevButton.setOnClickListener(clAchteruit);
		dateLabel.setOnClickListener(ckmDate);

		rlMain = (LinearLayout) rootView.findViewById(ViewIds.roostermain);
		dayLayout = (LinearLayout) rootView.findViewById(ViewIds.lldag);
		vDag = (ScrollView) rootView.findViewById(ViewIds.scrolldag);


		// The first and last pages hide the button that would move past the pager's ends; the last
		// index is HuisWerkMain.dbVersion - 1.
		if (sectionNumber == 0) {
			prevButton.setVisibility(View.INVISIBLE);
		}
		if (sectionNumber == HuisWerkMain.dbVersion - 1) {
			nextButton.setVisibility(View.INVISIBLE);
		}

		db = new HomeworkDbHelper(context);
		// Captured before any refresh can turn the label red.
		dateTextColors = dateLabel.getTextColors(); // voor later, zo terugzetten

        // The page's date is derived here only when the pager is ready; otherwise c stays unset
        // for now.
        if (mainActivity.pagerReady == true) {
            syncToMainDate();
        }

        return rootView;
	}

	public void advanceToSchoolDay() {

		// Moves c forward until its weekday is in the schedule, checking at most 7 days; a day
		// already in the schedule is kept, and if no weekday qualifies c ends 7 days later.
		for (int i = 0; i < 7; i++) {
			int day = this.c.get(Calendar.DAY_OF_WEEK);
			if (HomeWorkUtils.isDayInSchedule(context, day) == true)
				break;
			this.c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
		public void syncToMainDate() {

			// Takes the main activity's calendar and walks it by school days so that this page
			// sits at its offset from the middle page. With dbVersion 21 the middle is section 10,
			// so section 7 takes three previousDay steps and section 12 two nextDay steps.
			this.c = mainActivity.getCalendar();

			int b_min = c.get(Calendar.HOUR_OF_DAY)*100 + c.get(Calendar.MINUTE);

			int deltaPager = (sectionNumber) - ((HuisWerkMain.dbVersion - 1) / 2);
			// The start is first moved onto a school day so that every step lands on scheduled
			// days.
			advanceToSchoolDay();

			for (int el = 0; el < Math.abs(deltaPager); el++) {
				if (deltaPager < 0) {
					previousDay();
				} else {
					nextDay();
				}
			}
		}

	public void nextDay() {
		// One day forward, then on to the next scheduled weekday.
		c.add(Calendar.DAY_OF_MONTH, 1);
		advanceToSchoolDay();
	}
	public void previousDay() {
		// One day back, then further back, up to 7 days, until a scheduled weekday.
		c.add(Calendar.DAY_OF_MONTH, -1);
		for (int i = 0; i < 7; i++) {
			int day = this.c.get(Calendar.DAY_OF_WEEK);
			if (HomeWorkUtils.isDayInSchedule(context, day) == true)
				break;
			this.c.add(Calendar.DAY_OF_MONTH, -1);
		}
	}

	@Override
	public void onDestroy() {
		if (db != null) db.close();
		// A pending reload must not run on a removed page.
		if (handler != null) handler.removeCallbacks(r);
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Only the calendar action is handled here; other items go to the superclass.
		if (item.getItemId() == ViewIds.action_calendar) {
			showDatePicker();
			result = true;
		}
		if (result == false) result = super.onOptionsItemSelected(item);
		return result;
	}
	@Override
	public void onPause() {
		// Pause the AdView.
		super.onPause();
		// adView is found in onCreateView in both cases, merely hidden for pro installs, and is
		// paused and resumed with the fragment.
		if (adView !=null) {
			adView.pause();
		}
	}

	@Override
	public void onResume() {
		// Rereads display settings and the current time on each resume, then refreshes when the
		// pager is ready, so changed settings show when the page returns.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean instelling = sharedPrefs.getBoolean("HW_PREF_USE_BACKGROUND",
				false);
		int instelling2;
		instelling2 = sharedPrefs.getInt("HW_PREF_BACKGROUND", -3355529);
		// With HW_PREF_USE_BACKGROUND set, the stored colour fills the main layout; otherwise
		// colour 0, which is fully transparent.
		if (instelling == true)
			rlMain.setBackgroundColor(instelling2);
		else
			rlMain.setBackgroundColor(0);

		Calendar now = Calendar.getInstance();
		// Refreshes the shared today key and HHMM time that drive the red date label and the
		// current-lesson border.
		todayKey = now.get(Calendar.YEAR) * 10000 + now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
		nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);

		numHours = sharedPrefs.getInt("HW_PREF_NUMHOURS", 10);
		// Proportional heights default to on.
		proportional = sharedPrefs.getBoolean("HW_PREF_PROPORTIONAL", true);

		if (mainActivity.pagerReady) {
			scheduleRefresh();
		}
		if (adView !=null) {
			adView.resume();
		}
		super.onResume();
	}

}
