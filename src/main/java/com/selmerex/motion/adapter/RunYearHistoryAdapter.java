/*
 * Binds a list of RunYearHistory rows into item_history_year cards. Each card has a day heading,
 * an optional kim line, up to four title/value columns and an optional row of four times.
 * onCreateViewHolder inflates a card and caches its views in MyViewHolder. onBindViewHolder then
 * shows or hides each optional part depending on whether its key field is empty, and fills in the
 * rest.
 */
package com.selmerex.motion.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;
import com.selmerex.motion.bean.RunYearHistory;
import com.selmerex.motion.utils.DateUtils;

import java.util.List;

public class RunYearHistoryAdapter extends RecyclerView.Adapter<RunYearHistoryAdapter.MyViewHolder> {

    private List<RunYearHistory> dayDatas;

    public RunYearHistoryAdapter(List<RunYearHistory> dayDatas) {
        this.dayDatas = dayDatas;
        // Because toString is called on the list, a null list throws at construction. The list is
        // kept by reference and logged in full.
        Log.d("runlog","RunMonthHistoryAdapter dayDatas:"+dayDatas.toString());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_year, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RunYearHistory data = dayDatas.get(position);
        // The day heading is never hidden here, so an empty day just leaves it blank.
        holder.dayTv.setText(data.getDay());
        // An empty or null kim hides the line. Otherwise the line shows the kim value as returned
        // by DateUtils.getBigText.
        if (TextUtils.isEmpty(data.getKim())) {
            holder.kimTv.setVisibility(View.GONE);
        } else {
            holder.kimTv.setVisibility(View.VISIBLE);
            holder.kimTv.setText(DateUtils.getBigText(data.getKim()));
        }



        // attrFour decides the whole fourth column, including its time cell inside the time row.
        // The column's title is set only when it is shown, so a hidden column may keep an old
        // title out of sight.
        if (TextUtils.isEmpty(data.getAttrFour())) {
            holder.attrFourTv.setVisibility(View.GONE);
            holder.valueFourTv.setVisibility(View.GONE);
            holder.timeFourTv.setVisibility(View.GONE);
        } else {
            holder.attrFourTv.setVisibility(View.VISIBLE);
            holder.valueFourTv.setVisibility(View.VISIBLE);
            holder.timeFourTv.setVisibility(View.VISIBLE);
            holder.attrFourTv.setText(data.getAttrFour());
        }

        // timeOne alone decides whether the time row shows. When it does, all four times are set
        // from the row even if some are empty. When the row is hidden, the time texts keep earlier
        // values, which stay out of sight while the row is gone.
        if (TextUtils.isEmpty(data.getTimeOne())) {
            holder.timeLl.setVisibility(View.GONE);
        } else {
            holder.timeLl.setVisibility(View.VISIBLE);
            holder.timeOneTv.setText(data.getTimeOne());
            holder.timeTwoTv.setText(data.getTimeTwo());
            holder.timeThreeTv.setText(data.getTimeThree());
            holder.timeFourTv.setText(data.getTimeFour());
        }

        holder.attrOneTv.setText(data.getAttrOne());
        holder.attrTwoTv.setText(data.getAttrTwo());
        holder.attrThreeTv.setText(data.getAttrThree());

        holder.valueOneTv.setText(data.getValueOne());
        holder.valueTwoTv.setText(data.getValueTwo());
        holder.valueThreeTv.setText(data.getValueThree());
        // valueFour is set on every bind, even while its column is hidden.
        holder.valueFourTv.setText(data.getValueFour());

    }

    @Override
    public int getItemCount() {
        return dayDatas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout timeLl;
        public final TextView dayTv;
        public final TextView kimTv;
        public final TextView valueOneTv;
        public final TextView valueTwoTv;
        public final TextView valueThreeTv;
        public final TextView valueFourTv;
        public final TextView attrOneTv;
        public final TextView attrTwoTv;
        public final TextView attrThreeTv;
        public final TextView attrFourTv;
        public final TextView timeOneTv;
        public final TextView timeTwoTv;
        public final TextView timeThreeTv;
        public final TextView timeFourTv;

        /**
         * Each view is found once per card. Every id must exist in item_history_year, or the field
         * is null and binding throws.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            dayTv = itemView.findViewById(R.id.tv_year_title);
            kimTv = itemView.findViewById(R.id.tv_year_value);
            valueOneTv = itemView.findViewById(R.id.tv_one_value);
            valueTwoTv = itemView.findViewById(R.id.tv_two_value);
            valueThreeTv = itemView.findViewById(R.id.tv_three_value);
            valueFourTv = itemView.findViewById(R.id.tv_four_value);

            attrOneTv = itemView.findViewById(R.id.tv_one_title);
            attrTwoTv = itemView.findViewById(R.id.tv_two_title);
            attrThreeTv = itemView.findViewById(R.id.tv_three_title);
            attrFourTv = itemView.findViewById(R.id.tv_four_title);

            timeOneTv = itemView.findViewById(R.id.tv_one_time);
            timeTwoTv = itemView.findViewById(R.id.tv_two_time);
            timeThreeTv = itemView.findViewById(R.id.tv_three_time);
            timeFourTv = itemView.findViewById(R.id.tv_four_time);
            timeLl = itemView.findViewById(R.id.ll_time);

        }
    }
}
