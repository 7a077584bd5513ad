/*
 * Click handler for the dialog's clock button. It opens a 24-hour TimePickerDialog preset to the
 * current time, and TimeSetListener writes the chosen time back into timeText.
 */
package sdd.example.myapplication;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

public class TimePickerOpener implements View.OnClickListener {
    public final View view;
    public final TextView timeText;

    public TimePickerOpener(DayClickListener dayClickListener, View view, TextView timeText) {
        this.view = view;
        this.timeText = timeText;

    }

    @Override
    public void onClick(View view) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // The final true selects 24-hour mode, and hour and minute preset the picker to now.
        TimePickerDialog dialog = new TimePickerDialog(this.view.getContext(), R.style.Theme_AppCompat_Dialog, new TimeSetListener(this), hour, minute, true);
        dialog.show();
    }

    
}
