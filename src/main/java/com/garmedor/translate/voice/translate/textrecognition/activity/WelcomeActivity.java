/*
 * Shows the welcome layout and waits for its start button, which opens MainActivity and then
 * closes this screen.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garmedor.translate.voice.translate.textrecognition.R;

/**
 * First-launch screen, opened once by MainActivity; its start button leads on to MainActivity.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Finishing takes this screen off the back stack, so pressing back in MainActivity
                // does not come back here.
                finish();
            }
        });
    }
}
