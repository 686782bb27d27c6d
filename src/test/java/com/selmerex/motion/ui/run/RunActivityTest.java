/*
 * Runs RunActivity under Robolectric and feeds it test inputs: location fixes go straight into the
 * AMapLocationService's onLocationChanged, step totals arrive as step-counter sensor events, and
 * heart rate and the minute tick are EventBus posts. Main-looper time is moved with idleFor. Each
 * test begins a workout with start and drives it with walk, step, rate and minute. It then checks
 * the numbers on screen, the texts queued in SpeechUtils.speeches and the RunRecord saved through
 * TestStore's session. Static state in MyApplication and RunActivity is reset in setUp and
 * tearDown so no test leaks into the next. start destroys the real minute timer, so ticks come
 * only from minute.
 */
package com.selmerex.motion.ui.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.eventmsg.CountMeg;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.service.AMapLocationService;
import com.selmerex.motion.service.StepService;
import com.selmerex.motion.utils.SpeechUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the app's own calls to System.currentTimeMillis (the 30-minute auto end) follow the test's clock
@Config(instrumentedPackages = "com.selmerex.motion")
public class RunActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AMapLocationService> location;
    private ServiceController<StepService> steps;
    private Sensor counter;
    private ActivityController<RunActivity> run;
    /**
     * Latitude of the last fix; walk moves it 0.0001 degree north per fix, which the tests count
     * as 10 m.
     */
    private double lat;
    /**
     * Number of fixes walked so far; it also sets the altitude, at 100 plus the count.
     */
    private int segments;

    @Before
    public void setUp() {
        TestStore.storeUser("Ann", "19900315");
        // each frame moves the clock on by 1 ms (not 15): the run's time is about what the test idles
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // a fresh process: no speech pump running, nothing queued, no sample taken
        MyApplication.getInstance().destorySpeechTimer();
        // Static fields survive between tests in the same process, so the distance and the timeout
        // and rate flags are zeroed by hand.
        MyApplication.mKim = 0;
        RunActivity.mTimeout = false;
        RunActivity.rateErrorYes = false;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Only created, not started: the tests call its onLocationChanged directly.
        location = Robolectric.buildService(AMapLocationService.class).create();
        // the phone's step counter
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Registered with the shadow SensorManager so the run finds a step counter and step() can
        // deliver events from it.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);
    }

    @After
    public void tearDown() {
        // Destroys whatever workout and step service a test left running.
        end();
        location.destroy();
        MyApplication.getInstance().destoryTimer();
        MyApplication.getInstance().destorySpeechTimer();
        RunActivity.mTimeout = false;
    }

    @Test
    public void recordsAWorkoutFromTheFixesAndSavesIt() throws Exception {
        RunActivity a = start(0);
        // The countdown queues 3, 2 and 1, then a fourth text.
        assertEquals(Arrays.asList("3", "2", "1", "够"), new ArrayList<>(SpeechUtils.speeches));
        walk(20);
        // 20 fixes 10 m apart, 3 s each, give 200 m in 60 s. That is 0.20 km and 300 s per km,
        // shown as 5'00''.
        assertEquals("0.20", text(a, R.id.tv_common_no_distance));
        assertEquals("5'00''", text(a, R.id.tv_common_no_step));
        assertEquals("00:01:00", text(a, R.id.tv_common_no_time));
        // The first sample: 0.2 km in the minute is 5 minutes per km.
        minute();
        // locked, the pause button does nothing
        a.findViewById(R.id.img_lock).performClick();
        a.findViewById(R.id.ll_stop).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.img_map).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_end).getVisibility());
        // the same fix twice: standing still pauses (and unlocks), moving on resumes
        walk(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_end).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_map).getVisibility());
        idle(30);
        // While paused, 30 s of idling adds nothing to the time.
        assertEquals("00:01:00", text(a, R.id.tv_common_no_time));
        // The fix that resumes adds no distance: 20 + 50 + 30 fixes make the 1.00 km below, and
        // the second sample's 2 min/km is 500 m.
        walk(1);
        assertEquals(View.GONE, a.findViewById(R.id.rl_end).getVisibility());
        // pause and go on by hand
        a.findViewById(R.id.ll_stop).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_continue).getVisibility());
        a.findViewById(R.id.ll_continue).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_continue).getVisibility());
        // the map and the numbers panel
        a.findViewById(R.id.img_map).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mp_run_rote).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_no_map).getVisibility());
        a.findViewById(R.id.img_map).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.mp_run_rote).getVisibility());
        walk(50);
        minute();
        walk(30);
        assertEquals("1.00", text(a, R.id.tv_common_no_distance));
        a.findViewById(R.id.ll_stop).performClick();
        AlertDialog dialog = holdEnd(a);
        // At 1 km or more the end dialog asks to save.
        assertEquals(app.getString(R.string.save_out_motion), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the save and the start of the next screen run on the looper.
        settle();

        RunRecord record = TestStore.session().getRunRecordDao().loadAll().get(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RunEndActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((long) record.getId(), next.getLongExtra("runId", 0));
        assertTrue(next.getBooleanExtra("run", false));
        assertTrue(a.isFinishing());
        assertEquals(0, record.getType());
        assertEquals(1f, record.getKilometres(), 0.0001f);
        // 300000 ms within 10 ms: 1 km in 5 minutes, hence the rate of 5.
        assertEquals(300000, record.getTotalTime(), 10);
        assertEquals(5f, record.getRate(), 0.0001f);
        assertFalse(record.getHasDevice());
        assertFalse(record.getSync());
        assertTrue(new File(record.getRecordPhoto()).exists());
        // a sample each minute, and one for the tail: minutes per km
        List<RunRateRecord> samples = record.getRecordList();
        assertEquals(3, samples.size());
        assertEquals(5f, samples.get(0).getValue(), 0.0001f);
        assertEquals(2f, samples.get(1).getValue(), 0.0001f);
        // The tail sample is 300 m taken as one minute, so 1000 / 300 minutes per km.
        assertEquals(1000f / 300, samples.get(2).getValue(), 0.0001f);
        assertEquals(5f, record.getMaxStep(), 0.0001f);
        assertEquals(2f, record.getMinStep(), 0.0001f);
    }

    @Test
    public void coachesTheWorkoutAloud() {
        RunActivity a = start(4);
        // A heart rate of 130, spoken later in the kilometre prompt.
        EventBus.getDefault().post(new BluetoothBMPMsg(130, 0));
        idle(60);
        // Indoors it is 2 steps a metre: 2000 steps make 1.00 km.
        step(10000);
        step(12000);
        assertEquals("1.00", text(a, R.id.tv_common_no_distance));
        idle(1);
        // the indoor run speaks the running name
        assertEquals(app.getString(R.string.run_finished_km_rate_one, app.getString(R.string.run), 1, "1", 130),
                SpeechUtils.speeches.peekLast());
        // no step for 5 s: paused; a step: going on
        idle(6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_end).getVisibility());
        step(12001);
        assertEquals(View.GONE, a.findViewById(R.id.rl_end).getVisibility());
        assertTrue(SpeechUtils.speeches.contains(app.getString(R.string.run_stop)));
        assertTrue(SpeechUtils.speeches.contains(app.getString(R.string.run_continue)));
        // the sound button stores the setting and stops or starts the speech player
        a.findViewById(R.id.img_sound).performClick();
        assertFalse(storedSetting().getIsound());
        assertNull(MyApplication.mSpeechTimer);
        a.findViewById(R.id.img_sound).performClick();
        assertTrue(storedSetting().getIsound());
        assertNotNull(MyApplication.mSpeechTimer);
    }

    @Test
    public void stepsCountOnceWhileFixesGoOnArriving() {
        RunActivity a = start(0);
        // bound as a weak signal binds it
        steps = Robolectric.buildService(StepService.class).create();
        // Binds the step service through the activity's own connection, as a weak location signal
        // does, while fixes keep arriving.
        a.conn.onServiceConnected(new ComponentName(app, StepService.class), steps.get().onBind(null));
        step(10000);
        step(10100);
        // 100 steps are 50 m, then two fixes 10 m apart each
        for (int i = 0; i < 2; i++) {
            lat += 0.0001;
            fix(++segments + 100);
        }
        // 50 m from 100 steps plus 20 m from two fixes is 70 m. Each metre is counted once.
        assertEquals("0.07", text(a, R.id.tv_common_no_distance));
    }

    @Test
    public void underOneKilometreTheWorkoutIsNotStored() throws Exception {
        RunActivity a = start(4);
        step(10000);
        // 1998 steps are 999 m, just under the 1 km needed to store a workout.
        step(11998);
        a.findViewById(R.id.ll_stop).performClick();
        AlertDialog dialog = holdEnd(a);
        assertEquals(app.getString(R.string.run_distance_no), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, TestStore.session().getRunRecordDao().count());
    }

    @Test
    public void heartRateWarnsOncePerEpisodeAndSavesTheAverage() throws Exception {
        // A stored band marks the workout as having a device, so heart rate is saved.
        DeviceInfo band = new DeviceInfo(null, User.getInstance().getId(), "C1:00:00:00:00:01", "VUP-R 0001", 1, 0L);
        TestStore.session().insert(band);
        User.getInstance().setDeviceInfo(band);
        RunSetting set = User.getInstance().getOtherSet();
        set.setIsRatemind(true);
        set.setMinRate(100);
        set.setMaxRate(150);
        RunActivity a = start(4);
        View arrow = a.findViewById(R.id.img_rate_no_lower);
        step(10000);
        // 160 is above the 150 limit: warned aloud once, and the arrow shows.
        rate(160);
        String high = app.getString(R.string.run_rate_max, 160);
        assertTrue(SpeechUtils.speeches.contains(high));
        assertEquals(View.VISIBLE, arrow.getVisibility());
        minute();
        // Still above the limit in the same episode, so 170 is not spoken again.
        rate(170);
        assertFalse(SpeechUtils.speeches.contains(app.getString(R.string.run_rate_max, 170)));
        // Back in range clears both the episode and the arrow.
        rate(120);
        assertEquals(View.GONE, arrow.getVisibility());
        minute();
        // No reading shows "--".
        rate(0);
        assertEquals("--", text(a, R.id.tv_common_no_rate));
        minute();
        // no reading leaves the warning cleared: the next high one is warned
        rate(170);
        assertTrue(SpeechUtils.speeches.contains(app.getString(R.string.run_rate_max, 170)));
        // sound off: a toast instead
        set.setIsound(false);
        rate(120);
        // 90 is below the 100 limit; with sound off it is shown as a toast and not queued for
        // speaking.
        rate(90);
        assertEquals(app.getString(R.string.run_rate_min, 90), ShadowToast.getTextOfLatestToast());
        assertFalse(SpeechUtils.speeches.contains(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, arrow.getVisibility());
        step(12000);
        // standing still for over 30 minutes ends the workout with one more sample, and saves it
        idle(31 * 60);
        minute();
        settle();
        assertTrue(a.isFinishing());
        RunRecord record = TestStore.session().getRunRecordDao().loadAll().get(0);
        // samples 160, 120, 0, 90 and the tail's 90: the average of the positive ones
        assertTrue(record.getHasDevice());
        // Positive samples 160, 120, 90 and 90 average 460 / 4 = 115; the 0 is left out.
        assertEquals(115, record.getARate());
        assertEquals(160, record.getMaxRate());
        assertEquals(90, record.getMinRate());
        // Three warned episodes: 160, 170 after the cleared reading, and 90.
        assertEquals(3, record.getRateError());
    }

    @Test
    public void eachSportShowsAndSavesItsOwnValue() throws Exception {
        // a band, but no heart rate from it: the average is 0
        DeviceInfo band = new DeviceInfo(null, User.getInstance().getId(), "C1:00:00:00:00:01", "VUP-R 0001", 1, 0L);
        TestStore.session().insert(band);
        User.getInstance().setDeviceInfo(band);
        // walk: steps (2 a metre); ride: km/h; climb: altitude shown and saved, pace per minute
        int[] types = {1, 2, 3};
        String[] shown = {"1200", "12.00", "160"};
        float[] saved = {2000f, 12f, 200f};
        float[] sample = {1200f, 36f, 1000f / 600};
        for (int i = 0; i < types.length; i++) {
            RunActivity a = start(types[i]);
            // 60 fixes are 600 m: 1200 steps walking, 0.6 km in 3 min is 12.00 km/h riding, and
            // the altitude is 100 + 60 climbing.
            walk(60);
            assertEquals(shown[i], text(a, R.id.tv_common_no_step));
            minute();
            // Another 400 m makes 1 km over 100 fixes: 2000 steps, 12 km/h over 300 s, and an
            // altitude of 200.
            walk(40);
            // standing still for over 30 minutes ends the workout with one more sample, and saves it
            walk(0);
            idle(31 * 60);
            minute();
            settle();
            assertTrue(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
            RunRecord record = TestStore.session().getRunRecordDao().loadAll().get(i);
            assertEquals(types[i], record.getType());
            assertEquals(saved[i], record.getRate(), 0.001f);
            // The first sample takes the 600 m as one minute: 1200 steps, 36 km/h, or 1000 / 600
            // minutes per km.
            assertEquals(sample[i], record.getRecordList().get(0).getValue(), 0.001f);
            assertEquals(0, record.getARate());
            // Each sport starts a fresh workout, so the last one and its step service are
            // destroyed first.
            end();
            // as the run tab does on coming back
            RunActivity.mTimeout = false;
        }
    }

    @Test
    public void goalPromptsFollowTheGoalsUnit() {
        RunSetting set = User.getInstance().getOtherSet();
        String half = app.getString(R.string.run_half_global, "0");
        String done = app.getString(R.string.run_global_finish, "0");
        // 0.4 km: half-way at 0.20 km, done at 0.40 km
        set.setRType(0);
        set.setRValue(0.4f);
        start(4);
        step(10000);
        // 380 steps are 190 m, short of half the goal, so the latest text is still the countdown's
        // last one.
        assertEquals("够", stepAndSay(10380));
        assertEquals(half, stepAndSay(10400));
        assertEquals(done, stepAndSay(10800));
        end();
        // 30 kcal (65 kg): half-way at 15 kcal (0.23 km), done at 30 kcal (0.45 km)
        set.setRType(2);
        set.setRValue(30f);
        start(4);
        step(10000);
        // At 230 m the workout reaches 15 kcal, half the goal; at 450 m it reaches 30 kcal.
        assertEquals("够", stepAndSay(10440));
        assertEquals(half, stepAndSay(10460));
        assertEquals(done, stepAndSay(10900));
        end();
        // 6 minutes: the first prompt 5 minutes before, done at 6 minutes
        set.setRType(1);
        set.setRValue(6f);
        start(0);
        walk(1);
        // With walk's 3 s this makes 59 s: still no prompt.
        idle(56);
        assertEquals("够", SpeechUtils.speeches.peekLast());
        idle(1);
        // At 60 s, 5 minutes before the 6-minute goal, comes the first prompt.
        assertEquals(app.getString(R.string.run_half_global, "1"), SpeechUtils.speeches.peekLast());
        // Nothing new until 360 s, when the goal's finish is spoken.
        idle(299);
        assertEquals(app.getString(R.string.run_half_global, "1"), SpeechUtils.speeches.peekLast());
        idle(1);
        assertEquals(app.getString(R.string.run_global_finish, "6"), SpeechUtils.speeches.peekLast());
    }

    /** Starts the workout as the run tab's start button does, and lets the 3-2-1 run. */
    private RunActivity start(int type) {
        // Loads the stored setting for the user and sport; the indoor run, type 4, uses the
        // outdoor run's setting of type 0.
        User.getInstance().setOtherSet(TestStore.session().getRunSettingDao().queryBuilder()
                .where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()),
                        RunSettingDao.Properties.RunType.eq(type != 4 ? type : 0)).unique());
        SpeechUtils.speeches.clear();
        if (type == 4) {
            // indoors the distance comes from the step service, bound when the countdown ends
            steps = Robolectric.buildService(StepService.class).create();
            // Makes bindService hand the real service's binder to the activity when the countdown
            // ends.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                    steps.get().onBind(null));
        }
        Intent intent = new Intent(app, RunActivity.class).putExtra("type", type);
        // shown after the 3-2-1 (its animation would move the clock while drawn)
        run = Robolectric.buildActivity(RunActivity.class, intent).create().start().postCreate(null).resume();
        // Four seconds let the countdown finish and the workout begin.
        idle(4);
        run.visible();
        // the minute timer runs on a real thread: the tests post its CountMeg themselves
        assertNotNull(MyApplication.mTimer);
        // Destroyed so no real tick races the test; minute() stands in for it.
        MyApplication.getInstance().destoryTimer();
        lat = 30.0;
        segments = 0;
        if (type != 4) {
            // The first fix only sets the starting point; distance counts from the next one.
            fix(100);
        }
        return run.get();
    }

    private void end() {
        // Null checks let end run twice, from a test and then from tearDown.
        if (run != null) {
            run.pause().stop().destroy();
            run = null;
        }
        if (steps != null) {
            steps.destroy();
            steps = null;
        }
    }

    /**
     * n fixes 10 m apart (north), each 3 s after the one before and 1 m higher; n = 0 repeats the
     * last fix.
     */
    private void walk(int n) {
        if (n == 0) {
            fix(segments + 100);
        }
        for (int i = 0; i < n; i++) {
            idle(3);
            lat += 0.0001;
            fix(++segments + 100);
        }
    }

    private void fix(double altitude) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(120.0);
        l.setAltitude(altitude);
        // Delivered straight to the service as if the location library had sent it.
        location.get().onLocationChanged(l);
    }

    /** The step counter's total (since the phone started). */
    private void step(float total) {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                .setValues(new float[]{total}).build());
        // The sensor's handling is held back for the next frame, so one frame must run before the
        // screen is read.
        frame();
    }

    /** The last text queued for speaking a second after the counter reached total. */
    private String stepAndSay(float total) {
        step(total);
        idle(1);
        return SpeechUtils.speeches.peekLast();
    }

    private static void rate(int bpm) {
        EventBus.getDefault().post(new BluetoothBMPMsg(bpm, System.currentTimeMillis()));
    }

    /** The minute timer's tick, posted from another thread as the timer does. */
    private static void minute() throws InterruptedException {
        // Posted from another thread and joined, so the post has been made before the test goes
        // on, as with the real timer.
        Thread timer = new Thread(() -> EventBus.getDefault().post(new CountMeg("catchData")));
        timer.start();
        timer.join();
    }

    private AlertDialog holdEnd(RunActivity a) throws InterruptedException {
        // A press with no release holds the end button; three seconds fill the ring.
        a.findViewById(R.id.rl_end).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(3);
        // the full ring shows the dialog 100 ms later, from a java.util.Timer
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            frame();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private RunSetting storedSetting() {
        // Detached so load reads the row from the database instead of the cached entity the
        // activity changed.
        TestStore.session().getRunSettingDao().detachAll();
        return TestStore.session().getRunSettingDao().load(User.getInstance().getOtherSet().getId());
    }

    /** Lets the next frame (and the messages held back for it) run. */
    private static void frame() {
        // 20 ms passes the 1 ms frame delay set in setUp, so at least one frame runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void settle() {
        idle(1);
        frame();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(RunActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
