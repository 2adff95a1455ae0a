/*
 * Builds a SQLite database from a SQL script in the assets on first open, then reads categories
 * and words out of it as model objects. openDataBase stores the writable handle that every read
 * method uses, so it must be called first, and callers close the helper once their lists are
 * built; UpdateFav fetches its own handle instead. Every word query shares one SELECT prefix and
 * one cursor-to-Item mapping in getItems, so the columns in ITEMS and the getter positions there
 * must stay aligned.
 */
package com.prinonex.learnlanguage.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinonex.learnlanguage.model.Category;
import com.prinonex.learnlanguage.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The words database. It is created on first use from assets/words.sql, which holds the schema
 * and every category and word; afterwards only the favourite flags change.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "learnlanguage.db";
    private static final String SCHEMA_FILE = "words.sql";

    // Every word query reads these columns, in the order cursorToItem expects.
    private static final String ITEMS = "SELECT i.id, i.en, i.fr, i.es, i.de, i.it, i.tur, i.rus, i.ar, c.name, i.fav"
            + " FROM item i JOIN category c ON c.id = i.cat_id ";

    /**
     * Kept to reach the assets when onCreate runs, which happens on the first getWritableDatabase
     * call that finds no database file.
     */
    private final Context mContext;
    /**
     * Null until openDataBase; every read method depends on it.
     */
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = mContext.getAssets().open(SCHEMA_FILE)) {
            // The \A delimiter matches only the start of input, so next() returns the whole script
            // as one string.
            String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // A statement ends at a semicolon followed by a line break, with blank space allowed
            // between them, so a semicolon inside a line does not split; blank pieces, such as the
            // one after the final semicolon, are skipped.
            for (String statement : script.split(";\\s*\\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so the read failure is rethrown as the
            // unchecked SQLException, which aborts creation.
            throw new SQLException("Cannot read " + SCHEMA_FILE, e);
        }
    }

    /**
     * Runs only when the version passed to the constructor exceeds the stored one, and the
     * constructor always passes 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    public List<Category> getCategories() {
        List<Category> list = new ArrayList<>();
        // Column order must match the Category constructor's parameters; ordering by id keeps the
        // list order stable.
        try (Cursor c = db.rawQuery("SELECT id, name, cfr, ces, cde, cit, ctur, crus, car, img FROM category ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new Category(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
            }
        }
        return list;
    }

    public List<Item> getItemBy(String catId) {
        return getItems(ITEMS + "WHERE i.cat_id = ? ORDER BY i.id", catId);
    }

    /** The category's words whose text in any language contains query; an empty query gives all. */
    public List<Item> getItemSearch(String catId, String query) {
        // Example: query "gat" binds "%gat%" eight times, once per language column, after catId;
        // SQLite LIKE ignores case only for ASCII letters, and a % or _ typed in query acts as a
        // wildcard.
        String like = "%" + query + "%";
        return getItems(ITEMS + "WHERE i.cat_id = ? AND (i.en LIKE ? OR i.fr LIKE ? OR i.es LIKE ? OR i.de LIKE ?"
                        + " OR i.it LIKE ? OR i.tur LIKE ? OR i.rus LIKE ? OR i.ar LIKE ?) ORDER BY i.id",
                catId, like, like, like, like, like, like, like, like);
    }

    public List<Item> getFavorite() {
        return getItems(ITEMS + "WHERE i.fav = ? ORDER BY i.id", "1");
    }

    public List<Item> getRandomItems(int count) {
        // Each call draws a new random order, so repeated calls with the same count can return
        // different words.
        return getItems(ITEMS + "ORDER BY RANDOM() LIMIT ?", String.valueOf(count));
    }

    /** Stores fav (1 or 0) for the word; opens the database itself, as callers skip openDataBase. */
    public void UpdateFav(int fav, int id) {
        ContentValues values = new ContentValues();
        values.put("fav", String.valueOf(fav));
        // Matches the row by primary key; an id with no row updates nothing and raises no error.
        getWritableDatabase().update("item", values, "id = ?", new String[]{String.valueOf(id)});
    }

    private List<Item> getItems(String sql, String... args) {
        List<Item> list = new ArrayList<>();
        // Arguments bind in order to the ? marks; the try closes the cursor even if a getter
        // throws.
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Position 0 is the id, 1 to 8 the language texts from en to ar, 9 the joined
                // category name and 10 the flag read as text.
                list.add(new Item(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)));
            }
        }
        return list;
    }
}
