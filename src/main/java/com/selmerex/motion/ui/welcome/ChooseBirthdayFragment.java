/*
 * Lets the user pick a birthday on three wheels for year, month and day, and keeps it in the
 * shared User instance as a yyyyMMdd string. initData seeds year, month and day from the stored
 * birth, or stores 1990-01-01 when none is present, and then configures the wheels; it needs
 * mBinding, which initView creates. Each selection listener updates its field and the binding and
 * rebuilds the day range where the month length can change. It then writes the reformatted date
 * back to User, so the stored birth follows every wheel change.
 */
package com.selmerex.motion.ui.welcome;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.selmerex.motion.BaseContent;
import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.wheelview.NumericWheelAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.databinding.FragmentChoosebirthdayBinding;
import com.selmerex.motion.listener.OnItemSelectedListener;
import com.selmerex.motion.utils.UIUtils;
import com.selmerex.motion.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChooseBirthdayFragment extends BaseFragment {
    private FragmentChoosebirthdayBinding mBinding;
    /**
     * The same pattern both reads and writes the stored birth; for example, 12 July 1985 formats
     * as 19850712.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    private String birth;
    private int curYear;
    /**
     * Defaults for the wheels. They also stay in effect when the stored birth fails to parse, and
     * in that case nothing is written back to User.
     */
    private int year = 1990;
    private int month = 1;
    private int day = 1;

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_choosebirthday, container, false);

        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
        mBinding.setTitle(UIUtils.getString(R.string.yourbirthday));
        // Upper bound of the year wheel, so the newest selectable year is the current one.
        curYear = Calendar.getInstance().get(Calendar.YEAR);
        if (!TextUtils.isEmpty(User.getInstance().getBirth())) {
            Date date;
            try {
                date = formatter.parse(User.getInstance().getBirth());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                // Date.getMonth is zero-based, hence the +1. For 19850712 this gives year 1985,
                // month 7, day 12.
                month = date.getMonth() + 1;
                day = date.getDate();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // The deprecated Date constructor takes years since 1900 and a zero-based month, so
            // 1990, 1, 1 becomes Date(90, 0, 1) and formats as 19900101.
            birth = formatter.format(new Date(year - 1900, month - 1, day));
            User.getInstance().setBirth(birth);
        }
        // The day wheel is set up last because its range depends on the year and month already
        // loaded.
        setWheelData(0);
        setWheelData(1);
        setWheelData(2);
    }

    /**
     * 0 configures the year wheel, 1 the month wheel, and any other value the day wheel.
     */
    private void setWheelData(int i) {
        if (i == 0) {
            mBinding.wheelviewyear.setTextColorCenter(UIUtils.getColor(R.color.guide_nickname_title));
            mBinding.wheelviewyear.setTextColorOut(UIUtils.getColor(R.color.guide_nickname_tips));
            mBinding.wheelviewyear.setCyclic(false);
            mBinding.wheelviewyear.setTextSize(35);
            mBinding.wheelviewyear.setAdapter(new NumericWheelAdapter(BaseContent.DefaultAgeYear, curYear));
            // Items run upward from BaseContent.DefaultAgeYear, so the item index is the year's
            // offset from that start; a year equal to DefaultAgeYear is item 0.
            mBinding.wheelviewyear.setCurrentItem(year - BaseContent.DefaultAgeYear);
        } else if (i == 1) {
            mBinding.wheelviewmonth.setTextColorCenter(UIUtils.getColor(R.color.guide_nickname_title));
            mBinding.wheelviewmonth.setTextColorOut(UIUtils.getColor(R.color.guide_nickname_tips));
            mBinding.wheelviewmonth.setCyclic(false);
            mBinding.wheelviewmonth.setTextSize(35);
            mBinding.wheelviewmonth.setAdapter(new NumericWheelAdapter(1, 12));
            // Items are 1 to 12, so month 1 sits at item 0; the day wheel below uses the same
            // offset of one.
            mBinding.wheelviewmonth.setCurrentItem(month - 1);
        } else {
            mBinding.wheelviewday.setTextColorCenter(UIUtils.getColor(R.color.guide_nickname_title));
            mBinding.wheelviewday.setTextColorOut(UIUtils.getColor(R.color.guide_nickname_tips));
            mBinding.wheelviewday.setCyclic(false);
            mBinding.wheelviewday.setTextSize(35);
            mBinding.wheelviewday.setAdapter(new NumericWheelAdapter(1, getDay(year, month)));
            mBinding.wheelviewday.setCurrentItem(day - 1);
        }
    }

    /**
     * 根据年 ，月 获取对应的月份 ，天数
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean leapYear = false;
        // Divisibility by 4 alone marks a leap year here: 2024 gives February 29 days and 2023
        // gives 28.
        switch (year % 4) {
            case 0:
                leapYear = true;
                break;
        }
        // Months 1, 3, 5, 7, 8, 10 and 12 give 31, and February gives 28 or 29. Any other value,
        // such as 4, falls through to 30.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = leapYear ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mBinding.wheelviewyear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Inverse of the offset used when the year wheel was set up.
                year = index + BaseContent.DefaultAgeYear;
                // A year change can change February's length, so the day range is rebuilt; a
                // shorter one shows its last day, which becomes the stored day.
                mBinding.wheelviewday.setAdapter(new NumericWheelAdapter(1, getDay(year, month)));
                day = mBinding.wheelviewday.getCurrentItem() + 1;
                mBinding.setDay(day);
                Utils.print("onTimeSelect", index + "///year" + year);
                // After any wheel change the whole date is reformatted and stored; for example,
                // year 2000, month 2, day 29 gives 20000229.
                birth = formatter.format(new Date(year - 1900, month - 1, day));
                User.getInstance().setBirth(birth);
            }
        });

        mBinding.wheelviewmonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 is January.
                month = index + 1;
                mBinding.setMonth(month);
                mBinding.wheelviewday.setAdapter(new NumericWheelAdapter(1, getDay(year, month)));
                // The new day range may be shorter than the old one, so the selection is moved
                // back to the first item, and the stored day with it.
                mBinding.wheelviewday.setCurrentItem(0);
                day = 1;
                mBinding.setDay(day);
                Utils.print("onTimeSelect", index + "///month" + month);
                birth = formatter.format(new Date(year - 1900, month - 1, day));
                User.getInstance().setBirth(birth);
            }
        });

        mBinding.wheelviewday.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The year and month listeners rebuild the day range whenever the month length can
                // change, so index + 1 falls within the current month.
                day = index + 1;
                Utils.print("onTimeSelect", index + "///day" + day);
                mBinding.setDay(day);
                birth = formatter.format(new Date(year - 1900, month - 1, day));
                User.getInstance().setBirth(birth);
            }
        });
    }
}
