/*
 * Stores each line of the voice conversation in the voice table, where inputtype tells a spoken
 * line from its translation. The columns follow ID in this order, and the voice test reads them by
 * index.
 */
package com.garmedor.translate.voice.translate.textrecognition.database;

import android.content.Context;

/**
 * Rows of the voice conversation: text, language, code, type (0 spoken, 1 translation), date,
 * speak.
 */
public class DataBaseHelperforVoice extends DataBaseHelper {

    public DataBaseHelperforVoice(Context context) {
        super(context, "voice", "inputdata TEXT, inputlanguage TEXT, inputlanguagecode TEXT, inputtype INTEGER, date TEXT, speak TEXT");
    }

    public void addData(String inputdata, String inputlanguage, String inputlanguagecode, int inputtype, String date, String speak) {
        // inputtype is bound as an Integer, so getInt reads it back.
        insert(inputdata, inputlanguage, inputlanguagecode, inputtype, date, speak);
    }
}
