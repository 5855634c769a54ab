/*
 * Stores favourite tracks in one SQLite table and returns them in the order they were saved, as
 * five-slot arrays in the layout AdapterTrack reads. The table is made by the helper's onCreate on
 * the first open. saveMusic and getMusicSaved go through the same helper, and close releases the
 * connection it cached.
 */
package zkfm.com.behruz.zkfmplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

// Сохраненные треки (избранное)
public class DataBaseAdapter {

    private static final String DB_NAME = "music.db";
    private static final String TABLE = "saved";

    private SQLiteOpenHelper helper;

    public DataBaseAdapter(Context context) {
        // Version 1 with an empty onUpgrade, so the schema is only ever created and never
        // migrated.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT, title TEXT, url TEXT, duration TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // Создает базу и таблицу, если их нет
    public void createDatabase() {
        // Getting the database is what makes the helper run onCreate for a new file; open does
        // exactly the same.
        helper.getWritableDatabase();
    }

    public void open() {
        helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * Expects the app's track layout: 0 artist, 1 title, 2 url, 4 duration; slot 3 is not stored.
     */
    public void saveMusic(String[] track) {
        ContentValues values = new ContentValues();
        values.put("artist", track[0]);
        values.put("title", track[1]);
        values.put("url", track[2]);
        values.put("duration", track[4]);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public ArrayList<String[]> getMusicSaved() {
        ArrayList<String[]> list = new ArrayList<>();
        // Ordering by _id returns the rows in the order they were inserted.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // Columns are read by position: 0 is _id, so 1 to 4 are artist, title, url and
            // duration; slot 3 gets an empty string so that the duration stays at index 4.
            list.add(new String[]{cursor.getString(1), cursor.getString(2), cursor.getString(3), "", cursor.getString(4)});
        }
        cursor.close();
        return list;
    }
}
