/*
 * Tests the year views of the history tab under Robolectric: the bars of each sport, the totals,
 * heart-rate and personal-bests cards, and loads that end late. setUp stores the user with loads
 * running inline and works out which year the tab shows first, so expected titles can be built
 * from it. openYear builds the activity and switches to the year range for whatever sport
 * HistoryFragment.chooseReportType already holds. tapMonth turns a month number into a touch on
 * bc_year, and card joins the nine texts of one card. Tests that build an activity per sport
 * destroy it themselves and set mainScreen to null, which tearDown skips.
 */
package com.selmerex.motion.ui.history;

import static com.selmerex.motion.ui.history.Workouts.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.greendao.RunRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

/** The year views of the history tab: their bars, cards and loads. */
@RunWith(RobolectricTestRunner.class)
public class HistoryYearTest {

    private ActivityController<MainActivity> mainScreen;

    private MainActivity main;

    private HistoryFragment history;

    /**
     * The year of the tab's first day, so that expected titles hold even when a test runs just
     * after midnight on New Year's Day.
     */
    private int year;

    @Before
    public void setUp() throws Exception {
        Workouts.storeAnn();
        // the year HistoryFragment shows first: that of today, or of yesterday before noon
        Calendar c = Calendar.getInstance();
        // For example, at 09:00 on January 1st c steps back to December 31st and year becomes the
        // year before.
        if (c.get(Calendar.HOUR_OF_DAY) < 12) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        year = c.get(Calendar.YEAR);
    }

    @After
    public void tearDown() throws Exception {
        // Null when no activity was built, or when the test already destroyed its last one.
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        Workouts.runLoadsInline(false);
    }

    /** The history tab's year view of the sport chosen in HistoryFragment.chooseReportType. */
    private void openYear() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        history = Workouts.historyTab(main);
        // Clicked after the tab is open, so the year load starts from the click and, with inline
        // loads, has ended before idle hands over its results.
        history.getView().findViewById(R.id.rb_history_year).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        Fragment shown = history.getChildFragmentManager().findFragmentById(R.id.fl_data);
        return shown.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A real tap on the year chart's bar of month (the stand-in's geometry, as in HistoryFragmentTest). */
    private void tapMonth(int month) {
        BarChart chart = page().findViewById(R.id.bc_year);
        float d = chart.getResources().getDisplayMetrics().density;
        float left = 10 * d;
        float right = chart.getWidth() - 10 * d;
        // With months 1 to 12 the x range is 11 wide plus 2 x 0.25 of padding, so 11.5; month 3
        // lands at 2.25 / 11.5, about 20% of the way across the plotted width.
        float px = left + (month - 1 + 0.25f) / (11 + 0.5f) * (right - left);
        float py = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, px, py, 0));
        idle();
    }

    /** Title, big value, the four values and the three dates of the card at position. */
    private String card(int position) {
        RecyclerView list = page().findViewById(R.id.rv_history_year);
        list.scrollToPosition(position);
        idle();
        // Scrolling and idling first make sure the holder at position is bound, since off-screen
        // holders are not returned.
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        return text(card, R.id.tv_year_title) + "|" + text(card, R.id.tv_year_value) + "|" + text(card, R.id.tv_one_value)
                + "|" + text(card, R.id.tv_two_value) + "|" + text(card, R.id.tv_three_value) + "|" + text(card, R.id.tv_four_value)
                + "|" + text(card, R.id.tv_one_time) + "|" + text(card, R.id.tv_two_time) + "|" + text(card, R.id.tv_three_time);
    }

    @Test
    public void aResumedYearViewRedrawsItsBars() throws Exception {
        String[] sports = {"Running", "Walking", "Cycling", "Climbing"};
        for (int sport = 0; sport < 4; sport++) {
            // Cleared at the start of every pass, so each sport starts with only its own March
            // workout.
            TestStore.session().getRunRecordDao().deleteAll();
            // Set before the activity is built, because openYear only switches the range and keeps
            // the sport already chosen.
            HistoryFragment.chooseReportType = sport;
            store(sport, Workouts.at(year, 3, 3, 8, 0), 5f, 1_500_000L, 6f, 0);
            openYear();

            // the March workout is gone and one in May is saved elsewhere; back on the screen,
            // March's old bar is tapped while the reload still runs
            TestStore.session().getRunRecordDao().deleteAll();
            // The store now holds only May, but the bars on screen are still from the March load.
            store(sport, Workouts.at(year, 5, 10, 8, 0), 7f, 2_100_000L, 6f, 0);
            // The reload from resume, and any load that the March tap starts, are held until the
            // test runs them.
            List<Runnable> held = Workouts.holdLoads();
            mainScreen.pause().resume();
            tapMonth(3);
            // Inline again before the held loads run, so any load they start ends at once.
            Workouts.runLoadsInline(true);
            for (Runnable load : held) {
                load.run();
            }
            idle();
            // The March card comes from the new data, with 0.00km, and not from the bars that were
            // tapped.
            assertTrue(card(0).startsWith("3/" + year + "," + sports[sport] + "|0.00km|0|"));
            // An empty month shows no personal-bests card, only the totals and heart-rate cards.
            assertEquals(2, ((RecyclerView) page().findViewById(R.id.rv_history_year)).getAdapter().getItemCount());
            tapMonth(5);
            assertTrue(card(0).startsWith("5/" + year + "," + sports[sport] + "|7.00km|1|"));
            // A second tap on the same bar leaves the month, and the card shows the year totals
            // again.
            tapMonth(5);
            assertTrue(card(0).startsWith(year + "," + sports[sport] + "|7.00km|1|"));
            // Destroyed and nulled each pass, so the next pass builds a new activity and tearDown
            // does not destroy this one twice.
            mainScreen.pause().stop().destroy();
            mainScreen = null;
        }
    }

    @Test
    public void runsWithoutAPaceAndRidesWithoutABandShowDashes() {
        // a run whose pace was never recorded: no fastest pace, over the year and its month
        store(0, Workouts.at(year, 3, 3, 8, 0), 5f, 1_500_000L, 0f, 0);
        // a ride saved with an average heart rate but without the band flag
        RunRecord ride = store(2, Workouts.at(year, 3, 5, 8, 0), 20f, 3_600_000L, 20f, 150);
        // store sets the band flag whenever maxRate is above 0, so it is cleared here and written
        // back with update.
        ride.setHasDevice(false);
        TestStore.session().update(ride);

        openYear();
        // The run's pace reads -- because its rate is 0, although its time and distance alone
        // would give 5 minutes per km; the third date stays empty as well.
        assertEquals(year + ",Personal bests||5.00|00:25:00|--||" + year + "/3/03|" + year + "/3/03|", card(2));
        tapMonth(3);
        assertEquals("3/" + year + ",Personal bests||5.00|00:25:00|--||" + year + "/3/03|" + year + "/3/03|", card(2));

        Workouts.pickSport(main, history, 2);
        // This card still shows the ride's maximum of 150 and minimum of 110, while the average
        // reads --.
        assertEquals(year + ",Heart-rate alerts|0times|150|110|--||||", card(1));
    }

    @Test
    public void aYearLoadEndingAfterTheScreenClosedDoesNotCrash() throws Exception {
        for (int sport = 0; sport < 4; sport++) {
            // Set before each activity is built, so each pass opens the tab on a different sport.
            HistoryFragment.chooseReportType = sport;
            mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
            history = Workouts.historyTab(mainScreen.get());
            List<Runnable> held = Workouts.holdLoads();
            history.getView().findViewById(R.id.rb_history_year).performClick();
            idle();
            // the app is left while the year load still runs; then it ends
            mainScreen.pause().stop().destroy();
            mainScreen = null;
            // Exactly one load is held: the one the year click started.
            assertEquals(1, held.size());
            // Runs after the destroy, and its results reach the main looper only at idle; the test
            // passes if nothing throws.
            held.get(0).run();
            idle();
            Workouts.runLoadsInline(true);
        }
    }
}
