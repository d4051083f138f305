package com.velsatra.sdk.canbus.manager.comm;

import com.velsatra.sdk.canbus.framework.commframe.utils.CRCToolsA;
import com.velsatra.sdk.canbus.protocol.ProtocolDefine.UartConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;

/** The MCU's end of the serial line: the device file the app's port reads, and the MCU's frames. */
final class McuLine {
    static File device() {
        return new File(UartConstant.UART_NAME + UartConstant.UART_PORT_MCU);
    }

    /** MCU to app: FC, len, ~len, src 01, tgt 02, pkgid, FID, SID, data, CRC-16 big-endian, 2D. */
    static byte[] frame(int fid, int sid, int... data) {
        int len = 13 + data.length;
        byte[] f = new byte[len];
        int[] head = {0xFC, len >> 8, len, ~(len >> 8), ~len, 0x01, 0x02, 0x33, fid, sid};
        for (int i = 0; i < len - 3; i++) {
            f[i] = (byte) (i < 10 ? head[i] : data[i - 10]);
        }
        int crc = new CRCToolsA().handle(f, len - 3);
        f[len - 3] = (byte) (crc >> 8);
        f[len - 2] = (byte) crc;
        f[len - 1] = 0x2D;
        return f;
    }

    /**
     * Sends the frames in one write; returns where the line ends after them. The app answers where
     * it stopped reading (one file is both directions): send again only once it has answered.
     */
    static long send(byte[]... frames) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] frame : frames) {
            all.write(frame);
        }
        long end = device().length() + all.size();
        try (FileOutputStream out = new FileOutputStream(device(), true)) {
            out.write(all.toByteArray());
        }
        return end;
    }

    /** How many whole frames the bytes hold, going by their length fields. */
    static int frames(byte[] bytes) {
        int count = 0;
        for (int pos = 0; pos + 3 <= bytes.length; count++) {
            pos += ((bytes[pos + 1] & 0xFF) << 8) | (bytes[pos + 2] & 0xFF);
            if (pos > bytes.length) {
                break;
            }
        }
        return count;
    }

    /** What the app wrote to the line after position from. */
    static byte[] readFrom(long from) {
        try {
            byte[] all = Files.readAllBytes(device().toPath());
            return Arrays.copyOfRange(all, (int) from, all.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
