/*
 * Shows RunMonthHistory records as activity rows using the same month-history layout as the detail
 * list. The constructor also takes an int that picks how each row's date is formatted.
 * onBindViewHolder sets a fixed Chinese type label for types 0 to 3, the distance with a kilometre
 * suffix, the date and the duration. It also sets the rate field with a per-kilometre suffix and
 * the value field as a maximum heart rate per minute. There are no click listeners.
 */
package com.selmerex.motion.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;
import com.selmerex.motion.bean.RunMonthHistory;
import com.selmerex.motion.utils.DateUtils;

import java.util.List;

public class RunMonthHistoryAdapter extends RecyclerView.Adapter<RunMonthHistoryAdapter.MyViewHolder> {
    private List<RunMonthHistory> dayDatas;
    /**
     * Picks the date format for every row: 0 uses DateUtils.getMonthDay, and any other value uses
     * getMonthDayMin.
     */
    private int type;

    public RunMonthHistoryAdapter(List<RunMonthHistory> dayDatas, int type) {
        this.dayDatas = dayDatas;
        this.type = type;
        Log.d("motiontrace", "RunMonthHistoryAdapter dayDatas:" + dayDatas.toString());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_month, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        RunMonthHistory runMonthHistory = dayDatas.get(position);
        // Only types 0 to 3 have a label; any other type leaves whatever text the holder had
        // before.
        if (runMonthHistory.getType() == 0) {
            holder.typeIconTv.setText("户外跑");
        } else if (runMonthHistory.getType() == 1) {
            holder.typeIconTv.setText("徒步");
        } else if (runMonthHistory.getType() == 2) {
            holder.typeIconTv.setText("骑行");

        } else if (runMonthHistory.getType() == 3) {
            holder.typeIconTv.setText("登山");
        }

        // The distance is joined as-is, so a float or double shows its full default string form,
        // such as 3.5.
        holder.kimTv.setText(runMonthHistory.getKim() + "公里");
        if (type == 0) {
            holder.dayTv.setText(DateUtils.getMonthDay(runMonthHistory.getDay()));
        } else {
            holder.dayTv.setText(DateUtils.getMonthDayMin(runMonthHistory.getDay()));
        }

        holder.timeTv.setText(DateUtils.getGapTime(runMonthHistory.getTime()));
        // getRate goes into the view with the per-kilometre suffix and getValue into the
        // heart-rate line; both are joined raw, with no rounding or unit conversion.
        holder.valueTv.setText(runMonthHistory.getRate() + "/公里");
        holder.rateTv.setText("最高心率" + runMonthHistory.getValue() + "次/分钟");
    }

    @Override
    public int getItemCount() {
        return dayDatas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView typeIconTv;
        public final TextView kimTv;
        public final TextView dayTv;
        public final TextView timeTv;
        public final TextView valueTv;
        public final TextView rateTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIconTv = itemView.findViewById(R.id.tv_item_history_month_title);
            dayTv = itemView.findViewById(R.id.tv_day);
            kimTv = itemView.findViewById(R.id.tv_item_history_month_kim);
            timeTv = itemView.findViewById(R.id.tv_item_history_month_time);
            valueTv = itemView.findViewById(R.id.tv_item_history_month_step);
            rateTv = itemView.findViewById(R.id.tv_item_history_month_rate);
        }
    }
}
