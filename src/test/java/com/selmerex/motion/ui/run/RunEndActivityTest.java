/*
 * Tests the finished-workout screen, opened on a stored record id as after a run. The store helper
 * writes a RunRecord and three RunRateRecord samples with fixed values, so every figure checked
 * follows from its arguments. open builds the screen on that id and idles the main looper so the
 * loaded values are in the views. One test covers a run with a heart-rate band, a map photo and a
 * new longest workout; the other covers a ride without a band that is not the longest.
 */
package com.selmerex.motion.ui.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RunEndActivityTest {

    /**
     * The test application, used for the cache directory and to resolve the expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The user name and birth date shown on the screen come from this stored user.
        TestStore.storeUser("Ann", "19900315");
    }

    @Test
    public void showsTheSavedWorkoutWithItsHeartRate() throws Exception {
        // A shorter earlier run of 3 km, so the 5 km run stored next is the longest and brings up
        // the record dialog.
        store(0, 3f, 0, null);
        File photo = new File(app.getCacheDir(), "map.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 20 by 20 PNG written to the cache becomes the record photo, which must be shown as
            // a bitmap background of ll_bg.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a run of 5 km in 30 minutes (6'00'' a km) with a band: samples 110/5', 150/7', 130/6'
        RunRecord r = store(0, 5f, 130, photo.getPath());
        RunEndActivity a = open(r, true);

        // the longest workout so far: the record dialog
        Dialog record = ShadowDialog.getLatestDialog();
        assertEquals("5.00 km", ((TextView) record.findViewById(R.id.tv_kim)).getText().toString());
        assertEquals("Ann", text(a, R.id.tv_user_name));
        // The expected date text is built with the same DateUtils call, so the check does not
        // depend on the time zone.
        assertEquals(DateUtils.getYearMonthDayMin(r.getStartTime()), text(a, R.id.tv_run_time));
        assertEquals(R.mipmap.ic_male01, resId(((ImageView) a.findViewById(R.id.img_user_photo)).getDrawable()));
        assertTrue(a.findViewById(R.id.ll_bg).getBackground() instanceof BitmapDrawable);
        assertEquals("5.00", text(a, R.id.tv_run_kim));
        assertEquals(app.getString(R.string.record_type_run_outdoors), text(a, R.id.tv_type_name));
        // 5 km at 360,000 ms a km is 1,800,000 ms, shown as 00:30:00; the stored pace 6 shows as
        // 6'00''.
        assertEquals("00:30:00", text(a, R.id.tv_one_value));
        assertEquals("6'00''", text(a, R.id.tv_two_value));
        assertEquals("130", text(a, R.id.tv_three_value));
        // The max and min heart rate are 130 + 20 and 130 - 20.
        assertEquals("150", text(a, R.id.tv_rate_max));
        assertEquals("110", text(a, R.id.tv_rate_min));
        // The fastest pace, 5, is shown as the max and the slowest, 7, as the min.
        assertEquals("5'00''", text(a, R.id.tv_step_max));
        assertEquals("7'00''", text(a, R.id.tv_step_min));
        assertEquals(app.getString(R.string.run_detail_rate_kim, 2), text(a, R.id.tv_chart_title));
        // 65 kg x 5 km x 1.036 = 336 kcal
        TextView kcal = a.findViewById(R.id.tv_run_kari);
        assertEquals(app.getString(R.string.run_detail_total_kari, "336", 1), kcal.getText().toString());
        assertEquals(R.mipmap.ic_caleat06, resId(kcal.getCompoundDrawables()[2]));
        // the heart rate on the left axis, the pace on the right
        LineChart chart = a.findViewById(R.id.lc_run);
        assertEquals(155f, chart.getAxisLeft().resolveMaximum(0f), 0f);
        assertTrue(chart.getAxisRight().isEnabled());

        // swipe up: more; swipe down: less
        View more = a.findViewById(R.id.ll_more);
        // Moving from y=400 to y=300 is a swipe up, which opens ll_more; the reverse swipe closes
        // it.
        swipe(a.findViewById(R.id.fl_mid), 400, 300);
        assertEquals(View.VISIBLE, more.getVisibility());
        swipe(a.findViewById(R.id.fl_mid), 300, 400);
        assertEquals(View.GONE, more.getVisibility());

        // The share library logs under the tag "OnekeyShare": no entries before the click and some
        // after it show the click reached it.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
        a.findViewById(R.id.img_share).performClick();
        assertFalse(ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
    }

    @Test
    public void withoutABandTheHeartRateIsHidden() {
        // A longer 20 km ride is stored first so the 10 km ride is not the longest and no dialog
        // appears.
        store(2, 20f, 0, null);
        // a ride of 10 km in an hour (10 km/h) without a band, not the longest
        RunRecord r = store(2, 10f, 0, null);
        RunEndActivity a = open(r, true);

        // Robolectric resets its dialog tracking between tests, so null means this screen showed
        // no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("--", text(a, R.id.tv_three_value));
        assertEquals(View.GONE, a.findViewById(R.id.ll_rate).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_speed_chart).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_rate).getVisibility());
        assertEquals(app.getString(R.string.run_detail_ride_speed), text(a, R.id.tv_chart_title));
        // Rides show speed: the stored rate 10 appears as "10", and the step extremes as speeds
        // with one decimal.
        assertEquals("10", text(a, R.id.tv_two_value));
        assertEquals("7.0", text(a, R.id.tv_step_max));
        assertEquals("5.0", text(a, R.id.tv_step_min));
        // 65 kg x 10 km x 0.6142 = 399 kcal
        TextView kcal = a.findViewById(R.id.tv_run_kari);
        assertEquals(app.getString(R.string.run_detail_total_kari, "399", 1), kcal.getText().toString());
        assertEquals(R.mipmap.ic_caleat07, resId(kcal.getCompoundDrawables()[2]));
        LineChart chart = a.findViewById(R.id.lc_run);
        assertEquals(12f, chart.getAxisLeft().resolveMaximum(0f), 0f);
        assertFalse(chart.getAxisRight().isEnabled());
    }

    /**
     * Stores a workout as RunActivity saves it: km at 6 minutes a km (10 km/h), three samples
     * (values 5, 7 and 6), heart rate around avgRate (none when 0).
     */
    private static RunRecord store(int type, float km, int avgRate, String photo) {
        RunRecord r = new RunRecord();
        // Every stored record shares this fixed start time.
        long start = 1700000000000L;
        r.setStartTime(start);
        // 360,000 ms a km is 6 minutes a km: 5 km gives 1,800,000 ms and 10 km gives 3,600,000 ms.
        r.setEndTime(start + (long) (km * 360000));
        r.setTotalTime((long) (km * 360000));
        r.setType(type);
        r.setDay(DateUtils.getYearMonthDay(start));
        r.setKilometres(km);
        // Rides store a rate of 10 (km/h) and other types store 6 (minutes a km).
        r.setRate(type == 2 ? 10f : 6f);
        r.setHasDevice(avgRate > 0);
        r.setARate(avgRate);
        // With a band the max and min are 20 above and below avgRate; without one all three stay 0
        // and hasDevice is false.
        r.setMaxRate(avgRate > 0 ? avgRate + 20 : 0);
        r.setMinRate(avgRate > 0 ? avgRate - 20 : 0);
        r.setRateError(2);
        r.setMaxStep(7f);
        r.setMinStep(5f);
        r.setRecordPhoto(photo);
        // The record is inserted first so its id is set before the samples refer to it.
        TestStore.session().insert(r);
        // Without a band, new int[3] gives three zero heart-rate samples while values still hold
        // the pace or speed.
        int[] rates = avgRate > 0 ? new int[]{avgRate - 20, avgRate + 20, avgRate} : new int[3];
        float[] values = {5f, 7f, 6f};
        for (int i = 0; i < 3; i++) {
            // The samples sit one, two and three minutes after the start, each with a null id so
            // the database assigns one.
            TestStore.session().insert(new RunRateRecord(null, start + (i + 1) * 60000L, rates[i], values[i], r.getId()));
        }
        return r;
    }

    private static RunEndActivity open(RunRecord r, boolean run) {
        // runId selects the record; these tests pass run=true, while the history screen opens the
        // same screen with false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunEndActivity.class)
                .putExtra("runId", r.getId()).putExtra("run", run);
        RunEndActivity a = Robolectric.buildActivity(RunEndActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void swipe(View v, float fromY, float toY) {
        // A down, one move and an up at x=100, 10 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static int resId(Drawable d) {
        // Returns the resource id Robolectric records for the drawable, so it can be compared with
        // mipmap ids.
        return shadowOf(d).getCreatedFromResId();
    }

    private static String text(RunEndActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
