package com.melteza.bac.nabilsoft.bachistoir;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Reads BAC_H.db, which Main.copy_bdd copies from the assets into the databases folder. Tables:
 * dates (id, category, date, event), persons (id, name, detail) and terms (id, term, definition);
 * single rows are looked up by their 1-based id.
 */
public class DBConnection extends SQLiteOpenHelper {

    public DBConnection(Context context) {
        // Version 1 with an empty onUpgrade: the copied file's schema is used unchanged.
        super(context, "BAC_H.db", null, 1);
    }

    /**
     * Without the copied file the helper creates an empty one and calls this, so every query below
     * fails for lack of tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the copied asset.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private Cursor query(String sql, int arg) {
        // rawQuery takes only string arguments, so the int id is bound as its decimal text.
        return getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(arg)});
    }

    /** Column 0 of the first row, or "" when there is none. */
    private String first(String sql, int id) {
        try (Cursor c = query(sql, id)) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    /**
     * Rows come in id order; a category with no rows gives an empty list, never null.
     */
    public ArrayList<dt> get_all_dt(int category) {
        ArrayList<dt> list = new ArrayList<>();
        try (Cursor c = query("SELECT date, event FROM dates WHERE category = ? ORDER BY id", category)) {
            while (c.moveToNext()) {
                list.add(new dt(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }

    /**
     * null for an unknown id, where the string getters give "".
     */
    public dt get_dt(int id) {
        try (Cursor c = query("SELECT date, event FROM dates WHERE id = ?", id)) {
            return c.moveToFirst() ? new dt(c.getString(0), c.getString(1)) : null;
        }
    }

    public String get_date(int id) {
        return first("SELECT date FROM dates WHERE id = ?", id);
    }

    public ArrayList<pr> get_all_p() {
        ArrayList<pr> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, detail FROM persons ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new pr(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }

    public pr get_p(int id) {
        try (Cursor c = query("SELECT name, detail FROM persons WHERE id = ?", id)) {
            return c.moveToFirst() ? new pr(c.getString(0), c.getString(1)) : null;
        }
    }

    public String get_name(int id) {
        return first("SELECT name FROM persons WHERE id = ?", id);
    }

    public String get_most(int id) {
        return first("SELECT term FROM terms WHERE id = ?", id);
    }

    public String get_dett(int id) {
        return first("SELECT definition FROM terms WHERE id = ?", id);
    }
}
