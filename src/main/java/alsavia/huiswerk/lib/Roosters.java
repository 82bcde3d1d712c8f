/*
 * Lists the stored timetables and offers a context menu on each row to edit, delete, copy or paste
 * it, plus a menu action that opens the editor for a new one. Copy and paste take two steps:
 * markForCopy records a source id in copyPending and copiedId, and pasteRooster then replaces the
 * lessons of the chosen target with copies of the source's lessons. Deleting and pasting both
 * broadcast a refresh and a ringer refresh through HuisWerkMain. onCreate sets the static activity
 * and mainLayout fields and opens the database that every other method relies on. onDestroy
 * triggers a Drive sync before it closes the database.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Locale;

public class Roosters extends ActionBarActivity {
	HomeworkDbHelper database;

	// copy helping vars
	private boolean copyPending = false;
	/**
	 * -1 means that no timetable is marked; deleteRooster resets this together with copyPending
	 * when it deletes the marked timetable.
	 */
	private int copiedId = -1;

	private static RelativeLayout mainLayout;
	static ScheduleSettingsCursor cursor;
	static ProgressDialog progressDialog;

	private Handler handler = new RoosterSyncHandler(this);

	/**
	 * Set in onCreate and used as the Context for dialogs and broadcasts, so showNumberPicker,
	 * deleteRooster and pasteRooster need onCreate to have run first.
	 */
	public static Context activity;
	final View.OnClickListener firstClickListener = new PrioClickListener(this);
	final View.OnClickListener secondClickListener = new EditRoosterClickListener(this);

	private void applyLanguage(Context instance) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String languageToLoad = prefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = instance.getResources().getConfiguration();
		if (languageToLoad.length() > 0) {
			// Load new locale
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
			instance.getResources().updateConfiguration(config, instance.getResources().getDisplayMetrics());
		}

	}

	/**
	 * Offers the strings "1" to "9" as single choices; rnd, the timetable id, is handed on
	 * together with the list to the selection listener.
	 */
	final void showNumberPicker(int rnd) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final ArrayAdapter<String> items = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
		items.add("1");
		items.add("2");
		items.add("3");
		items.add("4");
		items.add("5");
		items.add("6");
		items.add("7");
		items.add("8");
		items.add("9");
		builder.setNegativeButton(getString(ResourceIds.cancel), new DismissClickListener(this));
		builder.setAdapter(items, new PrioSelectListener(this, items, rnd));
		builder.show();

	}

	/**
	 * Removes the lessons first and then the name record, and requeries the shared cursor so the
	 * list drops the row. If the deleted timetable was the copy source, the copy state is cleared
	 * so that no paste is offered from it.
	 */
	public void deleteRooster(int rnd) {
		database.deleteRoosterByRoosterId(rnd);
		database.deleteRoosternaam(rnd);
		Roosters.cursor.requery();

		HuisWerkMain.broadcastRefresh(activity);

		HuisWerkMain.broadcastRingerRefresh(activity);

		if (rnd == copiedId) {
			copyPending = false;
			copiedId = -1;
		}
	}

	public void editRooster(int rnd) {
		Intent intent = new Intent(activity, EditRooster.class);
		Bundle b = new Bundle();
		b.putInt("_id", rnd);
		intent.putExtras(b);
		startActivity(intent);
	}

	public void markForCopy(int rnd) {
		copyPending = true;
		copiedId = rnd;
	}

	/**
	 * A paste onto the source itself does nothing. Otherwise every lesson of the target is deleted
	 * and each lesson of the source is inserted under rnd, with 0L in place of the source's eighth
	 * field. An empty source cursor reports isAfterLast at once, so the target is simply left
	 * empty. copyPending stays set, so the same source can be pasted into several timetables.
	 */
	public void pasteRooster(int rnd) {
		if (copiedId != rnd) {
			// Delete current
			database.deleteRoosterByRoosterId(rnd);

			// Get lessons for copied
			PeriodCursor lcCursor = database.getLessonsForRooster(copiedId);
			while (lcCursor.isAfterLast() == false) {
				// Insert into current
				database.insertLesson(rnd, lcCursor.getDag(), lcCursor.getUur(), lcCursor.getBegin(), lcCursor.getEinde(),
						lcCursor.getVakId(), lcCursor.getLokaal(), 0L, lcCursor.getLeraar(), lcCursor.getEmail(),
						lcCursor.getPhone());

				// Next pls
				lcCursor.moveToNext();
			}

			// Need to close cursor
			lcCursor.close();

			HuisWerkMain.broadcastRefresh(activity);

			HuisWerkMain.broadcastRingerRefresh(activity);

		} else {
			// A rooster is not pasted onto itself
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLanguage(activity);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem aItem) {
		// The order, 0 to 3, chooses the action set in onCreateContextMenu, while the item id
		// carries the timetable id; for example, order 3 with item id 7 pastes into timetable 7.
		switch (aItem.getOrder()) {

		case 0:
			// Edit item
			editRooster(aItem.getItemId());
			break;

		case 1:
			// Delete pressed
			deleteRooster(aItem.getItemId());
			break;

		case 2:
			// Copy item
			markForCopy(aItem.getItemId());
			break;

		case 3:
			// Paste item
			pasteRooster(aItem.getItemId());
			break;

		default:
			// Unknown orders return false so that other handlers can still take the item.
			return false;

		}
		return true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.roosters);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Roosters.activity = this;
		applyLanguage(Roosters.activity);
		setTitle(getString(ResourceIds.huiswerk_menu_rooster));
		mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);
		database = new HomeworkDbHelper(this);

		// Test whether we have ONLY ONE rooster record
		int slAll = -1;
		ScheduleSettingsCursor rooster = database.getRoosternamen();
		// When exactly one timetable exists, its priority is forced to 1; with zero or several
		// timetables, slAll stays -1 and no priority is changed.
		if (rooster.getCount() == 1) {
			slAll = rooster.getId();
		}
		rooster.close();

		// When ONE RECORD then set its priority
		if (slAll != -1) {
			database.updatePriority(slAll, 1);
		}

		// Get all rows query
		cursor = database.getRoosternamen();
		startManagingCursor(cursor);
		RoosterAdapter adapter = new RoosterAdapter(this, this, android.R.layout.simple_list_item_1, cursor,
				new String[] { "naam" }, new int[] { android.R.id.text1 });

		// Assign to list
		ListView lstData = (ListView) findViewById(ViewIds.mList);
		lstData.setEmptyView(findViewById(ViewIds.empty));
		lstData.setAdapter(adapter);

		// Usage info
		Toast toast = Toast.makeText(this, getString(ResourceIds.toast_edittimetable), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Each row view's tag must hold an Integer timetable id; a null tag would throw when it is
		// unboxed.
		int itemId = (Integer) v.getTag();

		// Header from selected name
		ScheduleSettingsCursor rooster = database.getRoosternaam(itemId);
		if (rooster.getCount() > 0) {
			menu.setHeaderTitle(rooster.getNaam());
		}
		rooster.close();

		menu.add(0, itemId, 0, getString(ResourceIds.wijzigen));
		menu.add(0, itemId, 1, getString(ResourceIds.verwijderen));
		menu.add(0, itemId, 2, getString(ResourceIds.kopieren));
		// Paste appears only while a copy is pending and only on rows other than the source, which
		// matches the self-paste check in pasteRooster.
		if (copyPending && copiedId != itemId)
			menu.add(0, itemId, 3, getString(ResourceIds.plakken));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(MenuIds.menu_roosters, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// The sync is triggered while the database helper is still open.
		DriveSync.triggerSync();

		// Close database
		database.close();

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int menuId = item.getItemId();
		if (menuId == android.R.id.home) {
			onBackPressed();
			handled = true;
		}

		else if (menuId == ViewIds.action_new) {
			// Unlike editRooster, this passes no _id extra to the editor.
			startActivity(new Intent(this, EditRooster.class));
			handled = true;
		} else
			handled = super.onOptionsItemSelected(item);
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		int bgClr;
		boolean bgEnable;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Check colour
		bgEnable = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		// The int default applies only when no colour is stored, and the colour is used only while
		// HW_PREF_USE_BACKGROUND is true.
		bgClr = prefs.getInt("HW_PREF_BACKGROUND", -3355529);
		if (bgEnable)
			mainLayout.setBackgroundColor(bgClr);
		else
			mainLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		super.onResume();
	}

}
