/*
 * Tests the run home tab inside MainActivity: per-sport totals and goals, the map fed by the
 * location service, band heart rate and connection state over EventBus, and the screens its
 * buttons open. startRunTab grants or refuses the permissions, builds the main screen and returns
 * the RunFragment's view. Every test must call it, because tearDown destroys the main screen it
 * stores. record and goal write the rows the tab reads, and assertText idles the main looper
 * before each check so posted updates have landed.
 */
package com.selmerex.motion.ui.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.eventmsg.BluetoothDialogMsg;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.service.AMapLocationService;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunFragmentTest {

    /**
     * The location and storage permissions the tab asks for; they are granted or denied all
     * together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built by startRunTab in every test and destroyed in tearDown.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // AndPermission checks the answer again on an AsyncTask: run it in line
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The user's id scopes the goal rows that goal() updates and the band row.
        TestStore.storeUser("Ann", "19900315");
    }

    @After
    public void tearDown() {
        // closes the timers and EventBus subscriptions the main screen opened
        main.pause().stop().destroy();
    }

    @Test
    public void runHomeShowsTheChosenSportAndOpensItsScreens() {
        record(2, 12.5f);
        goal(2, 20f, 0);
        // A band row for the user, also set on the User instance; its online flag is read back
        // after the connection messages.
        DeviceInfo band = new DeviceInfo(null, User.getInstance().getId(), "C1:00:00:00:00:01", "VUP-R 0001", 1, 0L);
        TestStore.session().insert(band);
        User.getInstance().setDeviceInfo(band);
        View run = startRunTab(true);

        // outdoor: the location service runs and its first fix centres the map
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(
                i -> AMapLocationService.class.getName().equals(i.getComponent().getClassName())));
        // A separate service instance delivers a fix by calling onLocationChanged directly, and
        // the tab's map must show it at 22.54, 114.06.
        ServiceController<AMapLocationService> service = Robolectric.buildService(AMapLocationService.class).create();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        service.get().onLocationChanged(fix);
        Location shown = ((MapView) run.findViewById(R.id.mp_run)).getMap().getMyLocation();
        assertEquals(22.54, shown.getLatitude(), 1e-9);
        assertEquals(114.06, shown.getLongitude(), 1e-9);
        // Destroyed here so the service instance does not outlive this check.
        service.destroy();

        // Choosing cycling stores runType 2 in the user's settings and switches the tab to that
        // sport: 12.50 from the stored ride and 20km from its goal of unit 0.
        run.findViewById(R.id.rb_riding).performClick();
        assertEquals(2, User.getInstance().getOtherSet().getRunType());
        assertText("Total cycling (km)", run, R.id.tv_kim_title);
        assertText("12.50", run, R.id.tv_kilometres);
        assertText("20km", run, R.id.tv_run_global);

        // A heart rate of 72 is shown as is, while 0 shows "--".
        EventBus.getDefault().post(new BluetoothBMPMsg(72, 0L));
        assertText("72", run, R.id.unconnected);
        EventBus.getDefault().post(new BluetoothBMPMsg(0, 0L));
        assertText("--", run, R.id.unconnected);
        // A "disconnected" message must store online 0 on the band row and show the connect
        // prompt; "connected" stores 1.
        EventBus.getDefault().post(new BluetoothDialogMsg(false, "disconnected"));
        assertEquals(0, storedOnline(band));
        assertText("Connect band", run, R.id.unconnected);
        EventBus.getDefault().post(new BluetoothDialogMsg(false, "connected"));
        assertEquals(1, storedOnline(band));

        // Drops the activities started so far so each assertOpens reads only the intent its own
        // click started.
        shadowOf(app).clearNextStartedActivities();
        // Each button must start its screen with the current sport, 2, as the "type" extra; the
        // band scan screen gets no extra, which reads back as the default -1.
        assertOpens(run, R.id.ll_kim, RunDetailActivity.class, 2);
        assertOpens(run, R.id.img_run_setting, RunSettingActivity.class, 2);
        assertOpens(run, R.id.ll_global, RunSetGlobalActivity.class, 2);
        assertOpens(run, R.id.ll_connect, BluetoothScanActivity.class, -1);
        assertOpens(run, R.id.btn_start, RunActivity.class, 2);
    }

    @Test
    public void refusedLocationPermissionIsToldInAToast() {
        // With every permission denied, startRunTab(false) makes the rationale dialog appear, and
        // its negative button leads to the denial toast.
        shadowOf(app).denyPermissions(PERMISSIONS);
        startRunTab(false);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sportTotalCountsRunAndIndoorTogether() {
        // Running counts outdoor (0) and indoor (4) runs together, 3 + 2.5 = 5.50, while walking
        // (1) counts only its 1.25.
        record(0, 3f);
        record(4, 2.5f);
        record(1, 1.25f);
        View run = startRunTab(true);
        assertText("5.50", run, R.id.tv_kilometres);

        run.findViewById(R.id.ll_run_type).performClick();
        idle();
        // The popup's child 1 is the indoor run, and choosing it hides the map.
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycleView_menu);
        menu.getChildAt(1).findViewById(R.id.textView).performClick();
        idle();
        assertText("Indoor run", run, R.id.tv_run_type);
        assertEquals(View.GONE, run.findViewById(R.id.mp_run).getVisibility());

        run.findViewById(R.id.rb_foot).performClick();
        assertText("1.25", run, R.id.tv_kilometres);
        // back on running, the indoor choice stays and counts with the outdoor runs
        run.findViewById(R.id.rb_run).performClick();
        assertText("Total running (km)", run, R.id.tv_kim_title);
        assertText("5.50", run, R.id.tv_kilometres);
        assertEquals(View.GONE, run.findViewById(R.id.mp_run).getVisibility());
    }

    @Test
    public void goalSummaryShowsItsUnitAndKeepsOnlyMarathonDecimals() {
        // One goal per sport, each with its unit: 0 is km, 1 is minutes, 2 is kcal.
        goal(0, 21.097f, 0);
        goal(1, 30f, 1);
        goal(2, 300f, 2);
        goal(3, 42.195f, 0);
        View run = startRunTab(true);
        // 21.097 and 42.195 keep three decimals, and a goal that is set titles the button "Change
        // goal".
        assertText("21.097km", run, R.id.tv_run_global);
        assertText("Change goal", run, R.id.tv_global_title);
        run.findViewById(R.id.rb_foot).performClick();
        assertText("30min", run, R.id.tv_run_global);
        run.findViewById(R.id.rb_riding).performClick();
        assertText("300kcal", run, R.id.tv_run_global);
        run.findViewById(R.id.rb_mountaineering).performClick();
        assertText("42.195km", run, R.id.tv_run_global);

        // 7.9 km must show as 7km, cut rather than rounded; a goal of 0 shows an empty text and
        // the title "Set goal".
        goal(0, 7.9f, 0);
        goal(1, 0f, 1);
        run.findViewById(R.id.rb_run).performClick();
        assertText("7km", run, R.id.tv_run_global);
        run.findViewById(R.id.rb_foot).performClick();
        assertText("", run, R.id.tv_run_global);
        assertText("Set goal", run, R.id.tv_global_title);
    }

    @Test
    public void theTabsViewCanBeRebuiltWhileTheTabLives() {
        RunFragment tab = FragmentManager.findFragment(startRunTab(true));
        FragmentManager fragments = main.get().getSupportFragmentManager();
        // detach destroys the tab's view while the fragment stays in the manager.
        fragments.beginTransaction().detach(tab).commitNow();
        // without a view the tab hears no band, and the app can still go to the background
        assertFalse(EventBus.getDefault().isRegistered(tab));
        // A full trip to the background, including saving instance state, must not fail while the
        // tab has no view.
        main.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        idle();
        // Attaching builds a new view, and the checks below run against that view rather than the
        // old one.
        fragments.beginTransaction().attach(tab).commitNow();
        idle();

        // the rebuilt view's own map shows the next fix, and its texts the band
        View run = tab.getView();
        ServiceController<AMapLocationService> service = Robolectric.buildService(AMapLocationService.class).create();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.54);
        service.get().onLocationChanged(fix);
        assertEquals(22.54, ((MapView) run.findViewById(R.id.mp_run)).getMap().getMyLocation().getLatitude(), 1e-9);
        service.destroy();
        EventBus.getDefault().post(new BluetoothBMPMsg(72, 0L));
        assertText("72", run, R.id.unconnected);
    }

    /** Starts the main screen, whose first tab is the run home, and returns that tab's view. */
    private View startRunTab(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        } else {
            // asked before: AndPermission shows the fragment's own rationale first (without one it
            // starts its BridgeActivity from a thread of its own, which a test can only wait for)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The tab is found by type among the main screen's fragments; if none is found the test
        // fails with "no run tab".
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RunFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no run tab");
    }

    private void assertOpens(View run, int button, Class<?> screen, int type) {
        run.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive calls see each
        // click's intent in turn.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // -1 comes back when the intent carries no "type" extra.
        assertEquals(type, next.getIntExtra("type", -1));
    }

    private static void assertText(String expected, View root, int id) {
        // Idles first so EventBus posts and clicks have updated the texts before the comparison.
        idle();
        assertEquals(expected, ((TextView) root.findViewById(id)).getText().toString());
    }

    private static void record(int type, float km) {
        RunRecord record = new RunRecord();
        record.setType(type);
        record.setKilometres(km);
        TestStore.session().insert(record);
    }

    /**
     * Changes the stored goal row for this user and sport. The row must already exist, since
     * unique() returns null when nothing matches.
     */
    private static void goal(int runType, float value, int unit) {
        RunSetting setting = TestStore.session().getRunSettingDao().queryBuilder()
                .where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()),
                        RunSettingDao.Properties.RunType.eq(runType)).unique();
        setting.setRValue(value);
        setting.setRType(unit);
        TestStore.session().update(setting);
    }

    private static int storedOnline(DeviceInfo band) {
        // detachAll clears greenDAO's cache of loaded entities, so load reads the row as the tab
        // stored it rather than returning the cached band object.
        TestStore.session().getDeviceInfoDao().detachAll();
        return TestStore.session().getDeviceInfoDao().load(band.getId()).getOnline();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
