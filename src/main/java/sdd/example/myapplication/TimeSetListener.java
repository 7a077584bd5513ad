/*
 * Receives the time picked in TimePickerDialog and writes it as "HH:mm" into the TextView held by
 * its TimePickerOpener.
 */
package sdd.example.myapplication;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TimePickerOpener opener;

    public TimeSetListener(TimePickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.setTimeZone(TimeZone.getDefault());
        // HH gives a zero-padded 24-hour value, so hour 9 with minute 5 becomes "09:05" and hour
        // 21 with minute 30 becomes "21:30".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String time = format.format(c.getTime());

        opener.timeText.setText(time);
    }
    
}
