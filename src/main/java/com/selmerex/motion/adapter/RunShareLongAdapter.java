/*
 * Binds a list of RunYearHistory rows into item_share_common_data cards, each showing up to four
 * title/value pairs under an optional day heading. RecyclerView calls onCreateViewHolder to
 * inflate a card and cache its nine text views in MyViewHolder. It then calls onBindViewHolder to
 * fill them from the row at that position, and getItemCount limits positions to the list size.
 */
package com.selmerex.motion.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;
import com.selmerex.motion.bean.RunYearHistory;

import java.util.List;

public class RunShareLongAdapter extends RecyclerView.Adapter<RunShareLongAdapter.MyViewHolder> {

    /**
     * The caller's list is held by reference, not copied. After changing it, the caller must
     * notify the adapter so RecyclerView rebinds.
     */
    private List<RunYearHistory> dayDatas;

    public RunShareLongAdapter(List<RunYearHistory> dayDatas) {
        this.dayDatas = dayDatas;
        // Because toString is called on the list, a null list throws here. The whole list is
        // written to the debug log under the runlog tag.
        Log.d("runlog","RunMonthHistoryAdapter dayDatas:"+dayDatas.toString());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_common_data, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RunYearHistory data = dayDatas.get(position);
        // Both branches set visibility because holders are recycled. Without the else, a GONE left
        // by an earlier row would stay. A shown day title gets the row's day.
        if (!TextUtils.isEmpty(data.getDay())) {
            holder.dayTv.setVisibility(View.VISIBLE);
            holder.dayTv.setText(data.getDay());
        } else {
            holder.dayTv.setVisibility(View.GONE);
        }

        // attrFour alone shows or hides the fourth pair as a unit, so a row with an empty attrFour
        // hides valueFour even when it has a value. Both branches run for the recycling reason
        // given above.
        if (TextUtils.isEmpty(data.getAttrFour())) {
            holder.attrFourTv.setVisibility(View.GONE);
            holder.valueFourTv.setVisibility(View.GONE);
        } else {
            holder.attrFourTv.setVisibility(View.VISIBLE);
            holder.valueFourTv.setVisibility(View.VISIBLE);
        }

        // Texts are set on every bind, including the hidden fourth pair, so a recycled card never
        // keeps an earlier row's labels.
        holder.attrOneTv.setText(data.getAttrOne());
        holder.attrTwoTv.setText(data.getAttrTwo());
        holder.attrThreeTv.setText(data.getAttrThree());
        holder.attrFourTv.setText(data.getAttrFour());

        holder.valueOneTv.setText(data.getValueOne());
        holder.valueTwoTv.setText(data.getValueTwo());
        holder.valueThreeTv.setText(data.getValueThree());
        holder.valueFourTv.setText(data.getValueFour());

    }

    @Override
    public int getItemCount() {
        return dayDatas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView dayTv;
        public final TextView valueOneTv;
        public final TextView valueTwoTv;
        public final TextView valueThreeTv;
        public final TextView valueFourTv;
        public final TextView attrOneTv;
        public final TextView attrTwoTv;
        public final TextView attrThreeTv;
        public final TextView attrFourTv;

        /**
         * Each view is found once per inflated card rather than on every bind. Every id must exist
         * in item_share_common_data, because a missing one leaves the field null and the first
         * bind throws.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            dayTv = itemView.findViewById(R.id.tv_year_title);
            valueOneTv = itemView.findViewById(R.id.tv_one_value);
            valueTwoTv = itemView.findViewById(R.id.tv_two_value);
            valueThreeTv = itemView.findViewById(R.id.tv_three_value);
            valueFourTv = itemView.findViewById(R.id.tv_four_value);

            attrOneTv = itemView.findViewById(R.id.tv_one_title);
            attrTwoTv = itemView.findViewById(R.id.tv_two_title);
            attrThreeTv = itemView.findViewById(R.id.tv_three_title);
            attrFourTv = itemView.findViewById(R.id.tv_four_title);

        }
    }
}
