/*
 * A LinearLayout that shows a six-week month grid and the visits stored for that month.
 * updateCalendar rebuilds two lists and gives them to a new CalendarAdapter: dates holds 42
 * consecutive days starting on the Sunday of the week that contains the 1st, and events holds the
 * rows queried for the displayed month name and year. The previous and next buttons move
 * currentMonth and then refresh. Tapping a cell opens the add dialog through DayClickListener, and
 * a long press lists that date's visits. eventDialog and editMode are shared with DayClickListener
 * and SaveEventListener.
 */
package sdd.example.myapplication;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.CalendarAdapter;
import app.events.EventItem;
import app.events.EventsAdapter;
import app.events.EventsDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class calendar extends LinearLayout {

    public Context context;
    /**
     * This is the month being displayed. The navigation buttons change it in place, and
     * updateCalendar works on a clone so the stored day is never moved.
     */
    public Calendar currentMonth = Calendar.getInstance();
    public SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM  yyyy");
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
    public SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * Days are saved and looked up as strings in this pattern, so the strings written by
     * insertEvent must match the ones given to getEventsForDate.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Grid positions index this list directly in both click listeners, so it must hold exactly the
     * 42 cells the adapter shows.
     */
    public List<Date> dates = new ArrayList<>();
    public List<EventItem> events = new ArrayList<>();

    public ImageButton nextButton;
    public ImageButton previousButton;
    public TextView monthTitle;
    public AlertDialog eventDialog;
    public boolean editMode = false;

    public EventsDbHelper dbHelper;
    public GridView gridView;

    public CalendarAdapter gridAdapter;

    public calendar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.calendar_layout, this);

        nextButton = view.findViewById(R.id.nextBtn);
        previousButton = view.findViewById(R.id.previousBtn);
        monthTitle = view.findViewById(R.id.current_Date);
        gridView = view.findViewById(R.id.gridview);



        // This call must come after the views are looked up, because it writes monthTitle and
        // replaces gridView's adapter.
        updateCalendar();

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add carries into the year, so going back one month from January shows
                // December of the previous year.
                currentMonth.add(Calendar.MONTH, -1);
                updateCalendar();

            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMonth.add(Calendar.MONTH, 1);
                updateCalendar();
            }
        });

        gridView.setOnItemClickListener(new DayClickListener(this, context));
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The long-pressed cell's date is formatted the same way as on save, so the query
                // matches the stored date strings.
                String date = dateFormat.format(dates.get(position));

                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setCancelable(true);

                View showView = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_events_layout, null);
                RecyclerView recyclerView = showView.findViewById(R.id.EventsRV);
                LinearLayoutManager layoutManager = new LinearLayoutManager(showView.getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                EventsAdapter eventRecyclerAdapter = new EventsAdapter(showView.getContext(), getEventsForDate(date));
                recyclerView.setAdapter(eventRecyclerAdapter);
                eventRecyclerAdapter.notifyDataSetChanged();

                // use the inflated layout as the dialog's content view
                b.setView(showView);

                eventDialog = b.create();

                eventDialog.show();
                // The dialog is cancelable, so a back press or outside tap triggers this listener
                // and refreshes the grid.
                eventDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        updateCalendar();
                    }
                });

                // Returning true consumes the long press so the item click listener does not also
                // open the add dialog.
                return true;
            }
        });




    }

    /**
     * Unlike the two-argument constructor, this one inflates no layout and sets neither context,
     * the views nor any listeners.
     */
    public calendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void updateCalendar() {
        String currentDate = monthYearFormat.format(currentMonth.getTime());
        monthTitle.setText(currentDate);

        dates.clear();
        Calendar monthCalendar = (Calendar) currentMonth.clone();


        // start the grid on the first day of the week that contains the 1st of the month
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting (value - 1) steps back
        // to Sunday. If the 1st is a Wednesday (4), the grid starts 3 days earlier.
        monthCalendar.add(Calendar.DAY_OF_MONTH, -(monthCalendar.get(Calendar.DAY_OF_WEEK) - 1));

        // Month names come from the default locale, so they match stored rows only if those rows
        // were formatted the same way.
        String month = monthFormat.format(currentMonth.getTime());
        String year = yearFormat.format(currentMonth.getTime());

        events.clear();
        dbHelper = new EventsDbHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Only rows for the displayed month and year are loaded, so leading and trailing cells
        // from neighbouring months get no entries from this list.
        Cursor cursor = dbHelper.queryByMonthYear(month, year, database);

        while (cursor.moveToNext()) {
            String event = cursor.getString(cursor.getColumnIndex("event"));
            String name = cursor.getString(cursor.getColumnIndex("am1"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            month = cursor.getString(cursor.getColumnIndex("month"));
            year = cursor.getString(cursor.getColumnIndex("year"));

            EventItem eventItem = new EventItem(event,name,phone,time,date,month,year);
            events.add(eventItem);
            
        }
        cursor.close();
        dbHelper.close();

        // 42 cells is six weeks of seven days, which covers any month: at most 6 leading days plus
        // 31 days is 37 cells.
        while (dates.size() < 42) {
            dates.add(monthCalendar.getTime());
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A new adapter is built on every refresh, so it always receives the lists that were just
        // refilled.
        gridAdapter = new CalendarAdapter(context, dates, currentMonth, events);
        gridView.setAdapter(gridAdapter);

    }

    /**
     * Queries the database for one date string each time it is called. The local list shadows the
     * events field, so the month's events are left unchanged.
     */
    public final ArrayList<EventItem> getEventsForDate(String date) {

        ArrayList<EventItem> events = new ArrayList<EventItem>();
        dbHelper = new EventsDbHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.queryByDate(date, database);
        while (cursor.moveToNext()){

            String event = cursor.getString(cursor.getColumnIndex("event"));
            String name = cursor.getString(cursor.getColumnIndex("am1"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String day = cursor.getString(cursor.getColumnIndex("date"));
            String month = cursor.getString(cursor.getColumnIndex("month"));
            String year = cursor.getString(cursor.getColumnIndex("year"));

            EventItem eventsInfo = new EventItem(event,name,phone,time,day,month,year);

            events.add(eventsInfo);
        }
        cursor.close();
        dbHelper.close();
        return events;
    }



    /**
     * The parameter order is event first, then name. A fresh helper opens a writable database for
     * this one insert and closes it afterwards; the toast is shown after the insert call returns.
     */
    public final void insertEvent(String event, String name, String phone, String time, String date, String month, String year){

        dbHelper = new EventsDbHelper(context);

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        dbHelper.insertEvent(event,name,phone,time,date,month,year, database);
        dbHelper.close();

        Toast.makeText(context, "Visit created", Toast.LENGTH_SHORT).show();

    }

}
