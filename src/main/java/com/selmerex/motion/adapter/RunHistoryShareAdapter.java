/*
 * Lays out RunYearHistory entries for a shareable summary, each row holding up to four label and
 * value pairs. onBindViewHolder copies the four attribute labels and four values into the views.
 * It shows the fourth pair only when its label is non-empty, and shows the row title only on the
 * last row of a list with more than one entry. Visibility is set in both branches each time, so
 * recycled holders never carry over the previous row's state.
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

public class RunHistoryShareAdapter extends RecyclerView.Adapter<RunHistoryShareAdapter.MyViewHolder> {
    private List<RunYearHistory> dayDatas;

    public RunHistoryShareAdapter(List<RunYearHistory> dayDatas) {
        this.dayDatas = dayDatas;
        // The whole list is logged through toString when the adapter is built, so the list must
        // not be null here.
        Log.d("motiontrace", "RunMonthHistoryAdapter dayDatas:" + dayDatas.toString());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_common_data, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        RunYearHistory data = dayDatas.get(position);
        // Example: with 3 entries only position 2 shows the title. A list of one entry shows no
        // title at all, because the size check fails.
        if (position == dayDatas.size() - 1 && dayDatas.size() > 1) {
            holder.titleTv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats both null and "" as empty. The fourth label and its value are
        // hidden or shown together, keyed on the label only.
        if (TextUtils.isEmpty(data.getAttrFour())) {
            holder.attrFourTv.setVisibility(View.GONE);
            holder.valueFourTv.setVisibility(View.GONE);
        } else {
            holder.attrFourTv.setVisibility(View.VISIBLE);
            holder.valueFourTv.setVisibility(View.VISIBLE);
        }
        // Text is set even for hidden views, so a recycled holder always has the current row's
        // data.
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
        public final TextView valueOneTv;
        public final TextView valueTwoTv;
        public final TextView valueThreeTv;
        public final TextView valueFourTv;
        public final TextView attrOneTv;
        public final TextView attrTwoTv;
        public final TextView attrThreeTv;
        public final TextView attrFourTv;
        public final TextView titleTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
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
