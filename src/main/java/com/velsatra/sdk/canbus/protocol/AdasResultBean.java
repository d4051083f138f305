/*
 * Carries the single reply byte that JtDetectionProtoHandler sends back after a received frame.
 * makeProtocol returns a one-byte array holding mCrcId, and getiLength reports that length of 1.
 * setbCid is the setter that changes the byte, so the handler reuses one instance and sets 0xFF or
 * 0xFE before each push.
 */
package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;

public class AdasResultBean implements ICmdBeanBase {
    public byte mCrcId = (byte) 0xFF;
    public AdasResultBean(byte crcid){
        mCrcId = crcid;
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
        return 0;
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
        return 0x01;
    }

    @Override
    public int getiLength() {
        return 1;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase other) {
        return false;
    }

    @Override
    public byte[] makeProtocol() {
        return new byte[]{mCrcId};
    }

    @Override
    public void setbFid(byte bFid) {

    }

    @Override
    public void setbCid(byte bCid) {
        mCrcId = bCid;
    }

    @Override
    public void setbPackageid(byte bPackageid) {

    }

    @Override
    public void setiLength(int iLength) {

    }

}
