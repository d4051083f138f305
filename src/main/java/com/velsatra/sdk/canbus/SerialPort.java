/*
 * Opens a serial device through a native library and exposes the returned file descriptor as Java
 * input and output streams. The constructor first makes sure the device is readable and writable,
 * then has native open configure it with the given baud rate and flags. Both streams wrap that one
 * descriptor. Closing goes through native close, either through closeSerialPort or from finalize.
 */
package com.velsatra.sdk.canbus;

import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    public static final String TAG = "SerialPort";
    public FileDescriptor mFd;
    public FileInputStream mFileInputStream;
    public FileOutputStream mFileOutputStream;

    static {
        // Runs before any native method can be called. If the library is not found, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("SerialPort_jni");
    }

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        // A device without read or write access gets a shell chmod, then is checked again.
        // SecurityException is thrown only if the command result is below 0 or access is still
        // missing afterwards.
        if ((!device.canRead() || !device.canWrite()) && (ShellUtils
                .execCommand("exec /system/bin/chmod 777 " + device.getAbsolutePath() + "\nexit\n",
                        false).result < 0 || !device.canRead()
                || !device.canWrite())) {
            throw new SecurityException();
        }
        this.mFd = open(device.getAbsolutePath(), baudrate, flags);
        // A null descriptor is how native open reports failure.
        if (this.mFd == null) {
            LogUtil.e(TAG, "native open returns null");
            throw new IOException();
        }
        this.mFileInputStream = new FileInputStream(this.mFd);
        this.mFileOutputStream = new FileOutputStream(this.mFd);
    }

    public void closeSerialPort() {
        close();
    }

    public static native FileDescriptor open(String path, int baudrate, int flags);

    private native void close();

    @Override
    public void finalize() {
        try {
            if (false) {
                throw (IOException) null;
            }
            closeSerialPort();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public InputStream getInputStream() {
        return this.mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return this.mFileOutputStream;
    }
}
