/*
 * Shows one fixed screen: the activity only inflates the about-us layout, and DrawerTest checks
 * that layout's tv_about_us against the about_us_text string.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.os.Bundle;

import com.garmedor.translate.voice.translate.textrecognition.R;

/**
 * Shows the app's about text.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
