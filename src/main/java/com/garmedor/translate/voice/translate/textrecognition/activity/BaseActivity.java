/*
 * Sends text to a translation endpoint and images to a text-detection endpoint, and reports each
 * result to the one TranslateListner held in translateListner. Subclasses set the listener, then
 * call CallApi for text or CallApiCamera for an image; both run asynchronously and answer through
 * onSccess or onFailed. Image requests run as a chain of three steps, CallApiCamera,
 * CallApiCamera1 and CallApiCamera2, which differ only in the key in the URL. A reply whose JSON
 * lacks the recognized text moves on to the next step, while an HTTP failure at any step ends the
 * chain with onFailed. Both base URLs can be replaced through the system properties translate.url
 * and vision.url.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Single listener shared by every request from this activity; the handlers read this field
     * when the reply arrives, so after setTranslateListner replaces it, replies to requests
     * already in flight go to the new listener.
     */
    TranslateListner translateListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTranslateListner(TranslateListner translateListner) {
        this.translateListner = translateListner;
    }

    /**
     * Language codes are read from MainActivity.source and MainActivity.destination when the URL
     * is built, so changing them affects only later calls.
     */
    public void CallApi(String value) {
        // The text is appended to the query as is, so '&' and '%' are stripped to keep them from
        // being read as a parameter separator or an escape, and newlines become spaces; for
        // example "fish & chips\n" is sent as "fish  chips ".
        value = value.replace("%", "");
        value = value.replace("\n", " ");
        value = value.replace("&", "");
        String fullUrl = System.getProperty("translate.url", "https://translate.googleapis.com") + "/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&tl=" + MainActivity.destination + "&sl=" + MainActivity.source + "&q=" + value;
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(fullUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, which is UTF-8 on
                // Android.
                String data = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("sentences");
                    Log.d("Data", "onSuccess: ====>" + data);
                    // Only the first entry's trans text is passed on; for a reply whose sentences
                    // array holds three entries, index 0 supplies the translation and index 2 is
                    // the one checked for transliteration.
                    JSONObject firstSentence = jsonArray.getJSONObject(0);
                    String translation = firstSentence.getString("trans");

                    String transliteration = "";
                    // With more than one entry, the last one is checked for transliteration,
                    // preferring "translit" over "src_translit"; transliteration stays empty if
                    // neither is present.
                    if (jsonArray.length() > 1) {
                        JSONObject lastSentence = jsonArray.getJSONObject(jsonArray.length() - 1);
                        if (lastSentence.has("translit"))
                            transliteration = lastSentence.getString("translit");
                        else if (lastSentence.has("src_translit"))
                            transliteration = lastSentence.getString("src_translit");
                    }

                    // The transliteration handed over here is an empty string, not null, when none
                    // was found.
                    if (translateListner != null)
                        translateListner.onSccess(translation,transliteration);

                } catch (JSONException e) {
                    // A malformed response is reported to the listener as a failure.
                    e.printStackTrace();
                    translateListner.onFailed();
                }
                Log.d("", "onSuccess:===> " + responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("", "onFailure:===> ");
                translateListner.onFailed();
            }
        });
    }

    /**
     * First step of the image chain; value becomes the image content of the request, and the same
     * value is handed on unchanged if the chain moves to the next step.
     */
    public void CallApiCamera(String value) {


        String fullUrl = System.getProperty("vision.url", "https://vision.googleapis.com") + "/v1/images:annotate?key=" + "YOUR_VISION_API_KEY_1";
        AsyncHttpClient client = new AsyncHttpClient();

        StringEntity entity = null;
        try {
            // The body asks for one DOCUMENT_TEXT_DETECTION feature on one image, with an empty
            // list of language hints.
            entity = new StringEntity("{\"requests\":[{\"features\":[{\"model\":\"builtin/stable\",\"type\":\"DOCUMENT_TEXT_DETECTION\"}],\"image\":{\"content\":\"" + value + "\"},\"imageContext\":{\"languageHints\":[]}}]}");

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }


        // The body is posted as application/json, and JsonHttpResponseHandler parses the reply
        // into a JSONObject before onSuccess runs.
        client.post(this, fullUrl, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // The text is read from responses[0].fullTextAnnotation.text; if any part of
                    // that path is missing, a JSONException is thrown and the catch below starts
                    // the next step.
                    JSONArray jsonArray = response.getJSONArray("responses");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject annotation = jsonObject.getJSONObject("fullTextAnnotation");
                    String text = annotation.getString("text");

                    // Unlike CallApi, the image steps pass null as the second argument to
                    // onSccess.
                    if (translateListner != null)
                        translateListner.onSccess(text,null);

                } catch (JSONException e) {
                    // retry with the next key
                    CallApiCamera1(value);
                    e.printStackTrace();

                }
                // This log runs whether the text was delivered or the next step was started.
                Log.d("", "onSuccess:===> " + response);
            }


            // An HTTP or network failure is reported at once and does not try the next step.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("", "onFailure:===> ");
                translateListner.onFailed();
            }
        });
    }

    /**
     * Second step, reached from CallApiCamera's catch; it posts the same body to the same endpoint
     * with a different key and hands over to CallApiCamera2 when the text field is missing.
     */
    public void CallApiCamera1(String value) {


        String fullUrl = System.getProperty("vision.url", "https://vision.googleapis.com") + "/v1/images:annotate?key=" + "YOUR_VISION_API_KEY_2";
        AsyncHttpClient client = new AsyncHttpClient();

        StringEntity entity = null;
        try {
            entity = new StringEntity("{\"requests\":[{\"features\":[{\"model\":\"builtin/stable\",\"type\":\"DOCUMENT_TEXT_DETECTION\"}],\"image\":{\"content\":\"" + value + "\"},\"imageContext\":{\"languageHints\":[]}}]}");

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }


        client.post(this, fullUrl, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    JSONArray jsonArray = response.getJSONArray("responses");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject annotation = jsonObject.getJSONObject("fullTextAnnotation");
                    String text = annotation.getString("text");

                    if (translateListner != null)
                        translateListner.onSccess(text,null);

                } catch (JSONException e) {
                    // retry with the next key
                    CallApiCamera2(value);
                    e.printStackTrace();

                }
                Log.d("", "onSuccess:===> " + response);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("", "onFailure:===> ");
                translateListner.onFailed();
            }
        });
    }

    /**
     * Last step of the key chain: a parse failure here is reported to the listener as a failure.
     */
    public void CallApiCamera2(String value) {


        String fullUrl = System.getProperty("vision.url", "https://vision.googleapis.com") + "/v1/images:annotate?key=" + "YOUR_VISION_API_KEY_3";
        AsyncHttpClient client = new AsyncHttpClient();

        StringEntity entity = null;
        try {
            entity = new StringEntity("{\"requests\":[{\"features\":[{\"model\":\"builtin/stable\",\"type\":\"DOCUMENT_TEXT_DETECTION\"}],\"image\":{\"content\":\"" + value + "\"},\"imageContext\":{\"languageHints\":[]}}]}");

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }


        // For an image whose replies never contain fullTextAnnotation, three POSTs are sent in
        // turn, and then the listener gets a single onFailed from this step.
        client.post(this, fullUrl, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    JSONArray jsonArray = response.getJSONArray("responses");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject annotation = jsonObject.getJSONObject("fullTextAnnotation");
                    String text = annotation.getString("text");

                    if (translateListner != null)
                        translateListner.onSccess(text,null);

                } catch (JSONException e) {
                    e.printStackTrace();
                    translateListner.onFailed();

                }
                Log.d("", "onSuccess:===> " + response);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("", "onFailure:===> ");
                translateListner.onFailed();
            }
        });
    }




}
