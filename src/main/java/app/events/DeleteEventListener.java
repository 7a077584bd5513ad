/*
 * Handles a click on an event row's delete button. It removes the matching database row, drops the
 * item at the bound position and refreshes the list.
 */
package app.events;

import android.view.View;

public class DeleteEventListener implements View.OnClickListener {
    public final EventsAdapter adapter;
    public final EventItem event;
    public final int position;

    public DeleteEventListener(EventsAdapter adapter, EventItem event, int position) {
        this.adapter = adapter;
        this.event = event;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Database deletion uses the event's five field values, not the list index.
        adapter.deleteEvent(event.name, event.am, event.phone, event.date, event.time);
        adapter.events.remove(position);
        adapter.notifyDataSetChanged();
    }
}
