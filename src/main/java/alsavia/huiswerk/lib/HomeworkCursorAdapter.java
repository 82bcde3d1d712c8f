/*
 * Builds each homework list row from a HomeworkCursor, adding data fetched per row from the
 * fragment's homeworkDb: the subject colour, whether photos or books are attached, the lesson
 * start time and any alarm. getView moves the shared cursor to the row and reads all its columns,
 * then steps back one row to decide whether to show a day heading. Rows get a gradient of the
 * subject colour with contrasting text, plus listeners that carry the row's id. The fragment
 * supplies the database, today's key, labels and default colour, and receives the position of the
 * first row on or after today.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class HomeworkCursorAdapter extends SimpleCursorAdapter {
    final HomeworkListFragment2 fragment;
    private Context context;
    /**
     * This is the same object as the cursor handed to the superclass, kept with its concrete type
     * for the named getters; the constructor cast throws ClassCastException for any other Cursor.
     */
    private HomeworkCursor cursor;
    /**
     * from and to go to SimpleCursorAdapter unchanged; getView below fills every view itself.
     */
    public HomeworkCursorAdapter(HomeworkListFragment2 frag,Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        fragment= frag;
        this.context = context;
        this.cursor = (HomeworkCursor)c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still shows the previous row's state, which is why most visibilities and
        // colours below are set on both branches.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.huiswerklistrow, null);
        }
        // get the views
        RelativeLayout row = (RelativeLayout) v.findViewById(ViewIds.row);
        LinearLayout ll = (LinearLayout) v.findViewById(ViewIds.llLine);
        TextView roostermaand = (TextView) v
                .findViewById(ViewIds.roostermaandseparator);
        TextView txtTijd = (TextView) v.findViewById(ViewIds.txtTijd);
        TextView vak = (TextView) v.findViewById(ViewIds.txtVak);
        TextView lblHoofdstuk = (TextView) v.findViewById(ViewIds.lblHoofdstuk);
        TextView hoofdstuk = (TextView) v.findViewById(ViewIds.txtHoofdstuk);
        TextView lblPagina = (TextView) v.findViewById(ViewIds.lblPagina);
        TextView pagina = (TextView) v.findViewById(ViewIds.txtPagina);
        TextView omschrijving = (TextView) v.findViewById(ViewIds.txtOmschrijving);
        TextView lblNotification = (TextView) v.findViewById(ViewIds.txtNot);
        TextView notification = (TextView) v.findViewById(ViewIds.txtNotification);
        ImageView toets = (ImageView) v.findViewById(ViewIds.imgToets);
        ImageButton windicator = (ImageButton) v
                .findViewById(ViewIds.fotoindicator);
        ImageButton bindicator = (ImageButton) v
                .findViewById(ViewIds.bookindicator);
        CheckBox donebutton = (CheckBox) v.findViewById(ViewIds.donebutton);

        // All getters below read from wherever this shared cursor points, so this must come first.
        cursor.moveToPosition(position);

        // make strings from the cursor items
        String chapterString = cursor.getHoofdstuk();
        String pageString = cursor.getPagina();
        String descString = cursor.getOmschrijving();
        String nameString = cursor.getNaam();
        // Flags are stored as ints; any value above zero counts as set.
        Boolean isDone = cursor.getKlaar()>0;
        Boolean isTest = cursor.getToets()>0;
        long _id = cursor.getId();

        // get color of subject from database
        int color;
        // The colour is looked up by the row's subject id; with no matching row it is -1, which as
        // an ARGB int is opaque white.
        TeacherCursor vakcursor = fragment.homeworkDb.getVakinfonewById(cursor.getVakId());
        if (vakcursor.getCount() > 0) {
            color = vakcursor.getColor();
        } else {
            color = -1;
        }
        vakcursor.close();
        // are there photos for this assignment?
        boolean photoFound;
        PhotoCursor fotocursor = fragment.homeworkDb.getHuiswerkfotoById(_id);
        // Only presence matters: a count above zero shows the matching indicator button further
        // down.
        photoFound = fotocursor.getCount() > 0;
        fotocursor.close();
        // are there books for this assignment?
        boolean bookFound;
        BookCursor bookcursor = fragment.homeworkDb.getHuiswerkboek(_id);
        bookFound = bookcursor.getCount() > 0;
        bookcursor.close();

        // is this a test?
        if (isTest)
            toets.setVisibility(View.VISIBLE);
        else
            toets.setVisibility(View.GONE);

        // make TijdString
        int datum = cursor.getDatum();
        // For the start time, a lesson on this date for this subject is tried first. Failing that,
        // the date is mapped to a roster day code and a lesson with that code and subject is used;
        // failing both, the time stays empty.
        PeriodCursor periodecursor = fragment.homeworkDb.getLessonsByRoosterDay(datum,cursor.getVakId());
        String tijdString = "";
        if (periodecursor.getCount() > 0) {
            tijdString = HomeWorkUtils.formatHourMinuteCode(periodecursor.getBegin());
        } else {
            // The date key is year*10000 + month*100 + day, so the quotient by 10000 is the year,
            // the middle two digits are the month and the last two are the day.
            int y = datum / 10000;
            int m = (datum % 10000) / 100;
            int d = datum % 100;
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, y);
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DATE, d);
            // find a period in this day for this subject
            int dagcode = fragment.homeworkDb.getLessonCodeForDate(fragment.context,datum);
            PeriodCursor periodecursor2 = fragment.homeworkDb.getLessonsByRoosterDaySubject(datum,dagcode,cursor.getVakId());
            if (periodecursor2.getCount()>0) {
                tijdString = HomeWorkUtils.formatHourMinuteCode(periodecursor2.getBegin());
            }
            else {
                tijdString = "";
            }
            periodecursor2.close();
        }
        periodecursor.close();


        String hw = "";
        // An alarm set for this homework becomes text made of weekday, day, month name and time;
        // without one, hw stays empty and the alarm lines are hidden later.
        TimestampValueCursor waardecursor = fragment.homeworkDb.getNotify(_id);
        if (waardecursor.getCount() > 0) {
            // The alarm value packs year, then two digits each for month, day, hour and minute.
            // Dividing by 10^8 gives the year, and the later remainders and quotients peel off the
            // month and the day.
            int y = (int) (waardecursor.getDatumtijd() / 100000000);
            int m = (int) ((waardecursor.getDatumtijd() % 100000000) / 1000000);
            int d = (int) ((waardecursor.getDatumtijd() % 1000000) / 10000);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, y);
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DATE, d);

            Integer tijd = (int) (waardecursor.getDatumtijd() % 10000);
            // Date counts years from 1900, hence the subtraction.
            String dateString = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", new Date(cal.get(Calendar.YEAR) - 1900,
                    cal.get(Calendar.MONTH),cal.get(Calendar.DATE)));
            // The last four digits split into hour and minute: 1430 gives 1430/100 = 14 and
            // 1430%100 = 30.
            String timeString = HomeWorkUtils.formatHourMinute(tijd / 100,
                    tijd % 100);
            hw = dateString + " " + timeString;
        }
        waardecursor.close();

        // is this the first row in a new day?
        roostermaand.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        // From here on the cursor points at the previous row, so all of this row's values had to
        // be read above; each getView starts with moveToPosition, so the cursor is not moved back
        // here. On the first row this returns false.
        Boolean moveResult = cursor.moveToPrevious();
        if (moveResult) {
            int prevLesDatum = cursor.getDatum();
            // A heading is shown only when the date differs from the row above, so the rows of one
            // day share a single heading.
            if (prevLesDatum != datum) {
                // display the date as a separator
                Integer y = datum / 10000;
                Integer m = (datum % 10000) / 100;
                Integer d = datum % 100;

                roostermaand.setText(HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(y - 1900,
                        m, d)));
                roostermaand.setVisibility(View.VISIBLE);
                // first row on or after today: display vertical line and remember the position
                if ((datum>=fragment.todayKey)
                        && (prevLesDatum<fragment.todayKey))
                {
                    // Only the row where dates cross from before today to today or later gets the
                    // line, and its position goes to the fragment as scrollCounter; the first row
                    // never sets it.
                    ll.setVisibility(View.VISIBLE);
                    fragment.scrollCounter = position;
                }
                // if this date today mark red
                if (datum==fragment.todayKey)
                {
                    // Today's heading is opaque red; other headings get the default colour back,
                    // since a recycled view may still be red.
                    roostermaand.setTextColor(0xffff0000);
                }
                else
                {
                    roostermaand.setTextColor(fragment.defaultColor);
                }
            }

        } else {
            // display the date as a separator
            Integer y = datum / 10000;
            // The first row always gets a heading, built the same way as above but without the
            // today line.
            Integer m = (datum % 10000) / 100;
            Integer d = datum % 100;

            roostermaand.setText(HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(y - 1900,
                    m, d)));
            roostermaand.setVisibility(View.VISIBLE);
            // if this date today mark red
            if (datum==fragment.todayKey)
            {
                roostermaand.setTextColor(0xffff0000);
            }
            else
            {
                roostermaand.setTextColor(fragment.defaultColor);
            }

        }

        if (row  != null) {

            // The background is a top-to-bottom gradient from the subject colour to a lighter
            // shade of it.
            int colors[] = {color,HomeWorkUtils.lightenColor(color)};
            Drawable back  = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            row.setBackgroundDrawable(back);
            // register a context menu for the row
            row.setOnClickListener(fragment.contextMenuClickListener);
            // A new long-click listener with this row's id reads the item aloud; the click
            // listener is shared by all rows.
            SpeakLongClickListener2 listener = new SpeakLongClickListener2(fragment,_id);
            row.setOnLongClickListener(listener);
        }

        if (windicator != null) {
            // The indicator buttons are kept non-focusable so they do not take focus away from the
            // row.
            windicator.setFocusable(false);
            if (photoFound) {
                windicator.setVisibility(View.VISIBLE);
                windicator
                        .setOnClickListener(new PhotoClickListener2(fragment,_id));
            } else {
                windicator.setVisibility(View.GONE);
            }
        }
        if (bindicator != null) {
            bindicator.setFocusable(false);
            if (bookFound) {
                bindicator.setVisibility(View.VISIBLE);
                bindicator.setOnClickListener(new AttachmentOpenListener(fragment,_id));
            } else {
                bindicator.setVisibility(View.GONE);
            }
        }
        if (donebutton != null) {
            donebutton.setChecked(isDone);
            // Listeners are made anew on each bind so a recycled view never keeps the previous
            // row's id; the toggling itself is done by DoneClickListener2.
            donebutton.setOnClickListener(new DoneClickListener2(fragment,_id));
        }
        if (lblHoofdstuk != null) {
            lblHoofdstuk.setText(fragment.chapterPrefix);
            // Each label and value uses the text colour chosen to contrast with the subject
            // colour.
            lblHoofdstuk.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (lblPagina != null) {
            lblPagina.setText(fragment.pagePrefix);
            lblPagina.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (txtTijd != null) {
            txtTijd.setText(tijdString);
            txtTijd.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (vak != null) {
            vak.setText(nameString);
            vak.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (hoofdstuk != null) {
            hoofdstuk.setText(chapterString);
            hoofdstuk.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            // An empty chapter hides both the value and its label; page, description and alarm
            // follow the same rule below.
            if (chapterString.length() == 0) {
                lblHoofdstuk.setVisibility(View.GONE);
                hoofdstuk.setVisibility(View.GONE);
            } else {
                lblHoofdstuk.setVisibility(View.VISIBLE);
                hoofdstuk.setVisibility(View.VISIBLE);
            }
        }
        if (pagina != null) {
            pagina.setText(pageString);
            pagina.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            if (pageString.length() == 0) {
                lblPagina.setVisibility(View.GONE);
                pagina.setVisibility(View.GONE);
            } else {
                lblPagina.setVisibility(View.VISIBLE);
                pagina.setVisibility(View.VISIBLE);
            }
        }
        if (omschrijving != null) {
            omschrijving.setText(descString);
            omschrijving.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            if (descString.length() == 0)
                omschrijving.setVisibility(View.GONE);
            else
                omschrijving.setVisibility(View.VISIBLE);
        }
        if (notification != null) {
            lblNotification.setText(fragment.getString(ResourceIds.alarm));
            notification.setText(hw);
            lblNotification.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            notification.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            if (hw.length() == 0) {
                lblNotification.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
            } else {
                lblNotification.setVisibility(View.VISIBLE);
                notification.setVisibility(View.VISIBLE);
            }
        }
        // A done item drops chapter, page, description and the photo indicator, and swaps the
        // gradient for flat dark grey; the alarm lines stay only when the item is a test.
        if (isDone) {
            lblPagina.setVisibility(View.GONE);
            pagina.setVisibility(View.GONE);
            lblHoofdstuk.setVisibility(View.GONE);
            hoofdstuk.setVisibility(View.GONE);
            omschrijving.setVisibility(View.GONE);
            row.setBackgroundColor(Color.DKGRAY);
            windicator.setVisibility(View.GONE);
            if (!isTest)
            {
                lblNotification.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
            }
        }
        // assign the rowId to the tag
        v.setTag(((int) _id));
        // register a context menu for the row
        fragment.registerForContextMenu(v);
        return (v);
    }
}
