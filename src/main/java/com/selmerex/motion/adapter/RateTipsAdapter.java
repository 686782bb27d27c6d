/*
 * Shows a list of RateTipNBean entries, each as a title, a value and a coloured icon background,
 * with no click handling. Each bind reads the entry at that position and copies its three fields
 * into the views that MyViewHolder found once when it was created.
 */
package com.selmerex.motion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;
import com.selmerex.motion.bean.RateTipNBean;

import java.util.List;

public class RateTipsAdapter extends RecyclerView.Adapter<RateTipsAdapter.MyViewHolder> {
    private List<RateTipNBean> mDataset;

    public RateTipsAdapter(List<RateTipNBean> myDataset) {
        this.mDataset = myDataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rate_tips, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(mDataset.get(position).getTitle());
        holder.value.setText(mDataset.get(position).getValue());
        // getIcon is used as a drawable or colour resource ID for the view background, so it must
        // name a real resource or the call fails.
        holder.iconBg.setBackgroundResource(mDataset.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView value;
        public View iconBg;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_rate_title);
            value = view.findViewById(R.id.tv_rate_value);
            iconBg = view.findViewById(R.id.vw_rate_bg);
        }
    }
}
