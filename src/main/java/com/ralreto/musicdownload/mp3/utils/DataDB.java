/*
 * Stores favourites in one SQLite table created at schema version 1. An insert with an id that
 * already exists replaces that row. Reads return rows ordered by rowid, and the whole cursor is
 * turned into DbModel objects before it is closed. Each call gets its database from the helper's
 * own getters.
 */
package com.ralreto.musicdownload.mp3.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralreto.musicdownload.mp3.model.DbModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourites, in SQLite. The id is the track's key: its local path or its stream address.
 */
public class DataDB extends SQLiteOpenHelper {
    private static final String TABLE = "favorite";

    public DataDB(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the primary key, so each track can be saved at most once. The love column is
        // returned as DbModel's like.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, title TEXT, duration INTEGER,"
                + " size INTEGER, love INTEGER, image TEXT, stream TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The map's keys must be column names. The values go in as text, and SQLite's INTEGER affinity
     * stores numeric text such as "2000" in duration, size and love as integers.
     */
    public void insertDatafave(HashMap<String, String> queryValues) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : queryValues.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        // REPLACE deletes the old row and inserts a new one, so saving a track again keeps a
        // single row but moves it to the end of the rowid order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<DbModel> getAllDataFave() {
        return read(null, null);
    }

    /** The saved favourite with this id, or null when it is not saved. */
    public DbModel checkFave(String id) {
        // The id is bound as an argument, not joined into the SQL. An id that is not saved gives
        // an empty list, and therefore null.
        List<DbModel> found = read("id = ?", new String[]{id});
        return found.isEmpty() ? null : found.get(0);
    }

    public void deleteDatafave(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    private List<DbModel> read(String selection, String[] args) {
        List<DbModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"stream", "title", "image", "duration", "love", "size"},
                selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            // The cursor indexes follow the projection above, not the column order of the table.
            list.add(new DbModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
        }
        cursor.close();
        return list;
    }
}
