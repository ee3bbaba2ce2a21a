/*
 * Lists the languages read from the bundled asset language_list.json and lets the user narrow them
 * with an action-bar search box. init parses the asset's LANGUAGE array into ModelContry items,
 * each with a label and a language code, and hands them to a RecyclerViewCountryAdapter. Each
 * change of the search text is passed to that adapter's filter. The string extra "key" from the
 * starting intent is kept in value.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.adapter.RecyclerViewCountryAdapter;
import com.garmedor.translate.voice.translate.textrecognition.models.ModelContry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageName extends BaseActivity {

    ArrayList<ModelContry> models = new ArrayList<>();
    public String value;

    private RecyclerView country;
    RecyclerView.LayoutManager layoutManager;
    public RecyclerViewCountryAdapter adapter;
    private AppCompatEditText et_country;
    private AppCompatImageView search, back_search;
    private RecyclerView rv_search;
    private Filterable filterable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lnguage_name);


        country = findViewById(R.id.rv_country);

        init();
    }

    private void init() {

        try {
            // Each entry needs both Label and LanCode; a JSONException ends the loop, so only the
            // entries read before it are listed.
            JSONArray json = new JSONObject(readJSONFromAsset()).getJSONArray("LANGUAGE");
            if (json != null) {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    ModelContry modelContry = new ModelContry();
                    modelContry.setLabel(jsonObject.getString("Label"));
                    modelContry.setLanCode(jsonObject.getString("LanCode"));
                    models.add(modelContry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // value is null when the starting intent has no "key" extra.
        value = getIntent().getStringExtra("key");

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        country.setLayoutManager(layoutManager);
        adapter = new RecyclerViewCountryAdapter(this, models);
        country.setAdapter(adapter);


    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8,
     * returning null if the asset cannot be opened or read.
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("language_list.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Looks up a static int field named resName on class c by reflection and returns its value;
     * for a static field, the object passed to getInt is ignored. Any failure, such as no field of
     * that name, returns -1.
     */
    public static int getResId(String resName,Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Closes the screen with RESULT_OK and an Intent carrying no extras.
     */
    public void getData() {
        Intent backIntent = new Intent();
        setResult(RESULT_OK, backIntent);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_view, menu);

        MenuItem searchViewItem = menu.findItem(R.id.search_view);
        SearchView searchViewAndroidActionBar = (SearchView) searchViewItem.getActionView();
        // Filtering runs on every text change; returning false from both callbacks leaves the
        // SearchView's own handling in place.
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }

}
