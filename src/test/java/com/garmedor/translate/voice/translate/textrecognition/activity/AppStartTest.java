/*
 * Walks the first-run path from end to end. A launch with fresh preferences makes MainActivity
 * start WelcomeActivity, finish itself and clear the first-launch flag. The welcome screen's
 * button then opens MainActivity again, which stays open and shows the languages held in its
 * static fields.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garmedor.translate.voice.translate.textrecognition.PrefManager;
import com.garmedor.translate.voice.translate.textrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchShowsWelcomeOnceThenMainStays() {
        // Confirms that the manifest installs AppFilemanger as the application class before any
        // screen is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppFilemanger);
        MainActivity first = Robolectric.buildActivity(MainActivity.class, AppTestSupport.launchIntent()).setup().get();
        Intent welcome = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The flag is already cleared by the redirecting launch itself, before the welcome screen
        // is built.
        assertFalse(new PrefManager(first).isFirstTimeLaunch());

        WelcomeActivity welcomeScreen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeScreen.findViewById(R.id.bt_start).performClick();
        Intent main = shadowOf(welcomeScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity next = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The second MainActivity starts nothing and keeps running, which shows that the redirect
        // happens only once.
        assertNull(shadowOf(next).getNextStartedActivity());
        assertFalse(next.isFinishing());
        // The label views tv_language1 and tv_language22 must show the static firstlanguage and
        // secondlanguage.
        assertEquals(MainActivity.firstlanguage, ((TextView) next.findViewById(R.id.tv_language1)).getText().toString());
        assertEquals(MainActivity.secondlanguage, ((TextView) next.findViewById(R.id.tv_language22)).getText().toString());
    }
}
