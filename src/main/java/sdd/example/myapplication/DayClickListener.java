/*
 * Opens an "add visit" dialog when a day cell in the calendar grid is tapped. The tapped position
 * picks a Date from calendarView.dates, and that date is formatted into the day, month and year
 * strings saved with the event. If the hosting activity is wizyty and its intent carries an "id"
 * extra, the name and phone fields are prefilled and calendarView.editMode is set. The time field
 * is filled by TimePickerOpener, and saving is handled by SaveEventListener. The dialog is stored
 * on the calendar so the save handler can dismiss it.
 */
package sdd.example.myapplication;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class DayClickListener implements AdapterView.OnItemClickListener {
    public final calendar calendarView;
    public final Context context;

    public DayClickListener(calendar calendarView, Context context){
        this.calendarView = calendarView;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id){

        AlertDialog.Builder b = new AlertDialog.Builder(context);

        View addView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_newevent_layout, null);

        final EditText nameInput = addView.findViewById(R.id.eventname);
        final EditText amInput = addView.findViewById(R.id.eventAM3);
        final EditText phoneInput = addView.findViewById(R.id.eventPHONE3);
        final TextView timeView = addView.findViewById(R.id.eventtime);


        // prefill the form when opened for a chosen customer
        if(context instanceof wizyty){
            Intent ii=((wizyty)context).getIntent();
            if (ii!=null) {
                if (ii.hasExtra("id")) {
                    nameInput.setText(ii.getStringExtra("name"));
                    phoneInput.setText(ii.getStringExtra("phone"));
                    // editMode is read by SaveEventListener after a save to decide whether to call
                    // wizyty.onVisitSaved.
                    calendarView.editMode = true;
                }
            }
        }


        final ImageButton setTime = addView.findViewById(R.id.seteventtime);
        final Button addEvent = addView.findViewById(R.id.addevent);

        setTime.setOnClickListener(new TimePickerOpener(this, addView, timeView));

        // The month and year come from the tapped cell's own Date, not the displayed month, so a
        // leading cell from the previous month is saved under that month's name and year.
        final String date = this.calendarView.dateFormat.format(this.calendarView.dates.get(position));
        final String month = this.calendarView.monthFormat.format(this.calendarView.dates.get(position));
        final String year = this.calendarView.yearFormat.format(this.calendarView.dates.get(position));


        addEvent.setOnClickListener(new SaveEventListener(
                this,
                nameInput,
                amInput,
                phoneInput,
                timeView,
                date,
                month,
                year
            )
        );

        // use the inflated layout as the dialog's content view
        b.setView(addView);

        // This field is shared with the long-press dialog in calendar, so it always holds the most
        // recently created dialog.
        this.calendarView.eventDialog = b.create();

        this.calendarView.eventDialog.show();


    }
}
