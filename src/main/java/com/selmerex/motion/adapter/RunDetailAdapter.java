/*
 * Shows a history list that mixes day header rows (RunDetailBean) with activity rows
 * (RunDetailBean.RunMonthHistory) in one RecyclerView. getItemViewType picks the row kind by the
 * runtime class of each element, and onCreateViewHolder inflates a header or activity layout to
 * match. onBindViewHolder casts the element back and formats it. Headers show month and day;
 * activity rows show a type label, a per-type value with its icon, distance and optional heart
 * rate, date and duration. Taps on activity rows go to the listener set with
 * setOnItemClickListener, which is read at tap time.
 */
package com.selmerex.motion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;
import com.selmerex.motion.bean.RunDetailBean;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RunDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: SITES marks a header row and SITE marks an activity row.
     */
    public static final int SITES = 0;
    public static final int SITE = 1;
    /**
     * The constructor replaces this empty list with the caller's list, so the initial value is
     * never used once the adapter is built.
     */
    private List<Object> dayDatas = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public RunDetailAdapter(List<Object> dayDatas, Context context) {
        this.dayDatas = dayDatas;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters only if one class extended the other; as written, each element gets its
        // type from its own class.
        if (dayDatas.get(position) instanceof RunDetailBean)
            return SITES;
        else if (dayDatas.get(position) instanceof RunDetailBean.RunMonthHistory)
            return SITE;
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case SITES:
                holder = new TitleHolder(inflater.inflate(R.layout.item_run_detail, parent, false));
                break;
            case SITE:
                // The click handler is attached once per holder when it is created rather than on
                // every bind. It reads onItemClickListener at tap time, so a listener set later
                // still works.
                final MyViewHolder siteHolder = new MyViewHolder(inflater.inflate(R.layout.item_history_month, parent, false));
                holder = siteHolder;
                siteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null)
                            onItemClickListener.onClick(siteHolder.itemView, siteHolder.getLayoutPosition());
                    }
                });
                break;
            default:
                holder = null;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own view type keeps the cast below in line with the layout
        // that was actually inflated.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case SITES:
                RunDetailBean runDetailBean = (RunDetailBean) dayDatas.get(position);
                TitleHolder titleHolder = (TitleHolder) holder;
                // Date.getMonth is zero-based in the default time zone, so 1 is added; a March
                // timestamp gives 2 + 1 = 3.
                int month = new Date(runDetailBean.getTime()).getMonth() + 1;
                String day = DateUtils.getDayNoUnit(runDetailBean.getTime());
                titleHolder.name.setText(context.getResources().getString(R.string.year_month_day_m_run_title, month, day));
                break;
            case SITE:
                RunDetailBean.RunMonthHistory runMonthHistory = (RunDetailBean.RunMonthHistory) dayDatas.get(position);
                MyViewHolder siteHolder = (MyViewHolder) holder;
                siteHolder.typeIconTv.setText(DateUtils.getRunType(runMonthHistory.getType()));
                // Types 0 and 4 hold a pace in decimal minutes, shown as minutes and seconds.
                if (runMonthHistory.getType() == 0 || runMonthHistory.getType() == 4) {
                    siteHolder.valueTv.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getResources().getDrawable(R.mipmap.ic_history02), null, null, null);
                    // whole part and fraction (as seconds) of the pace value
                    BigDecimal pace = BigDecimal.valueOf(runMonthHistory.getValue());
                    // ROUND_DOWN truncates to whole minutes; the fraction left over times 60 gives
                    // seconds. Example: 5.5 gives 5 and 0.5 × 60 = 30, so the text is 5'30''.
                    float minutes = pace.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                    float seconds = (pace.floatValue() - minutes) * 60;
                    String secondsText = "";
                    // Seconds below 10 are padded to two digits. Example: 5.125 gives 0.125 × 60 =
                    // 7.5, which truncates to 7, so the text is 5'07''.
                    if (seconds < 10) {
                        secondsText = "0" + (int) seconds;
                    } else {
                        secondsText = (int) seconds + "";
                    }
                    siteHolder.valueTv.setText((int) minutes + "'" + secondsText + "''");
                } else if (runMonthHistory.getType() == 1) {
                    siteHolder.valueTv.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getResources().getDrawable(R.mipmap.ic_history03), null, null, null);
                    // Types 1 and 3 show the value truncated to an integer, so 1234.9 becomes
                    // 1234; type 2 goes through getFloatTwo instead.
                    siteHolder.valueTv.setText((int) runMonthHistory.getValue() + "");
                } else if (runMonthHistory.getType() == 2) {
                    siteHolder.valueTv.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getResources().getDrawable(R.mipmap.ic_history04), null, null, null);
                    siteHolder.valueTv.setText(DateUtils.getFloatTwo(runMonthHistory.getValue()));
                } else if (runMonthHistory.getType() == 3) {
                    siteHolder.valueTv.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getResources().getDrawable(R.mipmap.ic_history05), null, null, null);
                    siteHolder.valueTv.setText((int) runMonthHistory.getValue() + "");
                }
                String kimRateTxt = "";
                // The maximum heart rate appears only when the record says a device was present;
                // otherwise the format string takes just the distance.
                if (runMonthHistory.isHasDevice()) {
                    kimRateTxt = context.getResources().getString(R.string.record_kim_rate, DateUtils.getFloatTwo(runMonthHistory.getKim()), runMonthHistory.getMaxRate());
                } else {
                    kimRateTxt = context.getResources().getString(R.string.record_kim, DateUtils.getFloatTwo(runMonthHistory.getKim()));
                }
                // The formatted distance text is passed through getBigText25 before it is shown.
                siteHolder.kimTv.setText(DateUtils.getBigText25(kimRateTxt));
                siteHolder.dayTv.setText(DateUtils.getMonthDayMin(runMonthHistory.getDay()));
                siteHolder.timeTv.setText(DateUtils.getGapTime(runMonthHistory.getTime()));
                // The rate view is cleared on every bind, so a recycled holder never shows earlier
                // text there.
                siteHolder.rateTv.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dayDatas.size();
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        TextView name;

        TitleHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView typeIconTv;
        private final TextView dayTv;
        private final TextView kimTv;
        private final TextView timeTv;
        private final TextView valueTv;
        private final TextView rateTv;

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

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
