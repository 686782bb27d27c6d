// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (the library is not
// served by Maven here): a year/month/day picker on the app's own WheelViews (ids year, month,
// day), limited to the range date.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.wheelview.NumericWheelAdapter;
import com.selmerex.motion.listener.OnItemSelectedListener;
import com.selmerex.motion.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final OnTimeSelectListener timeSelectListener;
    // The range, months 1-based.
    private final int startYear, startMonth, startDay;
    private final int endYear, endMonth, endDay;
    // Month and day currently shown, kept so a change of year or month keeps them where possible.
    private int month, day;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        timeSelectListener = builder.timeSelectListener;
        // Only the year, month and day wheels are wired up. The library's TimePickerView can also
        // show hour, minute and second wheels, but this stub never does.
        wvYear = (WheelView) contentView.findViewById(R.id.year);
        wvMonth = (WheelView) contentView.findViewById(R.id.month);
        wvDay = (WheelView) contentView.findViewById(R.id.day);
        wvYear.setLabel(builder.labelYear);
        wvMonth.setLabel(builder.labelMonth);
        wvDay.setLabel(builder.labelDay);

        Calendar start = builder.startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1);
        }
        Calendar end = builder.endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31);
        }
        startYear = start.get(Calendar.YEAR);
        startMonth = start.get(Calendar.MONTH) + 1;
        startDay = start.get(Calendar.DAY_OF_MONTH);
        endYear = end.get(Calendar.YEAR);
        endMonth = end.get(Calendar.MONTH) + 1;
        endDay = end.get(Calendar.DAY_OF_MONTH);

        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        // A date outside the range starts on the nearest end of it.
        int year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH) + 1;
        day = date.get(Calendar.DAY_OF_MONTH);
        if (date.before(start)) {
            year = startYear;
            month = startMonth;
            day = startDay;
        } else if (date.after(end)) {
            year = endYear;
            month = endMonth;
            day = endDay;
        }
        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wvYear.setCurrentItem(year - startYear);
        setMonths(year);

        wvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setMonths(startYear + index);
            }
        });
        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int year = getYear();
                month = minMonth(year) + index;
                setDays(year, month);
            }
        });
        wvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                day = minDay(getYear(), month) + index;
            }
        });
    }

    /**
     * Reports the year, month and day on the wheels (at 00:00) to the OnTimeSelectListener.
     */
    public void returnData() {
        if (timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            int year = getYear();
            int month = minMonth(year) + wvMonth.getCurrentItem();
            calendar.set(year, month - 1, minDay(year, month) + wvDay.getCurrentItem());
            // Passes contentView as the view argument. The library passes the view the picker was
            // shown from, and it also fills in the selected hour, minute and second, which this
            // stub leaves at zero.
            timeSelectListener.onTimeSelect(calendar.getTime(), contentView);
        }
    }

    private int getYear() {
        return startYear + wvYear.getCurrentItem();
    }

    private int minMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int maxMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private int minDay(int year, int month) {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int maxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == endYear && month == endMonth ? Math.min(days, endDay) : days;
    }

    private void setMonths(int year) {
        int min = minMonth(year);
        month = Math.max(min, Math.min(month, maxMonth(year)));
        wvMonth.setAdapter(new NumericWheelAdapter(min, maxMonth(year)));
        wvMonth.setCurrentItem(month - min);
        setDays(year, month);
    }

    private void setDays(int year, int month) {
        int min = minDay(year, month);
        day = Math.max(min, Math.min(day, maxDay(year, month)));
        wvDay.setAdapter(new NumericWheelAdapter(min, maxDay(year, month)));
        wvDay.setCurrentItem(day - min);
    }
}
