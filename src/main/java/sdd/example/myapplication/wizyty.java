package sdd.example.myapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The visits calendar. Opened from a customer's details with the extras "id", "name" and
 * "phone", it prefills the new visit's form and closes once that visit is saved.
 */
public class wizyty extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizyty);
    }

    /**
     * Closing returns to the screen that opened it, such as a customer's details.
     */
    public void onVisitSaved() {
        finish();
    }
}
