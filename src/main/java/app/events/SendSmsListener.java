/*
 * Sends an event reminder as a text message by opening a messaging app addressed to the event's
 * phone, with the message filled in.
 */
package app.events;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import sdd.example.myapplication.R;

public class SendSmsListener implements View.OnClickListener {
    public final EventsAdapter adapter;
    public final EventItem event;

    public SendSmsListener(EventsAdapter adapter, EventItem event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        // The message reads "<my_str> <date> <visittime> <time> <am>", built from two string
        // resources and the event's fields, with single spaces between them.
        String str = adapter.context.getResources().getString(R.string.my_str) + " " + event.date + " " +
                adapter.context.getResources().getString(R.string.visittime) + " " + event.time +
                " " + event.am;
        // The smsto: URI with ACTION_SENDTO targets messaging apps. sms_body pre-fills the text;
        // with none installed a toast says so.
        Uri uri = Uri.parse("smsto:" + event.phone);
        Intent send = new Intent(Intent.ACTION_SENDTO, uri);
        send.putExtra("sms_body", str);
        try {
            adapter.context.startActivity(send);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.context, "No messaging app found", Toast.LENGTH_SHORT).show();
        }
    }
}
