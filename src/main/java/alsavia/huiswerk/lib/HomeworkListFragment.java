/*
 * Shows the rows returned by getTestsOrdered, including done ones when showDone is set, scrolled
 * to the first entry dated today or later. Dates are ints encoded as year*10000 + zero-based
 * month*100 + day, so plain integer comparison orders them. A long press builds a context menu
 * from the item's database row; the menu entries' order (0 edit, 1 grade, 2 mark done) is what
 * onContextItemSelected dispatches on, and the fields it fills are read by openEditGrade. The
 * options menu toggles spoken reading, creates a test, cleans up and toggles done items, and
 * non-pro builds load a delayed ad.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class HomeworkListFragment extends Fragment {
    protected Context context;
    protected LinearLayout mainLayout;
    protected ListView list;
    HuisWerkMain activity;
    protected HomeworkDbHelper database = null;
    protected String chapterLabel = "";
    protected String pageLabel = "";
    public long extraId = 0L;
    /**
     * Subject, date and description of the item whose context menu was built last; openEditGrade
     * uses them to find or create its grade.
     */
    public long subjectId = 0L;
    public int date = 0;
    public String description = "";
    /**
     * Today's date in the same encoding as the rows' date column, set in onCreateView and compared
     * against by findTodayPosition.
     */
    int today = 0;
    public HomeworkCursor listCursor = null;
    private View rootView = null;
    /**
     * Whether done items are listed; read from and saved to HW_PREF_SHOWDONEHUISWERK, defaulting
     * to true.
     */
    private boolean showDone = false;
    int textColor = Color.GRAY;
    int counter = 0;
    AdView adView = null;


    final View.OnClickListener contextClickListener = new ContextMenuClickListener(this);

    public static HomeworkListFragment newInstance() {
        HomeworkListFragment fragment = new HomeworkListFragment();
        return fragment;
    }

    // Moves the cursor to the first item dated today or later and returns its position.
    private int findTodayPosition() {
        int result = 0;
        if (this.listCursor.getCount() > 0) {
            // Stopping at the last row keeps the cursor from moving past the end. The result
            // changes only after a move, so it stays 0 when the first row is already current and
            // ends on the last row when every row is older. Example: dates 20200105, 20200110 with
            // today 20200108 give position 1.
            while (this.listCursor.getDatum() < this.today && !this.listCursor.isLast()) {
                this.listCursor.moveToNext();
                result = this.listCursor.getPosition();
            }
        }
        return result;
    }

    /**
     * Starts or stops reading the list aloud. When nothing is speaking it marks TTS ready and
     * queues an intro, then for each row the spoken date, the name, the chapter and page with
     * their labels when non-empty, and the description. With no rows it queues the no-test string
     * with its trailing "... ;)" replaced by a period. While speech is running it stops it and
     * clears the ready flag.
     */
    private void toggleSpeech() {
        if (!this.activity.getTts().isSpeaking()) {
            this.activity.setTtsReady(true);
            HomeworkCursor tekst = this.database.getTestsOrdered(DateColumn.datum, this.showDone);
            if (tekst.getCount() > 0) {
                String str;
                // QUEUE_ADD appends each piece after what is already queued, so the parts are
                // spoken in this order.
                this.activity.getTts().speak(this.getString(ResourceIds.ttsintro), TextToSpeech.QUEUE_ADD, null);
                while (tekst.isAfterLast() == false) {
                    int jaar = tekst.getDatum() / 10000;
                    int maand = (tekst.getDatum() % 10000) / 100;
                    int dag = tekst.getDatum() % 100;
                    str = HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(jaar - 1900, maand, dag));
                    this.activity.getTts().speak(str, TextToSpeech.QUEUE_ADD, null);
                    this.activity.getTts().speak(tekst.getNaam(), TextToSpeech.QUEUE_ADD, null);
                    if (tekst.getHoofdstuk().length() > 0) {
                        this.activity.getTts().speak(this.chapterLabel, TextToSpeech.QUEUE_ADD, null);
                        this.activity.getTts().speak(tekst.getHoofdstuk(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (tekst.getPagina().length() > 0) {
                        this.activity.getTts().speak(this.pageLabel, TextToSpeech.QUEUE_ADD, null);
                        this.activity.getTts().speak(tekst.getPagina(), TextToSpeech.QUEUE_ADD, null);
                    }
                    if (tekst.getOmschrijving().length() > 0) {
                        this.activity.getTts().speak(tekst.getOmschrijving(), TextToSpeech.QUEUE_ADD, null);
                    }
                    tekst.moveToNext();
                }
            } else {
                String str = this.getString(ResourceIds.geentoets).replace("... ;)", ".");
                this.activity.getTts().speak(str, TextToSpeech.QUEUE_ADD, null);
            }
            // Queues a final blank utterance, the only one given an utterance id, "_complete".
            HashMap<String, String> bla = new HashMap<String, String>();
            bla.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "_complete");
            this.activity.getTts().speak(" ", TextToSpeech.QUEUE_ADD, bla);
            tekst.close();
        } else {
            this.activity.getTts().stop();
            this.activity.setTtsReady(false);
        }
    }

    /**
     * Opens EditHuiswerk for the row with this id, passed as the _id extra.
     */
    public void openEditHomework(int id) {
        Intent i = new Intent(this.context, EditHuiswerk.class);
        Bundle bundle = new Bundle();
        bundle.putInt("_id", id);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Closes the current cursor before replacing it, builds a new adapter on a fresh query that
     * honours showDone, and scrolls to today's entry.
     */
    public void refreshList() {
        this.listCursor.close();
        this.listCursor = this.database.getTestsOrdered(DateColumn.datum, this.showDone);
        HuiswerkListAdapter adapter = new HuiswerkListAdapter(this, this.context, android.R.layout.simple_list_item_1, this.listCursor, new String[]{"datum"}, new int[]{android.R.id.text1});
        this.list.setAdapter(adapter);
        this.list.setSelection(this.findTodayPosition());
    }

    /**
     * Looks up a grade for the subject, date and description stored by onCreateContextMenu. If one
     * exists, EditCijfer gets its _id; otherwise it gets _vakid, _datum and _omschrijving. Relies
     * on onCreateContextMenu having run for the chosen item first.
     */
    public void openEditGrade(int id) {
        IdCursor cursor;
        Intent i = new Intent(this.context, EditCijfer.class);
        Bundle bundle = new Bundle();
        cursor = this.database.getCijfers(this.subjectId, this.date, this.description);
        if (cursor.getCount() > 0) {
            bundle.putInt("_id", (int) cursor.getId());
        } else {
            bundle.putInt("_vakid", (int) this.subjectId);
            bundle.putInt("_datum", this.date);
            bundle.putString("_omschrijving", this.description);
        }
        cursor.close();
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Persists the flag with commit, which writes synchronously, so onCreateView reads the same
     * value later.
     */
    public void saveShowDone() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        editor.putBoolean("HW_PREF_SHOWDONEHUISWERK", this.showDone);
        editor.commit();
    }

    /**
     * Sets the row's done flag to 1, calls broadcastRefresh for other views, and requeries the
     * list so the change shows here.
     */
    public void markDone(int id) {
        this.database.updateHuiswerkKlaar(id, 1L) ;
        HuisWerkMain.broadcastRefresh(this.context);
        this.listCursor.requery();
    }

    /**
     * Asks for confirmation; one CleanupDialogListener handles both buttons and acts only on the
     * positive one.
     */
    public void confirmCleanup() {
        CleanupDialogListener dialogClickListener = new CleanupDialogListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(this.getString(ResourceIds.opruimenhuiswerk)).
                setPositiveButton(this.getString(ResourceIds.ja), dialogClickListener).
                setNegativeButton(this.getString(ResourceIds.nee), dialogClickListener).
                show();
    }

    public void handleSync() {
        Log.e("HwSync", "ExamListFragment, calling HandleSync()");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatches on the order given in onCreateContextMenu and uses the item id, which is the
        // homework id; unknown orders return false so other handlers can take the item.
        int order = item.getOrder();
        switch (order) {
            case 0:
                openEditHomework(item.getItemId());
                break;
            case 1:
                openEditGrade(item.getItemId());
                break;
            case 2:
                markDone(item.getItemId());
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The row view's tag must hold the homework id as an Integer.
        int id = ((Integer) v.getTag()).intValue();
        HomeworkItemCursor cursor = this.database.getHuiswerkById(id);
        if (cursor.getCount() != 0) {
            long toets = cursor.getToets();
            String naam = cursor.getNaam();
            long klaar = cursor.getKlaar();
            String hoofdstuk = cursor.getHoofdstuk();
            String pagina = cursor.getPagina();
            // Kept on the fragment rather than in locals because openEditGrade reads them after a
            // menu item is chosen.
            this.subjectId = cursor.getVakId();
            this.date = cursor.getDatum();
            this.description = cursor.getOmschrijving();
            cursor.close();
            Integer year = this.date / 10000;
            Integer month = this.date % 10000 / 100;
            Integer day = this.date % 100;
            // The header is a short date and the name, then on a new line the chapter and page
            // parts, each with its label and a trailing space, followed by the description.
            String str2 = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM, ", new Date(year - 1900, month, day));
            String origPagina = "";
            if (hoofdstuk.length() > 0) {
                origPagina = new StringBuilder(String.valueOf(origPagina)).append(HomeWorkUtils.getChapterLabel(this.context)).append(hoofdstuk).append(" ").toString();
            }
            if (pagina.length() > 0) {
                origPagina = new StringBuilder(String.valueOf(origPagina)).append(HomeWorkUtils.getPageLabel(this.context)).append(pagina).append(" ").toString();
            }
            menu.setHeaderTitle(new StringBuilder(String.valueOf(str2)).append(naam).append("\n").append(new StringBuilder(String.valueOf(origPagina)).append(this.description).toString()).toString());
            // Order 0 edits, worded for homework or a test; order 1 edits the grade; order 2,
            // added only while the item is not done, marks it done.
            if (toets == 0) {
                menu.add(0, id, 0, new StringBuilder(String.valueOf(this.getString(ResourceIds.wijzigen))).append(" ").append(this.getString(ResourceIds.rooster_menu_huiswerk)).toString());
            } else {
                menu.add(0, id, 0, new StringBuilder(String.valueOf(this.getString(ResourceIds.wijzigen))).append(" ").append(this.getString(ResourceIds.toets)).toString());
            }
            menu.add(0, id, 1, this.getString(ResourceIds.editcijfer));
            if (klaar == 0) {
                if (toets == 0) {
                    menu.add(0, id, 2, new StringBuilder(String.valueOf(this.getString(ResourceIds.rooster_menu_huiswerk))).append(" ").append(this.getString(ResourceIds.af)).toString());
                } else {
                    menu.add(0, id, 2, new StringBuilder(String.valueOf(this.getString(ResourceIds.toets))).append(" ").append(this.getString(ResourceIds.af)).toString());
                }
            }
        } else {
            cursor.close();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Picks one of three menus: no TTS item when TTS is disabled, otherwise a start or stop
        // variant by whether speech is ready; invalidateOptionsMenu after a toggle makes this run
        // again.
        if (!HomeWorkUtils.isTtsDisabled(this.context)) {
            if (!this.activity.isTtsReady()) {
                inflater.inflate(MenuIds.homework_list, menu);
            } else {
                inflater.inflate(MenuIds.homework_list_ttsoff, menu);
            }
        } else {
            inflater.inflate(MenuIds.homework_list_notts, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = this.getActivity();
        this.activity = (HuisWerkMain)this.getActivity();
        this.setHasOptionsMenu(true);
        this.rootView = inflater.inflate(LayoutIds.toetslist_fragment, container, false);
        // Non-pro builds load the ad after 3000 ms through AdLoadRunnable2, which skips the load
        // if the view is not shown, and pulse the buy-pro area; other builds hide both views.
        if (HomeWorkUtils.isNotProPackage(this.context)) {
            this.adView = (AdView)this.rootView.findViewById(ViewIds.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();

            new Handler().postDelayed(new AdLoadRunnable2(this, adRequest), 3000L);
            RelativeLayout fakeLayout = (RelativeLayout)this.rootView.findViewById(ViewIds.fakelayout);
            Animation pulse = AnimationUtils.loadAnimation(this.context, R.anim.buypro);
            fakeLayout.startAnimation(pulse);
        } else {
            this.adView = (AdView)this.rootView.findViewById(ViewIds.adView);
            this.adView.setVisibility(View.GONE);
            RelativeLayout fakeLayout = (RelativeLayout)this.rootView.findViewById(ViewIds.fakelayout);
            fakeLayout.setVisibility(View.GONE);
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Encodes today like stored dates; Calendar.MONTH is zero-based, so the month part runs 0
        // to 11.
        this.today = day + (year * 10000+ month * 100);
        this.counter = 0;
        this.textColor = HomeWorkUtils.getThemeTextColor(this.context);
        this.mainLayout = (LinearLayout)this.rootView.findViewById(ViewIds.llMain);
        this.database = new HomeworkDbHelper(this.context);
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.showDone = editor.getBoolean("HW_PREF_SHOWDONEHUISWERK", true);
        this.listCursor = this.database.getTestsOrdered(DateColumn.datum, this.showDone);
        HuiswerkListAdapter adapter = new HuiswerkListAdapter(this, this.context, android.R.layout.simple_list_item_1, this.listCursor, new String[] {"datum"}, new int[]{android.R.id.text1});
        this.list = (ListView)this.rootView.findViewById(ViewIds.rList);
        this.list.setAdapter(adapter);
        this.list.setEmptyView(this.rootView.findViewById(ViewIds.empty));
        this.list.setDividerHeight(0);
        // Comes after the adapter is set, since findTodayPosition moves the same cursor the
        // adapter reads.
        this.list.setSelection(this.findTodayPosition());
        // Chapter and page labels come from preferences, fall back to the string resources when
        // empty, and get a colon appended; toggleSpeech speaks them.
        this.chapterLabel = editor.getString("HW_PREF_CHAPTER_STRING", "");
        if (this.chapterLabel.length() == 0) {
            this.chapterLabel = this.getString(ResourceIds.hoofdstuk);
        }
        this.chapterLabel = new StringBuilder(String.valueOf(this.chapterLabel)).append(":").toString();
        this.pageLabel = editor.getString("HW_PREF_PAGE_STRING", "");
        if (this.pageLabel.length() == 0) {
            this.pageLabel = this.getString(ResourceIds.pagina);
        }
        this.pageLabel = new StringBuilder(String.valueOf(this.pageLabel)).append(":").toString();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // After a toggle the menu is rebuilt so its TTS item matches the new state.
        if (id == ViewIds.action_tts) {
            this.toggleSpeech();
            this.getActivity().invalidateOptionsMenu();
        }
        else if (id == ViewIds.action_new) {
            Intent i = new Intent(this.context, EditHuiswerk.class);
            Bundle bundle = new Bundle();
            // _toets set to true opens the editor for a new test.
            bundle.putBoolean("_toets", true);
            i.putExtras(bundle);
            startActivity(i);
        }
        else if (id == ViewIds.action_cleanup) {
            this.confirmCleanup();
        }
        else if (id == ViewIds.action_showdone) {
            // Flip, persist, then rebuild through refreshList so done items appear or vanish at
            // once.
            this.showDone = !this.showDone;
            this.saveShowDone();
            this.refreshList();
        }
        else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onDestroyView() {
        // Closes the list cursor before the database helper that produced it; onCreateView
        // recreates both.
        if (this.listCursor != null) {
            this.listCursor.close();
        }
        if (this.database != null) {
            this.database.close();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void onResume() {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Applies the optional custom background each time the fragment resumes, or 0, which is
        // fully transparent, when disabled, then requeries the list to pick up changes made while
        // paused.
        boolean useBackground = editor.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int background = editor.getInt("HW_PREF_BACKGROUND", -3355529);
        if (useBackground)
            this.mainLayout.setBackgroundColor(background);
        else
            this.mainLayout.setBackgroundColor(0);
        this.listCursor.requery();
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
    }

}
