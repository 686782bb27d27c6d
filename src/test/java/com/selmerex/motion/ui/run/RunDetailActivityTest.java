/*
 * Tests the per-sport workout history screen, using records stored through Workouts before each
 * screen is built. open and pickSport drive the screen the way a user does and idle the main
 * looper after each step, because the screen's loads and view updates only land once posted work
 * has run; every assertion therefore follows such an idle. pull fakes a drag on the refresh
 * layout. One test reaches the history screen through the main screen's month tab and returns to
 * it. tearDown destroys any main screen a test built and turns Workouts' inline loading off again.
 */
package com.selmerex.motion.ui.run;

import static com.selmerex.motion.ui.history.Workouts.at;
import static com.selmerex.motion.ui.history.Workouts.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.ui.history.Workouts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunDetailActivityTest {

    /**
     * Set only by the test that goes through the main screen and stays null in the others, which
     * is why tearDown checks it before destroying it.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        Workouts.storeAnn();
    }

    @After
    public void tearDown() throws Exception {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy(); // no subscriber of this test outlives it
        }
        // Runs after every test, so the next test starts with Workouts' inline loading off
        // whatever this test switched on.
        Workouts.runLoadsInline(false);
    }

    private static RunDetailActivity open(int type) {
        // The "type" extra selects the sport the screen opens on; 0 is the running tab in these
        // tests.
        Intent intent = new Intent().putExtra("type", type);
        // setup() takes the activity through create, start and resume, and the idle that follows
        // runs the posted load so the list and totals are filled before any check.
        RunDetailActivity activity = Robolectric.buildActivity(RunDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSportsWorkoutsByDayAndARowOpensItsRecord() {
        // Four records: three count on the running tab (types 0 and 4) and the type 1 record must
        // be left out.
        store(0, at(2024, 3, 5, 7, 30), 5f, 1_800_000L, 6f, 0);
        // Kept so the row click's runId can be checked. 3 km over 1,200,000 ms is 20 minutes,
        // shown as 00:20:00, the pace 6.5 shows as 6'30'' and 150 is the max heart rate.
        RunRecord indoor = store(4, at(2024, 3, 5, 19, 0), 3f, 1_200_000L, 6.5f, 150);
        store(0, at(2024, 3, 9, 8, 0), 2f, 900_000L, 7.5f, 0);
        store(1, at(2024, 3, 9, 9, 0), 4f, 3_000_000L, 6000f, 0);

        RunDetailActivity activity = open(0);

        View screen = activity.getWindow().getDecorView();
        assertEquals("Running", text(screen, R.id.tv_detail_type));
        // Indoor runs count with outdoor runs: 5 + 3 + 2 = 10.00 over 3 workouts, and the 4 km of
        // type 1 is not added.
        assertEquals("10.00", text(screen, R.id.tv_detail_kilometres));
        assertEquals("3 workouts", text(screen, R.id.tv_detail_number));
        // newest day first: header 3/09, its run, header 3/05, the evening indoor run, the morning run
        RecyclerView list = activity.findViewById(R.id.rv_history_month);
        // Two day headers plus three rows give 5 items; positions 0 and 2 hold the headers and
        // position 3 the indoor run.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("3/09", text(list.getChildAt(0), R.id.textView));
        assertEquals("3/05", text(list.getChildAt(2), R.id.textView));
        View row = list.getChildAt(3);
        assertEquals("Indoor run", text(row, R.id.tv_item_history_month_title));
        assertEquals("6'30''", text(row, R.id.tv_item_history_month_step));
        assertEquals("3.00 km · max HR 150", text(row, R.id.tv_item_history_month_kim));
        assertEquals("3月05日  19:00:00", text(row, R.id.tv_day));
        assertEquals("00:20:00", text(row, R.id.tv_item_history_month_time));

        // A row click must start RunEndActivity for that record with run=false; the default of
        // true passed to getBooleanExtra makes the check fail if the extra is missing.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunEndActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((long) indoor.getId(), next.getLongExtra("runId", 0));
        assertFalse(next.getBooleanExtra("run", true));
    }

    /**
     * Opens the sport popup and clicks the entry at position. The popup is the last view added to
     * the window manager, so it is taken from the end of that list; positions 1, 2 and 3 pick the
     * sports stored as types 1, 2 and 3 here, and 0 picks running.
     */
    private static void pickSport(RunDetailActivity activity, int position) {
        activity.findViewById(R.id.ll_run_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        RecyclerView sports = windows.get(windows.size() - 1).findViewById(R.id.recycleView_menu);
        sports.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView).performClick();
        // Lets the load started by the pick finish before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSportPopupFiltersEachSportAndAnEmptySportShowsItsTip() {
        // No running records at all, so the screen opens on its empty state; cycling has two rides
        // on different days (20 + 10 = 30.00 km), walking one of 4 km and climbing one of 1.5 km.
        store(1, at(2024, 3, 9, 9, 0), 4f, 3_000_000L, 6000f, 0);
        store(2, at(2024, 3, 9, 10, 0), 20f, 3_600_000L, 20f, 0);
        store(2, at(2024, 3, 10, 10, 0), 10f, 1_800_000L, 20f, 0);
        store(3, at(2024, 3, 11, 10, 0), 1.5f, 3_600_000L, 800f, 0);

        RunDetailActivity activity = open(0);
        View screen = activity.getWindow().getDecorView();
        assertEquals(View.GONE, activity.findViewById(R.id.sl_data).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_no_record).getVisibility());
        assertEquals("No runs yet. Go for your first run!", text(screen, R.id.tv_tips));
        assertEquals("0.00", text(screen, R.id.tv_detail_kilometres));

        pickSport(activity, 2);
        assertEquals("Cycling", text(screen, R.id.tv_detail_type));
        assertEquals("30.00", text(screen, R.id.tv_detail_kilometres));
        assertEquals("2 workouts", text(screen, R.id.tv_detail_number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sl_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_history_month);
        // Two rides on two days give two headers and two rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Ride", text(list.getChildAt(1), R.id.tv_item_history_month_title));

        pickSport(activity, 1);
        assertEquals("4.00", text(screen, R.id.tv_detail_kilometres));
        // One walk gives one header and its row.
        assertEquals(2, list.getAdapter().getItemCount());
        pickSport(activity, 3);
        assertEquals("1.50", text(screen, R.id.tv_detail_kilometres));
        assertEquals("Climb", text(list.getChildAt(1), R.id.tv_item_history_month_title));
    }

    @Test
    public void pullToRefreshReloadsAndTotalShowsTheHistoryTabOnThatSportsTotals() {
        store(2, at(2024, 3, 9, 10, 0), 20f, 3_600_000L, 20f, 0);
        // The main screen is built first so the detail screen's total button has a history tab to
        // return to.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rb_history_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_kim).performClick();
        // The intent the month tab starts is reused to build the detail screen, so it opens with
        // the extras the app itself passes.
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        // Paused and stopped as if covered by the detail screen, and resumed once the detail
        // finishes.
        mainScreen.pause().stop();
        RunDetailActivity activity = Robolectric.buildActivity(RunDetailActivity.class, toDetail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pickSport(activity, 2);

        // This second ride is stored after the screen has loaded, so it appears only if the pull
        // reloads: 20 + 10 = 30.00 km.
        store(2, at(2024, 3, 10, 10, 0), 10f, 1_800_000L, 20f, 0);
        pull(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.00", text(activity.getWindow().getDecorView(), R.id.tv_detail_kilometres));
        // After the refresh the list sits back at its resting position with no leftover drag
        // offset.
        assertEquals(0f, ((RecyclerView) activity.findViewById(R.id.rv_history_month)).getTranslationY(), 0f);

        // The total button finishes the detail screen; the resumed main screen must show page 1 of
        // its pager, the total tab checked and cycling's totals of 30.00km.
        activity.findViewById(R.id.img_detail_total).performClick();
        assertTrue(activity.isFinishing());
        mainScreen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.cp_content)).getCurrentItem());
        assertEquals("Cycling", text((View) main.findViewById(R.id.fl_data).getParent(), R.id.tv_detail_type));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_history_total)).isChecked());
        RecyclerView totals = main.findViewById(R.id.rv_history_count);
        assertEquals("30.00km", ((TextView) totals.getChildAt(0).findViewById(R.id.tv_year_value)).getText().toString());
    }

    @Test
    public void aPullAndAPickLoadingAtOnceListEachDayOnce() {
        // Two runs on two days: the expected 4 items are two headers and two rows, each day once.
        store(0, at(2024, 3, 5, 7, 30), 5f, 1_800_000L, 6f, 0);
        store(0, at(2024, 3, 9, 8, 0), 2f, 900_000L, 7.5f, 0);
        RunDetailActivity activity = open(0);
        // The popup is opened now but its entry is clicked only after the pull, with no idle
        // between, so both loads are pending when the main looper next runs.
        activity.findViewById(R.id.ll_run_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the pull's load is not shown yet when the pick's load starts
        pull(activity);
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        RecyclerView sports = windows.get(windows.size() - 1).findViewById(R.id.recycleView_menu);
        sports.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_history_month)).getAdapter().getItemCount());
    }

    /** Pulls the list down far enough to refresh it. */
    private static void pull(RunDetailActivity activity) {
        View pull = activity.findViewById(R.id.sl_data);
        // Drag distances are in dp scaled by density, so the drag covers the same 150 dp on any
        // screen density.
        float d = activity.getResources().getDisplayMetrics().density;
        // A down at y=10, a short move of 20 dp, a move to 150 dp below the start and an up there,
        // with event times 10 ms apart.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 10 + 20 * d, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 10 + 150 * d, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 10 + 150 * d, 0));
    }
}
