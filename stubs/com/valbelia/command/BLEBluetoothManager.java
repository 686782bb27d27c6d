// Stand-in for the KCT band SDK's command builder: packets from the app to a BLE band, framed
// by PacketCodec in the layout KCTBluetoothCommand parses.
package com.valbelia.command;

public class BLEBluetoothManager {

    /** Command group of the data sync commands (KCTBluetoothCommand: case 10). */
    private static final byte GROUP_SYNC_DATA = 0x0A;
    /** Key of the real-time data; the band answers with a heart rate under the same key. */
    private static final byte KEY_REAL_DATA = (byte) 0xAB;

    /** Asks the band for real-time data of the given type (the app sends 2: heart rate). */
    public static byte[] BLE_COMMAND_a2d_synRealData_pack(int type) {
        return PacketCodec.encode(new byte[]{GROUP_SYNC_DATA, 0x00, KEY_REAL_DATA, 0x00, 0x01, (byte) type});
    }
}
