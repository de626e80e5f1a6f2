/*
 * Keeps one SQLiteOpenHelper for the current context and hands out its writable database. When the
 * file is first created, it builds the category, sub_category, phrase, favorite and
 * favorite_phrase tables. It also seeds one category, one sub-category and three phrases, which
 * the launch screen and the finders rely on.
 */
package com.lanrevia.talkiteazykr.lite.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrevia.Utils.GlobalVar;

/**
 * The app's own SQLite file, opened with the context kept in GlobalVar and shared by every
 * DBTable.
 */
public class Database extends SQLiteOpenHelper {

    private static Database instance;
    private final Context context;

    private Database(Context context) {
        super(context, "phrasebook.db", null, 1);
        this.context = context;
    }

    public static synchronized SQLiteDatabase get() {
        Context context = GlobalVar.getApplicationContext();
        // The identity comparison builds a new helper whenever GlobalVar holds a different
        // context, such as a new test application.
        if (instance == null || instance.context != context) {
            instance = new Database(context);
        }
        // The first call creates the file and runs onCreate before returning.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE sub_category (id INTEGER PRIMARY KEY, name TEXT, category_id INTEGER)");
        db.execSQL("CREATE TABLE phrase (id INTEGER PRIMARY KEY, sub_category INTEGER, category INTEGER,"
                + " source TEXT, destination1 TEXT, destination2 TEXT, female_sound TEXT)");
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY, name TEXT)");
        // The composite key allows one link per group and phrase, so committing the same pair
        // again replaces that link instead of adding a row.
        db.execSQL("CREATE TABLE favorite_phrase (favorite_id INTEGER, phrase_id INTEGER,"
                + " PRIMARY KEY (favorite_id, phrase_id))");
        db.execSQL("INSERT INTO category (id, name) VALUES (?, ?)", new Object[] {1, "Greetings"});
        db.execSQL("INSERT INTO sub_category (id, name, category_id) VALUES (?, ?, ?)", new Object[] {1, "Basics", 1});
        String[][] phrases = {{"Hello", "안녕하세요", "annyeonghaseyo"}, {"Thank you", "감사합니다", "gamsahamnida"},
                {"Goodbye", "안녕히 가세요", "annyeonghi gaseyo"}};
        for (int i = 0; i < phrases.length; i++) {
            // Phrase ids run from 1 to 3, and female_sound gets f1, f2 and f3 in the same order;
            // Thank you is id 2 with f2.
            db.execSQL("INSERT INTO phrase (id, sub_category, category, source, destination1, destination2, female_sound)"
                    + " VALUES (?, 1, 1, ?, ?, ?, ?)", new Object[] {i + 1, phrases[i][0], phrases[i][1], phrases[i][2], "f" + (i + 1)});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
