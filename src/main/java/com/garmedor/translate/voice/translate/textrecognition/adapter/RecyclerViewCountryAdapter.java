/*
 * Lists languages with a flag image and a label and narrows the list by typed text; tapping a row
 * writes the chosen name and code into MainActivity's static fields. LanguageName.value decides
 * the slot: the first language closes the picker, while the second calls getData on the activity.
 * models is the displayed list and is rewritten by the filter. modelsFull is a copy taken at
 * construction and is the source for every filter pass. The context field is set by each view
 * holder and is used on tap to reach the LanguageName instance.
 */
package com.garmedor.translate.voice.translate.textrecognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.voice.translate.textrecognition.R;
import com.garmedor.translate.voice.translate.textrecognition.activity.LanguageName;
import com.garmedor.translate.voice.translate.textrecognition.activity.MainActivity;
import com.garmedor.translate.voice.translate.textrecognition.models.ModelContry;

import java.util.ArrayList;

public class RecyclerViewCountryAdapter extends RecyclerView.Adapter<RecyclerViewCountryAdapter.MyViewHolder> implements Filterable {
    LanguageName activity;
    LayoutInflater inflater;
    ArrayList<ModelContry> models;
    ArrayList<ModelContry> modelsFull;
    Context context;

    public RecyclerViewCountryAdapter(LanguageName activity, ArrayList<ModelContry> models) {
        this.activity = activity;
        this.models = models;
        // A separate copy, so the filter can clear models without losing the entries it matches
        // against.
        this.modelsFull = new ArrayList<>(models);
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.contry_listview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The lowercased label and the drawable class are passed to getResId, so a label "French"
        // looks up a drawable named "french".
        int resId = LanguageName.getResId(models.get(position).getLabel().toLowerCase(), R.drawable.class);

        holder.contrytext.setText(models.get(position).getLabel());
        holder.contryimage.setBackgroundResource(resId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "language1" sets the first language and source code and then finishes the
                // picker.
                if (activity.value.equals("language1")) {
                    MainActivity.firstlanguage = models.get(position).getLabel();
                    MainActivity.source = models.get(position).getLanCode();
                    ((LanguageName) context).finish();
                } else {
                    // "language2" sets the second language and destination code and then calls
                    // getData on the activity; any other value leaves everything unchanged.
                    if (activity.value.equals("language2")) {
                        MainActivity.secondlanguage = models.get(position).getLabel();
                        MainActivity.destination = models.get(position).getLanCode();
                        ((LanguageName) context).getData();

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public Filter getFilter() {
        return countryFilter;
    }

    /**
     * A null or empty constraint restores every entry; otherwise the constraint is lowercased and
     * trimmed and matched as a substring of each lowercased label, so " SP" keeps "Spanish".
     */
    private Filter countryFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<ModelContry> filteredCountryList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredCountryList.addAll(modelsFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ModelContry item : modelsFull) {
                    if (item.getLabel().toLowerCase().contains(filterPattern)) {
                        filteredCountryList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredCountryList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the contents of models in place; that is the caller's list object, so the
            // caller's list changes as well.
            models.clear();
            models.addAll((ArrayList<ModelContry>) results.values);
            notifyDataSetChanged();
        }

    };

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView contryimage;
        private final AppCompatTextView contrytext;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Each holder overwrites the adapter's shared context field with its item view's
            // context, which the click handler casts to LanguageName.
            context = itemView.getContext();
            contryimage = itemView.findViewById(R.id.iv_contryimage);
            contrytext = itemView.findViewById(R.id.tv_contrytext);
        }
    }
}
