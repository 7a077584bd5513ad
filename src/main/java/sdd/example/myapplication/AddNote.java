package sdd.example.myapplication;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.events.NotesDbHelper;

/**
 * The new-customer form. Saving stores one row in notestables and opens the customer list anew.
 */
public class AddNote extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One Date feeds both date and time, so they agree even across midnight.
                Date now = new Date();
                ContentValues values = new ContentValues();
                // An empty field is stored as an empty string, since getText() gives text and not
                // null.
                values.put("title", text(R.id.addTitle));
                values.put("content", text(R.id.addContent));
                // Example: 7 March 2021 at 10:15 is stored as 2021-03-07 and 10:15.
                values.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
                values.put("time", new SimpleDateFormat("HH:mm").format(now));
                values.put("pies", text(R.id.addPies));
                values.put("rasapsa", text(R.id.addRasapsa));
                values.put("tel", text(R.id.addTel));
                // The list's search reads every text column, so none is left null.
                values.put("zdjecie", "");
                NotesDbHelper dbHelper = new NotesDbHelper(AddNote.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.insert("notestables", null, values);
                // The row is written before klienci starts and reads the table.
                dbHelper.close();

                // klienci reads the table when it is created, so a new one shows the new row.
                Intent i = new Intent(AddNote.this, klienci.class);
                // Passes on the extras that opened this form.
                i.putExtras(getIntent());
                startActivity(i);
                // The form is finished, so going back from the new list skips it.
                finish();
            }
        });
    }

    /**
     * id must name an EditText in this layout, or the cast fails.
     */
    public final String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }
}
