/*
 * Lists EventItem rows in a RecyclerView and wires each row's delete and send buttons to
 * listeners. Those listeners call back into this adapter: deletion uses deleteEvent and events,
 * and sending uses context. Rows read directly from the shared events list, so changes made to it
 * show after notifyDataSetChanged.
 */
package app.events;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sdd.example.myapplication.R;

public class EventsAdapter extends RecyclerView.Adapter {
    public ArrayList<EventItem> events;
    public EventsDbHelper dbHelper;
    public Context context;

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public Button deleteButton, sendButton;
        public TextView nameView, amView, dateView, phoneView, timeView;

        public EventViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.eventdate);
            nameView = itemView.findViewById(R.id.eventname);
            phoneView = itemView.findViewById(R.id.eventPHONE3);
            amView = itemView.findViewById(R.id.eventAM3);
            timeView = itemView.findViewById(R.id.eventime);
            deleteButton = itemView.findViewById(R.id.delete);
            sendButton = itemView.findViewById(R.id.eventsend);

        }
    }


    public EventsAdapter(Context context, ArrayList<EventItem> events){
        this.context = context;
        this.events = events;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_events_rowlayout,parent,false);
        return new EventViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventViewHolder adaptHolder = (EventViewHolder)holder;

        EventItem thisEvent = events.get(position);
        adaptHolder.nameView.setText(thisEvent.name);
        adaptHolder.amView.setText(thisEvent.am);
        adaptHolder.phoneView.setText(thisEvent.phone);
        adaptHolder.dateView.setText(thisEvent.date);
        adaptHolder.timeView.setText(thisEvent.time);
        // The position is captured when the row is bound, and the listener removes that index from
        // events.
        adaptHolder.deleteButton.setOnClickListener(new DeleteEventListener(this, thisEvent, position));
        adaptHolder.sendButton.setOnClickListener(new SendSmsListener(this, thisEvent));

    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    // Removes the matching event row from the database.
    public final void deleteEvent(String event, String am, String phone, String date, String time){
        // A new helper is opened for each delete and closed afterwards, so no connection stays
        // open between clicks.
        dbHelper = new EventsDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        dbHelper.deleteEvent(event,am,phone,date,time,db);
        dbHelper.close();
    }
}
