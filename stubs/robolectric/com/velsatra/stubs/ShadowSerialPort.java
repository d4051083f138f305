// Stand-in for the SerialPort_jni native library behind com.velsatra.sdk.canbus.SerialPort (Robolectric shadow).
package com.velsatra.stubs;

import com.velsatra.sdk.canbus.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device is the file (or pipe) at the given path, opened for reading and writing; the baud
 * rate and flags mean nothing to a file. Like a serial line, the port delivers only the bytes that
 * arrive after it was opened: reading starts at the end of the file, so a test feeds frames by
 * appending them, and what the app writes lands after what it has read.
 */
@Implements(SerialPort.class)
public class ShadowSerialPort {
    private static final Map<FileDescriptor, RandomAccessFile> OPEN = new ConcurrentHashMap<>();

    @RealObject
    private SerialPort realPort;

    @Implementation
    protected static FileDescriptor open(String path, int baudrate, int flags) {
        try {
            RandomAccessFile device = new RandomAccessFile(path, "rw");
            if (device.length() > 0) {
                device.seek(device.length());
            }
            FileDescriptor fd = device.getFD();
            OPEN.put(fd, device);
            return fd;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected void close() {
        RandomAccessFile device = realPort.mFd == null ? null : OPEN.remove(realPort.mFd);
        if (device != null) {
            try {
                device.close();
            } catch (IOException ignored) {
            }
        }
    }
}
