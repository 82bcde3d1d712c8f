/*
 * Builds each row of the homework list from a HomeworkCursor. For every row it queries the
 * fragment's database for the subject color, the photo and book attachments, the lesson start time
 * and any alarm. A date header is drawn when a row's date differs from the row above. The first
 * row dated today or later gets a divider line, and its position is recorded in the fragment's
 * counter. Taps, long presses and button clicks are wired to listeners that act on the row's
 * homework id, and rows marked done collapse to a dark gray bar.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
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

public class HuiswerkListAdapter extends SimpleCursorAdapter
{
    /**
     * Supplies the database, labels, today's date code, text color and click listeners for every
     * row, and receives the divider position.
     */
    final HomeworkListFragment fragment;

    private Context context;

    /**
     * The same cursor passed to the superclass, cast so getView can use its typed getters. getView
     * moves it freely, so its position between calls carries no meaning.
     */
    private HomeworkCursor cursor;

    public HuiswerkListAdapter(HomeworkListFragment parent, Context context, int layout, Cursor c, String[] from, int[] to)
    {
        super(context, layout, c, from, to);
        this.fragment = parent;

        this.context = context;
        this.cursor = (HomeworkCursor) c;
    }

    public View getView(int position, View convertview, ViewGroup parent)
    {
        View row = convertview;
        // A recycled row still carries the texts, colors and visibilities of its previous item.
        // Each of these is set again below, except that header and divider are reset to hidden.
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(LayoutIds.huiswerklistrow, null);
        }

        RelativeLayout    RowTableLayout  = (RelativeLayout) row.findViewById(ViewIds.row);
        LinearLayout      rlLine          = (LinearLayout) row.findViewById(ViewIds.llLine);
        TextView          TextViewMonth   = (TextView) row.findViewById(ViewIds.roostermaandseparator);
        TextView          TextViewTime    = (TextView) row.findViewById(ViewIds.txtTijd);
        TextView          TextViewVak     = (TextView) row.findViewById(ViewIds.txtVak);
        TextView          TextViewHlbl    = (TextView) row.findViewById(ViewIds.lblHoofdstuk);
        TextView          TextViewH       = (TextView) row.findViewById(ViewIds.txtHoofdstuk);
        TextView          TextViewPlbl    = (TextView) row.findViewById(ViewIds.lblPagina);
        TextView          TextViewP       = (TextView) row.findViewById(ViewIds.txtPagina);
        TextView          TextViewO       = (TextView) row.findViewById(ViewIds.txtOmschrijving);
        TextView          txtNot          = (TextView) row.findViewById(ViewIds.txtNot);
        TextView          txtNotification = (TextView) row.findViewById(ViewIds.txtNotification);
        ImageView         TextViewToets   = (ImageView) row.findViewById(ViewIds.imgToets);
        ImageButton       TextViewFoto    = (ImageButton) row.findViewById(ViewIds.fotoindicator);
        ImageButton       TextViewBook    = (ImageButton) row.findViewById(ViewIds.bookindicator);
        CheckBox          chkdone         = (CheckBox) row.findViewById(ViewIds.donebutton);

        // Each call positions the cursor itself, because the previous call may have left it one
        // row back after the header check.
        this.cursor.moveToPosition(position);
        String hold = this.cursor.getHoofdstuk();
        String pold = this.cursor.getPagina();
        String oold = this.cursor.getOmschrijving();
        String vold = this.cursor.getNaam();
        // Any positive stored value counts as done or as a test; zero or a negative value counts
        // as not.
        Boolean isDone = this.cursor.getKlaar() > 0;
        Boolean isToets = this.cursor.getToets() > 0;

        long    rowId   = this.cursor.getId();
        // White is the fallback when getVakinfonewById returns no row.
        int     color   = Color.WHITE;

        TeacherCursor cvk = this.fragment.database.getVakinfonewById(this.cursor.getVakId());
        if (cvk.getCount() > 0)
        {
            color = cvk.getColor();
        }
        cvk.close();

        boolean isPhoto = false;
        // Only the presence of a photo row matters here; PhotoClickListener passes just the
        // homework id on.
        PhotoCursor cf = this.fragment.database.getHuiswerkfotoById(rowId);
        if (cf.getCount() > 0)
        {
            isPhoto = true;
        }
        cf.close();

        boolean isBook = false;
        // Likewise only the presence of a book row is checked; OpenAttachmentListener reads the
        // path again when tapped.
        BookCursor cb = this.fragment.database.getHuiswerkboek(rowId);
        if (cb.getCount() > 0)
        {
            isBook = true;
        }
        cb.close();

        if (isToets)
        {
            TextViewToets.setVisibility(View.VISIBLE);
        }
        else
        {
            TextViewToets.setVisibility(View.GONE);
        }

        // Dates are integers of the form year*10000 + month*100 + day, so a value ending in 0704
        // splits into month 7 and day 4 below.
        int rdatum = this.cursor.getDatum();
        // see if there is a lesson with this rdate for this vak
        PeriodCursor cr = this.fragment.database.getLessonsByRoosterDay(rdatum, this.cursor.getVakId());
        String rtijdstring = "";
        if (cr.getCount() > 0)
        {
            int rtijd = cr.getBegin();
            rtijdstring = HomeWorkUtils.formatHourMinuteCode(rtijd);
        }
        else
        {
            Integer jaar = rdatum / 10000;
            Integer maand = (rdatum % 10000) / 100;
            Integer dag = rdatum % 100;
            final Calendar rcal = Calendar.getInstance();
            rcal.set(Calendar.YEAR, jaar);
            rcal.set(Calendar.MONTH, maand);
            rcal.set(Calendar.DAY_OF_MONTH, dag);
            int lesCode = this.fragment.database.getLessonCodeForDate(this.fragment.context, rdatum);
            PeriodCursor crs = this.fragment.database.getLessonsByRoosterDaySubject(rdatum, lesCode, this.cursor.getVakId());
            if (crs.getCount() > 0)
            {
                int rtijd = crs.getBegin();
                rtijdstring = HomeWorkUtils.formatHourMinuteCode(rtijd);
            }
            crs.close();
        }
        cr.close();

        String notificationstring = "";
        // The alarm timestamp is a long of the form yyyyMMddHHmm. Dividing by 100000000 gives the
        // year, the next two digit pairs give month and day, and the last four digits hold the
        // time.
        TimestampValueCursor cl = this.fragment.database.getNotify(rowId);
        if (cl.getCount() > 0)
        {
            int jaar = (int) (cl.getDatumtijd() / 100000000L);
            int maand = (int) ((cl.getDatumtijd() % 100000000L) / 1000000L);
            int dag = (int) ((cl.getDatumtijd() % 1000000L) / 10000L);
            final Calendar rcal = Calendar.getInstance();
            rcal.set(Calendar.YEAR, jaar);
            rcal.set(Calendar.MONTH, maand);
            rcal.set(Calendar.DAY_OF_MONTH, dag);
            // The time is an hhmm code: 1435 gives hour 14 and minute 35 for formatHourMinute.
            int tijd = (int) (cl.getDatumtijd() % 10000L);

            // java.util.Date takes years since 1900, hence the subtraction. The text reads
            // weekday, day and month name, followed by the time.
            String ad = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", new Date(rcal.get(Calendar.YEAR)-1900, rcal.get(Calendar.MONTH), rcal.get(Calendar.DAY_OF_MONTH)));
            String nt = HomeWorkUtils.formatHourMinute(tijd / 100, tijd % 100);
            notificationstring = ad + " " + nt;
        }
        cl.close();

        // Header and divider start hidden, so a recycled row does not keep them.
        TextViewMonth.setVisibility(View.GONE);
        rlLine.setVisibility(View.GONE);
        // moveToPrevious fails only on the first row, which always gets a header. For later rows
        // the header appears only when the date differs from the row above, so the rows of one day
        // sit under a single header.
        if (this.cursor.moveToPrevious())
        {
            int olddate = this.cursor.getDatum();
            if (olddate != rdatum)
            {
                Integer jaar = rdatum / 10000;
                Integer maand = (rdatum % 10000) / 100;
                Integer dag = rdatum % 100;
                TextViewMonth.setText(HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(jaar-1900, maand, dag)));

                TextViewMonth.setVisibility(View.VISIBLE);
                // The divider marks where the dates cross from before today to today or later, and
                // the position of that row is saved in fragment.counter.
                if ((rdatum >= this.fragment.today) && (olddate < this.fragment.today))
                {
                    rlLine.setVisibility(View.VISIBLE);

                    this.fragment.counter = position;
                }
                if (rdatum == this.fragment.today)
                {
                    TextViewMonth.setTextColor(Color.RED);
                }
                else
                {
                    TextViewMonth.setTextColor(this.fragment.textColor);
                }
            }
        }
        else
        {
            Integer jaar = rdatum / 10000;
            Integer maand = (rdatum % 10000) / 100;
            Integer dag = rdatum % 100;
            TextViewMonth.setText(HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(jaar-1900, maand, dag)));
            TextViewMonth.setVisibility(View.VISIBLE);
            if (rdatum == this.fragment.today)
            {
                TextViewMonth.setTextColor(Color.RED);
            }
            else
            {
                TextViewMonth.setTextColor(this.fragment.textColor);
            }
        }

        if (RowTableLayout != null)
        {
            // The background is a top-to-bottom gradient from the subject color to a lighter shade
            // of it.
            int[] colors = new int[] { color, HomeWorkUtils.lightenColor(color) };
            RowTableLayout.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
            RowTableLayout.setOnClickListener(this.fragment.contextClickListener);
            // A long press reads the homework aloud. The tap listener is shared by all rows, and
            // the tag set at the end carries the row id.
            RowTableLayout.setOnLongClickListener(new SpeakLongClickListener(this.fragment, rowId));
        }
        if (TextViewFoto != null)
        {
            // Made non-focusable so the indicator button does not take focus from the row.
            TextViewFoto.setFocusable(false);
            if (isPhoto)
            {
                TextViewFoto.setVisibility(View.VISIBLE);
                TextViewFoto.setOnClickListener(new PhotoClickListener(this.fragment, rowId));
            }
            else
            {
                TextViewFoto.setVisibility(View.GONE);
            }
        }
        if (TextViewBook != null)
        {
            TextViewBook.setFocusable(false);
            if (isBook)
            {
                TextViewBook.setVisibility(View.VISIBLE);
                TextViewBook.setOnClickListener(new OpenAttachmentListener(this.fragment, rowId));
            }
            else
            {
                TextViewBook.setVisibility(View.GONE);
            }
        }
        if (chkdone != null)
        {
            // The checkbox shows the stored done state, and its click toggles that value through
            // DoneClickListener.
            chkdone.setChecked(isDone);
            chkdone.setOnClickListener(new DoneClickListener(this.fragment, rowId));
        }
        if (TextViewHlbl != null)
        {
            TextViewHlbl.setText(this.fragment.chapterLabel);
            // Label and value colors are chosen to contrast with the row color.
            TextViewHlbl.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (TextViewPlbl != null)
        {
            TextViewPlbl.setText(this.fragment.pageLabel);
            TextViewPlbl.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (TextViewTime != null)
        {
            TextViewTime.setText(rtijdstring);
            TextViewTime.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (TextViewVak != null)
        {
            TextViewVak.setText(vold);
            TextViewVak.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
        }
        if (TextViewH != null)
        {
            TextViewH.setText(hold);
            TextViewH.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            // An empty chapter or page hides both its label and its value, so no bare label is
            // left.
            if (hold.length() == 0)
            {
                TextViewHlbl.setVisibility(View.GONE);
                TextViewH.setVisibility(View.GONE);
            }
            else
            {
                TextViewHlbl.setVisibility(View.VISIBLE);
                TextViewH.setVisibility(View.VISIBLE);
            }
        }
        if (TextViewP != null)
        {
            TextViewP.setText(pold);
            TextViewP.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            if (pold.length() == 0)
            {
                TextViewPlbl.setVisibility(View.GONE);
                TextViewP.setVisibility(View.GONE);
            }
            else
            {
                TextViewPlbl.setVisibility(View.VISIBLE);
                TextViewP.setVisibility(View.VISIBLE);
            }
        }
        if (TextViewO != null)
        {
            TextViewO.setText(oold);
            TextViewO.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            if (oold.length() == 0)
            {
                TextViewO.setVisibility(View.GONE);
            }
            else
            {
                TextViewO.setVisibility(View.VISIBLE);
            }
        }
        if (txtNotification != null)
        {
            txtNot.setText(this.fragment.getString(ResourceIds.alarm));
            txtNotification.setText(notificationstring);
            txtNot.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            txtNotification.setTextColor(HomeWorkUtils.getContrastingTextColor(color));
            // When no alarm row exists, notificationstring stays empty and both alarm views are
            // hidden.
            if (notificationstring.length() == 0)
            {
                txtNot.setVisibility(View.GONE);
                txtNotification.setVisibility(View.GONE);
            }
            else
            {
                txtNot.setVisibility(View.VISIBLE);
                txtNotification.setVisibility(View.VISIBLE);
            }
        }

        // A done row hides chapter, page, description and photo, and dark gray replaces the
        // gradient. The alarm line stays as set above only for tests.
        if (isDone)
        {
            TextViewPlbl.setVisibility(View.GONE);
            TextViewP.setVisibility(View.GONE);
            TextViewHlbl.setVisibility(View.GONE);
            TextViewH.setVisibility(View.GONE);
            TextViewO.setVisibility(View.GONE);
            RowTableLayout.setBackgroundColor(Color.DKGRAY);
            TextViewFoto.setVisibility(View.GONE);
            if (!isToets)
            {
                txtNot.setVisibility(View.GONE);
                txtNotification.setVisibility(View.GONE);
            }
        }
        // The homework id, cast from long to int, travels with the row as its tag. The row is
        // registered for the fragment's context menu on every call, recycled or not.
        row.setTag((int) rowId);
        this.fragment.registerForContextMenu(row);

        return row;
    }
}
