/*
 * Shows non-test homework ordered by date, scrolled to the first entry due today or later. Each
 * row's context menu offers edit or mark done. The options menu can read everything aloud, add
 * homework, clear done items, or toggle whether done items are listed. onCreateView opens the
 * database helper and the cursor that the adapter, menus and cleanup listener share, and
 * onDestroyView closes both. Dates are integers year*10000 + month*100 + day with Calendar's
 * zero-based month. Outside the pro package an ad loads three seconds after the view is built; in
 * pro the ad and the fake banner are hidden.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HomeworkListFragment2
        extends Fragment
{
    protected Context context;
    protected LinearLayout listLayout;
    protected ListView listView;
    HuisWerkMain mainActivity;
    private int displayMode = 1;
    protected HomeworkDbHelper homeworkDb = null;

    /**
     * Spoken before a chapter or page in the readout; onCreateView fills both from preferences or
     * resource strings and appends ":".
     */
    protected String chapterPrefix = "";
    protected String pagePrefix = "";
    public long doneTime = 0L;
    /**
     * toetsId, dueDate and huiswerkText are overwritten whenever a context menu opens, and toetsId
     * takes the item's getVakId value.
     */
    public long toetsId = 0L;
    public int dueDate = 0;
    public String huiswerkText = "";

    /**
     * Today in the stored date form, set in onCreateView; findTodayPosition compares each row's
     * date against it.
     */
    int todayKey = 0;

    /**
     * Shared with the list adapter; reloadList replaces it and onDestroyView closes it.
     */
    public HomeworkCursor cursor = null;
    private View rootView = null;

    private boolean showDone = false;
    /**
     * Replaced by the theme's text colour in onCreateView.
     */
    int defaultColor = -7829368;
    int scrollCounter = 0;

    AdView adView = null;

    final View.OnClickListener contextMenuClickListener = new ContextMenuClickListener2(this);

    public static HomeworkListFragment2 newInstance()
    {
        return new HomeworkListFragment2();
    }

    /**
     * Moves the cursor forward from where it stands while the row's date is before todayKey and it
     * is not on the last row. It returns that position, leaving the cursor there. An empty cursor
     * or a first row already at or after today gives 0. If every date is earlier, the last row is
     * chosen.
     */
    private int findTodayPosition()
    {
        int i = 0;
        if (cursor.getCount() > 0)
            while ((cursor.getDatum() < todayKey) && (!cursor.isLast()))
            {
                cursor.moveToNext();
                i = cursor.getPosition();
            }
        return i;
    }

    /**
     * Acts as a toggle. While the engine is speaking, it stops and clears the ready flag.
     * Otherwise it sets the flag and queues the whole list, so the next options menu build picks
     * the "ttsoff" variant.
     */
    private void toggleSpeech()
    {
        if (mainActivity.getTts().isSpeaking())
        {
            mainActivity.getTts().stop();
            mainActivity.setTtsReady(false);
        }
        else
        {
            mainActivity.setTtsReady(true);
            // Uses its own cursor with the current showDone setting, closed at the end so the
            // list's cursor is left alone.
            HomeworkCursor homeworkCursor = homeworkDb.getNonTestHomework(DateColumn.datum, showDone);
            String str1;
            if (homeworkCursor.getCount() > 0)
            {
                mainActivity.getTts().speak(getString(ResourceIds.ttsintro), TextToSpeech.QUEUE_ADD, null);
                while (!homeworkCursor.isAfterLast())
                {
                    // Splits the key back apart: 20000215 gives j=2000, k=2, m=15. Date(j-1900, k,
                    // m) reads k as a zero-based month, matching how the key was built.
                    int j = homeworkCursor.getDatum() / 10000;
                    int k = homeworkCursor.getDatum() % 10000 / 100;
                    int m = homeworkCursor.getDatum() % 100;
                    str1 = HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(j - 1900, k, m));
                    mainActivity.getTts().speak(str1, TextToSpeech.QUEUE_ADD, null);
                    mainActivity.getTts().speak(homeworkCursor.getNaam(), TextToSpeech.QUEUE_ADD, null);
                    // Chapter, page and description are spoken only when non-empty, each after its
                    // prefix where one exists.
                    if (homeworkCursor.getHoofdstuk().length() > 0)
                    {
                        mainActivity.getTts().speak(chapterPrefix, TextToSpeech.QUEUE_ADD, null);
                        mainActivity.getTts().speak(homeworkCursor.getHoofdstuk(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (homeworkCursor.getPagina().length() > 0)
                    {
                        mainActivity.getTts().speak(pagePrefix, TextToSpeech.QUEUE_ADD, null);
                        mainActivity.getTts().speak(homeworkCursor.getPagina(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (homeworkCursor.getOmschrijving().length() > 0) {
                        mainActivity.getTts().speak(homeworkCursor.getOmschrijving(), TextToSpeech.QUEUE_ADD, null);
                    }
                    homeworkCursor.moveToNext();
                }
            }
            else
            {
                // The "no homework" text is spoken with "... ;)" replaced by a full stop.
                str1 = getString(ResourceIds.geenhuiswerk).replace("... ;)", ".");
                mainActivity.getTts().speak(str1, TextToSpeech.QUEUE_ADD, null);
            }
            // A blank utterance tagged "_complete" goes last, so the engine reports that id only
            // after everything queued before it.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("utteranceId", "_complete");
            mainActivity.getTts().speak(" ", TextToSpeech.QUEUE_ADD, params);
            homeworkCursor.close();
        }
    }

    public void openEditor(int id)
    {
        Intent intent = new Intent(context, EditHuiswerk.class);
        Bundle bundle = new Bundle();
        bundle.putInt("_id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Closes the old cursor before requerying with the current showDone. A new adapter is bound
     * and the list is scrolled back to today.
     */
    public void reloadList()
    {
        cursor.close();
        cursor = homeworkDb.getNonTestHomework(DateColumn.datum, showDone);
        HomeworkCursorAdapter adapter = new HomeworkCursorAdapter(this, context, android.R.layout.simple_list_item_1, cursor, new String[] { "datum" }, new int[] { android.R.id.text1 });
        listView.setAdapter(adapter);
        listView.setSelection(findTodayPosition());
    }

    public void markDone(int id)
    {
        // Sets the done value to 1, tells other views to refresh, then requeries this list.
        homeworkDb.updateHuiswerkKlaar(id, 1L);
        HuisWerkMain.broadcastRefresh(context);
        cursor.requery();
    }

    public void saveShowDonePreference()
    {
        // commit writes the flag synchronously, so the next onCreateView reads the new value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("HW_PREF_SHOWDONEHUISWERK", showDone);
        editor.commit();
    }

    public void confirmCleanup()
    {
        // One listener serves both buttons; it acts only on the positive one.
        ClearDoneDialogListener cleanupListener = new ClearDoneDialogListener(this);
        new AlertDialog.Builder(context).setMessage(getString(ResourceIds.opruimenhuiswerk)).setPositiveButton(getString(ResourceIds.ja), cleanupListener).setNegativeButton(getString(ResourceIds.nee), cleanupListener).show();
    }

    public void triggerSync()
    {
        Log.e("HwSync", "HuisWerkListFragment, calling HandleSync()");
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        // Dispatches by the item's order, not its id: order 0 edits, order 2 marks done. The id
        // carries the homework row id set in onCreateContextMenu, and any other order returns
        // false.
        switch (item.getOrder())
        {
            case 0:
                openEditor(item.getItemId());
                break;
            case 2:
                markDone(item.getItemId());
                break;
            default:
                return false;
        }
        return true;
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Each row view's tag must hold its homework id as an Integer.
        int i = ((Integer)view.getTag()).intValue();
        HomeworkItemCursor itemCursor = homeworkDb.getHuiswerkById(i);
        // With no matching row the menu gets no header or items.
        if (itemCursor.getCount() != 0)
        {
            long l1 = itemCursor.getToets();
            String str1 = itemCursor.getNaam();
            long l2 = itemCursor.getKlaar();
            String str2 = itemCursor.getHoofdstuk();
            String str3 = itemCursor.getPagina();
            toetsId = itemCursor.getVakId();
            dueDate = itemCursor.getDatum();
            huiswerkText = itemCursor.getOmschrijving();
            itemCursor.close();
            // dueDate splits into year, zero-based month and day for the header date such as "EEE
            // dd MMMM, ".
            Integer year = Integer.valueOf(dueDate / 10000);
            Integer month = Integer.valueOf(dueDate % 10000 / 100);
            Integer day = Integer.valueOf(dueDate % 100);
            String str4 = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM, ", new Date(-1900 + year.intValue(), month.intValue(), day.intValue()));
            String str5 = "";
            // Chapter and page labels appear only when their text is non-empty, each followed by a
            // space before the description.
            if (str2.length() > 0) {
                str5 = str5 + HomeWorkUtils.getChapterLabel(context) + str2 + " ";
            }
            if (str3.length() > 0) {
                str5 = str5 + HomeWorkUtils.getPageLabel(context) + str3 + " ";
            }
            String str7 = str5 + huiswerkText;
            String str8 = str4 + str1 + "\n" + str7;
            menu.setHeaderTitle(str8);
            // A toets value of 0 labels the edit entry as homework, anything else as a test.
            if (l1 == 0L) {
                menu.add(0, i, 0, getString(ResourceIds.wijzigen) + " " + getString(ResourceIds.rooster_menu_huiswerk));
            } else {
                menu.add(0, i, 0, getString(ResourceIds.wijzigen) + " " + getString(ResourceIds.toets));
            }
            // The mark-done entry (order 2) is added only while the done value is 0.
            if (l2 == 0L) {
                if (l1 == 0L) {
                    menu.add(0, i, 2, getString(ResourceIds.rooster_menu_huiswerk) + " " + getString(ResourceIds.af));
                } else {
                    menu.add(0, i, 2, getString(ResourceIds.toets) + " " + getString(ResourceIds.af));
                }
            }
        } else {
            itemCursor.close();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Three menu variants: one with TTS disabled, and with TTS enabled a choice made by
        // isTtsReady.
        if (!HomeWorkUtils.isTtsDisabled(context)) {
            if (!mainActivity.isTtsReady()) {
                inflater.inflate(MenuIds.homework_list, menu);
            } else {
                // This variant appears while isTtsReady is true, which toggleSpeech sets when a
                // readout starts.
                inflater.inflate(MenuIds.homework_list_ttsoff, menu);
            }
        } else {
            inflater.inflate(MenuIds.homework_list_notts, menu);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getActivity();
        mainActivity = (HuisWerkMain)getActivity();

        setHasOptionsMenu(true);

        rootView = inflater.inflate(LayoutIds.huiswerklist_fragment, container, false);

        if(HomeWorkUtils.isNotProPackage(context)) {
            adView = (AdView) rootView.findViewById(ViewIds.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // After 3000 ms ListAdLoadRunnable loads the ad, but only if the ad view is shown by
            // then.
            new Handler().postDelayed(new ListAdLoadRunnable(this, adRequest), 3000);
            RelativeLayout faker = (RelativeLayout) rootView.findViewById(ViewIds.fakelayout);
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(context,R.anim.buypro);
            faker.startAnimation(myFadeInAnimation);

        } else {
            // In the pro package the ad view and the fake banner layout are hidden instead.
            adView = (AdView) rootView.findViewById(ViewIds.adView);
            adView.setVisibility(View.GONE);
            RelativeLayout faker = (RelativeLayout) rootView.findViewById(ViewIds.fakelayout);
            faker.setVisibility(View.GONE);
        }

        LinearLayout buylayout = (LinearLayout)rootView.findViewById(ViewIds.fakebanner);
        buylayout.setOnClickListener(new FakeBannerClickListener(this));

        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.YEAR);
        int j = calendar.get(Calendar.MONTH);
        // Month comes from Calendar, so it is zero-based, like the stored dates it is compared
        // with.
        todayKey = i * 10000 + j * 100 + calendar.get(Calendar.DAY_OF_MONTH);

        scrollCounter = 0;
        defaultColor = HomeWorkUtils.getThemeTextColor(context);

        listLayout = (LinearLayout)rootView.findViewById(ViewIds.llMain);
        homeworkDb = new HomeworkDbHelper(context);

        String str1;
        HomeworkCursorAdapter adapter;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Done homework is shown when the preference was never saved.
        showDone = prefs.getBoolean("HW_PREF_SHOWDONEHUISWERK", true);

        cursor = homeworkDb.getNonTestHomework(DateColumn.datum, showDone);

        adapter = new HomeworkCursorAdapter(this, context, android.R.layout.simple_list_item_1, cursor, new String[] { "datum" }, new int[] { android.R.id.text1 });

        listView = ((ListView)rootView.findViewById(ViewIds.rList));
        listView.setAdapter(adapter);
        listView.setEmptyView(rootView.findViewById(ViewIds.empty));
        listView.setDividerHeight(0);
        // The adapter must be set before scrolling, because findTodayPosition moves the same
        // cursor the adapter uses.
        listView.setSelection(findTodayPosition());

        // An empty preference falls back to the resource string; either way ":" is appended once
        // here.
        chapterPrefix = prefs.getString("HW_PREF_CHAPTER_STRING", "");
        str1 = chapterPrefix;
        if (str1.length() == 0) {
            chapterPrefix = getString(ResourceIds.hoofdstuk);
        }
        chapterPrefix += ":";

        pagePrefix = prefs.getString("HW_PREF_PAGE_STRING", "");
        String str2 = pagePrefix;
        if (str2.length() == 0) {
            pagePrefix = getString(ResourceIds.pagina);
        }
        pagePrefix += ":";

        return rootView;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        boolean handled = false;
        if (i == ViewIds.action_tts)
        {
            toggleSpeech();
            // Rebuilds the options menu, since its variant depends on the TTS state toggleSpeech
            // just changed.
            getActivity().invalidateOptionsMenu();
            handled = true;
        }
        else if (i == ViewIds.action_new)
        {
            Intent intent = new Intent(context, EditHuiswerk.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("_toets", false);
            intent.putExtras(bundle);
            startActivity(intent);
            handled = true;
        }
        else if (i == ViewIds.action_cleanup)
        {
            confirmCleanup();
            handled = true;
        }
        else if (i == ViewIds.action_showdone)
        {
            // Flips, saves and reloads in that order, so the stored flag and the shown list agree.
            showDone = !showDone;
            saveShowDonePreference();
            reloadList();
            handled = true;
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void onPause()
    {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    public void onDestroyView()
    {
        // Both are null-checked before closing; onCreateView opens them again on the next view.
        if (cursor != null) {
            cursor.close();
        }
        if (homeworkDb != null) {
            homeworkDb.close();
        }
        super.onDestroyView();
    }

    public void onResume()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // With the background preference off the colour is 0, which Android treats as fully
        // transparent.
        boolean bool = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int i = prefs.getInt("HW_PREF_BACKGROUND", -3355529);
        if (bool) {
            listLayout.setBackgroundColor(i);
        } else {
            listLayout.setBackgroundColor(0);
        }
        // Requeried on every resume so the rows match the database when the fragment returns.
        cursor.requery();
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
