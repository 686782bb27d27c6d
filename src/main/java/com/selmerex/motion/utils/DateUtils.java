/*
 * Static helpers that turn raw values from the rest of the app into display text, icons and time
 * bounds, and keep no state of their own. Activity type codes 0 to 4 pick labels from string
 * resources and calorie factors; weather labels and calorie totals pick drawable resources;
 * numbers are formatted with DecimalFormat or styled into spans. Time stamps are moved to the
 * start or end of a day, month or year with Calendar in the default time zone, and are formatted
 * with SimpleDateFormat. The calorie and rate helpers read the shared User singleton, so its
 * weight and birth must be set before they are called.
 */
package com.selmerex.motion.utils;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * There are no fields, and each method builds its own Calendar or formatter per call. Calls
 * therefore affect one another only through the Resources and the User instance they read, and
 * through chooseLanguage, which changes the resource configuration.
 */
public class DateUtils {

    /**
     * Returns a space and then the last two colon-separated groups joined together, so
     * "AA:BB:CC:DD:EE:FF" gives " EEFF". Text with no colon splits into a single part and yields
     * the empty string.
     */
    public static String macFour(String mac) {
        String[] temp = mac.split(":");
        if (temp.length > 1) {
            return " " + temp[temp.length - 2] + temp[temp.length - 1];
        }
        return "";
    }

    /**
     * @return true为中文，false为其他
     */
    public static boolean checkLanguage() {
        // Only the country of the current resource locale is checked, not its language, so Chinese
        // with any country other than CN gives false.
        Configuration config = UIUtils.getResources().getConfiguration();
        String country = config.locale.getCountry();
        if (country.equalsIgnoreCase("CN")) {
            return true;
        }
        // US and every other country both return false, so this branch does not change the result.
        if (country.equalsIgnoreCase("US")) {
            return false;
        }
        return false;
    }

    /**
     * 选择语言
     */
    private static void chooseLanguage(Locale locale) {
        // Writes the locale into the configuration of the Resources that UIUtils returns, then
        // pushes it back with updateConfiguration. Strings looked up through those Resources
        // afterwards follow the new locale.
        Resources resource = UIUtils.getResources();
        Configuration config = resource.getConfiguration();
        DisplayMetrics dm = resource.getDisplayMetrics();
        config.locale = locale;
        resource.updateConfiguration(config, dm);

    }

    /**
     * Labels are matched exactly with equals, so a label with extra whitespace, or a null label,
     * falls to the final branch. Several labels share one icon: 大雨 and 暴雨 both give ic_weather06,
     * and 扬沙 and any unknown label give the same icon as 晴.
     */
    public static int getIconWeather(String type) {
        if ("晴".equals(type)) {
            return R.mipmap.ic_weather02;
        } else if ("多云".equals(type)) {
            return R.mipmap.ic_weather03;
        } else if ("阴".equals(type)) {
            return R.mipmap.ic_weather01;
        } else if ("阵雨".equals(type)) {
            return R.mipmap.ic_weather05;
        } else if ("雷阵雨".equals(type)) {
            return R.mipmap.ic_weather08;
        } else if ("雨夹雪".equals(type)) {
            return R.mipmap.ic_weather13;
        } else if ("小雨".equals(type)) {
            return R.mipmap.ic_weather04;
        } else if ("中雨".equals(type)) {
            return R.mipmap.ic_weather05;
        } else if ("大雨".equals(type)) {
            return R.mipmap.ic_weather06;
        } else if ("暴雨".equals(type)) {
            return R.mipmap.ic_weather06;
        } else if ("扬沙".equals(type)) {
            return R.mipmap.ic_weather02;
        } else if ("霾".equals(type)) {
            return R.mipmap.ic_weather15;
        } else if ("雾".equals(type)) {
            return R.mipmap.ic_weather14;
        } else {
            return R.mipmap.ic_weather02;
        }
    }

    /**
     * The branches test the codes out of numeric order. Any code outside 0 to 4, including a
     * negative one, gives the empty string instead of a resource.
     */
    public static String getRunType(int type) {
        if (type == 0) {
            return UIUtils.getString((R.string.record_type_run_outdoors));
        } else if (type == 4) {
            return UIUtils.getString((R.string.record_type_run_inside));
        } else if (type == 1) {
            return UIUtils.getString((R.string.record_type_run_hiking));
        } else if (type == 2) {
            return UIUtils.getString(R.string.record_type_run_ride);
        } else if (type == 3) {
            return UIUtils.getString(R.string.record_type_run_mou);
        } else {
            return "";
        }
    }

    /**
     * Codes 0 and 4 share one total label here, while getRunType gives them separate labels.
     */
    public static String getRunTotalType(int type) {
        if (type == 0 || type == 4) {
            return UIUtils.getString(R.string.run_kim_total);
        } else if (type == 1) {
            return UIUtils.getString(R.string.run_step_total);
        } else if (type == 2) {
            return UIUtils.getString(R.string.run_ride_total);
        } else if (type == 3) {
            return UIUtils.getString(R.string.run_mou_total);
        } else {
            return "";
        }
    }

    /**
     * Codes 0 and 4 get separate strings here, as in getRunType; unknown codes give the empty
     * string.
     */
    public static String getRuningType(int type) {
        if (type == 0) {
            return UIUtils.getString(R.string.run_run_kim_tips);
        } else if (type == 4) {
            return UIUtils.getString(R.string.run_run_kim_inside_tips);
        } else if (type == 1) {
            return UIUtils.getString(R.string.run_run_foot_tips);
        } else if (type == 2) {
            return UIUtils.getString(R.string.run_run_ride_tips);
        } else if (type == 3) {
            return UIUtils.getString(R.string.run_run_mou_tips);
        } else {
            return "";
        }
    }

    /**
     * Codes 0 and 4 share one string here, as in getRunTotalType.
     */
    public static String getStopRuningType(int type) {
        if (type == 0 || type == 4) {
            return UIUtils.getString(R.string.run_stop_kim_tips);
        } else if (type == 1) {
            return UIUtils.getString(R.string.run_stop_foot_tips);
        } else if (type == 2) {
            return UIUtils.getString(R.string.run_stop_ride_tips);
        } else if (type == 3) {
            return UIUtils.getString(R.string.run_stop_mou_tips);
        } else {
            return "";
        }
    }

    // 大字
    public static SpannableStringBuilder getBigText(String str) {
        // Styles each digit, '.' and '-' with colour, four-times size and bold, leaving other
        // characters plain, so "-3.5km" styles "-3.5" and leaves "km". EXCLUSIVE_EXCLUSIVE stops
        // text inserted later at a span's edge from taking on its style.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if ((temp >= '0' && temp <= '9') || temp == '.' || temp == '-') {
                // New span objects are created for every index because a span instance can be
                // attached only once; setting the same object again would move it rather than add
                // it.
                style.setSpan(
                        new ForegroundColorSpan(UIUtils
                                .getColor(R.color.guide_nickname_title)), i,
                        i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new RelativeSizeSpan(4.0f), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new StyleSpan(Typeface.BOLD), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    // 大字 2.5倍
    public static SpannableStringBuilder getBigText25(String str) {
        // Matches the same characters as getBigText, but enlarges them 2.5 times instead of four.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if ((temp >= '0' && temp <= '9') || temp == '.' || temp == '-') {
                style.setSpan(
                        new ForegroundColorSpan(UIUtils
                                .getColor(R.color.guide_nickname_title)), i,
                        i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new RelativeSizeSpan(2.5f), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new StyleSpan(Typeface.BOLD), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    // 数字变红加粗
    public static SpannableStringBuilder getColorRedText(String str) {
        // Unlike the big-text helpers, '-' is not matched, so a minus sign stays plain. Digits and
        // '.' are coloured and bolded, with no change in size.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if ((temp >= '0' && temp <= '9') || temp == '.') {
                style.setSpan(
                        new ForegroundColorSpan(UIUtils
                                .getColor(R.color.run_end_chart_rate)), i,
                        i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new StyleSpan(Typeface.BOLD), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    // 数字 1.5倍
    public static SpannableStringBuilder getBigLText(String str) {
        // Matches digits and '.' only, as getColorRedText does, and enlarges them 1.5 times in a
        // different colour.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if ((temp >= '0' && temp <= '9') || temp == '.') {
                style.setSpan(
                        new ForegroundColorSpan(UIUtils
                                .getColor(R.color.guide_bottom_color)), i,
                        i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new RelativeSizeSpan(1.5f), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new StyleSpan(Typeface.BOLD), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    public static String getFloatTwo(double f) {
        // DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator. So 2 gives "2.00", 3.14159 gives "3.14", and 0.125 gives "0.12". In locales
        // that use a comma as the decimal separator, the result contains a comma.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(f);
    }

    public static String getFloatFour(double f) {
        // Always writes four decimals, for example "1.5000" for 1.5; getKariFloat formats its
        // result through this method.
        DecimalFormat format = new DecimalFormat("0.0000");
        return format.format(f);
    }

    public static String getFloatOne(double f) {
        // One decimal with half-even rounding, so 7.25, which is exact in binary, gives "7.2".
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(f);
    }

    /**
     * Reads the text as a float and truncates it to a whole number. At 60 or more it writes the
     * quotient by 60, then 时, then the unpadded remainder: "125" gives "2时5", "120" gives "2时0",
     * and "60.7" truncates to 60 and gives "1时0". Below 60 the original text is returned as given,
     * so "45.5" stays "45.5". Text that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    public static String getMdd(String m) {
        if (TextUtils.isEmpty(m)) {
            return "";
        }
        StringBuilder duration = new StringBuilder();
        int dura = Float.valueOf(m).intValue();
        if (dura > 59) {
            int temp = dura % 60;
            if (temp == 0) {
                duration.append(dura / 60);
                duration.append("时0");
            } else {
                duration.append(dura / 60);
                duration.append("时");
                duration.append(temp);
            }
        } else {
            duration.append(m);
        }
        return duration.toString();
    }

    /**
     * 获取一个月中的天数
     */
    public static int getDaysOfMonth(Date date) {
        // getActualMaximum gives the length of the date's own month, for example 29 for February
        // in a leap year and 28 otherwise.
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        return calender.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Moves to day 1 of the same month but keeps the input's hour, minute, second and millisecond;
     * getMonthStartTime also zeroes the time. Adding zero months changes nothing.
     */
    public static long getMonthStartDate(long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        long start = c.getTimeInMillis();
        return start;
    }

    /**
     * Moves to the last day of the month at 23:59:59 but keeps the input's millisecond, so two
     * inputs in the same month can give ends up to 999 ms apart.
     */
    public static long getMonthEndData(long date) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(date);
        end.set(Calendar.DAY_OF_MONTH,
                end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        long endDate = end.getTimeInMillis();
        return endDate;
    }

    //    1月1号
    public static long getYearStartTime(Date date) {
        // Moves to January 1 of the date's year and keeps the time of day; the long overload with
        // the same name also resets the time to midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    /**
     * 获取下个月的时间戳
     */
    public static long getNextMonth(long date) {
        // The month is added before the day is set. Calendar.add clamps the day to the new month's
        // length, so the 31st of January becomes February 28 or 29 and then February 1. The time
        // of day is kept.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一天的开始时间
     */
    public static long getDayStartTime(long date) {
        // This form of set leaves MILLISECOND untouched, so the next line clears it; without that
        // step the start would carry the input's milliseconds.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一天的结束时间
     */
    public static long getDayEndTime(long date, int day) {
        // day replaces the day of the month in the input's month. Calendar is lenient by default,
        // so 0 gives the last day of the previous month, and 31 in a 30-day month rolls to day 1
        // of the next month.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 23, 59, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一月份的开始时间
     */
    public static long getMonthStartTime(long date, int month) {
        // month is zero-based, like Calendar.JANUARY. Because of leniency, 12 gives January of the
        // next year and -1 gives December of the previous year.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(c.get(Calendar.YEAR), month, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一月份的结束时间
     */
    public static long getMonthEndTime(long date, int month) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // 先定位到目标月份，再取该月的天数
        c.set(c.get(Calendar.YEAR), month, 1, 23, 59, 59);
        // The month length is read only after the set() above has moved the calendar to day 1 of the
        // target month, so the current day cannot roll it into the next month first. Example:
        // month 1 in a leap year gives 29, so the end is February 29 23:59:59.999.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一年的开始时间
     */
    public static long getYearStartTime(long date) {
        // Unlike getYearStartTime(Date), this overload also resets the time to 00:00:00.000.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一年的结束时间
     */
    public static long getYearEndTime(long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // December always has 31 days, so the fixed day needs no lookup of the month length.
        c.set(c.get(Calendar.YEAR), Calendar.DECEMBER,
                31, 23, 59, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一天的开始时间
     */
    public static long getDayStartTime(long date, int day) {
        // Follows the same day-argument rules as getDayEndTime(long, int), but for the first
        // millisecond of the day instead of the last.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 获取某一天的结束时间
     */
    public static long getDayEndTime(long date) {
        // Keeps the input's year, month and day and sets 23:59:59.999, the millisecond just before
        // the next day's getDayStartTime.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /**
     * @param timeStamp 时间戳
     * @return 年/月
     */
    @SuppressLint("SimpleDateFormat")
    public static String getYearMont(long timeStamp) {
        // yyyy is the four-digit year and M is the unpadded month; the Chinese units are literal
        // text. Formatting uses the default locale and time zone. SimpleDateFormat holds mutable
        // state while it works, so creating one per call keeps threads from sharing an instance.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年M月");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getYearMontNoUnint(long timeStamp) {
        // The pattern comes from a string resource, so the layout changes with the app's language.
        // A resource holding an invalid pattern makes the constructor throw
        // IllegalArgumentException.
        String format = UIUtils.getString(R.string.year_month);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    //    月份（无单位）
    public static String getMontNoUnit(long timeStamp) {
        // M is not padded, so the result runs from "1" to "12".
        SimpleDateFormat sf = new SimpleDateFormat("M");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    public static String getDateAll(long timeStamp) {
        // dd, HH, mm and ss are zero-padded, while M is not.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年M月dd日 HH:mm:ss");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    /**
     * @param timeStamp 时间戳
     * @return 年/月/日
     */
    @SuppressLint("SimpleDateFormat")
    public static String getYearMontDay(long timeStamp) {
        // Day is padded to two digits and month is not, so a month-3 day-5 stamp ends in "/3/05".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/dd");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getYearMontDayByC(long timeStamp) {
        // Same fields as getYearMontDay, with Chinese units in place of slashes.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年M月dd日");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    /**
     * @param timeStamp 时间戳
     * @return 年
     */
    @SuppressLint("SimpleDateFormat")
    public static String getYear(long timeStamp) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getYearNoUnit(long timeStamp) {
        // The pattern comes from a resource, as in getYearMontNoUnint, so the units or separators
        // depend on the app's language.
        String str = UIUtils.getString(R.string.year_run_year);
        SimpleDateFormat sf = new SimpleDateFormat(str);
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    public static String getDayNoUnit(long timeStamp) {
        // Two-digit day, from "01" to "31".
        SimpleDateFormat sf = new SimpleDateFormat("dd");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    /**
     * @param timeStamp 时间戳
     * @return 月
     */
    @SuppressLint("SimpleDateFormat")
    public static String getMonth(long timeStamp) {
        SimpleDateFormat sf = new SimpleDateFormat("M月");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getMonthDay(long timeStamp) {
        SimpleDateFormat sf = new SimpleDateFormat("M月dd日");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    public static String getMonthDayMin(long timeStamp) {
        // Two spaces separate the date from the time, and seconds are included.
        SimpleDateFormat sf = new SimpleDateFormat("M月dd日  HH:mm:ss");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    public static String getYearMonthDayMin(long timeStamp) {
        // Like getYearMontDay plus hours and minutes after two spaces, with no seconds.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/M/dd  HH:mm");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    public static String getYearMonthDay(long timeStamp) {
        // There are no separators and the month is unpadded, so the result has 7 characters for
        // months 1 to 9 and 8 for months 10 to 12.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMdd");
        Date d = new Date(timeStamp);
        return sf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getGapTime(long ms) {
        if (ms <= 0)
            return "00:00:00";
        long second = ms / 1000;
        long minute = second / 60;
        long ss;
        long mm;
        long hh;
        String ssStr;
        String mmStr;
        String hhStr;
        // The first two branches cover under a minute and under an hour; the last branch would
        // give the same text for those ranges too.
        if (second < 60) {
            ss = second;
            ssStr = unitFormat(ss);
            return "00:00:" + ssStr;
        } else if (minute < 60) {
            mm = minute;
            ss = second % 60;
            mmStr = unitFormat(mm);
            ssStr = unitFormat(ss);
            return "00:" + mmStr + ":" + ssStr;
        } else {
            // Hours are not capped, so 100 hours is written as "100:00:00".
            hh = minute / 60;
            mm = minute % 60;
            ss = second - hh * 3600 - mm * 60;

            hhStr = unitFormat(hh);
            mmStr = unitFormat(mm);
            ssStr = unitFormat(ss);
            return hhStr + ":" + mmStr + ":" + ssStr;
        }
    }

    /**
     * Returns whole minutes only, truncated: 119,999 ms gives "1". Zero or negative input gives
     * "0".
     */
    public static String getHMTime(long ms) {
        if (ms <= 0)
            return "0";
        long minute = ms / (1000 * 60);

        return minute + "";
    }


    //	单位
    private static String unitFormat(long i) {
        // Pads only 0 to 9 with a leading zero; negative values and values of 10 or more are
        // written unchanged.
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Multiplies the User's weight by runKim and a factor chosen by type code, then truncates
     * toward zero. With weight 60, runKim 5 and code 0: 60 × 5 × 1.036 = 310.8, shown as "310".
     * Codes outside 0 to 4 leave kari at 0 and give "0". The same factors appear in getKariFloat,
     * so a change to one method must be repeated in the other to keep them in step.
     */
    public static String getKari(int runType, float runKim) {
        float kari = 0;
        switch (runType) {//移动距离与卡路里的关系
            case 0:
            case 4:
                //	跑步
                kari = User.getInstance().getWeight() * runKim * 1.036f;//跑步
                break;
            case 1:
                kari = User.getInstance().getWeight() * runKim * 0.8214f;//走步
                break;
            case 2:
                kari = User.getInstance().getWeight() * runKim * 0.6142f;//自行车
                break;
            case 3:
                kari = User.getInstance().getWeight() * runKim * 0.9f;//登山
                break;
        }
        return (int) kari + "";
    }

    /**
     * Uses the same factors as getKari but keeps four decimals through getFloatFour instead of
     * truncating, so weight 60, runKim 5 and code 0 give "310.8000".
     */
    public static String getKariFloat(int runType, float runKim) {
        float kari = 0;
        switch (runType) {//移动距离与卡路里的关系
            case 0:
            case 4:
                //	跑步
                kari = User.getInstance().getWeight() * runKim * 1.036f;//跑步
                break;
            case 1:
                kari = User.getInstance().getWeight() * runKim * 0.8214f;//走步
                break;
            case 2:
                kari = User.getInstance().getWeight() * runKim * 0.6142f;//自行车
                break;
            case 3:
                kari = User.getInstance().getWeight() * runKim * 0.9f;//登山
                break;
        }
        return getFloatFour(kari);
    }

    /**
     * Steps back one month, then moves to day 1, keeping the time of day. The add clamps first, so
     * the 31st of March becomes the last day of February and then February 1.
     */
    public static Date getPreMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DATE, 1);
        Date start = c.getTime();
        return start;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getBirthDay(String birth) {
        // Text in yyyyMMdd form is rewritten as yyyy/MM/dd with a padded month and day. Parsing is
        // lenient by default, so a month of 13 rolls into the next year instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatTo = new SimpleDateFormat("yyyy/MM/dd");
        java.util.Date da = null;
        try {
            da = format.parse(birth);
            return formatTo.format(da);
        } catch (Exception e) {
            e.toString();
        }

        return "";
    }

    /**
     * Same steps as getNextMonth(long), but on a Date; the time of day is kept.
     */
    public static Date getNextMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DATE, 1);
        Date start = c.getTime();
        return start;
    }

    /**
     * The month is set to January before the day, so no month-length clamping applies; the time of
     * day is kept.
     */
    public static Date getPreYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        return c.getTime();
    }

    /**
     * Mirror of getPreYear: one year forward, then January 1, keeping the time of day.
     */
    public static Date getNextYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, 1);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        return c.getTime();
    }

    /***
     * 根据用户生日计算年龄
     */
    public static int getAgeFromBirthTime(Date birthDay) {
        // Age is the difference in years, lowered by one when this year's birthday, judged by
        // month and then day, has not yet come. Example: a year gap of 30, today month 3 day 10,
        // birth month 3 day 15 gives monthGap 0 and dayGap -5, so age 29. A null birthday gives 0.
        if (birthDay != null) {
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

            // The same Calendar is reused for the birth date, so today's fields must be read
            // before this call replaces its time.
            cal.setTime(birthDay);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            int age = yearNow - yearBirth;

            int monthGap = monthNow - monthBirth;
            int dayOfMonthGap = dayOfMonthNow - dayOfMonthBirth;

            if (age <= 0) {
                age = 0;
            }

            if (monthGap < 0) {
                age--;
            } else if (monthGap == 0) {
                if (dayOfMonthGap < 0) {
                    age--;
                }
            }
            return age;
        }
        return 0;
    }

    /**
     * Parses the User's birth as yyyyMMdd and works out the age with the same steps as
     * getAgeFromBirthTime, then returns 80% of (220 - age), truncated. Age 20 gives (220 - 20) ×
     * 0.8 = 160. Text that fails to parse returns 220 from the catch instead of a scaled value.
     */
    public static int getMaxRate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        int yearBirth, monthBirth, dayOfMonthBirth;
        int yearNow, monthNow, dayOfMonthNow;
        try {
            Date date = format.parse(User.getInstance().getBirth());
            Calendar cal = Calendar.getInstance();
            yearNow = cal.get(Calendar.YEAR);
            monthNow = cal.get(Calendar.MONTH) + 1;
            dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(date);
            yearBirth = cal.get(Calendar.YEAR);
            monthBirth = cal.get(Calendar.MONTH) + 1;
            dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
            return 220;
        }


        int age = yearNow - yearBirth;

        int monthGap = monthNow - monthBirth;
        int dayOfMonthGap = dayOfMonthNow - dayOfMonthBirth;

        if (age <= 0) {
            age = 0;
        }

        if (monthGap < 0) {
            age--;
        } else if (monthGap == 0) {
            if (dayOfMonthGap < 0) {
                age--;
            }
        }
        return (int) ((220 - age) * 0.8);
    }

    /**
     * Same age steps as getMaxRate, but with a 0.6 factor, so age 20 gives 120; a parse failure
     * returns 40.
     */
    public static int getMinRate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        int yearBirth, monthBirth, dayOfMonthBirth;
        int yearNow, monthNow, dayOfMonthNow;
        try {
            Date date = format.parse(User.getInstance().getBirth());
            Calendar cal = Calendar.getInstance();
            yearNow = cal.get(Calendar.YEAR);
            monthNow = cal.get(Calendar.MONTH) + 1;
            dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(date);
            yearBirth = cal.get(Calendar.YEAR);
            monthBirth = cal.get(Calendar.MONTH) + 1;
            dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
            return 40;
        }


        int age = yearNow - yearBirth;

        int monthGap = monthNow - monthBirth;
        int dayOfMonthGap = dayOfMonthNow - dayOfMonthBirth;

        if (age <= 0) {
            age = 0;
        }

        if (monthGap < 0) {
            age--;
        } else if (monthGap == 0) {
            if (dayOfMonthGap < 0) {
                age--;
            }
        }
        return (int) ((220 - age) * 0.6);
    }

    /**
     * Picks one of ten icons in bands 50 wide, each including its upper bound. Up to 100 gives the
     * first icon and over 100 up to 150 the second, so 260 falls in the band above 250 up to 300
     * and gives ic_caleat05. Anything over 500, and NaN, which fails every comparison, gives the
     * last icon.
     */
    public static int getKariIcon(float runKari) {
        if (runKari <= 100) {//100
            return R.mipmap.ic_caleat01;
        } else if (runKari > 100 && runKari <= 150) {//150
            return R.mipmap.ic_caleat02;
        } else if (runKari > 150 && runKari <= 200) {//200
            return R.mipmap.ic_caleat03;
        } else if (runKari > 200 && runKari <= 250) {//250
            return R.mipmap.ic_caleat04;
        } else if (runKari > 250 && runKari <= 300) {//300
            return R.mipmap.ic_caleat05;
        } else if (runKari > 300 && runKari <= 350) {//350
            return R.mipmap.ic_caleat06;
        } else if (runKari > 350 && runKari <= 400) {//400
            return R.mipmap.ic_caleat07;
        } else if (runKari > 400 && runKari <= 450) {//450
            return R.mipmap.ic_caleat08;
        } else if (runKari > 450 && runKari <= 500) {//500
            return R.mipmap.ic_caleat09;
        } else {//>500
            return R.mipmap.ic_caleat10;
        }
    }

}
