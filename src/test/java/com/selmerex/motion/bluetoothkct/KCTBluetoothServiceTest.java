/*
 * Tests the Bluetooth service through a KCTBluetoothManager singleton that records the commands
 * sent and accepts simulated device packets. Each test creates the service and subscribes to
 * EventBus, and the subscribers write every posted message as a short string into posted, in
 * order. The tests then compare posted and the sent commands against expected lists. They cover
 * the connect sequence, heart rate, repeated link states, media-key packets pressing keys through
 * AudioManager, and malformed packets being dropped with no post. tearDown disconnects the shared
 * manager, so the next test starts without a link.
 */
package com.selmerex.motion.bluetoothkct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.selmerex.motion.R;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.eventmsg.BluetoothConnectdMsg;
import com.selmerex.motion.eventmsg.BluetoothDialogMsg;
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
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KCTBluetoothServiceTest {

    private static final String MAC = "C1:00:00:00:00:0A";

    /**
     * The manager is a singleton that keeps its link and its list of sent commands across tests,
     * which is why counts are taken relative to a baseline.
     */
    private final KCTBluetoothManager kct = KCTBluetoothManager.getInstance();
    private final List<String> posted = new ArrayList<>();
    private ServiceController<KCTBluetoothService> service;
    private BluetoothDevice band;
    /**
     * The string the connecting dialog shows, read from resources so the expected posts match the
     * app's text.
     */
    private String connecting;

    @Before
    public void setUp() {
        // The permission is granted before the service exists, because connecting needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        connecting = RuntimeEnvironment.getApplication().getString(R.string.ble_connect_start);
        // started by the main screen
        service = Robolectric.buildService(KCTBluetoothService.class).create();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        service.destroy();
        // Disconnecting after the service is destroyed, then idling, keeps the link state and its
        // queued posts from leaking into the next test.
        kct.disConnect_a2d();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Subscribe
    public void onDialog(BluetoothDialogMsg msg) {
        posted.add((msg.isShowDialog() ? "show " : "close ") + msg.getTips());
    }

    @Subscribe
    public void onConnected(BluetoothConnectdMsg msg) {
        posted.add("band " + msg.getBean().getAddress());
    }

    @Subscribe
    public void onRate(BluetoothBMPMsg msg) {
        posted.add("bpm " + msg.getVlaue());
    }

    /**
     * Each int is cut to its low byte, so values above 0x7F such as 0xAB can be written plainly.
     */
    private static byte[] packet(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** A settings reply (group 2, key 0x2F) of the given number of command bytes, all settings 0. */
    private static byte[] settings(int length) {
        // The third byte is the count of bytes after the 3-byte header, so copyOf pads with zeros
        // up to 3 + length. For example, settings(60) gives 63 bytes, with byte 7 holding 55.
        byte[] bytes = packet(0x5A, 0, length, 0x02, 0, 0x2F, 0, length - 5);
        return Arrays.copyOf(bytes, 3 + length);
    }

    @Test
    public void linkPostsTheConnectionAndTheHeartRate() {
        // The baseline count of sent commands; only the commands this test sends are counted after
        // it.
        int sent = kct.getSentCommands().size();
        kct.connect(band, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // A connect posts, in order, the connecting dialog, the band's address, and the dialog
        // closing with "connected".
        assertEquals(Arrays.asList("show " + connecting, "band " + MAC, "close connected"), posted);
        // one request for real-time data (heart rate)
        assertEquals(sent + 1, kct.getSentCommands().size());
        assertArrayEquals(packet(0x5A, 0, 6, 0x0A, 0, 0xAB, 0, 1, 2), kct.getSentCommands().get(sent));

        posted.clear();
        // The value byte 0x9B is 155, and the service posts it as the heart rate.
        kct.deliverFromDevice(packet(0x5A, 0, 6, 0x0A, 0, 0xAB, 0, 1, 0x9B));
        assertEquals(Arrays.asList("bpm 155"), posted);
    }

    @Test
    public void connectionStates() {
        kct.connect(band, 1);
        shadowOf(Looper.getMainLooper()).idle();
        int sent = kct.getSentCommands().size();
        posted.clear();

        // connected reported again: nothing new
        kct.reportConnectState(3);
        kct.reportConnectState(2);
        kct.reportConnectState(4);
        assertEquals(Arrays.asList("show " + connecting, "close disconnected"), posted);
        assertEquals(sent, kct.getSentCommands().size());

        // a new link asks for real-time data again
        posted.clear();
        // Reconnecting sends one more real-time request, so the count rises by exactly one over
        // the earlier baseline.
        kct.connect(band, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show " + connecting, "band " + MAC, "close connected"), posted);
        assertEquals(sent + 1, kct.getSentCommands().size());

        posted.clear();
        kct.disConnect_a2d();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("close disconnected"), posted);
    }

    @Test
    public void pressesMediaKeysAndRefusesUnreadablePackets() {
        kct.connect(band, 1);
        shadowOf(Looper.getMainLooper()).idle();
        posted.clear();
        AudioManager audio = (AudioManager) service.get().getSystemService(Context.AUDIO_SERVICE);

        // Keys 0x07, 0x06 and 0x05 map, in that order, to next, previous and play/pause, matching
        // codes below.
        kct.deliverFromDevice(packet(0x5A, 0, 5, 0x0D, 0, 0x07, 0, 0));
        kct.deliverFromDevice(packet(0x5A, 0, 5, 0x0D, 0, 0x06, 0, 0));
        kct.deliverFromDevice(packet(0x5A, 0, 5, 0x0D, 0, 0x05, 0, 0));
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        int[] codes = {KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE};
        assertEquals(6, keys.size());
        for (int i = 0; i < 6; i++) {
            // Each key gives a down then an up event, so event i belongs to key i / 2, and even
            // indexes are the downs.
            assertEquals(codes[i / 2], keys.get(i).getKeyCode());
            assertEquals(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keys.get(i).getAction());
        }

        // Every packet here breaks the frame or is too short for its own command, so none may post
        // an event or press a key.
        byte[][] unreadable = {
                packet(0x5A, 0, 7, 0x0A, 0, 0xAB, 0, 1, 0x48), // length mismatch
                packet(0xAB, 0, 6, 0x0A, 0, 0xAB, 0, 1, 0x48), // wrong magic
                packet(0x5A, 0), // too short
                packet(0x5A, 0, 3, 0x0A, 0, 0xAB), // fewer than 5 command bytes
                packet(0x5A, 0, 5, 0x0A, 0, 0xAB, 0, 0), // heart rate without a value
                packet(0x5A, 0, 8, 0x01, 0, 0x13, 0, 3, 1, 2, 3), // version reply cut short
                packet(0x5A, 0, 5, 0x0D, 0, 0x08, 0, 0), // media key without a key
                settings(60), // settings reply cut short
                settings(84), // settings whose heart-rate times are cut short
                packet(0x5A, 0, 6, 0x04, 0, 0x41, 0, 1, 5), // time reply without the day
        };
        for (byte[] bytes : unreadable) {
            kct.deliverFromDevice(bytes);
        }
        assertTrue(posted.isEmpty());
        // Still the six events from the valid keys, so the malformed media-key packet pressed
        // nothing.
        assertEquals(6, shadowOf(audio).getDispatchedMediaKeyEvents().size());
    }
}
