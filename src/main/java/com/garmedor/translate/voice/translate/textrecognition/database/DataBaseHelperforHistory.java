/*
 * Stores one row per finished translation in the history table. addData passes its eight values in
 * the exact order of the column string, and clearTable empties the table in one call.
 */
package com.garmedor.translate.voice.translate.textrecognition.database;

import android.content.Context;

/**
 * Saved translations: input text, language and code, output text, language and code, date, speak.
 */
public class DataBaseHelperforHistory extends DataBaseHelper {

    public DataBaseHelperforHistory(Context context) {
        super(context, "history", "inputdata TEXT, inputlanguage TEXT, inputlanguagecode TEXT, outputdata TEXT, outputlanguage TEXT, outputlanguagecode TEXT, date TEXT, speak TEXT");
    }

    public void addData(String inputdata, String inputlanguage, String inputlanguagecode, String outputdata, String outputlanguage, String outputlanguagecode, String date, String speak) {
        // The argument order must match the column string; swapping two arguments stores each
        // value under the other column.
        insert(inputdata, inputlanguage, inputlanguagecode, outputdata, outputlanguage, outputlanguagecode, date, speak);
    }

    public void clearTable() {
        // A null where clause deletes every row; AUTOINCREMENT still keeps new IDs above the ones
        // removed.
        getWritableDatabase().delete(tableName, null, null);
    }
}
