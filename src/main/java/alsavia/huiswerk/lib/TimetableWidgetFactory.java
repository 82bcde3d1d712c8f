/*
 * Supplies the timetable widget with one RemoteViews holding a whole school week. onDataSetChanged
 * runs loadSchedule, which moves a Calendar to the first day to show, builds and fills the lessons
 * grid, and finds the first and last hour holding any lesson. getViewAt then adds one column per
 * day, either hour cells from firstHour to lastHour or vacation text spelled letter by letter. All
 * schedule fields are static, so every factory instance in the process shares the last loaded
 * schedule.
 */
package alsavia.huiswerk.lib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.Calendar;

@SuppressWarnings("deprecation")
class TimetableWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
   private int appWidgetId;
   private Context context;
   public static HomeworkDbHelper database;
   /**
    * Indexed [day][hour]; it must cover numDays by numHours entries for the loops below.
    */
   public static HuisWerkLesson lessons[][];
   public static int numDays = 0;
   public static int numHours = 0;
   public static int firstHour = 0;
   public static int lastHour = 0;
   public static Calendar calendar;
   
   public TimetableWidgetFactory(Context _context, Intent _intent) {
      context = _context;
      appWidgetId = _intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID);
   }

   @Override
   public void onCreate() {
   }

   // aanmaken werk tabel (stap 1)
   private void loadSchedule() {
      // lees instellingen
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      // Defaults are 5 days and 10 hours when unset; both bound every grid loop.
      numDays = preferences.getInt("HW_PREF_NUMDAYS", 5);
      numHours = preferences.getInt("HW_PREF_NUMHOURS", 10);
      // open database
      database = new HomeworkDbHelper(context, false);
      // Vacations are loaded only while VacationCalendar reports them missing, so later refreshes
      // reuse them.
      if (VacationCalendar.isLoaded() == false) {
         VacationCalendar.loadVacations(database);
      }
      // bepaal datum van eerste dag
      calendar = Calendar.getInstance();
      // start is compared with DAY_OF_WEEK, 1 (Sunday) to 7 (Saturday); the loops below reach it
      // only if it lies in that range.
      int start = database.getFirstDayOfWeek(context);
      database.close();
      int huidige = calendar.get(Calendar.DAY_OF_WEEK);
      // te kort terug gaan
      if (start > huidige) {
         // Today is before the start day. With 5 days, start Monday (2) and today Sunday (1), the
         // gap 1 is at most 7-5=2, so the calendar steps forward one day. Larger gaps step back to
         // the previous start day.
         if (start - huidige <= 7 - numDays) { // vooruit maar
            while (huidige != start) {
               calendar.add(Calendar.DAY_OF_MONTH, 1);
               huidige = calendar.get(Calendar.DAY_OF_WEEK);
            }
         }
         else { // gewoon terug
            while (huidige != start) {
               calendar.add(Calendar.DAY_OF_MONTH, -1);
               huidige = calendar.get(Calendar.DAY_OF_WEEK);
            }
         }
      }
      // te ver vooruit gaan
      if (start < huidige) {
         // Today is after the start day: Saturday (7) gives 7-2=5 >= 5, so it moves forward to
         // next Monday; Wednesday (4) gives 2, so back to this Monday. Once the first block has
         // run, huidige equals start and this block is skipped.
         if (huidige - start >= numDays) { // vooruit maar
            while (huidige != start) {
               calendar.add(Calendar.DAY_OF_MONTH, 1);
               huidige = calendar.get(Calendar.DAY_OF_WEEK);
            }
         }
         else { // gewoon terug
            while (huidige != start) {
               calendar.add(Calendar.DAY_OF_MONTH, -1);
               huidige = calendar.get(Calendar.DAY_OF_WEEK);
            }
         }
      }
      // Each grid helper gets its own clone, so calendar stays on the first shown day.
      Calendar startdatum = (Calendar) calendar.clone();
      lessons = HomeWorkUtils.buildWeekGrid(context, database, startdatum);
      startdatum = (Calendar) calendar.clone();
      lessons = HomeWorkUtils.fillWeekGrid(context, database, startdatum, lessons);
      // With no lessons, firstHour stays numHours and lastHour stays 0, so addDayView adds no hour
      // cells. Lessons only in hours 1 to 6 give 1 and 6.
      firstHour = numHours;
      for(int x = 0; x < numDays; x++) {
         for(int y = 0; y < numHours; y++) {
            if(lessons[x][y].hasLesson == true && y < firstHour) {
               firstHour = y;
            }
         }
      }
      lastHour = 0;
      for(int x = 0; x < numDays; x++) {
         for(int y = 0; y < numHours; y++) {
            if(lessons[x][y].hasLesson == true && y > lastHour) {
               lastHour = y;
            }
         }
      }
   }

   private void addDayView(Context _context, RemoteViews _layout, int day) {
      RemoteViews daydescriptor = new RemoteViews(_context.getPackageName(), LayoutIds.widgettimetabledag);
      _layout.addView(ViewIds.llBody, daydescriptor);
      // start scherm
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      // 4, the default, selects the WEEK action, 0 MENU, 1 HUISWERK and 3 DAG; 2 or any other
      // value also gets MENU.
      int current_screen = preferences.getInt("HW_PREF_STARTSCHERM_4X4", 4);
      Intent intent = new Intent(context, HuisWerkMain.class);
      switch (current_screen) {
      case 0:
         intent.setAction("HW_PREF_STARTSCHERM_MENU");
         break;
      case 1:
         intent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
         break;
      case 3:
         intent.setAction("HW_PREF_STARTSCHERM_DAG");
         break;
      case 4:
         intent.setAction("HW_PREF_STARTSCHERM_WEEK");
         break;
      default:
         intent.setAction("HW_PREF_STARTSCHERM_MENU");
         break;
      }
      // Request code 0 with no flags: equal intents match one PendingIntent, so all day columns
      // share it.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
      daydescriptor.setOnClickPendingIntent(ViewIds.rlWidgetCol, pendingIntent);
      // maak een cel per uur
      if(lessons[day][0].holiday == true) {
         // Only hour 0 is checked; a holiday there replaces the whole column with vacation text.
         addVacationView(_context, daydescriptor, day);
      }
      else {
         for(int hour = firstHour; hour <= lastHour; hour++) {
            addHourView(_context, daydescriptor, day, hour);
         }
      }
   }

   /**
    * Hours without a lesson still get a blank cell, so every column holds lastHour-firstHour+1
    * cells.
    */
   private void addHourView(Context _context, RemoteViews _layout, int day, int hour) {
      RemoteViews hourdescriptor = new RemoteViews(_context.getPackageName(), LayoutIds.widgettimetabledaguur);
      // set some layout properties
      int hourcell = ViewIds.rlWidgetCel;
      int imageview = ViewIds.imgWidgetHuiswerk;
      int lblWidgetBegin = ViewIds.lblWidgetBegin;
      int lblWidgetVak = ViewIds.lblWidgetVak;
      int lblWidgetLokaal = ViewIds.lblWidgetLokaal;
      int lblWidgetEinde = ViewIds.lblWidgetEinde;
      {
         // The cell is blanked first, so an hour with no lesson shows no text or icon.
         hourdescriptor.setTextViewText(lblWidgetBegin, "");
         hourdescriptor.setTextViewText(lblWidgetVak, "");
         hourdescriptor.setTextViewText(lblWidgetLokaal, "");
         hourdescriptor.setTextViewText(lblWidgetEinde, "");
         hourdescriptor.setImageViewResource(imageview, 0);
      }
      // maak de eigenlijke cel
      if(lessons[day][hour].hasLesson == true) {
         // bepaal tekstkleur
         int daytextcolor = Color.BLACK;
         // Cancelled lessons keep black text; others get a color that contrasts with the lesson
         // color.
         if(lessons[day][hour].cancelled == false) {
            daytextcolor = HomeWorkUtils.getContrastingTextColor(lessons[day][hour].color);
         }
         {
            hourdescriptor.setInt(hourcell,"setBackgroundColor", lessons[day][hour].color);
         }
         // start en einduur
         int uur1 = lessons[day][hour].startTime;
         int uur2 = lessons[day][hour].endTime;
         String begin = HomeWorkUtils.formatTime12Hour(_context, uur1);
         hourdescriptor.setTextViewText(lblWidgetBegin, begin);
         hourdescriptor.setTextColor(lblWidgetBegin, daytextcolor);
         String eind = HomeWorkUtils.formatTime12Hour(_context, uur2);
         hourdescriptor.setTextViewText(lblWidgetEinde, eind);
         hourdescriptor.setTextColor(lblWidgetEinde, daytextcolor);
         // als het uur niet uitvalt
         if (lessons[day][hour].cancelled == false) {
            // extra info mgl?
            if(lessons[day][hour].changed == true) {
               // A changed lesson gets a leading asterisk: subjectShort "wi" shows as "*wi".
               hourdescriptor.setTextViewText(lblWidgetVak, "*" + lessons[day][hour].subjectShort);
            }
            else {
               hourdescriptor.setTextViewText(lblWidgetVak, "" + lessons[day][hour].subjectShort);
            }
            hourdescriptor.setTextColor(lblWidgetVak, daytextcolor);
            hourdescriptor.setTextViewText(lblWidgetLokaal, "" + lessons[day][hour].room);
            hourdescriptor.setTextColor(lblWidgetLokaal, daytextcolor);
            // heeft dit vak vandaag huiswerk?
            if(lessons[day][hour].done == false) {
               hourdescriptor.setImageViewResource(imageview, DrawableIds.homeworktab);
            }
            // heeft dit vak iets voor een proefwerk in een eerder verleden?
            if(lessons[day][hour].test == true) {
               // Set after the homework icon, so a test wins when both flags hold.
               hourdescriptor.setImageViewResource(imageview, DrawableIds.examstab);
            }
         }
         else { // doe iets met een uitval tekst
            // Overrides the lesson background set above with white and uses black for every label.
            hourdescriptor.setInt(hourcell,"setBackgroundColor", Color.WHITE);
            hourdescriptor.setTextViewText(lblWidgetVak, "" + _context.getString(ResourceIds.uitval));
            hourdescriptor.setTextColor(lblWidgetVak, Color.BLACK);
            hourdescriptor.setTextViewText(lblWidgetLokaal, "" + ":-)");
            hourdescriptor.setTextColor(lblWidgetLokaal, Color.BLACK);
            hourdescriptor.setTextColor(lblWidgetBegin, Color.BLACK);
            hourdescriptor.setTextColor(lblWidgetEinde, Color.BLACK);
         }
      }
      _layout.addView(ViewIds.rlWidgetCol, hourdescriptor);
   }

   /**
    * One red single-letter view per character, so "Kerst" adds five rows and empty text adds none.
    */
   private void addVacationView(Context _context, RemoteViews _layout, int day) {
      for(int x = 0; x < lessons[day][0].holidayText.length(); x++) {
         RemoteViews vacationdescriptor = new RemoteViews(_context.getPackageName(), LayoutIds.widgettimetabledagvakantie);
         // set some layout properties
         int vacationview = ViewIds.lblVakantie;
         vacationdescriptor.setTextViewText(vacationview, lessons[day][0].holidayText.substring(x, x+1));
         vacationdescriptor.setTextColor(vacationview, Color.RED);
         _layout.addView(ViewIds.rlWidgetCol, vacationdescriptor);
      }
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public int getCount() {
      // The whole week is one item, so getViewAt ignores its position.
      return 1; // only a single view
   }

   @Override
   public RemoteViews getViewAt(int i) {
      RemoteViews layout = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetableweek);
      // add row
      for(int day = 0; day < numDays; day++) {
         addDayView(context, layout, day);
      }
      return layout;
   }

   @Override
   public RemoteViews getLoadingView() {
      // Null lets the widget host show its default loading view.
      return null;
   }

   @Override
   public int getViewTypeCount() {
      return 1;
   }

   @Override
   public long getItemId(int i) {
      return i;
   }

   @Override
   public boolean hasStableIds() {
      return true;
   }

   @Override
   public void onDataSetChanged() {
      // Reloads the schedule, which getViewAt reads from the static fields.
      loadSchedule();
   }
}
