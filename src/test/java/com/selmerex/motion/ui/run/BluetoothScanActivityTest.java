/*
 * Tests the band scanning screen against Robolectric's Bluetooth shadows. Fake devices are put in
 * range of the LE scanner; the screen lists unpaired bands and stored paired ones, and taps
 * connect, switch or forget them. Two link paths are covered: QY bands go through
 * KCTBluetoothManager, and R bands go through FastBle GATT, whose PPG notifications feed the
 * heart-rate library. Each test starts with Ann stored, permissions granted, Bluetooth LE on and
 * the link service created. tearDown unwinds every screen, the service and the shared singletons
 * so no state leaks into the next test.
 */
package com.selmerex.motion.ui.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.example.hrcalbyppg.libHRByPPGWrapper;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.bluetooth.MyBroadcastReceiver;
import com.selmerex.motion.bluetoothkct.KCTBluetoothService;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.greendao.DeviceInfo;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScanActivityTest {

    private BluetoothAdapter adapter;
    private ServiceController<KCTBluetoothService> service;
    /**
     * Every screen a test opens, so tearDown can destroy each one even when a test opens several.
     */
    private final List<ActivityController<BluetoothScanActivity>> screens = new ArrayList<>();
    /**
     * Released by onRate when a BluetoothBMPMsg is posted; the R-band test waits on it to know the
     * heart-rate poll has run.
     */
    private final CountDownLatch polled = new CountDownLatch(1);

    @Before
    public void setUp() {
        TestStore.storeUser("Ann", "19900315");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the main screen starts the band link service
        service = Robolectric.buildService(KCTBluetoothService.class).create();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<BluetoothScanActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        service.destroy();
        // The application's BMP timer, FastBle and the KCT manager outlive a test, so each is
        // stopped or disconnected explicitly.
        MyApplication.getInstance().destoryBMPTimer();
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
        KCTBluetoothManager.getInstance().disConnect_a2d();
        // A final idle runs any callbacks that the teardown calls posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Subscribe
    public void onRate(BluetoothBMPMsg msg) {
        polled.countDown();
    }

    /**
     * Adds a scan result for the address with a fixed RSSI of -50. Adding the same address twice
     * yields two results, which lets the first test check that duplicates collapse.
     */
    private BluetoothDevice inRange(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return device;
    }

    private BluetoothScanActivity open() {
        ActivityController<BluetoothScanActivity> screen = Robolectric.buildActivity(BluetoothScanActivity.class).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(BluetoothScanActivity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // The list creates rows only once it is measured and laid out. A fixed 480-pixel width and
        // an unbounded height give every item a view holder to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv;
    }

    /** The row of the list whose name starts with name. */
    private static View row(BluetoothScanActivity activity, int id, String name) {
        RecyclerView rv = list(activity, id);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            // Matches by prefix, because the test knows only the device name that a row's label
            // begins with.
            if (((TextView) item.findViewById(R.id.tv_bluetooth_name)).getText().toString().startsWith(name)) {
                return item;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static int count(BluetoothScanActivity activity, int id) {
        return list(activity, id).getAdapter().getItemCount();
    }

    private static void tap(View row) {
        row.performClick();
        idle();
    }

    private static void confirm(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the message before clicking, so the test fails if some other prompt came up.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    private static DeviceInfo stored(String mac) {
        // detachAll drops greenDAO's cached entities, so loadAll returns rows as stored and not
        // objects the screen changed in memory. Returns null when no row has the address.
        TestStore.session().getDeviceInfoDao().detachAll();
        for (DeviceInfo info : TestStore.session().getDeviceInfoDao().loadAll()) {
            if (info.getMac().equals(mac)) {
                return info;
            }
        }
        return null;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void findsBandsOnceAndPairsTheTappedOne() {
        BluetoothDevice qy = inRange("C1:00:00:00:00:0A", "QY-5");
        // The same address is in range twice and Speaker is in range too, yet only two rows are
        // listed: the duplicate collapses and Speaker is left out.
        inRange("C1:00:00:00:00:0A", "QY-5");
        inRange("C1:00:00:00:00:0B", "VUP-R1");
        inRange("C1:00:00:00:00:0C", "Speaker");
        BluetoothScanActivity activity = open();
        assertEquals(2, count(activity, R.id.rv_unpared_devices));

        tap(row(activity, R.id.rv_unpared_devices, "QY-5"));

        DeviceInfo band = stored("C1:00:00:00:00:0A");
        // The stored type name adds the last four hex digits of the address to the device name; an
        // address ending 00:0A gives QY-5 000A.
        assertEquals("QY-5 000A", band.getTypeName());
        assertEquals(1, band.getOnline());
        assertEquals(User.getInstance().getId(), band.getUserId());
        assertEquals("C1:00:00:00:00:0A", User.getInstance().getDeviceInfo().getMac());
        // The QY band is held by the KCT manager, and no GATT connection was opened on it.
        assertSame(qy, KCTBluetoothManager.getInstance().getConnectDevice());
        assertTrue(shadowOf(qy).getBluetoothGatts().isEmpty());
        assertEquals(text(R.string.ble_connected), ((TextView) row(activity, R.id.rv_pared_devices, "QY-5")
                .findViewById(R.id.tv_bluetooth_mac)).getText().toString());
        // The connected band moves to the paired list, leaving only VUP-R1 unpaired.
        assertEquals(1, count(activity, R.id.rv_unpared_devices));

        // the scan ends; a pull scans again and lists a band that came in range since
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        inRange("C1:00:00:00:00:0D", "VUP-2");
        View refresh = activity.findViewById(R.id.sl_data);
        float d = activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Four events 50 ms apart drag down 150 dp, scaled by screen density, so the pull is long
        // enough to refresh on any display.
        float[] ys = {100, 100 + 20 * d, 100 + 150 * d, 100 + 150 * d};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        idle();
        // After the rescan the unpaired list holds VUP-R1 and the new VUP-2, while QY-5 stays
        // paired.
        assertEquals(2, count(activity, R.id.rv_unpared_devices));
    }

    @Test
    public void connectUpdatesTheStoredBandByMac() {
        // A band stored earlier for the current user, offline, with time 1000.
        TestStore.session().insert(new DeviceInfo(null, User.getInstance().getId(), "C1:00:00:00:00:0A", "QY-5 000A", 0, 1000L));
        // as the app loads it at its next start
        TestStore.session().getUserInfoDao().detachAll();
        MyApplication.getInstance().getDeviceInfo();
        BluetoothDevice qy = adapter.getRemoteDevice("C1:00:00:00:00:0A");
        // The live device now reports a new name; the paired row is still found by its stored
        // name, QY-5.
        shadowOf(qy).setName("QY-7");
        BluetoothScanActivity activity = open();

        tap(row(activity, R.id.rv_pared_devices, "QY-5"));

        // Connecting updates the existing row for the address instead of inserting a second one.
        // It takes the live name, goes online and gets a later time.
        assertEquals(1, TestStore.session().getDeviceInfoDao().count());
        DeviceInfo band = stored("C1:00:00:00:00:0A");
        assertEquals("QY-7 000A", band.getTypeName());
        assertEquals(1, band.getOnline());
        assertTrue(band.getTime() > 1000L);
        assertEquals(1, count(activity, R.id.rv_pared_devices));
    }

    @Test
    public void switchesAndForgetsBands() {
        inRange("C1:00:00:00:00:0A", "QY-5");
        inRange("C1:00:00:00:00:0B", "QY-6");
        BluetoothScanActivity activity = open();
        // QY-5 is connected first, so the later taps meet a band that is already linked.
        tap(row(activity, R.id.rv_unpared_devices, "QY-5"));

        // the connected band again: only a toast
        tap(row(activity, R.id.rv_pared_devices, "QY-5"));
        assertEquals(text(R.string.ble_connected), ShadowToast.getTextOfLatestToast());

        // another band: asks, drops the first, then connects the new one
        tap(row(activity, R.id.rv_unpared_devices, "QY-6"));
        confirm(text(R.string.ble_connect_new), AlertDialog.BUTTON_POSITIVE);
        // Switching marks the old band offline, marks the new one online and makes it the user's
        // current band.
        assertEquals(0, stored("C1:00:00:00:00:0A").getOnline());
        assertEquals(1, stored("C1:00:00:00:00:0B").getOnline());
        assertEquals("C1:00:00:00:00:0B", User.getInstance().getDeviceInfo().getMac());
        assertEquals(2, count(activity, R.id.rv_pared_devices));

        // long press on the connected band: asks, then disconnects it
        row(activity, R.id.rv_pared_devices, "QY-6").performLongClick();
        confirm(text(R.string.ble_disconnect), AlertDialog.BUTTON_POSITIVE);
        // After disconnecting, the KCT manager holds no device.
        assertNull(KCTBluetoothManager.getInstance().getConnectDevice());
        assertEquals(0, stored("C1:00:00:00:00:0B").getOnline());

        // long press on another band: forgets it
        row(activity, R.id.rv_pared_devices, "QY-5").performLongClick();
        // The forget step has no confirm, so the test idles itself to let the removal finish
        // before checking the store and the list.
        idle();
        assertNull(stored("C1:00:00:00:00:0A"));
        assertEquals(1, count(activity, R.id.rv_pared_devices));
    }

    @Test
    public void connectsRBandsThroughFastBleAndFeedsTheirPpg() throws Exception {
        // Registered so onRate sees the heart-rate messages; tearDown unregisters.
        EventBus.getDefault().register(this);
        BluetoothDevice vup = inRange("C1:00:00:00:00:0B", "VUP-R1");
        BluetoothScanActivity activity = open();
        tap(row(activity, R.id.rv_unpared_devices, "VUP-R1"));
        // The R band does not go through the KCT manager, which holds no device after the tap.
        assertNull(KCTBluetoothManager.getInstance().getConnectDevice());

        // the band's service: control (write) and PPG (notify) characteristics
        BluetoothGatt gatt = shadowOf(vup).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ppg = new BluetoothGattCharacteristic(UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The notifying characteristic gets the standard client characteristic configuration
        // descriptor, so notifications can be enabled on it.
        ppg.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb9"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        gattService.addCharacteristic(ppg);
        gattService.addCharacteristic(control);
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(gatt).allowCharacteristicNotification(ppg);
        // The shadow GATT now exposes the service and allows notifications before it reports the
        // connection; idling then lets the app's connect handling run.
        shadowOf(gatt).notifyConnection("C1:00:00:00:00:0B");
        idle();

        assertEquals("VUP-R1 000B", stored("C1:00:00:00:00:0B").getTypeName());
        assertEquals(1, stored("C1:00:00:00:00:0B").getOnline());
        // After connecting, the app has written to the control characteristic, and its first byte
        // is checked.
        assertEquals(3, control.getValue()[0]);
        // await blocks in real time for up to ten seconds, waiting for the first rate message.
        assertTrue("the 3-second heart-rate poll runs", polled.await(10, TimeUnit.SECONDS));

        // 5 s of PPG at 25 samples a second, a beat every 20 samples (75 bpm)
        byte[] samples = new byte[125];
        for (int i = 0; i < samples.length; i++) {
            // Every twentieth sample peaks at 100 over a baseline of 10. 125 samples at 25 a
            // second span 5 seconds, and 60 × 25 / 20 gives 75 beats a minute.
            samples[i] = (byte) (i % 20 == 0 ? 100 : 10);
        }
        // Calls the app's GATT callback directly with the sample bytes, as a notification would.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ppg, samples);
        idle();
        assertEquals(75, libHRByPPGWrapper.getRateResult());

        // Bluetooth switched off: the band is stored offline
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // The receiver is invoked directly with a state-off intent instead of through a broadcast.
        new MyBroadcastReceiver().onReceive(activity, off);
        idle();
        assertEquals(0, stored("C1:00:00:00:00:0B").getOnline());
        // The paired row now labels the band as disconnected.
        assertEquals(text(R.string.ble_disconnected), ((TextView) row(activity, R.id.rv_pared_devices, "VUP-R1")
                .findViewById(R.id.tv_bluetooth_mac)).getText().toString());
    }

    @Test
    public void aRefusedLocationPermissionIsAskedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothScanActivity activity = open();
        // With location denied, the screen asks for permission when it opens.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // the refused permission dialog closes and the screen resumes
        screens.get(0).pause().resume();
        idle();
        // The same request object means resuming did not ask again.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void offMissingOrNothingFound() {
        // Bluetooth off: asks to turn it on; cancel closes the screen
        shadowOf(adapter).setEnabled(false);
        BluetoothScanActivity off = open();
        confirm(text(R.string.ble_not_open), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(off.isFinishing());

        // nothing in range: the no-device view once the scan ends
        shadowOf(adapter).setEnabled(true);
        BluetoothScanActivity empty = open();
        // Ten seconds covers the whole scan; with nothing in range the no-device view is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_device_no).getVisibility());

        // no Bluetooth at all
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Both the LE feature and adapter support are switched off, so the screen shows its toast
        // and finishes at once.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BluetoothScanActivity none = open();
        assertEquals(text(R.string.ble_not_support), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
