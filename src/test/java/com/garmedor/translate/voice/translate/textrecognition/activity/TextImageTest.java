/*
 * Robolectric tests of the picture-to-text path. A picture is drawn here and reaches MainActivity
 * either as the camera's output file or as a gallery Uri. TextImageActivity is then expected to
 * lay one touchable view per recognized line over the picture, translate the touched or selected
 * text, and hand it back to MainActivity. The helpers chain: choose opens the camera or gallery
 * dialog with permissions granted, saved writes the picture, and picked answers the gallery pick
 * with its Uri. The last two tests call MainActivity.CallApiCamera with a base64 PNG, one of them
 * against a local HTTP server named through the vision.url system property.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextImageTest {

    /**
     * A white picture with the given lines in large black letters.
     */
    static Bitmap picture(String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is opaque white so that text recognition reads black glyphs on white.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            // Baselines fall at y = 100, 210, 320 and so on, so only the first two lines fit on
            // the 300-pixel-high bitmap; x = 30 keeps a left margin.
            canvas.drawText(lines[i], 30, 100 + i * 110, paint);
        }
        return bitmap;
    }

    /**
     * Opens the camera / gallery dialog from the drawer, with the permissions granted, and taps
     * one of its two choices; returns what the app started for a result.
     */
    static ShadowActivity.IntentForResult choose(MainActivity main, int choice) {
        // With all three permissions granted up front, the drawer item opens the dialog straight
        // away instead of asking; the first test covers the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.nav(main, R.id.nav_camera);
        // choice is the id of a view inside the dialog, R.id.txt_dialog_Camera or
        // R.id.txt_dialog_Gallery.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // This is null if the tap started nothing for a result.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void withoutPermissionsTheRequestGoesOutAndAGrantOpensTheDialog() throws Exception {
        // No permissions are granted here, so the drawer item must ask for them rather than show
        // the dialog.
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.nav(main, R.id.nav_camera);
        assertEquals(null, ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // A denial in any one entry, here the last, must keep the dialog shut.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The dialog appears only once every requested permission comes back granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Camera", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_Camera)).getText().toString());
    }

    /**
     * The public Pictures directory, where the app's FileProvider serves files from.
     */
    static File pictures() throws ReflectiveOperationException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The external storage directory is made the parent of Pictures, so a provider root
        // declared under external storage resolves to this directory.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // FileProvider caches its path roots per authority in the static sCache map. Clearing it
        // makes the next getUriForFile rebuild them from the storage directory set just above, not
        // from one left behind by an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return pictures;
    }

    @Test
    public void cameraPictureLineIsTranslatedAndBroughtBackToMain() throws Exception {
        // This runs before MainActivity starts, so the camera output Uri the app builds maps into
        // the fresh Pictures directory.
        pictures();
        MainActivity main = TranslateTest.englishToSpanish();

        ShadowActivity.IntentForResult camera = choose(main, R.id.txt_dialog_Camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app chose where the camera should write; the test plays the camera by writing a
        // two-line JPEG to that Uri.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            picture("Hello friend", "Good morning").compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // the system recreates Main while the camera app is in front
        Bundle state = new Bundle();
        // The result is delivered to the rebuilt instance, so the test passes only if whatever the
        // camera step needs was restored from this Bundle.
        new Instrumentation().callActivityOnSaveInstanceState(main, state);
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.launchIntent()).setup(state).get();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        TextImageActivity screen = AppTestSupport.startedForResult(main, TextImageActivity.class);
        FrameLayout frame = screen.findViewById(R.id.fl_frame);
        // Two drawn lines give 3 children, and one line gives 2 in the document-provider test. So
        // child 0 is not a line, and children 1 and 2 are the lines from top to bottom.
        assertEquals(3, frame.getChildCount());
        frame.getChildAt(1).performClick();
        assertEquals("Hello friend", ((TextView) screen.findViewById(R.id.tv_text)).getText().toString());
        // Translation finishes asynchronously; the progress bar turning GONE marks its end.
        AppTestSupport.waitUntil(() -> screen.findViewById(R.id.pb_progressbar).getVisibility() == View.GONE);
        String translation = ((TextView) screen.findViewById(R.id.tv_translate)).getText().toString();
        // Only the opening word is fixed, since the rest of the translated wording may vary.
        assertTrue(translation, translation.startsWith("Hola"));

        // ll_next finishes the screen with the chosen line and its translation; returnResult
        // delivers that result to main.
        screen.findViewById(R.id.ll_next).performClick();
        AppTestSupport.returnResult(main, screen);
        assertEquals("Hello friend", TranslateTest.text(main, R.id.et_data));
        assertEquals(translation, TranslateTest.text(main, R.id.tv_translated_data));
        // Exactly one history row is written for the returned pair, and column 4 holds the
        // translation, matching the column layout checked in TranslateTest.
        try (Cursor row = MainActivity.dataBaseHelperforHistory.getData()) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(translation, row.getString(4));
        }
    }

    /**
     * The file, holding a picture with those lines unless its name says it is missing.
     */
    static File saved(File file, String... lines) throws IOException {
        // A name ending in .gone is never written, so picking it exercises the missing-file path.
        if (!file.getName().endsWith(".gone")) {
            try (OutputStream out = new FileOutputStream(file)) {
                picture(lines).compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        return file;
    }

    /**
     * TextImageActivity on the picture that the gallery hands back as that Uri.
     */
    static TextImageActivity picked(MainActivity main, Uri uri) {
        ShadowActivity.IntentForResult gallery = choose(main, R.id.txt_dialog_Gallery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The test plays the gallery by answering the pick with the Uri as the result's data.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return AppTestSupport.startedForResult(main, TextImageActivity.class);
    }

    /**
     * TextImageActivity on a file picked from the gallery, with the picture's lines unless the
     * file is missing.
     */
    static TextImageActivity picked(MainActivity main, String name, String... lines) throws Exception {
        return picked(main, Uri.fromFile(saved(new File(main.getCacheDir(), name), lines)));
    }

    @Test
    public void galleryPictureFromADocumentProviderIsRead() throws Exception {
        File file = saved(new File(pictures(), "document.jpg"), "Hello friend");
        MainActivity main = AppTestSupport.startMain();
        // a content Uri whose provider has no file path column
        TextImageActivity screen = picked(main, FileProvider.getUriForFile(main, main.getPackageName() + ".provider", file));
        // One drawn line gives the picture's child plus one line view.
        assertEquals(2, ((FrameLayout) screen.findViewById(R.id.fl_frame)).getChildCount());
    }

    @Test
    public void galleryPictureWithoutTextOrMissingFileReturns() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // With no lines, saved writes a blank white JPEG, so nothing is recognized and the screen
        // finishes with that toast.
        assertTrue(picked(main, "blank.jpg").isFinishing());
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());
        // The .gone suffix means no file was written, which gives the other toast.
        assertTrue(picked(main, "picture.gone").isFinishing());
        assertEquals("File not Exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllCloseAndAnotherTargetLanguage() throws Exception {
        TextImageActivity screen = picked(TranslateTest.englishToSpanish(), "lines.jpg", "Hello friend", "Good morning");
        TextView text = screen.findViewById(R.id.tv_text), translate = screen.findViewById(R.id.tv_translate);
        // Select all joins every line in order, separated by single spaces.
        screen.findViewById(R.id.bt_selectall).performClick();
        assertEquals("Hello friend Good morning", text.getText().toString());
        AppTestSupport.waitUntil(() -> screen.findViewById(R.id.pb_progressbar).getVisibility() == View.GONE);
        assertTrue(translate.getText().toString(), translate.getText().toString().startsWith("Hola"));

        // Close must empty both texts and hide the selection bar.
        screen.findViewById(R.id.iv_close).performClick();
        assertEquals("", text.getText().toString() + translate.getText());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_selected).getVisibility());

        ((FrameLayout) screen.findViewById(R.id.fl_frame)).getChildAt(2).performClick();
        // The screen waits for the touched line's translation to finish, so its answer cannot
        // arrive after the language change below and overwrite it.
        AppTestSupport.waitUntil(() -> screen.findViewById(R.id.pb_progressbar).getVisibility() == View.GONE);
        screen.findViewById(R.id.ll_language2).performClick();
        LanguageName picker = AppTestSupport.startedForResult(screen, LanguageName.class);
        // Row 0 of the unfiltered picker list is English, as the label check below confirms.
        AppTestSupport.row(picker.findViewById(R.id.rv_country), 0).itemView.performClick();
        AppTestSupport.returnResult(screen, picker);
        assertEquals("English", ((TextView) screen.findViewById(R.id.tv_language22)).getText().toString());
        // With English as the target for an English line, the translation equals the source text.
        AppTestSupport.waitUntil(() -> translate.getText().toString().equals("Good morning"));
    }

    /**
     * Android ignores the quality argument for PNG, which is lossless. The bytes are encoded with
     * the JDK's basic base64 alphabet, without line breaks.
     */
    static String base64(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    @Test
    public void cloudOcrHandsThePicturesTextToTheListener() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        main.CallApiCamera(base64(picture("Hello friend")));
        AppTestSupport.waitUntil(() -> !TranslateTest.text(main, R.id.tv_translated_data).isEmpty());
        // The recognized text is expected in tv_translated_data, where the listener puts it.
        assertEquals("Hello friend", TranslateTest.text(main, R.id.tv_translated_data));
    }

    @Test
    public void cloudOcrAnswerThatCantBeParsedMovesOnToTheNextCall() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        List<String> calls = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            calls.add(exchange.getRequestURI().getQuery());
            // Only the third request gets text. The first two, and every request after the third,
            // get a response object with no text in it.
            byte[] body = (calls.size() != 3 ? "{\"responses\":[{}]}" : "{\"responses\":[{\"fullTextAnnotation\":{\"text\":\"third\"}}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("vision.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            main.CallApiCamera(base64(picture()));
            AppTestSupport.waitUntil(() -> !TranslateTest.text(main, R.id.tv_translated_data).isEmpty());
            assertEquals("third", TranslateTest.text(main, R.id.tv_translated_data));
            assertEquals(3, calls.size());
            // Each query ends in its attempt number 1, 2 or 3, so attempts run in order and stop
            // at the first answer that holds text.
            assertTrue(calls.get(0).endsWith("1") && calls.get(1).endsWith("2") && calls.get(2).endsWith("3"));

            // no call's answer can be parsed: the listener is told of the failure
            boolean[] failed = AppTestSupport.failures(main);
            // Calls 4 to 6 all get the empty answer, so all three attempts fail and the failure is
            // reported.
            main.CallApiCamera(base64(picture()));
            AppTestSupport.waitUntil(() -> failed[0]);
        } finally {
            server.stop(0);
        }
        // 3 + 3 calls show that the failing run also stops after exactly three attempts.
        assertEquals(6, calls.size());
    }
}
