/*
 * Robolectric tests of the customer screens against the real SQLite table. Rows inserted through
 * NotesDbHelper must appear in klienci sorted by title, and the toolbar search must filter by
 * name, phone, dog or breed, ignoring case. The add menu must go through AddNote back to a
 * refreshed list, and a row click must open Details, whose button books a visit. Helpers insert
 * rows, lay out the RecyclerView, drive the search and catch the next started activity.
 */
package sdd.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.events.NoteListAdapter;
import app.events.NoteItem;
import app.events.NotesDbHelper;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /**
     * Inserts a row with the same columns AddNote writes; tests call it before creating klienci,
     * which reads the table when it is created. Date and time are fixed so their display can be
     * asserted.
     */
    static void addCustomer(String title, String tel, String pies, String rasapsa) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", "notes of " + title);
        values.put("date", "2021-03-07");
        values.put("time", "10:15");
        values.put("pies", pies);
        values.put("rasapsa", rasapsa);
        values.put("tel", tel);
        values.put("zdjecie", "");
        NotesDbHelper dbHelper = new NotesDbHelper(RuntimeEnvironment.getApplication());
        // Each test starts with an empty table, so rows get ids 1, 2, and so on in insertion
        // order.
        dbHelper.getWritableDatabase().insert("notestables", null, values);
        dbHelper.close();
    }

    static Intent nextStarted() {
        // Runs pending main-thread work first, so a start posted from a callback is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next recorded start intent off the queue, or null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View row(klienci activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listOfNotes);
        // Measuring and laying out the list makes it create row views; 2000 pixels is tall enough
        // for every row these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The child index equals the adapter position only while nothing is scrolled.
        return list.getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the query into the toolbar's search view and waits for the filter's answer. */
    static List<NoteItem> search(klienci activity, String query) throws InterruptedException {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
        NoteListAdapter adapter = activity.notesAdapter;
        // The filter is done once adapter.items points to a different list.
        List<NoteItem> before = adapter.items;
        searchView.setQuery(query, false);
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper so a result
        // published there arrives; on timeout the old list comes back.
        for (int i = 0; i < 500 && adapter.items == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list and the count shown must agree.
        assertEquals(adapter.items.size(), adapter.getItemCount());
        return adapter.items;
    }

    static boolean showsText(View view, String text) {
        // Searches the view tree depth-first, matching the whole text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listShowsEveryCustomerInTitleOrder() {
        addCustomer("Zofia", "600100200", "Burek", "Beagle");
        // Zofia is inserted first, so Adam leading the list shows title order, not insertion
        // order.
        addCustomer("Adam", "700300400", "Rex", "Pudel");
        klienci activity = Robolectric.setupActivity(klienci.class);

        View first = row(activity, 0);
        assertEquals("Adam", text(first, R.id.nTitle));
        assertEquals("2021-03-07", text(first, R.id.nDate));
        assertEquals("700300400", text(first, R.id.nTel));
        assertEquals("Rex", text(first, R.id.nPies));
        assertEquals("Pudel", text(first, R.id.nPiesrasa));
        // listId shows the row id, and Adam was the second insert.
        assertEquals("2", text(first, R.id.listId));
        assertEquals("Zofia", text(row(activity, 1), R.id.nTitle));
    }

    @Test
    public void searchMatchesNamePhoneDogOrBreedIgnoringCase() throws InterruptedException {
        addCustomer("Adam", "700300400", "Rex", "Pudel");
        addCustomer("Zofia", "600100200", "Burek", "Beagle");
        klienci activity = Robolectric.setupActivity(klienci.class);

        // Each query hits one column: the name, phone digits, the dog in capitals, the breed in
        // mixed case.
        assertEquals("Zofia", search(activity, "zof").get(0).title);
        assertEquals("Adam", search(activity, "7003").get(0).title);
        assertEquals("Zofia", search(activity, "BUREK").get(0).title);
        List<NoteItem> found = search(activity, "pUdEl");
        assertEquals(1, found.size());
        assertEquals("Adam", found.get(0).title);
        // No match gives an empty list; an empty query brings both rows back.
        assertEquals(0, search(activity, "husky").size());
        assertEquals(2, search(activity, "").size());
    }

    @Test
    public void fabShowsCopyright() {
        klienci activity = Robolectric.setupActivity(klienci.class);
        activity.findViewById(R.id.fab).performClick();
        // Lets the click's result show before the whole window is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(activity.getWindow().getDecorView(), "Copyright © 2020 by Sam Example"));
    }

    @Test
    public void addedCustomerShowsInTheList() {
        klienci list = Robolectric.setupActivity(klienci.class);
        // The add menu item must start AddNote.
        shadowOf(list).clickMenuItem(R.id.add);
        Intent form = nextStarted();
        assertEquals(AddNote.class.getName(), form.getComponent().getClassName());

        // Built from the captured intent so getIntent() returns it, since AddNote copies its
        // extras onward.
        AddNote addNote = Robolectric.buildActivity(AddNote.class, form).setup().get();
        ((EditText) addNote.findViewById(R.id.addTitle)).setText("Ola");
        ((EditText) addNote.findViewById(R.id.addPies)).setText("Azor");
        ((EditText) addNote.findViewById(R.id.addRasapsa)).setText("Husky");
        // Phone and notes are left empty.
        addNote.findViewById(R.id.save).performClick();
        assertTrue(addNote.isFinishing());

        Intent reopened = nextStarted();
        assertEquals(klienci.class.getName(), reopened.getComponent().getClassName());
        // A new list instance reads the table afresh, so the new row shows.
        klienci shown = Robolectric.buildActivity(klienci.class, reopened).setup().get();
        View row = row(shown, 0);
        assertEquals("Ola", text(row, R.id.nTitle));
        assertEquals("Azor", text(row, R.id.nPies));
        assertEquals("Husky", text(row, R.id.nPiesrasa));
        // A field left empty is stored as empty text, so the search still reads it.
        NoteItem saved = new NotesDbHelper(shown).getNote(1);
        assertEquals("", saved.phone);
        assertEquals("", saved.content);
    }

    @Test
    public void detailsShowCustomerAndBookAVisit() {
        addCustomer("Adam", "700300400", "Rex", "Pudel");
        klienci list = Robolectric.setupActivity(klienci.class);
        row(list, 0).performClick();
        Intent open = nextStarted();
        // The row click passes the row id as the long extra "ID"; -1 is only the test's default.
        assertEquals(1L, open.getLongExtra("ID", -1));

        Details details = Robolectric.buildActivity(Details.class, open).setup().get();
        assertEquals("Adam", ((TextView) details.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals("700300400", ((TextView) details.findViewById(R.id.detailTel)).getText().toString());
        assertEquals("Rex", ((TextView) details.findViewById(R.id.detailPies)).getText().toString());
        assertEquals("Pudel", ((TextView) details.findViewById(R.id.detailRasapsa)).getText().toString());
        assertEquals("notes of Adam", ((TextView) details.findViewById(R.id.detailContent)).getText().toString());
        assertEquals("2021-03-07", ((TextView) details.findViewById(R.id.detailDate)).getText().toString());
        assertEquals("10:15", ((TextView) details.findViewById(R.id.detailTime)).getText().toString());

        details.findViewById(R.id.bookVisit).performClick();
        Intent book = nextStarted();
        assertEquals(wizyty.class.getName(), book.getComponent().getClassName());
        // The booking intent carries the customer's id, the title as "name", and the phone.
        assertEquals(1L, book.getLongExtra("id", -1));
        assertEquals("Adam", book.getStringExtra("name"));
        assertEquals("700300400", book.getStringExtra("phone"));
    }
}
