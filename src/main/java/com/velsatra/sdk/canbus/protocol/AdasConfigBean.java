/*
 * Holds a camera id and turns it into a fixed seven-byte configuration frame. makeProtocol is the
 * only method that builds output; the other ICmdBeanBase members return constants or do nothing.
 * The id is both the frame selector and the command value from getCmd, so the constructor and
 * setCmd write the same field. JtAdasCamera creates one per camera, and JtDetectionProtoHandler
 * sends it repeatedly while a camera is being configured.
 */
package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;

public class AdasConfigBean implements ICmdBeanBase {
    public int mCameraId;

    public AdasConfigBean(int cameraId) {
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

    public void setCmd(int cmdId) {
        mCameraId = cmdId;
    }

    @Override
    public byte getbPackageid() {
        return 0;
    }

    @Override
    public int getiLength() {
        return 0;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase other) {
        return true;
    }

    @Override
    public byte[] makeProtocol() {
        byte[] configValue;
        // Ids 1 to 6 each pick their own prebuilt array; any other id, including 0, falls through
        // to the default array. The arrays are literal tables, so nothing here computes the bytes,
        // and a new array is made on each call.
        switch (mCameraId){
            case 1:
                configValue = new byte[]{0x55,(byte)0xDE,0x21,0x07,(byte)0xF8,0x01,0x31};
                break;
            case 2:
                configValue = new byte[]{0x55,(byte)0xDE,0x21,0x07,(byte)0xF8,0x02,0x62};
                break;
            case 3:
                configValue = new byte[]{0x55,(byte)0xDE,0x21,0x07,(byte)0xF8,0x03,0x53};
                break;
            case 4:
                configValue = new byte[]{0x55,(byte)0xDE,0x21,0x07,(byte)0xF8,0x04,(byte)0xC4};
                break;
            case 5:
                configValue = new byte[]{0x55,(byte)0xDE,0x21,0x07,(byte)0xF8,0x05,(byte)0xF5};
                break;
            case 6:
                configValue = new byte[]{0x55,(byte)0xDE,0x21,0x07,(byte)0xF8,0x06,(byte)0xA6};
                break;
            default:
                configValue = new byte[]{0x55,(byte)0xDE,0x21,0x07,(byte)0xF8,0x00,0x00};
                break;
        }
        return configValue;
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
}
