/*
 * Exercises the third tab of the main screen. It shows the user's name and photo and the size of
 * stored files, opens other screens from its rows, and clears data after confirmation dialogs.
 * Each test stores Ann and seeds workouts, band rows or files before building MainActivity and
 * switching tabs, so the tab reads that state when it appears. Clearing the cache runs on the
 * ThreadManager pool, so that test installs a fresh pool and waits for it to drain before checking
 * the database, the files and the toasts.
 */
package com.selmerex.motion.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.thread.ThreadManager;
import com.selmerex.motion.thread.ThreadPoolProxy;
import com.selmerex.motion.ui.test.TestAddActivity;
import com.selmerex.motion.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set only by openMineTab, which every test calls, so tearDown always has an activity to
     * destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestStore.storeUser("Ann", "19900315");
    }

    /** Its end stops the speech timer and leaves EventBus, which outlive a test. */
    @After
    public void tearDown() {
        // The pause, stop, destroy order matches the system's, so each callback that releases
        // shared state runs.
        controller.pause().stop().destroy();
    }

    /** The main screen, on its third tab. */
    private void openMineTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((BottomBar) main.findViewById(R.id.bb_tab)).setCurrentItem(2);
        // Idling lets the tab finish the work it posted when selected, before tests read its
        // views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Creates the folder if needed and writes the given number of zero bytes, so totals are exact:
     * two 1024-byte files show as 2.00KB.
     */
    private static File file(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Inserts one run record with the given sync flag, plus two rate samples linked to it. The
     * link uses the id that insert puts on the record, and that id is returned.
     */
    private static long workout(boolean sync) {
        RunRecord record = new RunRecord();
        record.setSync(sync);
        TestStore.session().insert(record);
        for (int i = 0; i < 2; i++) {
            TestStore.session().insert(new RunRateRecord(null, i * 60000L, 100, 5f, record.getId()));
        }
        return record.getId();
    }

    private String nextStarted(int row) {
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Explicit intents are compared by target class; implicit ones, such as the language
        // settings, are compared by action.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void showsTheUserAndTheStorageAndItsRowsOpenTheirScreens() throws IOException {
        File photo = new File(Environment.getExternalStorageDirectory(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        User.getInstance().setPhoto(photo.getPath());
        // The VUP folder on external storage and the external cache folder both count toward the
        // storage total.
        file(new File(Environment.getExternalStorageDirectory(), "VUP"), "a.log", 1024);
        file(RuntimeEnvironment.getApplication().getExternalCacheDir(), "b.tmp", 1024);
        openMineTab();

        assertEquals("Ann", text(R.id.tv_name));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) main.findViewById(R.id.img_user_photo)).getDrawable();
        assertEquals(photo.getPath(), shadowOf(shown.getBitmap()).getCreatedFromPath());
        assertEquals("2.00KB", text(R.id.tv_storage));
        assertEquals(MeUserInfoActivity.class.getName(), nextStarted(R.id.img_user_photo));
        assertEquals(MeCompanyActivity.class.getName(), nextStarted(R.id.ll_about));
        assertEquals(TestAddActivity.class.getName(), nextStarted(R.id.ll_add_data));
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, nextStarted(R.id.ll_change_language));
    }

    @Test
    public void clearCacheDeletesTheBandsWorkoutsAndCachesOnAWorker() throws Exception {
        TestStore.session().insert(new DeviceInfo(null, User.getInstance().getId(), "C1:00:00:00:00:01", "VUP-R 0001", 0, 1000L));
        workout(false);
        workout(true);
        // a fresh pool: the static one outlives a test
        Field proxy = ThreadManager.class.getDeclaredField("proxy");
        proxy.setAccessible(true);
        // Clearing the static proxy means the executor shut down below belongs to this test alone.
        proxy.set(null, null);
        File vup = file(new File(Environment.getExternalStorageDirectory(), "VUP"), "a.log", 1024);
        // The 10-byte file in the internal cache is deleted too but is not counted; the tab shows
        // 1.00KB from the VUP file alone.
        File cache = file(RuntimeEnvironment.getApplication().getCacheDir(), "c.tmp", 10);
        openMineTab();
        assertEquals("1.00KB", text(R.id.tv_storage));

        main.findViewById(R.id.ll_clear).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.clear_cache), shadowOf(prompt).getMessage().toString());
        // Confirming starts the clear; the prompt must already be closed before the worker is
        // awaited.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        // the worker is done once its pool has run everything handed to it
        Field field = ThreadPoolProxy.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(ThreadManager.getProxy());
        // shutdown lets queued tasks finish but refuses new ones, so awaitTermination returns true
        // only once the clear has run. The ten-second limit turns a hang into a failure.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        // Runs whatever the worker posted back to the main looper before the tab is read.
        idle();

        // Every band row and both workouts, synced or not, are gone along with their samples.
        assertEquals(0, TestStore.session().getDeviceInfoDao().count());
        assertEquals(0, TestStore.session().getRunRecordDao().count());
        assertEquals(0, TestStore.session().getRunRateRecordDao().count());
        assertFalse(vup.exists());
        assertFalse(cache.exists());
        assertEquals("0B", text(R.id.tv_storage));
        assertEquals(main.getString(R.string.me_data_cleared), ShadowToast.getTextOfLatestToast());
        // Exactly two toasts were shown in all, and the last one is the cleared message.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void deleteDataTakesTheRealWorkoutsOnOkAndTheTestOnesOnCancel() {
        // In the test's terms, an unsynced workout is real and a synced one is test data.
        long real = workout(false);
        long test = workout(true);
        openMineTab();

        main.findViewById(R.id.ll_clear_data).performClick();
        // The positive button removes only the real workout and its samples; the test workout and
        // its two samples stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(test, (long) TestStore.session().getRunRecordDao().loadAll().get(0).getId());
        assertEquals(1, TestStore.session().getRunRecordDao().count());
        for (RunRateRecord sample : TestStore.session().getRunRateRecordDao().loadAll()) {
            assertEquals(test, (long) sample.getRecordId());
        }
        assertEquals(2, TestStore.session().getRunRateRecordDao().count());

        main.findViewById(R.id.ll_clear_data).performClick();
        // The negative button is not a plain dismiss: it removes the remaining test workout and
        // its samples.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, TestStore.session().getRunRecordDao().count());
        assertEquals(0, TestStore.session().getRunRateRecordDao().count());
    }
}
