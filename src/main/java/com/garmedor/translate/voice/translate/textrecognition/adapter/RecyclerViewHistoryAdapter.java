/*
 * Shows stored translations, each row giving the source and destination language, both texts and
 * the date. Tapping a row copies that record's language names, codes, texts and speak value into
 * MainActivity's static fields. It then calls getData on the HistoryActivity reached through the
 * context field, which each view holder sets from its item view. Swipe handling is not done here;
 * the holder only exposes viewForeground publicly and keeps viewBackground.
 */
package com.garmedor.translate.voice.translate.textrecognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.activity.HistoryActivity;
import com.garmedor.translate.voice.translate.textrecognition.activity.MainActivity;
import com.garmedor.translate.voice.translate.textrecognition.models.ModelHistory;

import java.util.ArrayList;

public class RecyclerViewHistoryAdapter extends RecyclerView.Adapter<RecyclerViewHistoryAdapter.MyViewHolder> {
    HistoryActivity activity;
    ArrayList<ModelHistory> history;
    LayoutInflater inflater;
    Context context;

    public RecyclerViewHistoryAdapter(HistoryActivity activity, ArrayList<ModelHistory> history) {
        this.activity = activity;
        // The caller's list is kept by reference, so changes made to it there show up after a
        // notify call.
        this.history = history;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.history_listview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.source_language.setText(history.get(position).getInputlanguage());
        holder.source_data.setText(history.get(position).getInputdata());
        holder.destination_language.setText(history.get(position).getOutputlanguage());
        holder.destination_data.setText(history.get(position).getOutputdata());
        holder.date_time.setText(history.get(position).getDate());

        // Every field of the record is copied, so MainActivity receives names and codes that
        // belong together. The record is looked up by the position given when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.firstlanguage = history.get(position).getInputlanguage();
                MainActivity.inputdata = history.get(position).getInputdata();
                MainActivity.secondlanguage = history.get(position).getOutputlanguage();
                MainActivity.outputdata = history.get(position).getOutputdata();
                MainActivity.source = history.get(position).getInputlanguagecode();
                MainActivity.destination = history.get(position).getOutputlanguagecode();
                MainActivity.speak = history.get(position).getSpeak();
                ((HistoryActivity) context).getData();
            }
        });
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView source_language;
        private final AppCompatTextView source_data;
        private final AppCompatTextView destination_language;
        private final AppCompatTextView destination_data;
        private final AppCompatTextView date_time;
        private final RelativeLayout viewBackground;
        public final RelativeLayout viewForeground;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Sets the adapter's shared context from this item view; the click handler casts it to
            // HistoryActivity.
            context = itemView.getContext();
            source_language = itemView.findViewById(R.id.tv_source_language);
            destination_language = itemView.findViewById(R.id.tv_destination_language);
            source_data = itemView.findViewById(R.id.tv_source_data);
            destination_data = itemView.findViewById(R.id.tv_destination_data);
            date_time = itemView.findViewById(R.id.tv_date_time);
            // Background and foreground layers of the row; the foreground is public so code
            // outside the holder can reach it.
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.view_foreground);
        }
    }
}
