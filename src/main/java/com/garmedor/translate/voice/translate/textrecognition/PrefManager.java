/*
 * Wraps a private shared-preferences file named "welcome" that stores a single flag saying whether
 * the app is on its first launch. The constructor opens the file and keeps one editor.
 * setFirstTimeLaunch writes through that editor, and isFirstTimeLaunch reads the flag back.
 */
package com.garmedor.translate.voice.translate.textrecognition;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "welcome";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";






    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();


    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Before anything is saved the flag reads as true, so a fresh install counts as a first
        // launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }




}
