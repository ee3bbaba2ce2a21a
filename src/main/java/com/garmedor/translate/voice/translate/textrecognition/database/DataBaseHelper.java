/*
 * Gives each subclass one SQLite table in a file named after it, created on first open with an
 * autoincrement ID followed by the subclass's column definitions. The same columns string drives
 * both CREATE TABLE and INSERT, so a subclass only passes values in column order. getData hands
 * back a raw Cursor that the caller must close, and delete removes rows by ID.
 */
package com.garmedor.translate.voice.translate.textrecognition.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Collections;

/**
 * One table in a database file of its own name, with an ID column first and the given columns
 * after it in the order the screens read them.
 */
abstract class DataBaseHelper extends SQLiteOpenHelper {

    final String tableName;
    private final String columns;

    DataBaseHelper(Context context, String tableName, String columns) {
        // The database file is tableName plus .db at schema version 1; raising the version number
        // makes the framework run onUpgrade.
        super(context, tableName + ".db", null, 1);
        this.tableName = tableName;
        this.columns = columns;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tableName + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

    /**
     * One row: a value for each column after ID, in order, bound as parameters.
     */
    void insert(Object... values) {
        // Column names come from stripping the SQL types: "inputdata TEXT, inputtype INTEGER"
        // becomes "inputdata, inputtype", and two values give "?, ?". The regex removes any space
        // followed by capitals, so column names must start in lower case. The value count must
        // equal the column count, or SQLite rejects the statement.
        getWritableDatabase().execSQL("INSERT INTO " + tableName + " (" + columns.replaceAll(" [A-Z]+", "") + ") VALUES ("
                + TextUtils.join(", ", Collections.nCopies(values.length, "?")) + ")", values);
    }

    /**
     * Every row, oldest first.
     */
    public Cursor getData() {
        // AUTOINCREMENT IDs grow with every insert, so ordering by ID gives insertion order.
        return getWritableDatabase().rawQuery("SELECT * FROM " + tableName + " ORDER BY ID", null);
    }

    public void delete(int id) {
        // An ID that matches no row deletes nothing.
        getWritableDatabase().delete(tableName, "ID = ?", new String[]{String.valueOf(id)});
    }
}
