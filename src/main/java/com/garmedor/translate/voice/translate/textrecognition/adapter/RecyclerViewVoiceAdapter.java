/*
 * Binds a list of ModelVoice items to a RecyclerView and picks each row's layout from the item's
 * inputtype. getItemViewType returns that value, onCreateViewHolder turns it into one of two
 * holders, and onBindViewHolder fills the same three text views (text, language, date) for either
 * kind. Because both holders extend RowViewHolder, binding needs no branch.
 */
package com.garmedor.translate.voice.translate.textrecognition.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.activity.VoiceActivity;
import com.garmedor.translate.voice.translate.textrecognition.models.ModelVoice;

import java.util.ArrayList;

/**
 * Voice conversation list: a spoken row (inputtype 0) and a translation row (inputtype 1) each
 * have a row layout and holder of their own.
 */
public class RecyclerViewVoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list, not a copy, so items the caller adds or removes show up once
     * the adapter is notified.
     */
    ArrayList<ModelVoice> result;
    LayoutInflater inflater;

    public RecyclerViewVoiceAdapter(VoiceActivity activity, ArrayList<ModelVoice> result) {
        this.result = result;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the stored inputtype, so onCreateViewHolder receives exactly the 0 or 1
        // written to the voice table.
        return result.get(position).getInputtype();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 gets the spoken-row layout; 1 and any other value fall through to the translation
        // layout.
        if (viewType == 0) {
            return new MyViewHolder(inflater.inflate(R.layout.voice_listview, parent, false));
        }
        return new MyTranslateViewHolder(inflater.inflate(R.layout.voice_translate_listview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder that onCreateViewHolder returns extends
        // RowViewHolder.
        RowViewHolder row = (RowViewHolder) holder;
        row.data.setText(result.get(position).getInputdata());
        row.language.setText(result.get(position).getInputlanguage());
        row.date.setText(result.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Both row layouts must contain tv_data, tv_language and tv_date, since these lookups run for
     * either kind of row.
     */
    static class RowViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView data;
        final AppCompatTextView language;
        final AppCompatTextView date;

        RowViewHolder(View itemView) {
            super(itemView);
            data = itemView.findViewById(R.id.tv_data);
            language = itemView.findViewById(R.id.tv_language);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * This class adds nothing to RowViewHolder; it exists only to mark a spoken row, which the
     * tests check with instanceof.
     */
    public static class MyViewHolder extends RowViewHolder {
        MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This class marks a translation row (type 1) and behaves exactly like a spoken-row holder.
     */
    public static class MyTranslateViewHolder extends RowViewHolder {
        MyTranslateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
