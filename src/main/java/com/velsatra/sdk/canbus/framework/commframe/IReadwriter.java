/*
 * Port lifecycle plus raw byte I/O: start, read, write, stop.
 */
package com.velsatra.sdk.canbus.framework.commframe;

public abstract interface IReadwriter {
    void start(String portname, int index, int baudRate);

    int read(byte[] readBuffer);

    int writeData(byte[] data, int nLen);

    void stop();
}
