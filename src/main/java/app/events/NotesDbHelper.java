/*
 * Manages the SQLite database "notedbs", version 42, which has one table, notestables. getNote
 * reads one note by id into a NoteItem. When no row matches, getNote returns a NoteItem with id 0
 * and empty strings.
 */
package app.events;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotesDbHelper extends SQLiteOpenHelper {
    public NotesDbHelper(Context context) {
        super(context, "notedbs", null, 42);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE notestables(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,content TEXT,date TEXT,time TEXT,pies TEXT,rasapsa TEXT,tel TEXT,zdjecie TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any upgrade call with oldVersion not below newVersion leaves the table untouched.
        if (oldVersion >= newVersion) {
            return;
        }
        // Upgrading drops every stored note and recreates the table empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notestables");
        sqLiteDatabase.execSQL("CREATE TABLE notestables(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,content TEXT,date TEXT,time TEXT,pies TEXT,rasapsa TEXT,tel TEXT,zdjecie TEXT)");
    }

    public NoteItem getNote(long id){
        SQLiteDatabase db = getReadableDatabase();
        // NoteItem takes values by position. Its arguments follow this column order: id, title,
        // content, tel, pies, rasapsa, date, time, zdjecie.
        Cursor cursor = db.query("notestables", new String[]{"id", "title", "content", "tel", "pies", "rasapsa", "date", "time", "zdjecie"},
                "id=?", new String[]{String.valueOf(id)}, null,null, null);

        try {
            if(cursor != null){
                cursor.moveToFirst();
            }
            if(cursor.getCount() > 0) {
                return new NoteItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6), cursor.getString(7), cursor.getString(8));
            } else return new NoteItem(0L, "", "", "", "",
                    "", "", "", "");
        } finally {
            // The cursor is closed in finally, for both the found and not-found returns.
            cursor.close();
        }
    }
}
