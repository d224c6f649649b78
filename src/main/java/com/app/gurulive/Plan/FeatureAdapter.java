/*
 * Shows FeatureModel entries in a RecyclerView, one text row per entry, inflated from
 * item_features. The adapter keeps the caller's list by reference, so getItemCount and
 * onBindViewHolder read it live, and a change to that list needs a notify call before rows update.
 */
package com.app.gurulive.Plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.gurulive.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.MyViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with the one passed in, which must not be null
     * because getItemCount calls size() on it.
     */
    List<FeatureModel> featureList = new ArrayList<>();

    public FeatureAdapter(Context context, List<FeatureModel> featureList) {
        this.context = context;
        this.featureList = featureList;
    }

    @NonNull
    @Override
    public FeatureAdapter.MyViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_features,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  FeatureAdapter.MyViewHolder holder, int position) {
        FeatureModel featureModel = featureList.get(position);
        holder.tv_features.setText(featureModel.getFeature());
    }

    @Override
    public int getItemCount() {
        return featureList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_features;
        public MyViewHolder(@NonNull  View itemView) {
            super(itemView);
            tv_features = itemView.findViewById(R.id.txt_features);
        }
    }
}
