/*
 * Builds a main menu of twelve buttons laid over a drag layer, where each button's icon, label and
 * target activity come from the function number stored in its preference. onCreateView creates the
 * drag controller before setting up the buttons, because setupMenuButton registers every button as
 * a drop target. Tapping a button starts the activity for its current function, and a long press
 * in touch mode starts a drag through the shared controller. onResume reapplies the background
 * colour preference each time the fragment comes back.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainMenuFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener,
                                                               View.OnTouchListener {
  /**
   * Set in onCreateView and used for preferences and intents; it is null until the view has been
   * created.
   */
  public Context context;
  private LinearLayout menuLayout;
  private DragController dragController; // Handles dragging of the menu options
  private DragLayer dragLayer; // The ViewGroup that supports drag-drop.
  private DragDropMenuOption menuBtn1, menuBtn2, menuBtn3, menuBtn4, menuBtn5, menuBtn6, menuBtn7,
    menuBtn8, menuBtn9, menuBtn10, menuBtn11, menuBtn12;

  /**
   * Takes no arguments; all set-up happens in onCreateView.
   */
  public static MainMenuFragment newInstance() {
    MainMenuFragment mmf = new MainMenuFragment();
    return mmf;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    DragDropMenuOption iv = (DragDropMenuOption)v;
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        break;
      case MotionEvent.ACTION_DOWN:
        break;
    }
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Must be set first, since setupMenuButton reads SharedPreferences through this context.
    context = getActivity();
    View view = inflater.inflate(LayoutIds.mainmenu, container, false);
    menuLayout = (LinearLayout)view.findViewById(ViewIds.MainMenu);
    dragController = new DragController(context); // Initialize the drag controller.
    dragLayer = (DragLayer)view.findViewById(ViewIds.drag_layer);
    dragLayer.setDragController(dragController);
    // The drag layer itself is the first drop target; each button is added as another in
    // setupMenuButton.
    dragController.addDropTarget(dragLayer);
    // Each slot's tag is its fixed position, while the function shown is read from its preference
    // with the position as default; if HW_PREF_MENU_BTN3 held 9, slot 3 would show the backup icon
    // and open BackupRestore.
    menuBtn1 =
      setupMenuButton(view, ViewIds.btn1, ViewIds.img1, ViewIds.txt1, 1, "HW_PREF_MENU_BTN1", 1);
    menuBtn2 =
      setupMenuButton(view, ViewIds.btn2, ViewIds.img2, ViewIds.txt2, 2, "HW_PREF_MENU_BTN2", 2);
    menuBtn3 =
      setupMenuButton(view, ViewIds.btn3, ViewIds.img3, ViewIds.txt3, 3, "HW_PREF_MENU_BTN3", 3);
    menuBtn4 =
      setupMenuButton(view, ViewIds.btn4, ViewIds.img4, ViewIds.txt4, 4, "HW_PREF_MENU_BTN4", 4);
    menuBtn5 =
      setupMenuButton(view, ViewIds.btn5, ViewIds.img5, ViewIds.txt5, 5, "HW_PREF_MENU_BTN5", 5);
    menuBtn6 =
      setupMenuButton(view, ViewIds.btn6, ViewIds.img6, ViewIds.txt6, 6, "HW_PREF_MENU_BTN6", 6);
    menuBtn7 =
      setupMenuButton(view, ViewIds.btn7, ViewIds.img7, ViewIds.txt7, 7, "HW_PREF_MENU_BTN7", 7);
    menuBtn8 =
      setupMenuButton(view, ViewIds.btn8, ViewIds.img8, ViewIds.txt8, 8, "HW_PREF_MENU_BTN8", 8);
    menuBtn9 =
      setupMenuButton(view, ViewIds.btn9, ViewIds.img9, ViewIds.txt9, 9, "HW_PREF_MENU_BTN9", 9);
    menuBtn10 =
      setupMenuButton(view, ViewIds.btn10, ViewIds.img10, ViewIds.txt10, 10, "HW_PREF_MENU_BTN10",
                      10);
    menuBtn11 =
      setupMenuButton(view, ViewIds.btn11, ViewIds.img11, ViewIds.txt11, 11, "HW_PREF_MENU_BTN11",
                      11);
    menuBtn12 =
      setupMenuButton(view, ViewIds.btn12, ViewIds.img12, ViewIds.txt12, 12, "HW_PREF_MENU_BTN12",
                      12);
    return view;
  }

  /**
   * Wires one menu slot: it finds its button, icon and label, stores the slot number as the tag,
   * and reads the function from preference pref, falling back to def. A stored value outside 1 to
   * 12 matches no case, so the icon and label stay as in the layout and a click starts nothing.
   */
  private DragDropMenuOption setupMenuButton(View view, int btnId, int imgId, int txtId, int func,
                                             String pref, int def) {
    DragDropMenuOption btn = (DragDropMenuOption)view.findViewById(btnId);
    ImageView img = (ImageView)view.findViewById(imgId);
    TextView txt = (TextView)view.findViewById(txtId);
    btn.setViews(img, txt);
    btn.setTag(func);
    int func2;
    {
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      func2 = sharedPrefs.getInt(pref, def);
    }
    btn.setFunc(func2);
    btn.setPrefString(pref);
    switch (func2) {
      case 1:
        img.setImageResource(DrawableIds.homework_large);
        txt.setText(getString(ResourceIds.huiswerk_menu_toevoegen));
        break;
      case 2:
        img.setImageResource(DrawableIds.temptimetable_large);
        txt.setText(getString(ResourceIds.rooster_menu_tijdelijk));
        break;
      case 3:
        img.setImageResource(DrawableIds.grades_large);
        txt.setText(getString(ResourceIds.cijferlist));
        break;
      case 4:
        img.setImageResource(DrawableIds.internet_large);
        txt.setText(getString(ResourceIds.schoolurl));
        break;
      case 5:
        img.setImageResource(DrawableIds.timetable_large);
        txt.setText(getString(ResourceIds.rooster_menu_wijzigen));
        break;
      case 6:
        // Function 6 shows either the classes or the subjects icon and text, depending on
        // isDocentMode(). The click for function 6 opens Vakken in both cases.
        if (HuisWerkMain.isDocentMode()) {
          img.setImageResource(DrawableIds.classes_large);
          txt.setText(getString(ResourceIds.rooster_menu_klassen));
        } else {
          img.setImageResource(DrawableIds.subjects_large);
          txt.setText(getString(ResourceIds.rooster_menu_vakken));
        }
        break;
      case 7:
        img.setImageResource(DrawableIds.hours_large);
        txt.setText(getString(ResourceIds.rooster_menu_uren));
        break;
      case 8:
        img.setImageResource(DrawableIds.holiday_large);
        txt.setText(getString(ResourceIds.vakantie));
        break;
      case 9:
        img.setImageResource(DrawableIds.backup_large);
        txt.setText(getString(ResourceIds.menubackup));
        break;
      case 10:
        img.setImageResource(DrawableIds.settings_large);
        txt.setText(getString(ResourceIds.instellingen));
        break;
      case 11:
        img.setImageResource(DrawableIds.whatsnew_large);
        txt.setText(getString(ResourceIds.relnotes));
        break;
      case 12:
        img.setImageResource(DrawableIds.help_large);
        txt.setText(getString(ResourceIds.help));
        break;
    }
    // Every button gets the fragment as its touch, click and long-click listener and becomes a
    // drop target, so another option can be dropped onto it.
    btn.setOnTouchListener(this);
    btn.setOnClickListener(this);
    btn.setOnLongClickListener(this);
    dragController.addDropTarget(btn);
    return btn;
  }

  @Override
  public void onClick(View v) {
    DragDropMenuOption tv = (DragDropMenuOption)v;
    // The function is read from the button rather than its tag, so a slot opens the activity of
    // the function it shows now.
    int f = tv.getFunc();
    Intent i;
    switch (f) {
      case 1:
        i = new Intent(context, EditHuiswerk.class);
        startActivity(i);
        break;
      case 2:
        i = new Intent(context, RoosterWijzigingen.class);
        startActivity(i);
        break;
      case 3:
        i = new Intent(context, CijferSets.class);
        startActivity(i);
        break;
      case 4:
        i = new Intent(context, SchoolUrl.class);
        startActivity(i);
        break;
      case 5:
        i = new Intent(context, Roosters.class);
        startActivity(i);
        break;
      case 6:
        i = new Intent(context, Vakken.class);
        startActivity(i);
        break;
      case 7:
        i = new Intent(context, EditUren.class);
        startActivity(i);
        break;
      case 8:
        i = new Intent(context, VakantieList.class);
        startActivity(i);
        break;
      case 9:
        i = new Intent(context, BackupRestore.class);
        startActivity(i);
        break;
      case 10:
        i = new Intent(context, Instellingen.class);
        startActivity(i);
        break;
      case 11:
        i = new Intent(context, WhatsNew.class);
        startActivity(i);
        break;
      case 12:
        i = new Intent(context, Handleiding.class);
        startActivity(i);
        break;
    }
  }

  @Override
  public void onResume() {
    // Reapplied on every resume, so a background change made elsewhere shows when the user
    // returns.
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    boolean useBackgroundColor = sharedPrefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
    // When no colour is stored, 0xffcccc77 is used; without the use-background flag the layout is
    // set fully transparent.
    int background = sharedPrefs.getInt("HW_PREF_BACKGROUND", 0xffcccc77);
    if (useBackgroundColor) {
      menuLayout.setBackgroundColor(background);
    } else {
      menuLayout.setBackgroundColor(0x00000000);
    }
    super.onResume();
  }

  @Override
  public boolean onLongClick(View v) {
    // Outside touch mode the long press is not consumed and no drag starts.
    if (!v.isInTouchMode()) {
      return false;
    }
    return startDrag(v);
  }

  /**
   * Start dragging a view.
   */
  public boolean startDrag(View v) {
    // The view is cast to DropTarget and passed as both drag source and drag info; a view that is
    // not a DropTarget throws ClassCastException here.
    DropTarget dragInfo = (DropTarget)v;
    dragController.startDrag(v, dragInfo, dragInfo, DragController.DRAG_ACTION);
    return true;
  }

}
