/*
 * Holds a camera id and turns it into the fixed three-byte request that JtDetectionProtoHandler
 * pushes each time its poll timer fires. getCmd exposes the id, getiLength reports 3 to match the
 * returned arrays, and setCameraId lets the same instance be pointed at another camera; the
 * remaining ICmdBeanBase members are empty or constant.
 */
package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;

public class AdasDataBean implements ICmdBeanBase {

    public int mCameraId;

    public AdasDataBean(int cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public void byteArrayToCmdBean(byte[] data) {
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        return new byte[0];
    }

    @Override
    public int getCmd() {
        return mCameraId;
    }

    @Override
    public byte getbFid() {
        return 0;
    }

    @Override
    public byte getbCid() {
        return 0;
    }

    @Override
    public byte getbPackageid() {
        return 0;
    }

    @Override
    public int getiLength() {
        return 3;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase other) {
        return true;
    }

    @Override
    public byte[] makeProtocol() {
        // Ids 1 to 6 return their own array, and every other id returns the default array; that
        // includes the 0 the handler polls before any camera is stored. A new array is built on
        // each call, so a caller can keep it without affecting later requests.
        switch (mCameraId) {
            case 1:
                return new byte[]{(byte) 0x55, (byte) 0x63, (byte) 0x9C};
            case 2:
                return new byte[]{(byte) 0x55, (byte) 0x65, (byte) 0x9A};
            case 3:
                return new byte[]{(byte) 0x55, (byte) 0x67, (byte) 0x98};
            case 4:
                return new byte[]{(byte) 0x55, (byte) 0x69, (byte) 0x96};
            case 5:
                return new byte[]{(byte) 0x55, (byte) 0x6B, (byte) 0x94};
            case 6:
                return new byte[]{(byte) 0x55, (byte) 0x6D, (byte) 0x92};
            default:
                return new byte[]{(byte) 0x55, (byte) 0x6F, (byte) 0x90};
        }
    }

    @Override
    public void setbFid(byte bFid) {
    }

    @Override
    public void setbCid(byte bCid) {
    }

    @Override
    public void setbPackageid(byte bPackageid) {
    }

    @Override
    public void setiLength(int iLength) {
    }

    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }
}
