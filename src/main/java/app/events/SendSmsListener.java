package app.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
        // Message: my_str, date, visittime, time, am, each separated by a space.
        String str = adapter.context.getResources().getString(R.string.my_str) + " " + event.date + " " +
                adapter.context.getResources().getString(R.string.visittime) + " " + event.time +
                " " + event.am;
        // The smsto: URI with ACTION_SENDTO targets messaging apps. sms_body pre-fills the text,
        // and startActivity throws ActivityNotFoundException if none is installed.
        Uri uri = Uri.parse("smsto:" + event.phone);
        Intent send = new Intent("android.intent.action.SENDTO", uri);
        send.putExtra("sms_body", str);
        adapter.context.startActivity(send);
    }
}
