// Stand-in for the KCT band protocol's packet framing. A packet is
//   [0x5A magic] [length high] [length low] [command bytes: exactly "length" of them]
// and the command bytes are what KCTBluetoothCommand parses:
//   [group] [reserved] [key] [payload length high] [payload length low] [payload...]
package com.valbelia.command;

import java.util.Arrays;

public class PacketCodec {

    static final byte MAGIC = 0x5A;
    static final int HEADER_LENGTH = 3;

    /** The command bytes of a packet, or null for one that is too short, has a wrong magic byte or a wrong length. */
    public static byte[] decode(byte[] packet) {
        if (packet == null || packet.length < HEADER_LENGTH || packet[0] != MAGIC) {
            return null;
        }
        int length = ((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF);
        if (length != packet.length - HEADER_LENGTH) {
            return null;
        }
        return Arrays.copyOfRange(packet, HEADER_LENGTH, packet.length);
    }

    /** Frames command bytes into a packet that decode reads back. */
    static byte[] encode(byte[] command) {
        byte[] packet = new byte[HEADER_LENGTH + command.length];
        packet[0] = MAGIC;
        packet[1] = (byte) (command.length >> 8);
        packet[2] = (byte) command.length;
        System.arraycopy(command, 0, packet, HEADER_LENGTH, command.length);
        return packet;
    }
}
