package com.garmedor.translate.voice.translate.textrecognition.database;

import android.content.ContentValues;
import android.content.Context;

/**
 * Saved translations: input text, language and code, output text, language and code, date, speak.
 */
public class DataBaseHelperforHistory extends DataBaseHelper {

    public DataBaseHelperforHistory(Context context) {
        super(context, "history", "inputdata TEXT, inputlanguage TEXT, inputlanguagecode TEXT, outputdata TEXT, outputlanguage TEXT, outputlanguagecode TEXT, date TEXT, speak TEXT");
    }

    public void addData(String inputdata, String inputlanguage, String inputlanguagecode, String outputdata, String outputlanguage, String outputlanguagecode, String date, String speak) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("inputdata", inputdata);
        contentValues.put("inputlanguage", inputlanguage);
        contentValues.put("inputlanguagecode", inputlanguagecode);
        contentValues.put("outputdata", outputdata);
        contentValues.put("outputlanguage", outputlanguage);
        contentValues.put("outputlanguagecode", outputlanguagecode);
        contentValues.put("date", date);
        contentValues.put("speak", speak);
        insert(contentValues);
    }

    public void clearTable() {
        getWritableDatabase().delete(tableName, null, null);
    }
}
