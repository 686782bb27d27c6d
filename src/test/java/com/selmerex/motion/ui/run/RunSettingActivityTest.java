/*
 * Drives the run settings screen with real touch events under Robolectric and checks the
 * RunSetting row stored for each user and sport type. Each test stores a user in setUp and may add
 * a band with an online flag. It then starts the screen with a "type" extra, taps the voice and
 * heart-rate switches, drags the range bar and reads the row back. stored() detaches the DAO's
 * cached entities before every query, so each read returns what the screen wrote to the database
 * rather than an object still held in the session.
 */
package com.selmerex.motion.ui.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RunSettingActivityTest {

    @Before
    public void setUp() {
        TestStore.storeUser("Ann", "19900315");
    }

    @Test
    public void voiceAndHeartRateSettingsAreStoredForTheSport() {
        // An online band (flag 1) is registered, because the next test expects the reminder to
        // stay fixed without one.
        band(1);
        RunSetting riding = stored(2);
        // Voice is stored as off before the screen opens, so the first tap below is expected to
        // turn it on.
        riding.setIsound(false);
        TestStore.session().update(riding);
        RunSettingActivity screen = start(2);
        assertEquals("Cycling settings", ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
        RecyclerView zones = screen.findViewById(R.id.rv_rate_tips);
        // With the reminder off, the range bar is hidden but keeps its layout space (INVISIBLE,
        // not GONE).
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tb_rate).getVisibility());

        tap(screen.findViewById(R.id.sv_speech));
        assertTrue(stored(2).getIsound());
        // Turning voice on is expected to create the application-wide speech timer, and turning it
        // off to set it back to null.
        assertNotNull(MyApplication.mSpeechTimer);
        tap(screen.findViewById(R.id.sv_speech));
        assertFalse(stored(2).getIsound());
        assertNull(MyApplication.mSpeechTimer);

        tap(screen.findViewById(R.id.sv_rate));
        assertTrue(stored(2).getIsRatemind());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tb_rate).getVisibility());
        assertEquals(5, zones.getChildCount());
        assertEquals("Maximum", ((TextView) zones.getChildAt(4).findViewById(R.id.tv_rate_title)).getText().toString());
        // With both thumbs at the track ends the range is the widest, 40 to 220, and the maximum
        // must also reach the user's in-memory OtherSet, not only the row.
        dragRangeEnds(screen.findViewById(R.id.tb_rate));
        assertEquals(40, stored(2).getMinRate());
        assertEquals(220, stored(2).getMaxRate());
        assertEquals(220, User.getInstance().getOtherSet().getMaxRate());
        assertEquals(2, stored(2).getRunType());
    }

    @Test
    public void reminderCannotBeChangedWithoutABandOnline() {
        // online takes -1, then 0. The first pass has no band at all and the second has an offline
        // band (flag 0); in both, the tap and the drag must leave the stored row unchanged.
        for (int online = -1; online <= 0; online++) {
            if (online == 0) {
                band(0);
            }
            RunSettingActivity screen = start(0);
            RunSetting before = stored(0);
            tap(screen.findViewById(R.id.sv_rate));
            dragRangeEnds(screen.findViewById(R.id.tb_rate));
            RunSetting after = stored(0);
            assertFalse(after.getIsRatemind());
            assertEquals(before.getMinRate(), after.getMinRate());
            assertEquals(before.getMaxRate(), after.getMaxRate());
        }
    }

    @Test
    public void aSportWithoutAStoredRowGetsOneOnTheFirstChange() {
        band(1);
        // The row for type 3 is removed, so the screen opens with nothing stored and is expected
        // to insert a row on the first change.
        TestStore.session().getRunSettingDao().delete(stored(3));
        RunSettingActivity screen = start(3);
        // the guide's defaults: voice on, no reminder
        tap(screen.findViewById(R.id.sv_speech));
        assertFalse(stored(3).getIsound());
        tap(screen.findViewById(R.id.sv_rate));
        assertTrue(stored(3).getIsRatemind());
        dragRangeEnds(screen.findViewById(R.id.tb_rate));
        RunSetting climbing = stored(3);
        assertEquals(40, climbing.getMinRate());
        assertEquals(220, climbing.getMaxRate());
        // The inserted row must carry the current user's id as its uid.
        assertEquals(User.getInstance().getId(), climbing.getUid());
    }

    private static RunSettingActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunSettingActivity.class).putExtra("type", type);
        // setup() runs create, start and resume; idling the main looper afterwards runs whatever
        // the screen posted while starting.
        RunSettingActivity screen = Robolectric.buildActivity(RunSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void band(int online) {
        DeviceInfo band = new DeviceInfo(null, User.getInstance().getId(), "C1:00:00:00:00:01", "VUP-R 0001", online, 0L);
        TestStore.session().insert(band);
        User.getInstance().setDeviceInfo(band);
    }

    /**
     * Taps with DOWN, then UP 50 ms later, at the horizontal centre and (through touch) the
     * vertical centre, so both events land inside the view.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 0);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, 50);
    }

    /** Drags the left thumb to the track's left end and the right thumb to its right end. */
    private static void dragRangeEnds(View bar) {
        float density = bar.getResources().getDisplayMetrics().density;
        // Each x is kept 12 dp inside the padding, which the test treats as the track ends; the
        // drags aim for the lowest and highest values.
        float left = bar.getPaddingLeft() + 12 * density;
        float right = bar.getWidth() - bar.getPaddingRight() - 12 * density;
        // Left end first, then right: each thumb gets its own DOWN, MOVE, UP gesture, so the bar
        // sees two separate drags.
        for (float x : new float[]{left, right}) {
            touch(bar, MotionEvent.ACTION_DOWN, x, 0);
            touch(bar, MotionEvent.ACTION_MOVE, x, 50);
            touch(bar, MotionEvent.ACTION_UP, x, 100);
        }
    }

    private static void touch(View view, int action, float x, long after) {
        long now = SystemClock.uptimeMillis();
        // after only shifts the event time past now; y is always mid-height. Idling after each
        // event lets work it posted finish before the next assertion.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + after, action, x, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RunSetting stored(int runType) {
        TestStore.session().getRunSettingDao().detachAll();
        // unique() gives null when the user has no row for the type and throws when there are
        // several, so each read also checks that there is at most one row per user and sport.
        return TestStore.session().getRunSettingDao().queryBuilder()
                .where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()),
                        RunSettingDao.Properties.RunType.eq(runType)).unique();
    }
}
