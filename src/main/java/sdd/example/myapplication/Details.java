/*
 * Loads one customer row through NotesDbHelper.getNote, keyed by the long extra "ID" (0 when
 * absent), and shows its seven fields. The booking button opens wizyty with that customer's id,
 * title and phone.
 */
package sdd.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.events.NoteItem;
import app.events.NotesDbHelper;

/**
 * One customer, chosen by the long extra "ID". Its button books a visit for that customer.
 */
public class Details extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        NotesDbHelper dbHelper = new NotesDbHelper(this);
        final NoteItem note = dbHelper.getNote(getIntent().getLongExtra("ID", 0));
        // The helper is closed before the views are filled; the screen uses only what was read
        // into note.
        dbHelper.close();

        ((TextView) findViewById(R.id.detailTitle)).setText(note.title);
        ((TextView) findViewById(R.id.detailTel)).setText(note.phone);
        ((TextView) findViewById(R.id.detailPies)).setText(note.pies);
        ((TextView) findViewById(R.id.detailRasapsa)).setText(note.piesRasa);
        ((TextView) findViewById(R.id.detailContent)).setText(note.content);
        ((TextView) findViewById(R.id.detailDate)).setText(note.date);
        ((TextView) findViewById(R.id.detailTime)).setText(note.time);

        findViewById(R.id.bookVisit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wizyty prefills its new visit's form from these extras.
                Intent i = new Intent(Details.this, wizyty.class);
                // note is final so this listener can still read it when the click comes.
                i.putExtra("id", note.id);
                // The customer's title travels under the key "name".
                i.putExtra("name", note.title);
                i.putExtra("phone", note.phone);
                startActivity(i);
            }
        });
    }
}
