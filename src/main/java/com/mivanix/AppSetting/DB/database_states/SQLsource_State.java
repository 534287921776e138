/*
 * Gives read access to a local SQLite table of state codes and names. open must be called before
 * GetState2, and close releases the helper's database. The table is built once by
 * DbHelper.onCreate from the asset file; raising the version number in the helper makes onUpgrade
 * drop the table and rebuild it from the same file.
 */
package com.mivanix.AppSetting.DB.database_states;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.AppSetting.DB.State;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The states table (id, name). It is filled on first create from assets/states.csv, one
 * "code,name" line per state.
 */
public class SQLsource_State {
    private final DbHelper dbHelper;
    private SQLiteDatabase database;

    public SQLsource_State(Context context) {
        // The application context is kept so the helper does not hold on to a short-lived
        // activity.
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    public void open() {
        database = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Runs the where clause as given; the caller must keep any value in it quoted.
     */
    public List<State> GetState2(String where) {
        List<State> lst = new ArrayList<>();
        // Each row becomes a State from column 0 (id) and column 1 (name); no match gives an empty
        // list.
        Cursor cursor = database.rawQuery("SELECT id, name FROM states WHERE " + where, null);
        while (cursor.moveToNext()) {
            lst.add(new State(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return lst;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        private final Context context;

        DbHelper(Context context) {
            super(context, "states.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE states (id TEXT PRIMARY KEY, name TEXT NOT NULL)");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("states.csv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The limit of 2 splits only at the first comma, so "THR,Tehran, North" keeps
                    // the name "Tehran, North"; a line with no comma is skipped.
                    String[] parts = line.split(",", 2);
                    if (parts.length == 2) {
                        // Values are bound as arguments, so quotes inside a name are stored as
                        // written; a repeated code breaks the primary key and the insert throws.
                        db.execSQL("INSERT INTO states (id, name) VALUES (?, ?)",
                                new Object[]{parts[0].trim(), parts[1].trim()});
                    }
                }
            } catch (IOException e) {
                // Thrown so the open fails and the table is not left empty.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The rebuild reloads every row from the asset, so nothing is carried over from the
            // old table.
            db.execSQL("DROP TABLE IF EXISTS states");
            onCreate(db);
        }
    }
}
