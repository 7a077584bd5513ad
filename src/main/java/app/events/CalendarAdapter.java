/*
 * Fills a calendar grid: each position is a Date from dates, and getView draws it as a cell with
 * its day number. The cell is green when the date lies in the month and year of currentMonth, and
 * gray otherwise. Every drawn cell scans all events, parses each yyyy-MM-dd date and shows how
 * many fall on that day. getCount, getItem and getPosition read dates directly instead of the
 * adapter's own item storage.
 */
package app.events;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sdd.example.myapplication.R;

public class CalendarAdapter extends ArrayAdapter {
    public List<Date> dates;
    public Calendar currentMonth;
    public List<EventItem> events;
    public LayoutInflater inflater;

    public CalendarAdapter(Context context, List<Date> dates, Calendar currentMonth, List<EventItem> events) {
        // No list is passed to the ArrayAdapter, so the overrides below must supply the count and
        // items from dates.
        super(context, R.layout.single_cell_layout);
        this.dates = dates;
        this.currentMonth = currentMonth;
        this.events = events;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public int getPosition(Object item) {
        return dates.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Date monthDate = dates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(monthDate);
        int displayDay = dateCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added on both sides to compare human month numbers
        // consistently.
        int displayMonth = dateCal.get(Calendar.MONTH) + 1;
        int displayYear = dateCal.get(Calendar.YEAR);
        int currentMonth = this.currentMonth.get(Calendar.MONTH) + 1;
        int currentYear = this.currentMonth.get(Calendar.YEAR);
        // A recycled cell is reused and only inflated when none is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_cell_layout, parent, false);
        }
        // Year is compared too, so the same month of a neighboring year stays gray.
        if (displayMonth == currentMonth && displayYear == currentYear) {
            convertView.setBackgroundColor(Color.parseColor("#289F07"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#bfbfbf"));
        }
        TextView dayView = convertView.findViewById(R.id.calendar_day);
        TextView eventNumView = convertView.findViewById(R.id.events_id);
        dayView.setText(String.valueOf(displayDay));
        // A recycled cell may still show a previous day's count, so the text is reset before
        // matching.
        eventNumView.setText("");
        Calendar eventCal = Calendar.getInstance();
        ArrayList<String> dayEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            String eventDateString = events.get(i).date;
            // Event dates must be in yyyy-MM-dd form, for example 2021-03-07; others are skipped.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date eventDate = null;
            try {
                eventDate = dateFormat.parse(eventDateString);
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // One Calendar is reused for every event and reset by setTime each pass.
            eventCal.setTime(eventDate);
            int eventDay = eventCal.get(Calendar.DAY_OF_MONTH);
            int eventMonth = eventCal.get(Calendar.MONTH) + 1;
            int eventYear = eventCal.get(Calendar.YEAR);
            // All three parts must match; for example, 2021-03-07 only counts in the cell for 7
            // March 2021.
            if (displayDay == eventDay && displayMonth == eventMonth && displayYear == eventYear) {
                dayEvents.add(events.get(i).name);
                // The text is rewritten on each match, so it ends showing the day's total, such as
                // "2  ✔". A day without a match is left empty.
                eventNumView.setText(dayEvents.size()+"  \u2714");
            }
        }

        return convertView;
    }
}
