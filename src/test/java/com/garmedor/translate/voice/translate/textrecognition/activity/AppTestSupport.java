/*
 * Shared helpers for the Robolectric activity tests. startMain sets up a known state: one local
 * HTTP server for the whole run, URL system properties, reset static language fields and the
 * first-launch flag off. It then builds MainActivity. The other helpers do what a user's input
 * would: drawer taps, row lookups, left swipes and activity results, plus polling the main looper
 * until an asynchronous result arrives.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.PrefManager;
import com.garmedor.translate.voice.translate.textrecognition.R;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the app as Android does (launcher intent), the stand-in server, and activities that the
 * app starts; waits for network callbacks on the main looper.
 */
class AppTestSupport {

    /**
     * The field is static, so the server started by the first test serves every later test in the
     * same JVM.
     */
    private static HttpServer server;

    /**
     * The launcher's intent, resolved from the manifest.
     */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves to the activity that the manifest marks as the launcher, the same entry a
        // home-screen tap uses.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * MainActivity on a later launch, with the shared language state as a fresh process has it
     * and the stand-in server behind the app's translate and OCR settings.
     */
    static MainActivity startMain() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
        }
        // The URL uses the port the server reports, not a fixed number.
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both properties point at the same server and are set before MainActivity is built.
        System.setProperty("translate.url", url);
        System.setProperty("vision.url", url);
        // Static fields keep values left by earlier tests in the same run, so they are reset here
        // to English/en and nulls.
        MainActivity.firstlanguage = MainActivity.secondlanguage = "English";
        MainActivity.source = MainActivity.destination = "en";
        MainActivity.inputdata = MainActivity.outputdata = MainActivity.speak = null;
        // Skips the first-launch redirect to WelcomeActivity, which AppStartTest covers
        // separately.
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        return Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
    }

    /**
     * Builds the activity that `from` last started for a result, and shows it.
     */
    static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // This call takes the next result-started activity off the queue and fails the test if its
        // class differs from the one expected.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Hands a finished activity's result back to the one that started it.
     */
    static void returnResult(Activity from, Activity finished) {
        // Passing the finished activity's own intent lets the shadow match it to the request code
        // recorded when it was started; the result code and data come from that activity's
        // setResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Taps an item of MainActivity's drawer.
     */
    static void nav(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * The list's row at that position, after laying the list out.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measuring and laying out at 320 by 2000 pixels gives the list room to create holders;
        // without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Swipes the row left, through the swipe callback that the screen attached to its list.
     */
    static void swipeLeft(RecyclerView list, int position) throws ReflectiveOperationException {
        // ItemTouchHelper keeps its callback in a private field, and attachToRecyclerView adds the
        // helper as an item decoration, so decoration 0 is taken to be that helper; any other
        // decoration in first place makes the cast fail.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0))).onSwiped(row(list, position), ItemTouchHelper.LEFT);
    }

    /**
     * Puts a listener between MainActivity and its results that passes them on and sets the
     * returned flag on a failure.
     */
    static boolean[] failures(MainActivity main) {
        // A one-element array lets the anonymous listener set the flag, because captured locals
        // must be effectively final.
        boolean[] failed = {false};
        main.setTranslateListner(new TranslateListner() {
            public void onSccess(String data, String speak) {
                main.onSccess(data, speak);
            }

            public void onFailed() {
                failed[0] = true;
                main.onFailed();
            }
        });
        return failed;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of wall-clock time; at 20 ms per poll that is roughly 1000
        // checks before the test fails with "timed out".
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Idling the main looper runs callbacks posted from network threads, which the
            // condition waits for; sleeping alone would never run them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
