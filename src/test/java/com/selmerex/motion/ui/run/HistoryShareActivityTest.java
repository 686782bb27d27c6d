/*
 * Opens the main screen's history tab with stored workouts, presses its share button and builds
 * the share activity from the intent that click started. The tests then check the share card's
 * totals, its long and short card lists, and saving the card as a PNG file. The controllers are
 * kept in fields so teardown and the tests can pause, stop and destroy each screen. Every test
 * must call openHistory, because tearDown destroys mainScreen without a null check.
 */
package com.selmerex.motion.ui.run;

import static com.selmerex.motion.ui.history.Workouts.at;
import static com.selmerex.motion.ui.history.Workouts.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.ui.history.HistoryFragment;
import com.selmerex.motion.ui.history.Workouts;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

/**
 * Native graphics make bitmaps really encode and decode, so the photo's width and the saved file's
 * PNG bytes can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryShareActivityTest {

    /**
     * Set by openHistory and destroyed in tearDown; the share screen is destroyed by each test
     * itself.
     */
    private ActivityController<MainActivity> mainScreen;
    private ActivityController<HistoryShareActivity> shareScreen;
    private HistoryFragment history;

    @Before
    public void setUp() throws Exception {
        Workouts.storeAnn();
    }

    @After
    public void tearDown() throws Exception {
        mainScreen.pause().stop().destroy(); // no subscriber of this test outlives it
        // Sticky events would otherwise be handed to subscribers registered in the next test.
        EventBus.getDefault().removeAllStickyEvents();
        // Turns the helper's inline loading back off so the next test starts from the default.
        Workouts.runLoadsInline(false);
    }

    private static void idle() {
        // Runs every task that is already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's history tab: the running totals. */
    private MainActivity openHistory() {
        // setup() takes the activity through create, start, resume and visible, so the history tab
        // is laid out before it is looked up.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        history = Workouts.historyTab(main);
        return main;
    }

    /** The share button of the view shown, and the share screen it opens. */
    private HistoryShareActivity share(MainActivity main) {
        main.findViewById(R.id.img_run_share).performClick();
        // The click only records the intent it started; building the share activity from that
        // intent gives it the same extras the real launch would.
        Intent toShare = shadowOf(main).getNextStartedActivity();
        shareScreen = Robolectric.buildActivity(HistoryShareActivity.class, toShare).setup();
        // Lets the share screen's posted work finish before its views are read.
        idle();
        return shareScreen.get();
    }

    private static String text(HistoryShareActivity share, int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }

    private static int cards(HistoryShareActivity share) {
        // Counts the adapter's items rather than laid-out children, so cards that are off screen
        // still count.
        return ((RecyclerView) share.findViewById(R.id.rv_history_share_long)).getAdapter().getItemCount();
    }

    @Test
    public void theShareCardShowsTheRunTotalsAndSavesAsAPng() throws Exception {
        // An 8x8 PNG written as the user's photo; its width of 8 is checked on the decoded avatar
        // later.
        File photo = new File(Environment.getExternalStorageDirectory(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        User.getInstance().setPhoto(photo.getPath());
        // Running workouts of 5 km and 3 km sum to the 8.00 shown. The 20 km workout of sport 2
        // stays out of the running totals.
        store(0, at(2024, 3, 5, 7, 30), 5f, 1_800_000L, 6f, 0);
        store(4, at(2024, 3, 9, 19, 0), 3f, 1_260_000L, 7f, 0);
        store(2, at(2024, 3, 9, 9, 0), 20f, 3_600_000L, 20f, 0);

        // the history tab (running totals) and its share button
        HistoryShareActivity share = share(openHistory());

        assertEquals("8.00", text(share, R.id.tv_run_kim));
        assertEquals("Ann", text(share, R.id.tv_name));
        assertEquals("Outdoor run", text(share, R.id.tv_type_name));
        assertEquals(8, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_user_photo)).getDrawable()).getBitmap().getWidth());
        RecyclerView cards = share.findViewById(R.id.rv_history_share_long);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("2", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_one_value)).getText().toString());
        // The short view keeps one card and the long view shows all three again; idle lets the
        // list rebuild before it is counted.
        share.findViewById(R.id.rb_share_short).performClick();
        idle();
        assertEquals(1, cards.getAdapter().getItemCount());
        share.findViewById(R.id.rb_share_long).performClick();
        idle();
        assertEquals(3, cards.getAdapter().getItemCount());

        // a file stands where the folder goes: the save fails
        File folder = new File(Environment.getExternalStorageDirectory(), "VUP");
        // A plain file at the folder's path makes creating the folder fail, which gives the
        // failure toast.
        assertTrue(folder.createNewFile());
        share.findViewById(R.id.img_save).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        share.findViewById(R.id.img_save).performClick();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name is share_ followed by 14 digits and .png.
        assertTrue(saved[0].getName().matches("share_\\d{14}\\.png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        shareScreen.pause().stop().destroy();
    }

    @Test
    public void eachViewSharesItsOwnCardsAndAViewWithoutCardsNone() {
        store(0, at(2024, 3, 5, 7, 30), 10.5f, 3_600_000L, 6f, 0);
        MainActivity main = openHistory();
        // The ride is dated in January of the year the history tab shows, so the year view counts
        // it.
        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(HistoryFragment.curDay));
        // Stored after the tab has opened, yet the ride view's totals below include it.
        store(2, at(year, 1, 9, 9, 0), 20f, 3_600_000L, 20f, 0);
        // A first share from the running view, closed again before the sport changes.
        share(main);
        shareScreen.pause().stop().destroy();

        // the cycling totals, picked from the sport menu
        Workouts.pickSport(main, history, 2);
        HistoryShareActivity share = share(main);
        assertEquals("Ride", text(share, R.id.tv_type_name));
        assertEquals("20.00", text(share, R.id.tv_run_kim));
        assertEquals(3, cards(share));
        shareScreen.pause().stop().destroy();

        main.findViewById(R.id.rb_history_year).performClick();
        idle();
        // The year view's share shows the same 20.00 km, the one ride.
        assertEquals("20.00", text(share(main), R.id.tv_run_kim));
        shareScreen.pause().stop().destroy();
        main.findViewById(R.id.rb_history_month).performClick();
        idle();
        // The month view shares no cards here.
        assertEquals(0, cards(share(main)));
        shareScreen.pause().stop().destroy();
    }
}
