package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garmedor.translate.voice.translate.textrecognition.PrefManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the app as Android does (launcher intent), the stand-in server, and activities that the
 * app starts; waits for network callbacks on the main looper.
 */
class AppTestSupport {

    private static HttpServer server;

    /**
     * The launcher's intent, resolved from the manifest.
     */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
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
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("translate.url", url);
        System.setProperty("vision.url", url);
        MainActivity.firstlanguage = MainActivity.secondlanguage = "English";
        MainActivity.source = MainActivity.destination = "en";
        MainActivity.inputdata = MainActivity.outputdata = MainActivity.speak = null;
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        return Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
    }

    /**
     * Builds the activity that `from` last started for a result, and shows it.
     */
    static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue(started.intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Hands a finished activity's result back to the one that started it.
     */
    static void returnResult(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
