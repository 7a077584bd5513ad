/*
 * Manages the SQLite database "EVENTS_DB", version 6, which has one table, eventstable, of text
 * columns. The methods query by date or by month and year (sorted by time), delete by matching
 * five fields, and insert. Callers supply the open database to each method.
 */
package app.events;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventsDbHelper extends SQLiteOpenHelper {
    public EventsDbHelper(Context context) {
        // Raising the version number makes onUpgrade run on existing installs.
        super(context, "EVENTS_DB", null, 6);
    }

    public Cursor queryByDate(String date, SQLiteDatabase sqLiteDatabase) {
        // time is a TEXT column, so "time ASC" sorts lexically as strings.
        return sqLiteDatabase.query("eventstable", new String[]{"event", "am1", "phone", "time", "date", "month", "year"},
                "date=?", new String[]{date}, null, null, "time ASC");
    }

    public Cursor queryByMonthYear(String month, String year, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.query("eventstable", new String[]{"event", "am1", "phone", "time", "date", "month", "year"},
                "month=? and year=?", new String[]{month, year}, null, null, "time ASC");
    }

    public void deleteEvent(String event, String am, String phone, String date, String time, SQLiteDatabase sqLiteDatabase) {
        // Every row matching all five values is removed, so duplicate events are deleted together.
        sqLiteDatabase.delete("eventstable", "event=? and am1=? and phone=? and date=? and time=?", new String[]{event, am, phone, date, time});
    }

    /**
     * The parameter order here is time then date, unlike deleteEvent, which takes date then time.
     */
    public void insertEvent(String event, String am, String phone, String time, String date, String month, String year, SQLiteDatabase sqLiteDatabase) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event", event);
        contentValues.put("am1", am);
        contentValues.put("phone", phone);
        contentValues.put("time", time);
        contentValues.put("date", date);
        contentValues.put("month", month);
        contentValues.put("year", year);
        sqLiteDatabase.insert("eventstable", null, contentValues);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table eventstable(ID INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, am1 TEXT , phone TEXT , time TEXT , date TEXT, month TEXT, year TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading drops the table with all stored events and recreates it empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS eventstable");
        sqLiteDatabase.execSQL("create table eventstable(ID INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, am1 TEXT , phone TEXT , time TEXT , date TEXT, month TEXT, year TEXT )");
    }
}
