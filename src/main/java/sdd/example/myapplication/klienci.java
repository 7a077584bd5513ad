/*
 * Activity that lists customer notes and lets the user search them or add a new one. onCreate
 * reads every row of notestables, ordered by title, into NoteItem objects and shows them in a
 * RecyclerView through NoteListAdapter. The search box in the options menu filters that adapter as
 * the text changes. The add item starts AddNote and passes on this activity's own intent extras.
 * The floating button only shows a snackbar.
 */
package sdd.example.myapplication;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.events.NoteListAdapter;
import app.events.NoteItem;
import app.events.NotesDbHelper;

import java.util.ArrayList;
import java.util.List;

public class klienci extends AppCompatActivity {
    public List<NoteItem> notes;
    public RecyclerView notesList;
    public NoteListAdapter notesAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klienci);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The database is only read here. It is closed once all rows are copied into the list,
        // before the adapter is built.
        SQLiteDatabase db = new NotesDbHelper(this).getReadableDatabase();
        List<NoteItem> notes = new ArrayList<NoteItem>();
        // Columns are read by position 0 to 8 below, so the table's column order must match id,
        // title, content, date, time, pies, rasapsa, tel, zdjecie.
        Cursor cursor = db.rawQuery("SELECT * FROM notestables ORDER BY title ASC", null);
        // moveToFirst returns false on an empty table, which skips the loop and leaves the adapter
        // with an empty list.
        if (cursor.moveToFirst()) {
            do {
                NoteItem note = new NoteItem();
                note.id = cursor.getLong(0);
                note.setTitle(cursor.getString(1));
                note.setContent(cursor.getString(2));
                note.setDate(cursor.getString(3));
                note.setTime(cursor.getString(4));
                note.pies = cursor.getString(5);
                note.piesRasa = cursor.getString(6);
                note.phone = cursor.getString(7);
                note.zdjecie = cursor.getString(8);
                notes.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // The local list shadows this field. Assigning it here makes the field and the adapter
        // share the same list.
        this.notes = notes;


        //wywołanie naszej listy
        notesList = findViewById(R.id.listOfNotes);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        notesList.setLayoutManager(llm);
        notesAdapter= new NoteListAdapter(klienci.this, notes);
        notesList.setAdapter(notesAdapter);
        //Pobieranie inforami o tym w jaki sposób mają  być wyświetlane poszczególne elementy listy







        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(view, "Copyright © 2020 by Sam Example", Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                snackbar.show();
            }
        });

        // The action bar is non-null here because the toolbar was installed with
        // setSupportActionBar earlier in this method.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_menu, menu);

        //Pasek wyszukiwania
        final SearchView searchView = (SearchView) menu.findItem(R.id.item_search).getActionView();
        // Integer.MAX_VALUE lets the expanded search field take the toolbar's full width instead
        // of the default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens as each character is typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // This relies on notesAdapter having been built in onCreate, which runs before the
                // menu is created.
                notesAdapter.getFilter().filter(newText);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {

            Intent i = new Intent(this, AddNote.class);
            // Copies every extra of the intent that started this activity into the new one, so
            // values such as an "id" reach AddNote.
            i.putExtras(getIntent());
            startActivity(i);


            Toast.makeText(this, "Creating new customer", Toast.LENGTH_SHORT).show();
        }
        if (item.getItemId() == R.id.item_search) {
            // Selecting the search item is consumed here, so it is not passed to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
