/*
 * Robolectric tests of the main screen, run over the greenDAO store that TestStore seeds. The
 * first test follows one session from start to exit: the Bluetooth service starts, a notifications
 * prompt leads to the system settings, tab clicks and an EventBus message move the pager, and the
 * back dialog's confirm unregisters the screen, writes the band back to the store, stops both
 * services and kills the process. The second test checks what the screen creates for a user who
 * has no run settings. Every step posts its work to the main looper, so idle() runs that work
 * before each assert.
 */
package com.selmerex.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerex.motion.adapter.MainPagerAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.bluetoothkct.KCTBluetoothService;
import com.selmerex.motion.eventmsg.SwitchFragmentMsg;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.service.AMapLocationService;
import com.selmerex.motion.ui.history.HistoryFragment;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.view.BottomBar;
import com.selmerex.motion.view.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application Robolectric builds for each test; its shadow records the services and
     * activities the screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        HistoryFragment.chooseReportType = 0; // a static: the next test's history starts on running
    }

    @Test
    public void mainScreenSwitchesTabsAndItsBackEndsTheApp() {
        TestStore.storeUser("Ann", "19900315");
        // The id is null, so the insert assigns one, and load(band.getId()) reads the row back by
        // that id at the end.
        DeviceInfo band = new DeviceInfo(null, User.getInstance().getId(), "C1:00:00:00:00:01", "VUP-R 0001", 1, 1L);
        TestStore.session().insert(band);
        User.getInstance().setDeviceInfo(band);
        // The screen reads this static when it is created, and tearDown resets it only after a
        // test, so the first test sets it here too.
        HistoryFragment.chooseReportType = 0;
        // With notifications disabled, the screen opens the prompt that the next block checks.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // The Bluetooth service must be the first service the screen starts.
        assertEquals(KCTBluetoothService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // notifications are off: the prompt's confirm opens their settings
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.noti_not_open), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        BottomBar bar = main.findViewById(R.id.bb_tab);
        CustomViewPager pager = main.findViewById(R.id.cp_content);
        // The bar holds three tabs. Each tab is a group whose child 1 is its label, which is why
        // the History label is read at index 1 of tab 1.
        assertEquals(3, bar.getChildCount());
        assertEquals("History", ((TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(1)).getText().toString());
        // Clicking the third tab selects page 2 of the pager.
        bar.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());

        // a sport's detail asks for its totals: the history tab shows them
        EventBus.getDefault().post(new SwitchFragmentMsg(2));
        // The message moves the pager to page 1, the history tab, and its argument 2 is the sport
        // the history detail then names as "Cycling".
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The adapter returns the history fragment itself, so its view is inspected directly
        // rather than found through the pager.
        View history = ((MainPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("Cycling", ((TextView) history.findViewById(R.id.tv_detail_type)).getText().toString());

        // Back asks first; its confirm ends the screen, and its end the app
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.save_out), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        // The screen only finishes on confirm, so the teardown is driven by hand to run its pause,
        // stop and destroy callbacks.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        // The speech timer is created on start (see the second test), and this checks it is
        // cleared on exit.
        assertNull(MyApplication.mSpeechTimer);
        // Detaching drops greenDAO's cached entities, so the load below reads the online value
        // from the database and not the object the test still holds.
        TestStore.session().getDeviceInfoDao().detachAll();
        assertEquals(0, TestStore.session().getDeviceInfoDao().load(band.getId()).getOnline());
        // The shadow hands out stopped services in the order they were stopped: Bluetooth first,
        // then location.
        assertEquals(KCTBluetoothService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(AMapLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aUserWithoutARunSettingGetsTheGuidesDefaultOne() {
        TestStore.storeUser("Ann", "19900315");
        // Clears every run setting, so the screen finds none for this user on start.
        TestStore.session().getRunSettingDao().deleteAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        RunSetting setting = TestStore.session().getRunSettingDao().queryBuilder()
                .where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()), RunSettingDao.Properties.RunType.eq(0)).unique();
        // The setting the screen created for sport 0 becomes the user's current one, matched by
        // id.
        assertEquals(setting.getId(), User.getInstance().getOtherSet().getId());
        assertTrue(setting.getIsound());
        assertEquals(DateUtils.getMaxRate(), setting.getMaxRate());
        assertNotNull(MyApplication.mSpeechTimer);
        controller.pause().stop().destroy();
    }

    /**
     * Runs every task already due on the paused main looper. It does not advance the clock, so
     * delayed posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
