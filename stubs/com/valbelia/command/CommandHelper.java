// Stand-in for the KCT band protocol's helpers that KCTBluetoothCommand uses: hex dumps, version
// checks, and reads of band values. Multi-byte values are big-endian, as in KCTBluetoothCommand's
// own inline reads.
package com.valbelia.command;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class CommandHelper {

    /** The last software version of the band that passed checkVersion. */
    static String savedVersion;

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** True when version is at least minVersion; both as "V1.1.60" (letters before the digits are ignored). */
    public static boolean checkVersion(String minVersion, String version) {
        if (minVersion == null || version == null) {
            return false;
        }
        String[] min = minVersion.replaceAll("^[^0-9]*", "").split("\\.");
        String[] cur = version.replaceAll("^[^0-9]*", "").split("\\.");
        for (int i = 0; i < Math.max(min.length, cur.length); i++) {
            long a = i < cur.length ? number(cur[i]) : 0;
            long b = i < min.length ? number(min[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static void saveVersion(String version) {
        savedVersion = version;
    }

    /** The repeat days of a weekday bitmask (bit 0 Monday ... bit 6 Sunday) as day numbers 1 (Monday) to 7 (Sunday). */
    public static List<Integer> decodeRepeat(byte mask) {
        List<Integer> days = new ArrayList<>();
        for (int bit = 0; bit < 7; bit++) {
            if ((mask & (1 << bit)) != 0) {
                days.add(bit + 1);
            }
        }
        return days;
    }

    /** A 4-byte signed int at offset. */
    public static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    /** A 4-byte IEEE 754 float at offset. */
    public static float readFloat(byte[] data, int offset) {
        return Float.intBitsToFloat(readInt(data, offset));
    }

    /** A 4-byte int at offset that counts hundredths (calories to two decimals). */
    public static float readScaled(byte[] data, int offset) {
        return readInt(data, offset) / 100f;
    }

    /** The first 4 bytes as an IEEE 754 float. */
    public static float toFloat(byte[] data) {
        return readFloat(data, 0);
    }

    /** A profile value stored as an int in the default SharedPreferences, or null. */
    public static Object getStoredValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        return value instanceof Integer ? value : null;
    }
}
