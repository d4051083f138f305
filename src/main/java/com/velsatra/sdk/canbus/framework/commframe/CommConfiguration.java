package com.velsatra.sdk.canbus.framework.commframe;

/**
 * Settings for CommManagerBase.init: the port (path + index, baud rate), the size of the receive
 * loop buffer, the receiver cache length and the protocol to parse.
 */
public class CommConfiguration {
    public String mDevicePath;
    public int mDevicePort;
    public int mBaudrate;
    public int mFramelength;
    public int mCacheLength;
    public IProtocolHandler mProtocolHandler;

    public CommConfiguration(String devicePath, int devicePort, int baudrate, int framelength,
                             int cacheLength, IProtocolHandler protocolHandler) {
        mDevicePath = devicePath;
        mDevicePort = devicePort;
        mBaudrate = baudrate;
        mFramelength = framelength;
        mCacheLength = cacheLength;
        mProtocolHandler = protocolHandler;
    }

    public String getDevicePath() {
        return mDevicePath;
    }

    public int getDevicePort() {
        return mDevicePort;
    }

    public int getBaudrate() {
        return mBaudrate;
    }

    public int getFramelength() {
        return mFramelength;
    }

    public int getCacheLength() {
        return mCacheLength;
    }

    public IProtocolHandler getProtocolHandler() {
        return mProtocolHandler;
    }
}
