package com.velsatra.sdk.canbus.manager.comm;

import com.velsatra.sdk.canbus.framework.commframe.utils.CRCToolsA;
import com.velsatra.sdk.canbus.protocol.ProtocolDefine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** The MCU's end of the serial line: the device file the app's port reads, and the frames the MCU sends. */
final class McuLine {
    private McuLine() {
    }

    static File device() {
        return new File(ProtocolDefine.UartConstant.UART_NAME + ProtocolDefine.UartConstant.UART_PORT_MCU);
    }

    /** An MCU to app frame: FC, len, ~len, src 01, tgt 02, pkgid, FID, SID, data, CRC-16 big-endian, 2D. */
    static byte[] frame(int fid, int sid, int... data) {
        int len = 13 + data.length;
        byte[] f = new byte[len];
        f[0] = (byte) 0xFC;
        f[1] = (byte) (len >> 8);
        f[2] = (byte) len;
        f[3] = (byte) ~(len >> 8);
        f[4] = (byte) ~len;
        f[5] = 0x01;
        f[6] = 0x02;
        f[7] = 0x33;
        f[8] = (byte) fid;
        f[9] = (byte) sid;
        for (int i = 0; i < data.length; i++) {
            f[10 + i] = (byte) data[i];
        }
        int crc = new CRCToolsA().handle(f, len - 3);
        f[len - 3] = (byte) (crc >> 8);
        f[len - 2] = (byte) crc;
        f[len - 1] = 0x2D;
        return f;
    }

    /** Sends the bytes down the line; returns where the line ends after them. */
    static long send(byte[]... frames) throws IOException {
        try (FileOutputStream out = new FileOutputStream(device(), true)) {
            for (byte[] frame : frames) {
                out.write(frame);
            }
        }
        return device().length();
    }

    /** What the app wrote to the line after position from. */
    static byte[] readFrom(long from) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(device(), "r")) {
            byte[] out = new byte[(int) Math.max(0, in.length() - from)];
            in.seek(from);
            in.readFully(out);
            return out;
        }
    }
}
