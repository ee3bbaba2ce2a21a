/*
 * Shows the saved translation history as a list and lets the user delete one entry by swiping it
 * left, or clear all entries, each after a confirmation dialog. Rows come from
 * MainActivity.dataBaseHelperforHistory into historyList, which is reversed so that the last row
 * the cursor returns is on top. Each delete is applied to the database first and then to
 * historyList, and the adapter is rebuilt from that list, so the screen, the list and the table
 * stay in step. The empty-state view ll_nohistory and the delete-all button ll_deleteall are
 * switched when the list turns empty or non-empty.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.adapter.RecyclerViewHistoryAdapter;
import com.garmedor.translate.voice.translate.textrecognition.helper.RecyclerItemTouchHelperHistory;
import com.garmedor.translate.voice.translate.textrecognition.models.ModelHistory;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryActivity extends BaseActivity implements RecyclerItemTouchHelperHistory.RecyclerItemTouchHelperListener {
    private RecyclerView rv_history;
    /**
     * Holds one ModelHistory per database row in display order, so positions in it match adapter
     * positions.
     */
    ArrayList<ModelHistory> historyList = new ArrayList<>();

    RecyclerViewHistoryAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    private LinearLayout ll_nohistory , ll_deleteall;
    /**
     * Reassigned by each dialog as it opens, so they refer to the buttons of whichever dialog
     * opened last.
     */
    private Button dialaog_cancel, dialog_delete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        rv_history = findViewById(R.id.rv_history);
        ll_nohistory = findViewById(R.id.ll_nohistory);
        ll_deleteall = findViewById(R.id.ll_deleteall);


        // init needs the three views found above, because getDatabaseData fills them.
        init();
    }

    private void init() {
        getDatabaseData();

        ll_deleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              AskOptionAllClear();
            }
        });

    }

    /**
     * Maps cursor columns 0 to 8 onto a ModelHistory in the order id, input text, input language,
     * input language code, output text, output language, output language code, date and speak,
     * then builds the list.
     */
    private void getDatabaseData() {
        Cursor cursor = MainActivity.dataBaseHelperforHistory.getData();
        ModelHistory data;
        // With a null cursor nothing is set up: no adapter, no swipe handler, and both state views
        // keep their layout visibility.
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    data = new ModelHistory();
                    data.setId(cursor.getInt(0));
                    data.setInputdata(cursor.getString(1));
                    data.setInputlanguage(cursor.getString(2));
                    data.setInputlanguagecode(cursor.getString(3));
                    data.setOutputdata(cursor.getString(4));
                    data.setOutputlanguage(cursor.getString(5));
                    data.setOutputlanguagecode(cursor.getString(6));
                    data.setDate(cursor.getString(7));
                    data.setSpeak(cursor.getString(8));
                    historyList.add(data);
                }

            }
            // With no rows the visibility from the layout is left as is; only a non-empty list
            // hides the empty-state view here.
            if (historyList.size() != 0) {
                ll_nohistory.setVisibility(View.GONE);
                ll_deleteall.setVisibility(View.VISIBLE);
            }

            layoutManager = new LinearLayoutManager(HistoryActivity.this, RecyclerView.VERTICAL, false);
            rv_history.setLayoutManager(layoutManager);
            // Reversal happens before the adapter is built; rows read in the order A, B, C appear
            // as C, B, A.
            Collections.reverse(historyList);
            adapter = new RecyclerViewHistoryAdapter(HistoryActivity.this, historyList);
            rv_history.setAdapter(adapter);

            // Swipe-left only, with no drag directions; swipes are delivered to onSwiped in this
            // activity.
            RecyclerItemTouchHelperHistory itemTouchHelperCallback = new RecyclerItemTouchHelperHistory(0, ItemTouchHelper.LEFT, HistoryActivity.this);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rv_history);
            cursor.close();
        }

    }

    /**
     * Ends the activity with RESULT_OK and an Intent carrying no extras.
     */
    public void getData() {
        Intent backIntent = new Intent();
        setResult(RESULT_OK, backIntent);
        finish();
    }


    /**
     * Called by the touch helper after a left swipe; the holder's own adapter position is used
     * rather than the position argument.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        // The adapter position is passed on as an index into historyList, not a database id.
        if (viewHolder instanceof RecyclerViewHistoryAdapter.MyViewHolder) {

            // ask before deleting the swiped item
            int deletedIndex = viewHolder.getAdapterPosition();
              AskOption(deletedIndex);

        }
    }

    /**
     * Takes a database id, not a list position.
     */
    public void  Delete(int id){
        MainActivity.dataBaseHelperforHistory.delete(id);
    }

    /**
     * Removes every row from the history table; historyList has to be cleared separately.
     */
    public void ClearTable(){
        MainActivity.dataBaseHelperforHistory.clearTable();
    }


    /**
     * id is a list position; the database id is looked up from historyList when Delete is confirmed.
     */
    private void AskOption(int id) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_item);
        // Neither touching outside nor back dismisses, so one of the two buttons always runs and
        // redraws the list.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        dialaog_cancel = dialog.findViewById(R.id.dialaog_cancel);
        dialog_delete = dialog.findViewById(R.id.dialog_delete);

        dialog_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The database id must be read before remove(id), or the lookup would hit the
                // entry that shifts into that slot; deleting position 0 of ids [7, 5, 2] removes
                // row 7 and leaves [5, 2].
                Delete(historyList.get(id).getId());
                historyList.remove(id);
                // A fresh adapter is set instead of notifying the old one, so the whole list is
                // redrawn from historyList.
                adapter = new RecyclerViewHistoryAdapter(HistoryActivity.this, historyList);
                rv_history.setAdapter(adapter);
                if (historyList.size() == 0) {
                    ll_nohistory.setVisibility(View.VISIBLE);
                    ll_deleteall.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });

        dialaog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-setting the adapter on cancel rebinds every row, which brings back the row
                // the swipe moved off screen.
                adapter = new RecyclerViewHistoryAdapter(HistoryActivity.this, historyList);
                rv_history.setAdapter(adapter);
                if (historyList.size() == 0) {
                    ll_nohistory.setVisibility(View.VISIBLE);
                    ll_deleteall.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });

    }

    private void AskOptionAllClear() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_all_item);
        // Only outside touches are blocked here; the back key can still close this dialog, leaving
        // the table and the list untouched.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        dialaog_cancel = dialog.findViewById(R.id.dialaog_cancel);
        dialog_delete = dialog.findViewById(R.id.dialog_delete);


        dialog_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clears the table, then the list, and shows the empty state without checking,
                // since nothing is left.
                ClearTable();
                historyList.clear();
                adapter = new RecyclerViewHistoryAdapter(HistoryActivity.this, historyList);
                rv_history.setAdapter(adapter);
                ll_nohistory.setVisibility(View.VISIBLE);
                ll_deleteall.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        dialaog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rebuilds the adapter from the unchanged list.
                adapter = new RecyclerViewHistoryAdapter(HistoryActivity.this, historyList);
                rv_history.setAdapter(adapter);
                if (historyList.size() == 0) {
                    ll_nohistory.setVisibility(View.VISIBLE);
                    ll_deleteall.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
    }



}
