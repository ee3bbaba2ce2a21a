/*
 * Exercises the two screens backed by the SQLite helpers. History lists translations newest first,
 * sends a tapped one back to MainActivity, and deletes one or all after a dialog. Voice stores a
 * recognizer result together with its translation and deletes a swiped row at once. The helpers
 * build on TranslateTest and AppTestSupport, so every test starts from a freshly built
 * MainActivity talking to the local server.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.adapter.RecyclerViewVoiceAdapter;
import com.garmedor.translate.voice.translate.textrecognition.database.DataBaseHelperforVoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryVoiceTest {

    /**
     * MainActivity after translating each text from English to Spanish.
     */
    static MainActivity translated(String... texts) throws Exception {
        // texts[0] must exist; a call with no arguments throws ArrayIndexOutOfBoundsException.
        MainActivity main = TranslateTest.translate(texts[0]);
        TranslateTest.awaitTranslation(main);
        for (int i = 1; i < texts.length; i++) {
            TranslateTest.setInput(main, texts[i]);
            // Later texts reuse the same MainActivity and tap the translate button, so each one
            // adds a history row.
            main.findViewById(R.id.ll_translate_image).performClick();
            TranslateTest.awaitTranslation(main);
        }
        return main;
    }

    static HistoryActivity openHistory(MainActivity main) {
        AppTestSupport.nav(main, R.id.nav_history);
        // History is started for a result, so the row a user taps can be handed back to
        // MainActivity.
        return AppTestSupport.startedForResult(main, HistoryActivity.class);
    }

    static int historyRows() {
        // Counts rows through MainActivity's static history helper; the try block closes the
        // cursor.
        try (Cursor rows = MainActivity.dataBaseHelperforHistory.getData()) {
            return rows.getCount();
        }
    }

    static void tapInLatestDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // The tapped button, delete or cancel, must also dismiss the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void historyListsNewestFirstLoadsDeletesOneAndAll() throws Exception {
        MainActivity main = translated("Hello", "Good morning");
        HistoryActivity history = openHistory(main);
        RecyclerView list = history.findViewById(R.id.rv_history);
        assertEquals(View.GONE, history.findViewById(R.id.ll_nohistory).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_deleteall).getVisibility());
        // Row 0 holds the later translation even though getData returns oldest first, so the
        // history screen lists rows in reverse order.
        assertEquals("Good morning", ((TextView) AppTestSupport.row(list, 0).itemView.findViewById(R.id.tv_source_data)).getText().toString());
        assertEquals("Spanish", ((TextView) AppTestSupport.row(list, 1).itemView.findViewById(R.id.tv_destination_language)).getText().toString());

        // Overwriting the codes with xx means the en/es checks below can pass only if the tapped
        // row supplies them.
        MainActivity.source = MainActivity.destination = "xx";
        // Row 1 is the older Hello entry.
        AppTestSupport.row(list, 1).itemView.performClick();
        AppTestSupport.returnResult(main, history);
        assertEquals("Hello", TranslateTest.text(main, R.id.et_data));
        assertTrue(TranslateTest.text(main, R.id.tv_translated_data).startsWith("Hola"));
        assertEquals("English", TranslateTest.text(main, R.id.tv_language1));
        assertEquals("Spanish", TranslateTest.text(main, R.id.tv_language2));
        assertEquals("en", MainActivity.source);
        assertEquals("es", MainActivity.destination);

        history = openHistory(main);
        list = history.findViewById(R.id.rv_history);
        // Swiping row 0 (Good morning) and confirming leaves only Hello, in both the table and the
        // list.
        AppTestSupport.swipeLeft(list, 0);
        tapInLatestDialog(R.id.dialog_delete);
        assertEquals(1, historyRows());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hello", ((TextView) AppTestSupport.row(list, 0).itemView.findViewById(R.id.tv_source_data)).getText().toString());

        // Delete-all also asks for confirmation; afterwards the empty-state view shows and the
        // delete-all control is hidden.
        history.findViewById(R.id.ll_deleteall).performClick();
        tapInLatestDialog(R.id.dialog_delete);
        assertEquals(0, historyRows());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_nohistory).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.ll_deleteall).getVisibility());
    }

    @Test
    public void cancelledDeletesKeepTheRows() throws Exception {
        HistoryActivity history = openHistory(translated("Hello"));
        RecyclerView list = history.findViewById(R.id.rv_history);
        AppTestSupport.swipeLeft(list, 0);
        // Cancelling either dialog must leave the row, the table and the controls as they were.
        tapInLatestDialog(R.id.dialaog_cancel);
        history.findViewById(R.id.ll_deleteall).performClick();
        tapInLatestDialog(R.id.dialaog_cancel);
        assertEquals(1, historyRows());
        // The swiped row is still bound after the cancel, so a swipe alone does not remove it.
        assertEquals("Hello", ((TextView) AppTestSupport.row(list, 0).itemView.findViewById(R.id.tv_source_data)).getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_deleteall).getVisibility());
    }

    static VoiceActivity openVoice(MainActivity main) {
        AppTestSupport.nav(main, R.id.nav_voice);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), started.getComponent().getClassName());
        // Unlike history, the voice screen is started with a plain startActivity.
        return Robolectric.buildActivity(VoiceActivity.class, started).setup().get();
    }

    /**
     * VoiceActivity after the recognizer heard the text and its translation arrived.
     */
    static VoiceActivity spoken(MainActivity main, String heard) throws Exception {
        VoiceActivity voice = openVoice(main);
        voice.findViewById(R.id.bt_getvoice).performClick();
        ShadowActivity.IntentForResult recognizer = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        // The recognizer must be asked for the current source language.
        assertEquals(MainActivity.source, recognizer.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates come back; the stored text checked below equals the first one, heard, and
        // not heard plus s.
        shadowOf(voice).receiveResult(recognizer.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard, heard + "s"))));
        RecyclerView list = voice.findViewById(R.id.rv_voice);
        // The translation arrives asynchronously from the local server, so the test polls until
        // both the spoken row and its translation are listed.
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        return voice;
    }

    @Test
    public void spokenTextAndItsTranslationAreStoredAndListed() throws Exception {
        MainActivity main = TranslateTest.englishToSpanish();
        VoiceActivity voice = spoken(main, "Good morning");
        // Indexes follow the voice table: 0 ID, 1 inputdata, 2 inputlanguage, 3 inputlanguagecode,
        // 4 inputtype.
        try (Cursor rows = new DataBaseHelperforVoice(voice).getData()) {
            rows.moveToFirst();
            assertEquals("Good morning", rows.getString(1));
            assertEquals("en", rows.getString(3));
            assertEquals(0, rows.getInt(4));
            rows.moveToNext();
            assertTrue(rows.getString(1).startsWith("Buenos"));
            assertEquals("Spanish", rows.getString(2));
            assertEquals(1, rows.getInt(4));
        }
        RecyclerView list = voice.findViewById(R.id.rv_voice);
        // The holder classes show that the adapter gave type 0 and type 1 different layouts.
        assertTrue(AppTestSupport.row(list, 0) instanceof RecyclerViewVoiceAdapter.MyViewHolder);
        assertTrue(AppTestSupport.row(list, 1) instanceof RecyclerViewVoiceAdapter.MyTranslateViewHolder);
        assertEquals(View.GONE, voice.findViewById(R.id.ll_novoice).getVisibility());

        // Swapping updates the voice screen and MainActivity's shared state together, so the
        // source becomes Spanish/es in both.
        voice.findViewById(R.id.iv_swap).performClick();
        assertEquals("Spanish", ((TextView) voice.findViewById(R.id.tv_language11)).getText().toString());
        assertEquals("Spanish", TranslateTest.text(main, R.id.tv_language1));
        assertEquals("es", MainActivity.source);
        voice.findViewById(R.id.rl_language2).performClick();
        LanguageName picker = AppTestSupport.startedForResult(voice, LanguageName.class);
        // The picker's third row, expected to be French, becomes the destination in both screens.
        AppTestSupport.row(picker.findViewById(R.id.rv_country), 2).itemView.performClick();
        AppTestSupport.returnResult(voice, picker);
        assertEquals("French", ((TextView) voice.findViewById(R.id.tv_language22)).getText().toString());
        assertEquals("French", TranslateTest.text(main, R.id.tv_language2));
        assertEquals("fr", MainActivity.destination);

        // A new VoiceActivity reloads both rows from the database, so they outlive the screen that
        // created them.
        RecyclerView reopened = openVoice(main).findViewById(R.id.rv_voice);
        assertEquals(2, reopened.getAdapter().getItemCount());
    }

    @Test
    public void swipedVoiceRowIsDeleted() throws Exception {
        VoiceActivity voice = spoken(TranslateTest.englishToSpanish(), "Hello");
        RecyclerView list = voice.findViewById(R.id.rv_voice);
        // There is no dialog here: a swiped voice row is deleted at once.
        AppTestSupport.swipeLeft(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row that remains is the translation, type 1, in both the list and the table.
        assertTrue(AppTestSupport.row(list, 0) instanceof RecyclerViewVoiceAdapter.MyTranslateViewHolder);
        try (Cursor rows = new DataBaseHelperforVoice(voice).getData()) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(1, rows.getInt(4));
        }
    }
}
