/*
 * Fills the manual record form and checks the RunRecord and RunRateRecord rows that generate and
 * save write. The form takes a sport type, a fixed half-hour window, the band checkbox and three
 * "start-span" range fields. Generate must run before save, because saving with nothing generated
 * stores nothing. Each generated sample covers one minute, so the window always yields 30 samples,
 * and each sample is linked to its record through the record id.
 */
package com.selmerex.motion.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestAddActivityTest {

    /**
     * Built again before every test, so no form state carries over between tests.
     */
    private TestAddActivity activity;

    @Before
    public void setUp() {
        TestStore.storeUser("Ann", "19900315");
        activity = Robolectric.buildActivity(TestAddActivity.class).setup().get();
    }

    /** Type, 2024-03-05 08:00 to 08:30, the band box, and the "a-b" fields, as typed. */
    private void fill(int type, boolean band, String rate, String kim, String steps) {
        ((Spinner) activity.findViewById(R.id.sp_run_type)).setSelection(type);
        ((DatePicker) activity.findViewById(R.id.dp_start)).updateDate(2024, 2, 5);
        ((DatePicker) activity.findViewById(R.id.dp_end)).updateDate(2024, 2, 5);
        TimePicker start = activity.findViewById(R.id.tp_start);
        start.setHour(8);
        start.setMinute(0);
        TimePicker end = activity.findViewById(R.id.tp_end);
        end.setHour(8);
        end.setMinute(30);
        // The checkbox is toggled by a click, so a second click on the same activity clears it;
        // the last test relies on this to turn the band off.
        if (band) {
            activity.findViewById(R.id.ck_device).performClick();
        }
        ((EditText) activity.findViewById(R.id.tv_rate)).setText(rate);
        ((EditText) activity.findViewById(R.id.tv_kim)).setText(kim);
        ((EditText) activity.findViewById(R.id.tv_value)).setText(steps);
        // Idling lets listeners fired by the spinner, pickers and text fields run before any
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void generateShowsTheTotalsAndSaveStoresTheTestRideWithItsSamples() {
        // Spans of 0 make every sample identical: rate 120 and 0.2 km a minute.
        fill(2, true, "120-0", "0.2-0", "");

        // Saving before generating is expected to store nothing and show no toast.
        activity.findViewById(R.id.btn_record_save).performClick();
        assertEquals(0, TestStore.session().getRunRecordDao().count());
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_record_rate).performClick();
        // 30 one-minute samples: 30 minutes, 6 km, 12 km/h each
        assertEquals(30, text(R.id.tv_record_list).split("\n\n").length);
        assertEquals("00:30:00", text(R.id.tv_total_time));
        assertEquals("6.00", text(R.id.tv_total_kim));
        assertEquals("120", text(R.id.tv_avg_rate));
        assertEquals("12.00", text(R.id.tv_high_speed));
        assertEquals("12.00", text(R.id.tv_low_speed));

        activity.findViewById(R.id.btn_record_save).performClick();
        List<RunRecord> records = TestStore.session().getRunRecordDao().loadAll();
        assertEquals(1, records.size());
        RunRecord record = records.get(0);
        // The saved record is expected to be marked as synced and to keep the form's type and band
        // flag.
        assertTrue(record.getSync());
        assertEquals(2, record.getType());
        assertTrue(record.getHasDevice());
        // 30 minutes is 30 × 60000 = 1800000 ms.
        assertEquals(30 * 60000L, record.getTotalTime());
        assertEquals(120, record.getARate());
        // the ride's headline rate is the average speed over the summed time
        assertEquals(12f, record.getRate(), 0.01f);
        // Every sample must point to the saved record's id and carry the fixed rate of 120.
        List<RunRateRecord> samples = TestStore.session().getRunRateRecordDao().loadAll();
        assertEquals(30, samples.size());
        for (RunRateRecord sample : samples) {
            assertEquals(record.getId(), sample.getRecordId());
            assertEquals(120, sample.getRate());
        }
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generatingAgainReplacesTheTotalsAndClimbingPaceIsMinutesPerKm() {
        // For type 3 the speed fields show pace: 0.2 km a minute is 5 minutes per km, shown as
        // 5'00''. Generating twice must still give 6 km, not 12, so a second generate replaces the
        // first one's totals.
        fill(3, false, "", "0.2-0", "");
        activity.findViewById(R.id.btn_record_rate).performClick();
        activity.findViewById(R.id.btn_record_rate).performClick();
        assertEquals("6.00", text(R.id.tv_total_kim));
        assertEquals("5'00''", text(R.id.tv_high_speed));
        activity.findViewById(R.id.btn_record_save).performClick();
        RunRecord record = TestStore.session().getRunRecordDao().loadAll().get(0);
        assertEquals(6f, record.getKilometres(), 0.01f);
        // For this type the record's maxStep and each sample's value hold the pace, 5.
        assertEquals(5f, record.getMaxStep(), 0.01f);
        for (RunRateRecord sample : TestStore.session().getRunRateRecordDao().loadAll()) {
            assertEquals(5f, sample.getValue(), 0.01f);
        }
    }

    @Test
    public void aRunWithoutDistanceIsGeneratedAndSavedWithoutAPace() {
        // With every field empty the distance is zero. The record's rate and every sample's value
        // must then be exactly 0, and the delta of 0 makes NaN or an infinite value fail.
        fill(0, false, "", "", "");
        activity.findViewById(R.id.btn_record_rate).performClick();
        activity.findViewById(R.id.btn_record_save).performClick();
        assertEquals(0f, TestStore.session().getRunRecordDao().loadAll().get(0).getRate(), 0f);
        for (RunRateRecord sample : TestStore.session().getRunRateRecordDao().loadAll()) {
            assertEquals(0f, sample.getValue(), 0f);
        }
    }

    @Test
    public void rangesAreStartPlusSpanAndTheRateNeedsTheBandAndADash() {
        // steps "100-50": 100 up to 150 a minute; a rate without a dash counts as 0
        fill(1, true, "130", "0.2-0", "100-50");
        activity.findViewById(R.id.btn_record_rate).performClick();
        activity.findViewById(R.id.btn_record_save).performClick();
        // For type 1 the samples hold steps in [100, 150), and the record's rate must equal their
        // sum.
        float steps = 0;
        for (RunRateRecord sample : TestStore.session().getRunRateRecordDao().loadAll()) {
            assertEquals(0, sample.getRate());
            assertTrue(sample.getValue() >= 100 && sample.getValue() < 150);
            steps += sample.getValue();
        }
        assertEquals(steps, TestStore.session().getRunRecordDao().loadAll().get(0).getRate(), 0.01f);

        // without the band the rate range is not read
        activity.findViewById(R.id.ck_device).performClick();
        ((EditText) activity.findViewById(R.id.tv_rate)).setText("130-0");
        // Only the samples are cleared, so the count below sees just this generation; the records
        // from the first save stay.
        TestStore.session().getRunRateRecordDao().deleteAll();
        activity.findViewById(R.id.btn_record_rate).performClick();
        activity.findViewById(R.id.btn_record_save).performClick();
        List<RunRateRecord> samples = TestStore.session().getRunRateRecordDao().loadAll();
        // There are still 30 samples, but all have rate 0 even though "130-0" is a valid range,
        // because the band box is now clear.
        assertEquals(30, samples.size());
        for (RunRateRecord sample : samples) {
            assertEquals(0, sample.getRate());
        }
    }
}
