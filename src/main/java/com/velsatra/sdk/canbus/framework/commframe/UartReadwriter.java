/*
 * Reads and writes raw bytes over a SerialPort that start opens at a path built by appending the
 * index to the port name. Each I/O call first checks whether a port is held. read returns 0 and
 * writeData returns -1 when no port is open. stop closes the port and clears the field, so start
 * can open one again.
 */
package com.velsatra.sdk.canbus.framework.commframe;

import android.os.Handler;
import android.text.TextUtils;

import com.velsatra.sdk.canbus.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class UartReadwriter implements IReadwriter {

    public static final String TAG = "UartReadwriter";

    public static final boolean Debug_UartEnable = false;//测试打印

    public SerialPort mSerialPort = null;
    public static final int DEFAULT_MAX = 512;

    public Handler mHandler = null;

    public UartReadwriter() {
        initHandler();
    }

    private void initHandler() {
    }

    @Override
    public int read(byte[] readBuffer) {
        if (mSerialPort != null) {
            InputStream is = null;
            try {
                if (readBuffer == null) {
                    readBuffer = new byte[DEFAULT_MAX];
                }
                // The buffer is zeroed before each read, so bytes past the returned count are 0
                // rather than stale data.
                Arrays.fill(readBuffer, (byte) 0);
                is = mSerialPort.getInputStream();
                // The stream's count is passed through unchanged, including -1 at end of stream.
                // An IOException returns 0 instead.
                int nLen = is.read(readBuffer);
                return nLen;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private void handlerReadDatas(Object object, int nLen) {
    }

    @Override
    public void start(String ptyName, int index, int baudRate) {

        // A port is only opened when none is held, so repeated start calls keep the first port
        // until stop runs.
        if (mSerialPort == null) {
            try {
                // For example, a port name of "/dev/ttyS" with index 1 gives the path
                // "/dev/ttyS1".
                String path = ptyName + index;
                if (TextUtils.isEmpty(path))
                    return;
                // A failure here is only printed and leaves mSerialPort null, so later reads
                // return 0 and writes return -1.
                mSerialPort = new SerialPort(new File(path), baudRate, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;

        if (mSerialPort != null) {
            mSerialPort.closeSerialPort();
        }
        mSerialPort = null;
    }

    @Override
    public int writeData(byte[] data, int nLen) {
        if (mSerialPort == null) {
            return -1;
        }
        try {
            // Writes the first nLen bytes of data. The method returns 0 on success and also after
            // a printed IOException.
            mSerialPort.getOutputStream().write(data, 0, nLen);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void handlerWriteDatas(Object dataObj) {
    }
}
