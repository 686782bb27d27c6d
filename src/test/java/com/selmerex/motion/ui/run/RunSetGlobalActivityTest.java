/*
 * Tests the goal setting screen for one sport. A wheel picks the value for the chosen unit (km,
 * minutes or kcal), and save, clear, or back with its save prompt decide what is written to that
 * sport's RunSetting row and to the user's settings. start opens the screen with a "type" extra,
 * and tapRowsBelowCentre moves a wheel by tapping. stored rereads the row after clearing
 * greenDAO's cache, so each check sees what the screen wrote.
 */
package com.selmerex.motion.ui.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RunSetGlobalActivityTest {

    @Before
    public void setUp() {
        // The user whose id keys the RunSetting rows read and written here.
        TestStore.storeUser("Ann", "19900315");
    }

    @Test
    public void chosenGoalIsSavedForTheSport() {
        RunSetGlobalActivity screen = start(1);
        // Walking starts at a default of 5 km, and the time tab starts at 30 minutes; one row down
        // gives 45 minutes.
        assertSummary("Walking goal: 5 km", screen);
        screen.findViewById(R.id.rb_global_time).performClick();
        assertSummary("Walking goal: 30 minutes", screen);
        tapRowsBelowCentre(screen, 1);
        assertSummary("Walking goal: 45 minutes", screen);

        screen.findViewById(R.id.btn_global_save).performClick();
        RunSetting walking = stored(1);
        assertEquals(45f, walking.getRValue(), 0f);
        // Unit 1 is minutes, and the same value must also reach the user's in-memory settings.
        assertEquals(1, walking.getRType());
        assertEquals(45f, User.getInstance().getOtherSet().getRValue(), 0f);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void marathonsKeepTheirDecimalsAndBackOffersToSaveThem() {
        // The running goal is set to 20 km in the database before the screen opens.
        goal(0, 20f);
        // the home's indoor run shares the outdoor run's goal
        RunSetGlobalActivity screen = start(4);
        assertSummary("Running goal: 20 km", screen);
        tapRowsBelowCentre(screen, 1);
        // From 20 km the next rows are 21.097 and then 42.195, kept with their decimals.
        assertSummary("Running goal: 21.097 km", screen);
        tapRowsBelowCentre(screen, 1);
        assertSummary("Running goal: 42.195 km", screen);

        // Back with an unsaved change asks before leaving; the positive button saves 42.195 km
        // under running (type 0) rather than under type 4.
        screen.findViewById(R.id.img_common_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The goal has changed. Save it?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42.195f, stored(0).getRValue(), 0f);
        assertEquals(0, stored(0).getRType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quitKeepsTheStoredGoalAndClearLeavesWithoutAsking() {
        goal(2, 10f);
        RunSetGlobalActivity screen = start(2);
        tapRowsBelowCentre(screen, 1);
        screen.findViewById(R.id.img_common_back).performClick();
        // The negative button leaves without saving, so the stored 10 km stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10f, stored(2).getRValue(), 0f);
        assertTrue(screen.isFinishing());

        // Reset so the later null check sees only dialogs from the second screen.
        ShadowAlertDialog.reset();
        screen = start(2);
        // Clearing writes 0 with unit 0 at once and shows a toast, so back then leaves without
        // asking.
        screen.findViewById(R.id.tv_common_right).performClick();
        assertEquals("Goal cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, stored(2).getRValue(), 0f);
        assertEquals(0, stored(2).getRType());
        assertEquals(0f, User.getInstance().getOtherSet().getRValue(), 0f);
        screen.findViewById(R.id.img_common_back).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theKcalObjectWheelSetsTheGoal() {
        RunSetGlobalActivity screen = start(2);
        // On the kcal tab cycling starts at 150 and one row down is 200; saving stores unit 2.
        screen.findViewById(R.id.rb_global_kar).performClick();
        assertSummary("Cycling goal: 150 kcal", screen);
        tapRowsBelowCentre(screen, R.id.wv_run_global_kari, 1);
        assertSummary("Cycling goal: 200 kcal", screen);
        screen.findViewById(R.id.btn_global_save).performClick();
        assertEquals(200f, stored(2).getRValue(), 0f);
        assertEquals(2, stored(2).getRType());
    }

    @Test
    public void aSportWithoutAStoredRowGetsOneOnClearOrSave() {
        // With no row for climbing, leaving without saving writes none, while clearing or saving
        // creates one for the user.
        TestStore.session().getRunSettingDao().delete(stored(3));
        RunSetGlobalActivity screen = start(3);
        screen.findViewById(R.id.img_common_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(stored(3));

        start(3).findViewById(R.id.tv_common_right).performClick();
        assertEquals(0f, stored(3).getRValue(), 0f);

        TestStore.session().getRunSettingDao().delete(stored(3));
        screen = start(3);
        tapRowsBelowCentre(screen, 1);
        screen.findViewById(R.id.btn_global_save).performClick();
        RunSetting climbing = stored(3);
        // One row down on the km wheel gives 10 km with unit 0.
        assertEquals(10f, climbing.getRValue(), 0f);
        assertEquals(0, climbing.getRType());
        assertEquals(User.getInstance().getId(), climbing.getUid());
    }

    private static RunSetGlobalActivity start(int type) {
        // The "type" extra picks the sport the screen edits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunSetGlobalActivity.class).putExtra("type", type);
        RunSetGlobalActivity screen = Robolectric.buildActivity(RunSetGlobalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A tap rows below the value wheel's centre brings that row to the centre. */
    private static void tapRowsBelowCentre(RunSetGlobalActivity screen, int rows) {
        tapRowsBelowCentre(screen, R.id.wv_run_global, rows);
    }

    /**
     * Taps at the wheel's horizontal centre, rows item heights below its vertical centre. The down
     * and up at the same spot 50 ms apart form a tap, and idling the looper a second ahead lets
     * the wheel finish scrolling.
     */
    private static void tapRowsBelowCentre(RunSetGlobalActivity screen, int wheelId, int rows) {
        WheelView wheel = screen.findViewById(wheelId);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + rows * wheel.getItemHeight();
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertSummary(String expected, RunSetGlobalActivity screen) {
        assertEquals(expected, ((TextView) screen.findViewById(R.id.tv_run_global)).getText().toString());
    }

    private static RunSetting stored(int runType) {
        // detachAll drops greenDAO's cached entities so the query returns what the screen wrote;
        // the result is null when the sport has no row.
        TestStore.session().getRunSettingDao().detachAll();
        return TestStore.session().getRunSettingDao().queryBuilder()
                .where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()),
                        RunSettingDao.Properties.RunType.eq(runType)).unique();
    }

    /**
     * Stores a km goal (unit 0) on an existing row; stored must not return null for this sport.
     */
    private static void goal(int runType, float km) {
        RunSetting setting = stored(runType);
        setting.setRValue(km);
        setting.setRType(0);
        TestStore.session().update(setting);
    }
}
