/*
 * Records spoken phrases with the platform speech recognizer, stores each phrase and its
 * translation as rows in a local database, and shows the stored rows as a list whose items can be
 * swiped away. The chosen language pair lives in static fields on MainActivity, and this screen
 * reads, swaps and mirrors it into MainActivity's static labels so both screens show the same
 * pair. A recognized phrase is saved as type 0 under the source language and then sent to CallApi.
 * The translation comes back through onSccess, the listener registered in init, and is saved as
 * type 1 under the destination language. After each insert the list is cleared and reloaded from
 * the database, and a swipe removes the row from both the database and the list.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.adapter.RecyclerViewVoiceAdapter;
import com.garmedor.translate.voice.translate.textrecognition.database.DataBaseHelperforVoice;
import com.garmedor.translate.voice.translate.textrecognition.helper.RecyclerItemTouchHelperVoice;
import com.garmedor.translate.voice.translate.textrecognition.models.ModelVoice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VoiceActivity extends BaseActivity implements TranslateListner, RecyclerItemTouchHelperVoice.RecyclerItemTouchHelperListener {
    private AppCompatButton getvoice;
    private RelativeLayout language1, language2;
    private AppCompatTextView language11, language22;
    private ImageView swap;
    /**
     * Which language slot the user last opened the picker for; sent to LanguageName as the "key"
     * extra.
     */
    String click;
    /**
     * In-memory copy of the database rows in cursor order, shared by the adapter and onSwiped, so
     * list index and adapter position refer to the same row.
     */
    ArrayList<ModelVoice> result = new ArrayList<>();
    RecyclerViewVoiceAdapter adapter;
    private RecyclerView rv_voice;
    DataBaseHelperforVoice dataBaseHelperforVoice;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created on first use and then reused, so repeated reloads keep a single swipe helper.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Placeholder layout; GetData hides it once a row is loaded and onSwiped shows it again when
     * the last row is removed.
     */
    public LinearLayout ll_novoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        // Created before init because init calls GetData, which reads through this helper.
        dataBaseHelperforVoice = new DataBaseHelperforVoice(this);
        getvoice = findViewById(R.id.bt_getvoice);
        language1 = findViewById(R.id.rl_language1);
        language11 = findViewById(R.id.tv_language11);
        language2 = findViewById(R.id.rl_language2);
        language22 = findViewById(R.id.tv_language22);
        swap = findViewById(R.id.iv_swap);
        rv_voice = findViewById(R.id.rv_voice);
        ll_novoice = findViewById(R.id.ll_novoice);

        // Must run after the findViewById calls, since init dereferences every view found above.
        init();
    }

    private void init() {
        // Registers this activity so onSccess and onFailed receive the results of CallApi.
        setTranslateListner(this);

        // Copies the current pair into this screen's labels and into MainActivity's static label
        // views.
        language11.setText(MainActivity.firstlanguage);
        language22.setText(MainActivity.secondlanguage);
        MainActivity.language1.setText(MainActivity.firstlanguage);
        MainActivity.language2.setText(MainActivity.secondlanguage);
        MainActivity.language11.setText(MainActivity.firstlanguage);
        MainActivity.language22.setText(MainActivity.secondlanguage);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_voice.setLayoutManager(layoutManager);
        // GetData appends to result; it is safe here only because result is still empty.
        GetData();
        language1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "key" extra tells LanguageName which slot to fill; the request codes LANGUAGE1
                // and LANGUAGE2 match the branches in onActivityResult.
                click = "language1";
                Intent i = new Intent(VoiceActivity.this, LanguageName.class);
                i.putExtra("key", click);
                startActivityForResult(i, MainActivity.LANGUAGE1);
            }
        });
        language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click = "language2";
                Intent i = new Intent(VoiceActivity.this, LanguageName.class);
                i.putExtra("key", click);
                startActivityForResult(i, MainActivity.LANGUAGE2);
            }
        });
        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names and codes are swapped together so each language name stays matched with
                // its code: a pair A→B becomes B→A.
                String temp = MainActivity.firstlanguage;
                MainActivity.firstlanguage = MainActivity.secondlanguage;
                MainActivity.secondlanguage = temp;

                String tempcode = MainActivity.source;
                MainActivity.source = MainActivity.destination;
                MainActivity.destination = tempcode;


                language11.setText(MainActivity.firstlanguage);
                language22.setText(MainActivity.secondlanguage);

                MainActivity.language1.setText(MainActivity.firstlanguage);
                MainActivity.language2.setText(MainActivity.secondlanguage);
                MainActivity.language11.setText(MainActivity.firstlanguage);
                MainActivity.language22.setText(MainActivity.secondlanguage);
            }
        });

        getvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity();
            }
        });
    }


    /**
     * Asks for free-form recognition in the current source language; request code 3 is the one
     * onActivityResult checks for spoken results.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, MainActivity.source);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Demo...");
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // LANGUAGE1 refreshes the first-language labels whatever the result code; LANGUAGE2
        // refreshes only on RESULT_OK.
        if (requestCode == MainActivity.LANGUAGE1) {
            language11.setText(MainActivity.firstlanguage);

            MainActivity.language1.setText(MainActivity.firstlanguage);
            MainActivity.language11.setText(MainActivity.firstlanguage);


        } else if (resultCode == RESULT_OK && requestCode == MainActivity.LANGUAGE2) {
            language22.setText(MainActivity.secondlanguage);

            MainActivity.language2.setText(MainActivity.secondlanguage);
            MainActivity.language22.setText(MainActivity.secondlanguage);


        }
        else if (requestCode == 3 && resultCode == RESULT_OK) {

            // EXTRA_RESULTS holds the recognizer's candidate transcriptions; only the first entry
            // is used.
            ArrayList<String> spoken = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (data!=null && spoken!=null) {
                // Stored as type 0 under the first language and source code, together with
                // MainActivity.speak.
                AddData(spoken.get(0), MainActivity.firstlanguage, MainActivity.source, 0,MainActivity.speak);

                // The list is cleared first because GetData appends every stored row; without
                // this, all rows would appear twice.
                result.clear();
                GetData();
                // The translation is requested only after the source row is stored, so the type 1
                // row it produces is inserted after it.
                CallApi(spoken.get(0));
            }


        }
    }

    /**
     * Stores the translated text as type 1 under the second language and destination code, with
     * the speak value passed in, then reloads the list the same way.
     */
    @Override
    public void onSccess(String data, String speak) {
        AddData(data, MainActivity.secondlanguage, MainActivity.destination, 1,speak);

        result.clear();
        GetData();
    }

    /**
     * A failed translation does nothing here, so only the source row remains stored.
     */
    @Override
    public void onFailed() {

    }

    /**
     * Stamps each row with the current time at minute resolution, so two entries made in the same
     * minute get the same date text.
     */
    public void AddData(String inputdata, String inputlanguage, String inputlacode, int inputtype,String speak) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String date = formatter.format(new Date());
        dataBaseHelperforVoice.addData(inputdata, inputlanguage, inputlacode, inputtype, date ,speak);
    }

    public void GetData() {

        // Column indexes 0 to 6 are read as id, text, language name, language code, type, date and
        // speak, so this order must match the table's columns.
        Cursor data = dataBaseHelperforVoice.getData();
        // An empty table adds nothing and leaves the placeholder as it was; callers must clear
        // result first, because rows are appended.
        if (data != null && data.getCount() != 0) {
            while (data.moveToNext()) {
                ModelVoice modelVoice = new ModelVoice();
                modelVoice.setId(data.getInt(0));
                modelVoice.setInputdata(data.getString(1));
                modelVoice.setInputlanguage(data.getString(2));
                modelVoice.setInputlanguagecode(data.getString(3));
                modelVoice.setInputtype(data.getInt(4));
                modelVoice.setDate(data.getString(5));
                modelVoice.setSpeak(data.getString(6));

                result.add(modelVoice);
                if (result.size() != 0) {
                    ll_novoice.setVisibility(View.GONE);
                }
                // The adapter is replaced for each row read, so after the loop it wraps the full
                // list and the view is scrolled to the last row.
                adapter = new RecyclerViewVoiceAdapter(this, result);
                rv_voice.scrollToPosition(adapter.getItemCount() - 1);
                rv_voice.setAdapter(adapter);
                // Swipe-left only; RecyclerItemTouchHelperVoice reports swipes back to onSwiped.
                // One helper is attached to the list for the life of the screen.
                ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelperVoice(0, ItemTouchHelper.LEFT, this);
                // ItemTouchHelper ignores a repeat attach to the same RecyclerView, so calling
                // this on every reload keeps one helper on the list.
                if (itemTouchHelper == null) itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                itemTouchHelper.attachToRecyclerView(rv_voice);
            }
        }
        // The cursor is closed whether or not it returned rows.
        if (data != null) data.close();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Both holder types are handled the same way. NO_POSITION means the holder is no longer
        // bound and is ignored.
        if (viewHolder instanceof RecyclerViewVoiceAdapter.MyViewHolder) {
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The database id is read before the list entry is removed, then both are removed
                // at the same position, keeping the list and the table in step.
                Delete(result.get(viewHolder.getAdapterPosition()).getId());
                result.remove(viewHolder.getAdapterPosition());
                adapter = new RecyclerViewVoiceAdapter(this, result);
                rv_voice.scrollToPosition(adapter.getItemCount() - 1);
                rv_voice.setAdapter(adapter);
                ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelperVoice(0, ItemTouchHelper.LEFT, this);
                if (itemTouchHelper == null) itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                itemTouchHelper.attachToRecyclerView(rv_voice);
                // Shows the placeholder when the swipe removed the last row.
                if (result.size() == 0) ll_novoice.setVisibility(View.VISIBLE);
            }
        }
        // Same removal steps for the translated-row holder type.
        if (viewHolder instanceof RecyclerViewVoiceAdapter.MyTranslateViewHolder) {
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                Delete(result.get(viewHolder.getAdapterPosition()).getId());
                result.remove(viewHolder.getAdapterPosition());
                adapter = new RecyclerViewVoiceAdapter(this, result);
                rv_voice.scrollToPosition(adapter.getItemCount() - 1);
                rv_voice.setAdapter(adapter);
                ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelperVoice(0, ItemTouchHelper.LEFT, this);
                if (itemTouchHelper == null) itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                itemTouchHelper.attachToRecyclerView(rv_voice);
                if (result.size() == 0) ll_novoice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes only the database row; the caller must also remove the matching entry from result.
     */
    public void Delete(int id) {
        dataBaseHelperforVoice.delete(id);
    }
}
