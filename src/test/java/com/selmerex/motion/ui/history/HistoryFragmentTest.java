/*
 * Drives the main screen's history tab under Robolectric with real clicks, chart touches and
 * lifecycle calls, then reads back the texts and list sizes of the child fragment shown in
 * fl_data. setUp stores the user and makes ThreadManager's loads run inline on the test thread, so
 * a load ends during the click that starts it. Its results still wait on the paused main looper
 * until idle runs them. Workouts are written straight into the test store with Workouts.store,
 * either before openHistory or before a reload that picks them up. press and run let a test take a
 * load apart from its handover to the screen. HistoryFragment.curDay and the report and day
 * choices are static, so they carry over from one activity to the next.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Every test must call openHistory, because tearDown pauses and destroys mainScreen without a null
 * check.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Replaced by each openHistory call, so tearDown only ends the latest activity; an earlier one
     * must be destroyed by the test itself.
     */
    private ActivityController<MainActivity> mainScreen;

    private MainActivity main;

    private HistoryFragment history;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so the static choices it resets decide the first
        // view; the first test shows this is running's count view with the date bar hidden.
        Workouts.storeAnn();
    }

    @After
    public void tearDown() throws Exception {
        mainScreen.pause().stop().destroy(); // no subscriber of this test outlives it
        // Puts ThreadManager's static proxy back to null, undoing both the inline pool and any
        // holdLoads pool a test left behind.
        Workouts.runLoadsInline(false);
    }

    /** The main screen's history tab, as the app shows it: the totals of running. */
    private View openHistory() {
        // setup() takes the activity through create, start and resume before the tab is clicked.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        history = Workouts.historyTab(main);
        return history.getView();
    }

    private static void idle() {
        // Handles every message queued on the main looper, including those the loads posted;
        // before this, a screen still shows its previous rows and texts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // The class of this child names both the sport and the range, which the first test checks
        // against "History" + sport + range + "Fragment".
        return history.getChildFragmentManager().findFragmentById(R.id.fl_data);
    }

    private void click(int id) {
        // Idling after the click lets the range switch commit and lets the posted results of its
        // load reach the screen.
        history.getView().findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A real tap on the chart at x value x (the stand-in's geometry: 10 dp margins, 14 dp of x labels). */
    private static void tap(BarChart chart, float x, float xMin, float xMax) {
        press(chart, x, xMin, xMax);
        idle();
    }

    /** The tap alone: what it sends to the main thread is not handled yet. */
    private static void press(BarChart chart, float x, float xMin, float xMax) {
        // Maps an x value to a pixel: between the 10 dp margins, and with 0.25 of padding on each
        // side of the x range.
        float d = chart.getResources().getDisplayMetrics().density;
        float left = 10 * d;
        float right = chart.getWidth() - 10 * d;
        float pad = 0.25f; // half of the 0.5 bar width, as setFitBars(true) widens the range
        // For day 2 of a 31-day month, (2 - 1 + 0.25) / (30 + 0.5) is about 0.041, so the touch
        // lands about 4% of the way across the plotted width.
        float px = left + (x - xMin + pad) / (xMax - xMin + 2 * pad) * (right - left);
        float py = chart.getHeight() / 2f;
        // A down and an up at the same point, 1 ms apart, so the chart takes them as one tap and
        // not as a drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Runs the loads that Workouts.holdLoads held, as the worker would. */
    private static void run(List<Runnable> loads) {
        // Each load runs on the test thread in the order it was held; its results are posted to
        // the main looper and are not yet on screen.
        for (Runnable load : loads) {
            load.run();
        }
        // Cleared so a later run call does not repeat loads that have already run.
        loads.clear();
    }

    private static int rows(View page, int listId) {
        // The adapter's count covers every row, including rows that are not laid out.
        return ((RecyclerView) page.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String format(String pattern, long time) {
        // Formats in the default time zone, the same zone Workouts.at builds its times in.
        return new SimpleDateFormat(pattern).format(time);
    }

    @Test
    public void theBrowserPicksOneOfTheTwelveViewsAndTheDateFollows() {
        View view = openHistory();
        assertEquals("HistoryRunCountFragment", shown().getClass().getSimpleName());
        assertEquals(View.GONE, view.findViewById(R.id.ll_date).getVisibility());

        // Four sports times three ranges gives twelve child classes; for example, sport 2 with
        // range 1 must be HistoryRideYearFragment.
        String[] sports = {"Run", "Step", "Ride", "Mou"};
        String[] ranges = {"Month", "Year", "Count"};
        // The button order must match ranges, because buttons[range] is clicked to reach
        // ranges[range].
        int[] buttons = {R.id.rb_history_month, R.id.rb_history_year, R.id.rb_history_total};
        for (int sport = 0; sport < 4; sport++) {
            Workouts.pickSport(main, history, sport);
            // The sport label takes the entry at the picked position of run_type_history.
            assertEquals(view.getResources().getStringArray(R.array.run_type_history)[sport], text(view, R.id.tv_detail_type));
            for (int range = 0; range < 3; range++) {
                click(buttons[range]);
                assertEquals("History" + sports[sport] + ranges[range] + "Fragment", shown().getClass().getSimpleName());
            }
        }
        // The date bar appears only for month and year: month shows yyyy/MM of curDay and year
        // shows yyyy.
        click(R.id.rb_history_month);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_date).getVisibility());
        assertEquals(format("yyyy/MM", HistoryFragment.curDay.getTime()), text(view, R.id.tv_date));
        click(R.id.rb_history_year);
        assertEquals(format("yyyy", HistoryFragment.curDay.getTime()), text(view, R.id.tv_date));
    }

    @Test
    public void nextStopsAtThePresentMonthAndYear() {
        View view = openHistory();
        // curDay need not be today (HistoryYearTest's setUp steps back a day before noon), so
        // whether next is enabled is worked out against the clock and not assumed.
        long now = System.currentTimeMillis();
        Calendar shown = Calendar.getInstance();
        shown.setTime(HistoryFragment.curDay);
        View next = view.findViewById(R.id.img_next);
        // For example, at 09:00 on the first of a month curDay is still in the previous month, so
        // thisMonth is false and next starts enabled.
        boolean thisMonth = format("yyyyMM", shown.getTimeInMillis()).equals(format("yyyyMM", now));
        boolean thisYear = format("yyyy", shown.getTimeInMillis()).equals(format("yyyy", now));

        click(R.id.rb_history_month);
        assertEquals(!thisMonth, next.isEnabled());
        click(R.id.img_pre);
        shown.add(Calendar.MONTH, -1);
        assertEquals(format("yyyy/MM", shown.getTimeInMillis()), text(view, R.id.tv_date));
        // The page title uses an unpadded month first (M/yyyy), unlike the yyyy/MM of the date
        // bar.
        assertEquals(format("M/yyyy", shown.getTimeInMillis()) + ",Running",
                text(shown().getView(), R.id.tv_history_common_title));
        assertTrue(next.isEnabled());
        click(R.id.img_next);
        shown.add(Calendar.MONTH, 1);
        assertEquals(format("yyyy/MM", shown.getTimeInMillis()), text(view, R.id.tv_date));
        assertEquals(!thisMonth, next.isEnabled());

        // shown was moved back and then forward by one month, so it again holds curDay's year when
        // the year range is tested.
        click(R.id.rb_history_year);
        assertEquals(!thisYear, next.isEnabled());
        click(R.id.img_pre);
        assertEquals((shown.get(Calendar.YEAR) - 1) + "", text(view, R.id.tv_date));
        assertTrue(next.isEnabled());
        click(R.id.img_next);
        assertEquals(shown.get(Calendar.YEAR) + "", text(view, R.id.tv_date));
        assertEquals(!thisYear, next.isEnabled());
    }

    @Test
    public void theMonthViewSumsItsDaysAndATappedBarShowsThatDay() {
        openHistory();
        Calendar c = Calendar.getInstance();
        c.setTime(HistoryFragment.curDay);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        // Types 0 and 4 both count as running, type 1 does not, and the last run lies in the
        // previous month; when month is 1, month - 1 is 0, which the lenient Calendar in
        // Workouts.at rolls back to December of the year before.
        store(0, Workouts.at(year, month, 2, 7, 0), 5f, 1_800_000L, 6f, 0);
        store(4, Workouts.at(year, month, 2, 19, 0), 3f, 1_260_000L, 7f, 0);
        store(0, Workouts.at(year, month, 10, 8, 0), 2f, 840_000L, 7f, 0);
        store(1, Workouts.at(year, month, 10, 9, 0), 4f, 3_000_000L, 6000f, 0);
        store(0, Workouts.at(year, month - 1, 15, 8, 0), 10f, 3_600_000L, 6f, 0);

        click(R.id.rb_history_month);
        View page = shown().getView();
        String title = month + "/" + year + ",Running";
        assertEquals(title, text(page, R.id.tv_history_common_title));
        // 5 + 3 + 2 = 10 km over 1,800,000 + 1,260,000 + 840,000 ms = 65 minutes, so the pace is
        // 65 / 10 = 6.5 minutes per km, shown as 6'30''; the stored rates do not enter this
        // average.
        assertEquals("10.00km", text(page, R.id.tv_history_common_kim));
        assertEquals("3", text(page, R.id.tv_history_common_finish));
        assertEquals("01:05:00", text(page, R.id.tv_history_common_distance));
        assertEquals("673", text(page, R.id.tv_history_common_step)); // 65 kg x 10 km x 1.036
        assertEquals("6'30''", text(page, R.id.tv_history_common_time));
        // grouped by day: the 2nd, its two runs (newest first), the 10th, its run
        RecyclerView list = page.findViewById(R.id.rv_history_month);
        // Row 1 is the 19:00 indoor run (type 4), since runs of a day are listed newest first;
        // getChildAt works here because all five rows fit on screen.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(month + "/02", text(list.getChildAt(0), R.id.textView));
        assertEquals("Indoor run", text(list.getChildAt(1), R.id.tv_item_history_month_title));
        assertEquals(month + "/10", text(list.getChildAt(3), R.id.textView));

        BarChart chart = page.findViewById(R.id.bc_month);
        // The bar range runs from day 1 to the last day of curDay's month, which tap needs to
        // place its x.
        float days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        tap(chart, 2, 1, days);
        // Only the 2nd's runs are counted: 5 + 3 = 8 km over two runs, and the list shrinks to its
        // header and those two rows.
        assertEquals(month + "/2,Running", text(page, R.id.tv_history_common_title));
        assertEquals("8.00km", text(page, R.id.tv_history_common_kim));
        assertEquals("2", text(page, R.id.tv_history_common_finish));
        assertEquals(3, list.getAdapter().getItemCount());
        tap(chart, 5, 1, days); // a day without workouts changes nothing
        assertEquals("8.00km", text(page, R.id.tv_history_common_kim));
        tap(chart, 3.5f, 1, days); // between the bars: the month again
        assertEquals(title, text(page, R.id.tv_history_common_title));
        assertEquals("10.00km", text(page, R.id.tv_history_common_kim));
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** The texts of card position of the shown view's list: title, big value, then the four values. */
    private String card(int listId, int position) {
        RecyclerView list = shown().getView().findViewById(listId);
        // Scrolling and idling bind the holder at position; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        idle();
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        return text(card, R.id.tv_year_title) + "|" + text(card, R.id.tv_year_value) + "|" + text(card, R.id.tv_one_value)
                + "|" + text(card, R.id.tv_two_value) + "|" + text(card, R.id.tv_three_value) + "|" + text(card, R.id.tv_four_value);
    }

    private String dates(int listId, int position) {
        // dates does not scroll, so it relies on card having just brought the same position on
        // screen.
        View card = ((RecyclerView) shown().getView().findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
        return text(card, R.id.tv_one_time) + "|" + text(card, R.id.tv_two_time) + "|" + text(card, R.id.tv_three_time);
    }

    @Test
    public void theYearViewSumsItsMonthsAndATappedBarShowsThatMonth() {
        openHistory();
        // Runs from the year before and from other sports are stored as well, to show that only
        // this year's running workouts enter the running cards.
        int year = Integer.parseInt(format("yyyy", HistoryFragment.curDay.getTime()));
        store(0, Workouts.at(year, 1, 15, 8, 0), 10f, 3_600_000L, 6f, 170);
        store(0, Workouts.at(year, 3, 3, 8, 0), 5f, 1_500_000L, 5f, 0);
        store(4, Workouts.at(year, 3, 20, 8, 0), 4f, 1_680_000L, 7f, 160);
        store(1, Workouts.at(year, 3, 21, 8, 0), 4f, 3_000_000L, 6000f, 0);
        store(0, Workouts.at(year - 1, 6, 1, 8, 0), 21f, 7_200_000L, 5.5f, 0);
        store(2, Workouts.at(year, 3, 5, 8, 0), 20f, 3_600_000L, 22f, 0);
        store(2, Workouts.at(year, 3, 6, 8, 0), 10f, 1_800_000L, 21f, 0);

        click(R.id.rb_history_year);
        // 113 min over 19 km: 5'56''; 65 kg x 19 km x 1.036 = 1279 kcal
        assertEquals(year + ",Running|19.00km|3|01:53:00|5'56''|1279", card(R.id.rv_history_year, 0));
        // heart rate of the two band workouts: max 170, min 120, average (150 + 140) / 2
        assertEquals(year + ",Heart-rate alerts|0times|170|120|145|", card(R.id.rv_history_year, 1));
        // The longest run (10 km) and the longest time (one hour) are both from January 15th, and
        // the fastest pace comes from the lowest stored rate, 5 on March 3rd.
        assertEquals(year + ",Personal bests||10.00|01:00:00|5'00''|", card(R.id.rv_history_year, 2));
        assertEquals(year + "/1/15|" + year + "/1/15|" + year + "/3/03", dates(R.id.rv_history_year, 2));

        // Tapping March counts only its two runs: 5 + 4 = 9 km in 25 + 28 = 53 minutes; 53 / 9 is
        // about 5.89 minutes, shown truncated as 5'53'', and 65 x 9 x 1.036 = 606.06, shown as
        // 606.
        tap((BarChart) shown().getView().findViewById(R.id.bc_year), 3, 1, 12);
        assertEquals("3/" + year + ",Running|9.00km|2|00:53:00|5'53''|606", card(R.id.rv_history_year, 0));
        // Only the March band workout with a maximum of 160 remains, so the minimum is 120 and the
        // average is 140.
        assertEquals("3/" + year + ",Heart-rate alerts|0times|160|120|140|", card(R.id.rv_history_year, 1));
        // rides: 30 km in 1.5 h, an average of 20 km/h over the year and over March;
        // 65 kg x 30 km x 0.6142 (riding) = 1197 kcal
        Workouts.pickSport(main, history, 2);
        // Both rides fall in March, so the year card and the March card must read the same.
        assertEquals(year + ",Cycling|30.00km|2|01:30:00|20.00|1197", card(R.id.rv_history_year, 0));
        tap((BarChart) shown().getView().findViewById(R.id.bc_year), 3, 1, 12);
        assertEquals("3/" + year + ",Cycling|30.00km|2|01:30:00|20.00|1197", card(R.id.rv_history_year, 0));
    }

    @Test
    public void lifetimeTotalsCountEachSportOverAllRecords() {
        // Stored before openHistory so that the count view's first load already sees them; they
        // span two years to show the totals are lifetime totals.
        store(0, Workouts.at(2023, 5, 1, 8, 0), 5f, 1_800_000L, 6f, 150);
        store(4, Workouts.at(2024, 2, 1, 8, 0), 3f, 1_260_000L, 7f, 0);
        store(1, Workouts.at(2024, 2, 2, 8, 0), 4f, 3_000_000L, 6000f, 0);
        store(2, Workouts.at(2024, 2, 3, 8, 0), 20f, 3_600_000L, 20f, 0);
        store(3, Workouts.at(2024, 2, 4, 8, 0), 1.5f, 3_600_000L, 800f, 0);
        openHistory();

        // running counts outdoor and indoor runs
        assertEquals("Running|8.00km|2|00:51:00|6'22''|538", card(R.id.rv_history_count, 0));
        // Running adds types 0 and 4: 51 minutes over 8 km is 6.375 minutes, shown as 6'22'', and
        // 65 x 8 x 1.036 = 538.7, shown as 538. So the expected values are truncated, not rounded;
        // only the band run with a maximum of 150 gives the heart rates.
        assertEquals("Heart-rate alerts|0times|150|110|130|", card(R.id.rv_history_count, 1));
        // The 5 km outdoor run beats the indoor one on distance, on time (30 against 21 minutes)
        // and on rate (6 against 7), so all three bests and their dates come from it.
        assertEquals("Personal bests||5.00|00:30:00|6'00''|", card(R.id.rv_history_count, 2));
        assertEquals("2023/5/01|2023/5/01|2023/5/01", dates(R.id.rv_history_count, 2));
        Workouts.pickSport(main, history, 1);
        assertTrue(card(R.id.rv_history_count, 0).startsWith("Walking|4.00km|1|"));
        Workouts.pickSport(main, history, 2);
        assertTrue(card(R.id.rv_history_count, 0).startsWith("Cycling|20.00km|1|01:00:00|20.00|"));
        Workouts.pickSport(main, history, 3);
        assertTrue(card(R.id.rv_history_count, 0).startsWith("Climbing|1.50km|1|"));
    }

    @Test
    public void withoutRecordsTheViewsShowZerosAndDashes() {
        openHistory();
        // With no records the count list holds only the totals and heart-rate cards; no
        // personal-bests card appears.
        assertEquals(2, ((RecyclerView) shown().getView().findViewById(R.id.rv_history_count)).getAdapter().getItemCount());
        assertEquals("Running|0.00km|0|00:00:00|--|0", card(R.id.rv_history_count, 0));
        assertEquals("Heart-rate alerts|--times|--|--|--|", card(R.id.rv_history_count, 1));
        click(R.id.rb_history_year);
        assertEquals(2, ((RecyclerView) shown().getView().findViewById(R.id.rv_history_year)).getAdapter().getItemCount());
        assertTrue(card(R.id.rv_history_year, 0).endsWith(",Running|0.00km|0|00:00:00|--|0"));
        click(R.id.rb_history_month);
        View page = shown().getView();
        assertEquals("0.00km", text(page, R.id.tv_history_common_kim));
        assertEquals("0", text(page, R.id.tv_history_common_finish));
        assertEquals("00:00:00", text(page, R.id.tv_history_common_distance));
        assertEquals("--", text(page, R.id.tv_history_common_time));
        // An empty month has no day headers either, so the list is empty.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_history_month)).getAdapter().getItemCount());
    }

    /**
     * Indexed by sport number and used as the title suffix of each month page.
     */
    private static final String[] SPORTS = {"Running", "Walking", "Cycling", "Climbing"};

    @Test
    public void aLoadLeavesTheShownRowsAloneUntilItsRowsAreHandedOver() throws Exception {
        openHistory();
        Calendar c = Calendar.getInstance();
        c.setTime(HistoryFragment.curDay);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        for (int sport = 0; sport < 4; sport++) {
            Workouts.pickSport(main, history, sport);
            View page = shown().getView();
            // Starts at two cards for every sport, because each pass stores workouts only of its
            // own type.
            assertEquals(2, rows(page, R.id.rv_history_count));
            store(sport, Workouts.at(year, month, 2, 7, 0), 5f, 1_800_000L, 6f, 0);
            store(sport, Workouts.at(year, month, 10, 8, 0), 2f, 840_000L, 7f, 0);
            // Taken before the lifecycle call, so the reload that resume starts is held instead of
            // run.
            List<Runnable> loads = Workouts.holdLoads();
            mainScreen.pause().resume(); // back from another screen: the totals load again
            run(loads);
            // The load has run, but its results wait on the main looper, so the shown rows are
            // still the old two.
            assertEquals(2, rows(page, R.id.rv_history_count));
            idle();
            // After the handover the personal-bests card appears as the third row.
            assertEquals(3, rows(page, R.id.rv_history_count));
            // Restores inline loads so the next pickSport loads at once.
            Workouts.runLoadsInline(true);
        }
        click(R.id.rb_history_month);
        float days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int sport = 0; sport < 4; sport++) {
            Workouts.pickSport(main, history, sport);
            View page = shown().getView();
            // Four rows: a header and one run for each of the 2nd and the 10th, stored for this
            // sport in the first loop.
            assertEquals(4, rows(page, R.id.rv_history_month));
            List<Runnable> loads = Workouts.holdLoads();
            // press does not idle, so the day load it starts is held and the check below can see
            // the page before the handover.
            press((BarChart) page.findViewById(R.id.bc_month), 2, 1, days);
            run(loads);
            assertEquals(4, rows(page, R.id.rv_history_month));
            idle();
            // The 2nd alone gives its header and its single run.
            assertEquals(2, rows(page, R.id.rv_history_month));
            Workouts.runLoadsInline(true);
        }
    }

    @Test
    public void backOnTheMonthViewTheTitleTotalsAndBarsFollowTheWorkouts() {
        openHistory();
        Calendar c = Calendar.getInstance();
        c.setTime(HistoryFragment.curDay);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        float days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        click(R.id.rb_history_month);
        for (int sport = 0; sport < 4; sport++) {
            // Stored before the sport is picked, so the month load that the pick starts already
            // includes it.
            store(sport, Workouts.at(year, month, 2, 7, 0), 5f, 1_800_000L, 6f, 0);
            Workouts.pickSport(main, history, sport);
            View page = shown().getView();
            BarChart chart = page.findViewById(R.id.bc_month);
            tap(chart, 2, 1, days);
            // a workout recorded on the 10th, then back to this view
            store(sport, Workouts.at(year, month, 10, 8, 0), 2f, 840_000L, 7f, 0);
            // Stopping and coming back reloads the month: the day selection is dropped and the
            // title returns to the month, with 5 + 2 = 7 km.
            mainScreen.pause().stop().restart().resume();
            idle();
            assertEquals(month + "/" + year + "," + SPORTS[sport], text(page, R.id.tv_history_common_title));
            assertEquals("7.00km", text(page, R.id.tv_history_common_kim));
            tap(chart, 10, 1, days);
            assertEquals(month + "/10," + SPORTS[sport], text(page, R.id.tv_history_common_title));
            assertEquals("2.00km", text(page, R.id.tv_history_common_kim));
            // all workouts cleared on the Me tab: the 2nd's bar, still shown, opens an empty day
            TestStore.session().deleteAll(RunRecord.class);
            // The bar of the 2nd is still drawn from the last load, so the tap opens a day whose
            // fresh load finds no records.
            tap(chart, 2, 1, days);
            assertEquals(month + "/2," + SPORTS[sport], text(page, R.id.tv_history_common_title));
            assertEquals("0.00km", text(page, R.id.tv_history_common_kim));
            // The delete also clears the store for the next sport, which stores its own workout
            // again.
            assertEquals(0, rows(page, R.id.rv_history_month));
        }
    }

    @Test
    public void aMonthWhoseSummerTimeEndsCountsEachDayOnce() {
        TimeZone zone = TimeZone.getDefault();
        // Workouts.at and the screen both use the default zone, so it is set before any time is
        // built, and restored in finally so other tests keep the JVM default.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // the clocks went back on 27 October 2024
        try {
            openHistory();
            // Set after the tab opens and before the month click, so the month view loads October
            // 2024.
            HistoryFragment.curDay = new Date(Workouts.at(2024, 10, 15, 0, 0));
            click(R.id.rb_history_month);
            for (int sport = 0; sport < 4; sport++) {
                store(sport, Workouts.at(2024, 10, 27, 9, 0), 1f, 1_800_000L, 6f, 0);
                store(sport, Workouts.at(2024, 10, 31, 9, 0), 2f, 1_800_000L, 6f, 0);
                Workouts.pickSport(main, history, sport);
                View page = shown().getView();
                assertEquals("10/2024," + SPORTS[sport], text(page, R.id.tv_history_common_title));
                // Two runs, 1 + 2 = 3 km, and four rows (two headers and two runs), so the 27th
                // appears only once even though that day has 25 hours.
                assertEquals("3.00km", text(page, R.id.tv_history_common_kim));
                assertEquals("2", text(page, R.id.tv_history_common_finish));
                assertEquals(4, rows(page, R.id.rv_history_month));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aMonthLoadEndingAfterTheScreenIsLeftIsDropped() throws Exception {
        openHistory();
        click(R.id.rb_history_month);
        // Held from here on, so every month view the loop opens waits on a load that has not run.
        List<Runnable> loads = Workouts.holdLoads();
        for (int sport = 1; sport <= 4; sport++) {
            // The loop picks sports 1, 2, 3 and then 4 % 4 = 0, so running is the last pick.
            Workouts.pickSport(main, history, sport % 4); // each month view waits for its load
        }
        mainScreen.pause().stop().destroy(); // the user leaves the app
        // These loads end only after the activity is destroyed; the test passes if their results
        // are dropped without a crash.
        run(loads);
        idle();
        Workouts.runLoadsInline(true);
        openHistory(); // and comes back
        // The static choices outlive the destroyed activity, so the new tab opens again on the
        // month view of the last sport picked.
        assertEquals("HistoryRunMonthFragment", shown().getClass().getSimpleName());
    }
}
