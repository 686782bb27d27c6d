/*
 * Shared setup for the history tests: it stores the user, opens the history tab, picks sports from
 * its popup menu, and writes RunRecord rows into TestStore. It also swaps ThreadManager's private
 * static proxy by reflection, which lets a test choose when a load runs: run inline during the
 * click, held for later, or left to ThreadManager when the field is null. Either way, the handler
 * messages a load posts are handled only when the main looper idles. storeAnn has to come before
 * the activity is built, and holdLoads before the action whose load is to be held;
 * runLoadsInline(true) brings back inline loads afterwards.
 */
package com.selmerex.motion.ui.history;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.thread.ThreadManager;
import com.selmerex.motion.thread.ThreadPoolProxy;
import com.selmerex.motion.utils.DateUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What the history tests share: the history tab and its sport menu, stored workouts, and ThreadManager's loads run at once on the
 * caller's thread, so that they are done (and their handler messages queued) when the screen call
 * returns.
 */
public final class Workouts {

    private Workouts() {
    }

    /** Ann stored, loads run at once, and the history tab set to open on running's totals. */
    public static void storeAnn() throws Exception {
        TestStore.storeUser("Ann", "19900315");
        runLoadsInline(true);
        // Set on every call because these fields are static and a previous test may have left
        // other choices behind.
        HistoryFragment.chooseDayType = 2;
        HistoryFragment.chooseReportType = 0;
    }

    /** Opens the main screen's history tab from its bottom bar. */
    public static HistoryFragment historyTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bb_tab)).getChildAt(1).performClick();
        // Idling commits the tab switch before the fragment manager is searched for the history
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) {
                return (HistoryFragment) f;
            }
        }
        // Reached only when the click did not add a HistoryFragment to the activity.
        throw new AssertionError("no history tab");
    }

    /** Picks the sport at position (0 running to 3 climbing) from the history tab's sport menu. */
    public static void pickSport(MainActivity main, HistoryFragment history, int position) {
        // The click opens the sport menu in a window of its own; idling lets it be laid out so its
        // rows exist.
        history.getView().findViewById(R.id.ll_run_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is taken to be the window added last.
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews();
        RecyclerView sports = windows.get(windows.size() - 1).findViewById(R.id.recycleView_menu);
        // Needs the row at position to be bound, as findViewHolderForAdapterPosition returns null
        // otherwise.
        sports.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView).performClick();
        // Idling delivers the pick, so the new sport's view and its load are in place when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** inline: loads run at once; else ThreadManager makes a fresh pool again (the static outlives a test). */
    public static void runLoadsInline(boolean inline) throws Exception {
        Field proxy = ThreadManager.class.getDeclaredField("proxy");
        proxy.setAccessible(true);
        // With the proxy set to null, ThreadManager builds its own pool again; otherwise execute
        // runs each task on the caller's thread, so a screen call returns only after its load has
        // ended.
        proxy.set(null, !inline ? null : new ThreadPoolProxy(1, 1, 1) {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }
        });
    }

    /** ThreadManager's loads are held, not run: the caller runs the returned ones when it wants. */
    public static List<Runnable> holdLoads() throws Exception {
        List<Runnable> held = new ArrayList<>();
        Field proxy = ThreadManager.class.getDeclaredField("proxy");
        proxy.setAccessible(true);
        proxy.set(null, new ThreadPoolProxy(1, 1, 1) {
            @Override
            public void execute(Runnable runnable) {
                // Only collected: the task runs only if the caller runs it.
                held.add(runnable);
            }
        });
        // The list is live, so loads started after this returns still land in it; callers take it
        // before the action and read it afterwards.
        return held;
    }

    /** Local time of year/month(1-12)/day hour:minute. */
    public static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so every time falls exactly on the minute.
        c.clear();
        // The month is shifted to Calendar's 0-based months; the Calendar is lenient by default,
        // so month 0 rolls back to December of year - 1.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /**
     * Stores a workout and one heart-rate sample as RunActivity.save does. maxRate 0 means no band:
     * no heart rate; otherwise the min is maxRate - 40 and the average maxRate - 20.
     */
    public static RunRecord store(int type, long start, float km, long ms, float rate, int maxRate) {
        RunRecord r = new RunRecord();
        r.setStartTime(start);
        r.setEndTime(start + ms);
        r.setTotalTime(ms);
        r.setType(type);
        // The day key comes from the start time, in the same default zone at uses.
        r.setDay(DateUtils.getYearMonthDay(start));
        r.setKilometres(km);
        r.setRate(rate);
        r.setHasDevice(maxRate > 0);
        r.setMaxRate(maxRate);
        // For example, a maxRate of 150 stores a minimum of 110 and an average of 130, the values
        // the lifetime test expects.
        r.setMinRate(maxRate > 0 ? maxRate - 40 : 0);
        r.setARate(maxRate > 0 ? maxRate - 20 : 0);
        // The record is inserted first because greenDAO assigns its id on insert, and the rate
        // sample below refers to that id.
        TestStore.session().insert(r);
        // One sample, timed at the workout's end, carries maxRate and the rate.
        TestStore.session().insert(new RunRateRecord(null, start + ms, maxRate, rate, r.getId()));
        return r;
    }
}
