/*
 * Feeds raw band data to the KCTBluetoothCommand singleton and checks what it passes to a listener
 * that appends one entry to received per call. Binary packets go through PacketCodec.encode into
 * d2a_command_Parse, and MTK text lines go through d2a_MTK_command. record(call, index) reads one
 * entry of the list passed on a given call.
 */
package com.valbelia.command;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KCTBluetoothCommandTest {

    private final KCTBluetoothCommand command = KCTBluetoothCommand.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> received = new ArrayList<>();
    // the parser clears its record list after each call, so a copy is kept
    private final IReceiveListener listener = (detail, isSuccess, objs) ->
            received.add(objs[0] instanceof List ? new ArrayList<>((List<?>) objs[0]) : objs[0]);

    /**
     * Truncates each int to a byte, so values such as 0xE8 can be written unsigned.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** An MTK command line as a type 2 band sends it: four header words, then the parameters. */
    private void mtk(String params) {
        command.d2a_MTK_command(("AT 0 0 0 " + params).getBytes(), listener);
    }

    private Map<?, ?> record(int call, int index) {
        return (Map<?, ?>) ((List<?>) received.get(call)).get(index);
    }

    @Test
    public void sportRecordsKeepTheCalorieDecimals() {
        // one record each: date, times, type, 1000 steps, 1234 hundredths of a calorie
        command.d2a_command_Parse(context, PacketCodec.encode(bytes(0x0A, 0, 0xA5, 0, 16,
                18, 5, 6, 7, 0, 8, 0, 1, 0, 0, 0x03, 0xE8, 0, 0, 0x04, 0xD2)), listener);
        // A second record type, two bytes longer, must give the same 12.34.
        command.d2a_command_Parse(context, PacketCodec.encode(bytes(0x0A, 0, 0xB7, 0, 18,
                18, 5, 6, 7, 0, 0, 8, 0, 0, 1, 0, 0, 0x03, 0xE8, 0, 0, 0x04, 0xD2)), listener);

        assertEquals(12.34f, record(0, 0).get("calorie"));
        assertEquals(12.34f, record(1, 0).get("calorie"));
    }

    @Test
    public void dataOverSeveralPacketsKeepsTheEntriesApart() {
        // Each GET line is one packet of a transfer. Call 1 must report all three type 11 entries,
        // so entries carry over from one packet to the next.
        mtk("GET,11,2,1,20180506|0800|1|100|70|5|60,20180506|0900|1|200|140|10|60");
        mtk("GET,11,2,2,20180506|1000|2|300|210|15|60");
        mtk("GET,13,2,1,20180506|2300|1");
        mtk("GET,13,2,2,20180507|0100|2");
        mtk("GET,18,1,2,1,1,20180506080000,3600");
        mtk("GET,18,1,2,2,5000,300,720");

        assertEquals(3, ((List<?>) received.get(1)).size());
        assertEquals("300", record(1, 2).get("step"));
        assertEquals(2, ((List<?>) received.get(3)).size());
        assertEquals("2", record(3, 1).get("mode"));
        // The sport summary arrives on the sixth call as one Map, not a list, with its values as
        // strings.
        Map<?, ?> sport = (Map<?, ?>) received.get(5);
        assertEquals("5000", sport.get("distance"));
        assertEquals("300", sport.get("calorie"));
        assertEquals("720", sport.get("pace"));
    }
}
