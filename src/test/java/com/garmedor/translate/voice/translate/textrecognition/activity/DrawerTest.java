/*
 * Checks what the drawer's items do outside MainActivity. Rate and share open the store link or
 * its web page, depending on which apps can handle them. About-us opens its activity once the
 * drawer has closed, and privacy policy opens a URL taken from resources. The last test checks
 * that a notification handed to OneSignal ends up in NotificationReceiver's log.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Registers a made-up app in Robolectric's package manager so that this exact intent resolves.
     */
    static void installAppFor(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // The package name comes from the scheme, for example viewer.http or viewer.market, so
        // each scheme gets its own handler.
        app.activityInfo.packageName = "viewer." + intent.getScheme();
        app.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void shareAndRateOpenTheStoreLinkOrElseItsWebPage() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // With activity checking on, starting an intent that no registered app resolves throws,
        // which makes the store-or-web choice visible.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName());
        Uri store = Uri.parse("market://details?id=" + main.getPackageName());
        // At first only the web page has a handler, so rate must end on the http Uri.
        installAppFor(new Intent(Intent.ACTION_VIEW, web));

        AppTestSupport.nav(main, R.id.nav_rate_app);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());

        // Once a market handler exists, share must use the store Uri directly.
        installAppFor(new Intent(Intent.ACTION_VIEW, store));
        AppTestSupport.nav(main, R.id.nav_share_app);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(store, started.getData());
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // Masking allows other flags to be set as well; only these three are required.
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void aboutUsAndPrivacyPolicyOpenAndTheDrawerCloses() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        DrawerLayout drawer = main.findViewById(R.id.dl_drawer_layout);
        // Opening without animation leaves the drawer fully open at once.
        drawer.openDrawer(Gravity.START, false);
        AppTestSupport.nav(main, R.id.nav_about_us);
        // Closing is animated: each pass advances 16 ms of looper time and lets computeScroll move
        // the drawer, for up to 200 frames (3.2 s) before the assertion below fails.
        for (int frame = 0; frame < 200 && drawer.isDrawerOpen(Gravity.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(aboutUs.getString(R.string.about_us_text), ((TextView) aboutUs.findViewById(R.id.tv_about_us)).getText().toString());

        AppTestSupport.nav(main, R.id.nav_privacy_and_policy);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy link is the privacy_policy string itself, opened with ACTION_VIEW.
        assertEquals(main.getString(R.string.privacy_policy), privacy.getDataString());
    }

    @Test
    public void pushNotificationReachesNotificationReceiver() throws Exception {
        // Builds the app first so that AppFilemanger has registered the receiver before the
        // notification arrives.
        AppTestSupport.startMain();
        OSNotification notification = new OSNotification();
        notification.payload.title = "Word of the day";
        notification.payload.body = "amigo: friend";
        OneSignal.handleNotification(notification);
        // Reads the first log entry under the receiver's tag; if nothing was logged, get(0) throws
        // and the test fails.
        String logged = ShadowLog.getLogsForTag("NotificationReceiver").get(0).msg;
        assertTrue(logged, logged.contains("Word of the day") && logged.contains("amigo: friend"));
    }
}
