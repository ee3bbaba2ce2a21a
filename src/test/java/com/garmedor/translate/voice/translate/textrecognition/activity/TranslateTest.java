/*
 * Robolectric tests of MainActivity's typed-text translation: the translate tap, the progress bar
 * that marks the asynchronous answer, the history row written on success, the language picker and
 * its search, and the swap, speak, copy and clear controls. The static helpers are shared with
 * TextImageTest. englishToSpanish sets the target through MainActivity's static secondlanguage and
 * destination fields, text reads any TextView by id, and awaitTranslation waits for
 * pb_progressbartranslate to hide. The language choice lives in those statics, so each test sets
 * the target it relies on, directly or through the picker.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static void setInput(MainActivity main, String input) {
        ((EditText) main.findViewById(R.id.et_data)).setText(input);
    }

    /**
     * MainActivity with Spanish picked as the target language.
     */
    static MainActivity englishToSpanish() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // These are assigned after the activity is set up; the tests rely only on later
        // translations picking them up.
        MainActivity.secondlanguage = "Spanish";
        MainActivity.destination = "es";
        return main;
    }

    /**
     * Types the text and taps translate, English to Spanish.
     */
    static MainActivity translate(String input) throws Exception {
        MainActivity main = englishToSpanish();
        setInput(main, input);
        // ll_translate_image is the translate control for the typed input.
        main.findViewById(R.id.ll_translate_image).performClick();
        return main;
    }

    static void awaitTranslation(MainActivity main) throws Exception {
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.pb_progressbartranslate).getVisibility() == View.GONE);
    }

    @Test
    public void typedTextIsTranslatedShownAndSaved() throws Exception {
        MainActivity main = translate("Hello my friend");
        // This is checked before waiting, because the bar must show as soon as the request goes
        // out.
        assertEquals(View.VISIBLE, main.findViewById(R.id.pb_progressbartranslate).getVisibility());
        awaitTranslation(main);
        assertTrue(text(main, R.id.tv_translated_data), text(main, R.id.tv_translated_data).startsWith("Hola"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_translated_speak).getVisibility());
        // Columns 1 to 6 hold source text, source name, source code, translation, target name and
        // target code; column 0 is not checked.
        try (Cursor row = MainActivity.dataBaseHelperforHistory.getData()) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("Hello my friend", row.getString(1));
            assertEquals("English", row.getString(2));
            assertEquals("en", row.getString(3));
            assertEquals(text(main, R.id.tv_translated_data), row.getString(4));
            assertEquals("Spanish", row.getString(5));
            assertEquals("es", row.getString(6));
        }

        // empty input: nothing is sent, the progress bar stays hidden
        setInput(main, "");
        main.findViewById(R.id.ll_translate_image).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.pb_progressbartranslate).getVisibility());
        // The field held the earlier Hola translation, so this asserts that an empty input clears
        // it.
        assertEquals("", text(main, R.id.tv_translated_data));
    }

    @Test
    public void refusedTranslationSavesNothing() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // The service is given a target code it does not know, so it refuses the translation.
        MainActivity.destination = "xx";
        // failed[0] turns true once MainActivity reports a failure, which is what the wait below
        // keys on.
        boolean[] failed = AppTestSupport.failures(main);
        setInput(main, "Hello");
        main.findViewById(R.id.ll_translate_image).performClick();
        AppTestSupport.waitUntil(() -> failed[0]);
        try (Cursor rows = MainActivity.dataBaseHelperforHistory.getData()) {
            assertEquals(0, rows.getCount());
        }
        assertEquals("", text(main, R.id.tv_translated_data));
    }

    @Test
    public void pickedLanguageIsShownAndTranslatesAgain() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        setInput(main, "Good morning");
        main.findViewById(R.id.rl_language2).performClick();
        LanguageName picker = AppTestSupport.startedForResult(main, LanguageName.class);
        RecyclerView list = picker.findViewById(R.id.rv_country);
        // The unfiltered picker offers six languages.
        assertEquals(6, list.getAdapter().getItemCount());

        SearchView search = find(picker.getWindow().getDecorView(), SearchView.class);
        // The leading space and capitals mean the filter must trim and ignore case to leave only
        // Spanish.
        search.setQuery(" SPA", false);
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = AppTestSupport.row(list, 0);
        assertEquals("Spanish", ((TextView) row.itemView.findViewById(R.id.tv_contrytext)).getText().toString());
        row.itemView.performClick();
        // Tapping a row finishes the picker.
        assertTrue(picker.isFinishing());

        AppTestSupport.returnResult(main, picker);
        assertEquals("Spanish", text(main, R.id.tv_language2));
        assertEquals("Spanish", text(main, R.id.tv_language22));
        assertEquals("es", MainActivity.destination);
        // Picking a target while input is present starts a new translation of Good morning.
        awaitTranslation(main);
        assertTrue(text(main, R.id.tv_translated_data), text(main, R.id.tv_translated_data).startsWith("Buenos"));
    }

    /**
     * Depth-first search over the view tree. It returns the first view of the type, the root
     * itself included, or null if none is found.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void swapExchangesLanguagesCodesAndTexts() throws Exception {
        MainActivity main = translate("Hello");
        awaitTranslation(main);
        String translation = text(main, R.id.tv_translated_data);
        // Swap trades the language names, the source and destination codes and both texts, so the
        // input Hello becomes the output.
        main.findViewById(R.id.iv_swap).performClick();
        assertEquals("Spanish", text(main, R.id.tv_language1));
        assertEquals("English", text(main, R.id.tv_language22));
        assertEquals("es", MainActivity.source);
        assertEquals("en", MainActivity.destination);
        assertEquals(translation, text(main, R.id.et_data));
        assertEquals("Hello", text(main, R.id.tv_translated_data));
    }

    @Test
    public void speakButtonsSpeakEachTextInItsLanguage() throws Exception {
        MainActivity main = translate("Hello");
        awaitTranslation(main);
        // Without these entries the shadow reports both languages as unsupported.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));

        main.findViewById(R.id.ll_sound).performClick();
        ShadowTextToSpeech input = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test fires the init callback by hand and then checks the last spoken text and its
        // language.
        input.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Hello", input.getLastSpokenText());
        assertEquals("en", input.getCurrentLanguage().getLanguage());

        main.findViewById(R.id.ll_sound1).performClick();
        // Fetched again after the second tap, the latest instance is the one the ll_sound1 tap
        // used.
        ShadowTextToSpeech output = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        output.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(text(main, R.id.tv_translated_data), output.getLastSpokenText());
        assertEquals("es", output.getCurrentLanguage().getLanguage());
    }

    @Test
    public void copyTakesTheTranslationAndClearEmptiesBoth() throws Exception {
        MainActivity main = translate("Hello");
        awaitTranslation(main);
        main.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy takes the translation, not the input.
        assertEquals(text(main, R.id.tv_translated_data), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // The close control is visible while there is text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_close).getVisibility());
        main.findViewById(R.id.ll_close).performClick();
        assertEquals("", text(main, R.id.et_data));
        assertEquals("", text(main, R.id.tv_translated_data));
        assertEquals(View.GONE, main.findViewById(R.id.ll_close).getVisibility());
    }
}
