/*
 * Robolectric tests of the wizyty visit calendar: the 42-cell month grid and its month buttons,
 * the form that adds a visit for a tapped day, and the per-day count shown in each cell. They also
 * cover the long-press list of a day's visits with its delete and SMS buttons. Visits live in the
 * SQLite eventstable behind EventsDbHelper; addVisit writes rows straight into it and storedVisits
 * counts them, so a test can set up and check data without the form. The helpers reach into the
 * calendar view's fields (currentMonth, gridAdapter, gridView, eventDialog) and pin the month to
 * March 2021 with march2021. They also bind cells fresh from the adapter, so each check sees the
 * data at that moment.
 */
package sdd.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.events.EventsAdapter;
import app.events.EventsDbHelper;

@RunWith(RobolectricTestRunner.class)
public class VisitsTest {

    /** wizyty showing March 2021, which starts on a Monday: cell 0 is Sunday 28 February. */
    static calendar march2021(wizyty activity) {
        calendar cal = activity.findViewById(R.id.calendar);
        // Any day of March works, since updateCalendar rebuilds the grid from currentMonth. March
        // 1, 2021 is a Monday, so the grid starts one cell earlier on Sunday 28 February, and cell
        // n is March n for n from 1 to 31.
        cal.currentMonth.set(2021, Calendar.MARCH, 15);
        cal.updateCalendar();
        return cal;
    }

    static View cell(calendar cal, int position) {
        // A null convertView makes the adapter inflate and bind a new view, so the result reflects
        // the current visits rather than a view shown earlier.
        return cal.gridAdapter.getView(position, null, cal.gridView);
    }

    static void tap(calendar cal, int position) {
        // performItemClick runs the grid's item click listener for that cell, which opens the
        // add-visit form; the position doubles as the id.
        cal.gridView.performItemClick(cell(cal, position), position, position);
    }

    static int color(View view) {
        // The cast requires the cell's background to be a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void addVisit(String name, String am, String phone, String time, String date) {
        EventsDbHelper dbHelper = new EventsDbHelper(RuntimeEnvironment.getApplication());
        // Month and year are fixed to March 2021. The date string, in yyyy-MM-dd form, is what
        // queryByDate and the month's day counts match on.
        dbHelper.insertEvent(name, am, phone, time, date, "March", "2021", dbHelper.getWritableDatabase());
        dbHelper.close();
    }

    static int storedVisits() {
        EventsDbHelper dbHelper = new EventsDbHelper(RuntimeEnvironment.getApplication());
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM eventstable", null);
        int count = cursor.getCount();
        cursor.close();
        dbHelper.close();
        return count;
    }

    /** Long-presses a day and returns the list of its visits, laid out. */
    static RecyclerView dayVisits(calendar cal, int position) {
        // Calls the long-click listener directly with a freshly bound cell, which makes the
        // calendar open eventDialog with that day's visits.
        cal.gridView.getOnItemLongClickListener().onItemLongClick(cal.gridView, cell(cal, position), position, position);
        RecyclerView list = cal.eventDialog.findViewById(R.id.EventsRV);
        // Measuring and laying out the list at 480 by 2000 pixels makes the RecyclerView bind and
        // attach its rows, so getChildAt can reach them. The 2000 height leaves room for the few
        // rows these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void monthViewShowsSixWeeksFromTheSundayBefore() {
        wizyty activity = Robolectric.setupActivity(wizyty.class);
        calendar cal = march2021(activity);
        TextView title = activity.findViewById(R.id.current_Date);
        // The title puts two spaces between month and year.
        assertEquals("March  2021", title.getText().toString());
        // The 42 cells cover six weeks: 28 February, the 31 days of March and 1 to 10 April, so
        // the last cell shows 10.
        assertEquals(42, cal.gridView.getAdapter().getCount());
        assertEquals("28", text(cell(cal, 0), R.id.calendar_day));
        assertEquals("1", text(cell(cal, 1), R.id.calendar_day));
        assertEquals("10", text(cell(cal, 41), R.id.calendar_day));
        // Days outside the shown month share one background color, and days inside it another.
        assertEquals(0xffbfbfbf, color(cell(cal, 0)));
        assertEquals(0xff289f07, color(cell(cal, 1)));
        assertEquals(0xffbfbfbf, color(cell(cal, 41)));

        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals("April  2021", title.getText().toString());
        activity.findViewById(R.id.previousBtn).performClick();
        activity.findViewById(R.id.previousBtn).performClick();
        assertEquals("February  2021", title.getText().toString());
    }

    @Test
    public void visitAddedThroughTheDialogIsSavedAndCounted() {
        wizyty activity = Robolectric.setupActivity(wizyty.class);
        calendar cal = march2021(activity);
        // Cell 10 is 10 March.
        tap(cal, 10);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.eventname)).setText("Adam");
        ((EditText) form.findViewById(R.id.eventAM3)).setText("Rex");
        ((EditText) form.findViewById(R.id.eventPHONE3)).setText("700300400");
        form.findViewById(R.id.seteventtime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker and the positive button delivers 14:05 to the form, which
        // pads the minutes to two digits.
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("14:05", text(form.getWindow().getDecorView(), R.id.eventtime));

        form.findViewById(R.id.addevent).performClick();
        assertEquals("Visit created", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        // A day with visits shows its count followed by two spaces and a check mark; a day without
        // visits shows an empty string.
        assertEquals("1  \u2714", text(cell(cal, 10), R.id.events_id));
        assertEquals("", text(cell(cal, 11), R.id.events_id));
        // A cell recycled for a day without visits drops the count it showed.
        assertEquals("", text(cal.gridAdapter.getView(11, cell(cal, 10), cal.gridView), R.id.events_id));
        // Opened without a customer, wizyty stays after saving.
        assertFalse(activity.isFinishing());

        EventsDbHelper dbHelper = new EventsDbHelper(activity);
        // The query's columns are name, the eventAM3 value, phone and time, with the month at
        // index 5.
        Cursor cursor = dbHelper.queryByDate("2021-03-10", dbHelper.getReadableDatabase());
        assertTrue(cursor.moveToFirst());
        assertEquals("Adam", cursor.getString(0));
        assertEquals("Rex", cursor.getString(1));
        assertEquals("700300400", cursor.getString(2));
        assertEquals("14:05", cursor.getString(3));
        assertEquals("March", cursor.getString(5));
        cursor.close();
        dbHelper.close();
    }

    @Test
    public void bookingForACustomerPrefillsAndReturnsAfterSaving() {
        // Extras naming a customer make wizyty prefill the form's name and phone and finish once
        // the visit is saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), wizyty.class)
                .putExtra("id", 1L).putExtra("name", "Adam").putExtra("phone", "700300400");
        wizyty activity = Robolectric.buildActivity(wizyty.class, intent).setup().get();
        calendar cal = march2021(activity);
        tap(cal, 3);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Adam", ((EditText) form.findViewById(R.id.eventname)).getText().toString());
        assertEquals("700300400", ((EditText) form.findViewById(R.id.eventPHONE3)).getText().toString());

        form.findViewById(R.id.addevent).performClick();
        assertEquals(1, storedVisits());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressListsTheDaysVisitsInTimeOrder() {
        // Two visits on 10 March are inserted out of time order, plus one on 11 March.
        addVisit("Zofia", "Burek", "600100200", "15:00", "2021-03-10");
        addVisit("Adam", "Rex", "700300400", "09:30", "2021-03-10");
        addVisit("Ola", "Azor", "500", "08:00", "2021-03-11");
        // A date in another form is left off the month instead of failing it.
        addVisit("Ewa", "Luna", "800", "10:00", "10.03.2021");
        wizyty activity = Robolectric.setupActivity(wizyty.class);
        calendar cal = march2021(activity);
        // Neither the 11 March visit nor the dotted date counts toward cell 10, which gives 2.
        assertEquals("2  \u2714", text(cell(cal, 10), R.id.events_id));

        RecyclerView list = dayVisits(cal, 10);
        assertEquals(2, list.getAdapter().getItemCount());
        // Adam at 09:30 comes first although he was inserted after Zofia at 15:00, so the list is
        // ordered by time.
        View first = list.getChildAt(0);
        assertEquals("Adam", text(first, R.id.eventname));
        assertEquals("Rex", text(first, R.id.eventAM3));
        assertEquals("700300400", text(first, R.id.eventPHONE3));
        assertEquals("09:30", text(first, R.id.eventime));
        assertEquals("2021-03-10", text(first, R.id.eventdate));
        assertEquals("Zofia", text(list.getChildAt(1), R.id.eventname));

        // Cancelling the list redraws the month with what changed meanwhile.
        addVisit("Ewa", "Luna", "800", "12:00", "2021-03-10");
        // Cancelling eventDialog posts a redraw to the main looper, and idling runs it. Cell 10
        // then counts the row added while the list was open.
        cal.eventDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3  \u2714", text(cell(cal, 10), R.id.events_id));
    }

    @Test
    public void deleteRemovesTheVisit() {
        addVisit("Zofia", "Burek", "600100200", "15:00", "2021-03-10");
        addVisit("Adam", "Rex", "700300400", "09:30", "2021-03-10");
        wizyty activity = Robolectric.setupActivity(wizyty.class);
        RecyclerView list = dayVisits(march2021(activity), 10);

        // Row 0 is Adam, the earliest visit. Deleting it removes his row from eventstable and from
        // the adapter's events list, leaving Zofia.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, storedVisits());
        EventsAdapter adapter = (EventsAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Zofia", adapter.events.get(0).name);
    }

    @Test
    public void smsReminderOpensMessagingWithTheVisit() {
        addVisit("Adam", "Rex", "700300400", "09:30", "2021-03-10");
        wizyty activity = Robolectric.setupActivity(wizyty.class);
        RecyclerView list = dayVisits(march2021(activity), 10);

        // The send button starts ACTION_SENDTO to the visit's phone. The body is string my_str,
        // the date, string visittime, the time and the eventAM3 value, separated by spaces.
        list.getChildAt(0).findViewById(R.id.eventsend).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:700300400", sms.getData().toString());
        assertEquals(activity.getString(R.string.my_str) + " 2021-03-10 " + activity.getString(R.string.visittime) + " 09:30 Rex",
                sms.getStringExtra("sms_body"));
    }
}
