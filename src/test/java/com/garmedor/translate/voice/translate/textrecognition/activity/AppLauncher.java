/*
 * Launches the manifest's entry activity in Robolectric and follows at most one activity that it
 * starts right away. It then dumps that screen: the visible texts go to standard output and a PNG
 * rendering of the window's decor view goes to a file. Because the launcher intent comes from
 * AppTestSupport, no entry class is hard-coded.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here, as Android's launcher does, and shows the
 * screen that comes to the front: its title and texts on standard output, a picture of it in
 * target/screen.png. Run by the README's start command (not a test: mvn test skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Intent launch = AppTestSupport.launchIntent();
        // The class is loaded by name from the resolved intent; setup() runs the lifecycle until
        // the activity is resumed and visible.
        Activity front = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        Intent next = shadowOf(front).getNextStartedActivity();
        // On a first launch MainActivity hands off to WelcomeActivity at once, and following that
        // one intent shows the screen a user would see; a second hop is not followed.
        if (next != null) {
            front = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        System.out.println("Screen: " + front.getClass().getSimpleName() + " - " + front.getTitle());
        View screen = front.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size, and draw paints the whole view tree
        // into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative, so the file goes under target in the working directory, and that
        // directory must already exist.
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the encoder ignores the quality value of 100; try-with-resources
            // closes the stream even if compress fails.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children, so only what is on
        // screen gets printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
