/*
 * Saves the add-visit dialog's contents when its save button is clicked. It writes one event
 * through calendar.insertEvent, using the day, month and year captured when the dialog was built.
 * It then rebuilds the grid, dismisses the dialog, and notifies wizyty if the dialog was prefilled
 * in edit mode.
 */
package sdd.example.myapplication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class SaveEventListener implements View.OnClickListener {

    public final DayClickListener dayClick;
    public final EditText nameInput;
    public final EditText amInput;
    public final EditText phoneInput;
    public final TextView timeView;
    public final String day;
    public final String month;
    public final String year;

    public SaveEventListener(DayClickListener dayClick, EditText nameInput, EditText amInput, EditText phoneInput, TextView timeView, String day, String month, String year) {
        this.dayClick = dayClick;
        this.nameInput = nameInput;
        this.amInput = amInput;
        this.phoneInput = phoneInput;
        this.timeView = timeView;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public void onClick(View view){
        // The first field goes into the event slot and amInput into the name slot, following
        // insertEvent's parameter order.
        dayClick.calendarView.insertEvent(nameInput.getText().toString(), amInput.getText().toString(), phoneInput.getText().toString(), timeView.getText().toString(), day, month, year);
        // The refresh must come after the insert because updateCalendar re-reads the month's rows
        // from the database. This is what makes the new visit appear in the grid.
        dayClick.calendarView.updateCalendar();
        dayClick.calendarView.eventDialog.dismiss();

        // Both checks are needed: editMode is only set by DayClickListener when the wizyty intent
        // carried an "id" extra.
        if(this.dayClick.context instanceof wizyty && dayClick.calendarView.editMode){
            ((wizyty) this.dayClick.context).onVisitSaved();
        }
    }
    
}
