// Stand-in for the KCT band SDK's KCTBluetoothManager. It is no protocol stack and opens no link:
// connect reports "connecting" then "connected" later on the main thread (as a link that connects
// does), a disconnect reports "disconnected" there too (as a link that drops does), commands for
// the band are only kept (getSentCommands), and bytes from the band come in through
// deliverFromDevice, which hands them to every registered listener.
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valbelia.bluetooth.callback.IConnectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KCTBluetoothManager {

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 3;

    private static KCTBluetoothManager instance;

    private final List<IConnectListener> listeners = new CopyOnWriteArrayList<>();
    private final List<byte[]> sentCommands = new ArrayList<>();
    private Context context;
    private int connectState = STATE_DISCONNECTED;
    private int deviceType;
    private BluetoothDevice connectDevice;

    public static synchronized KCTBluetoothManager getInstance() {
        if (instance == null) {
            instance = new KCTBluetoothManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void registerListener(IConnectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(IConnectListener listener) {
        listeners.remove(listener);
    }

    public int getConnectState() {
        return connectState;
    }

    /** 1 BLE band, 2 MTK band: the type given to connect. */
    public int getDeviceType() {
        return deviceType;
    }

    public BluetoothDevice getConnectDevice() {
        return connectDevice;
    }

    public void connect(BluetoothDevice device, int type) {
        connectDevice = device;
        deviceType = type;
        new Handler(Looper.getMainLooper()).post(() -> {
            setState(STATE_CONNECTING);
            setState(STATE_CONNECTED);
            for (IConnectListener listener : listeners) {
                listener.onConnectDevice(device);
            }
        });
    }

    public void disConnect_a2d() {
        connectDevice = null;
        connectState = STATE_DISCONNECTED;
        new Handler(Looper.getMainLooper()).post(() -> setState(STATE_DISCONNECTED));
    }

    /** Test aid: the link reports a state this stand-in never reaches itself (2, 4). */
    public void reportConnectState(int state) {
        setState(state);
    }

    /** Takes bytes for the band; while connected they are kept, in order, for getSentCommands. */
    public void sendCommand_a2d(byte[] data) {
        if (connectState == STATE_CONNECTED) {
            synchronized (sentCommands) {
                sentCommands.add(data.clone());
            }
        }
    }

    /** Every command sent while connected, oldest first. */
    public List<byte[]> getSentCommands() {
        synchronized (sentCommands) {
            return Collections.unmodifiableList(new ArrayList<>(sentCommands));
        }
    }

    /** Hands bytes that came from the band to every registered listener (onCommand_d2a). */
    public void deliverFromDevice(byte[] data) {
        for (IConnectListener listener : listeners) {
            listener.onCommand_d2a(data);
        }
    }

    private void setState(int state) {
        connectState = state;
        for (IConnectListener listener : listeners) {
            listener.onConnectState(state);
        }
    }
}
