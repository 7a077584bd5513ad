/*
 * Shows NoteItem rows in a RecyclerView with a text search. allItems keeps the full list and items
 * the visible one, and both start as the same list. The filter builds a new list of notes whose
 * title, phone, pies or piesRasa contains the query, ignoring case. publishResults then swaps
 * items for that list and refreshes. Tapping a row opens Details with that note's id.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdd.example.myapplication.Details;
import sdd.example.myapplication.R;

public class NoteListAdapter extends RecyclerView.Adapter implements Filterable {

    public LayoutInflater inflater;
    public List<NoteItem> items;

    public List<NoteItem> allItems;

    public class NoteViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView dateView;
        public TextView phoneView;
        public TextView piesView;
        public TextView piesRasaView;
        public TextView idView;

        public NoteViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.nTitle);
            dateView = itemView.findViewById(R.id.nDate);
            phoneView = itemView.findViewById(R.id.nTel);
            idView = itemView.findViewById(R.id.listId);
            piesView = itemView.findViewById(R.id.nPies);
            piesRasaView = itemView.findViewById(R.id.nPiesrasa);

            // The tapped note is looked up at click time through getAdapterPosition, so it follows
            // the currently filtered items.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), Details.class);
                    intent.putExtra("ID", items.get(getAdapterPosition()).id);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_list_view, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder noteHolder = (NoteViewHolder) holder;
        String title = items.get(position).title;
        String date = items.get(position).date;
        String phone = items.get(position).phone;
        String pies = items.get(position).pies;
        String piesRasa = items.get(position).piesRasa;
        // Logs each title as rows are bound.
        Log.d("Title", "onBindViewHolder: Title -> " + title);
        noteHolder.dateView.setText(date);
        noteHolder.titleView.setText(title);
        noteHolder.phoneView.setText(phone);
        noteHolder.piesView.setText(pies);
        noteHolder.piesRasaView.setText(piesRasa);
        noteHolder.idView.setText(String.valueOf(items.get(position).id));
    }

    public NoteListAdapter(Context ctx, List<NoteItem> items){
        inflater = LayoutInflater.from(ctx);
        this.allItems = items;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query brings back the full list.
                if(charSequence == null || charSequence.length() == 0){
                    filterResults.count = allItems.size();
                    filterResults.values = allItems;
                }else{
                    String searchChar = charSequence.toString().toLowerCase();
                    List<NoteItem> resultData = new ArrayList<>();
                    for(NoteItem note: allItems){
                        // A note matches when any of the four fields contains the lowercased
                        // query; for example, "ab" matches a title "Abc".
                        if(note.title.toLowerCase().contains(searchChar) | note.phone.toLowerCase().contains(searchChar) | note.pies.toLowerCase().contains(searchChar) | note.piesRasa.toLowerCase().contains(searchChar)) {
                            resultData.add(note);
                        }
                    }
                    filterResults.count = resultData.size();
                    filterResults.values = resultData;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // items is replaced rather than changed, so allItems keeps every note for later
                // searches.
                items = (List<NoteItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
