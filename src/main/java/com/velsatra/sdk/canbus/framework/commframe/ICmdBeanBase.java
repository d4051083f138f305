/*
 * Contract for a command object holding two id bytes, a length and a package id, convertible to
 * and from bytes and comparable with another command.
 */
package com.velsatra.sdk.canbus.framework.commframe;

public abstract interface ICmdBeanBase {

    byte getbFid();

    void setbFid(byte bFid);

    byte getbCid();

    void setbCid(byte bCid);

    int getiLength();

    void setiLength(int iLength);

    byte getbPackageid();

    void setbPackageid(byte bPackageid);

    byte[] makeProtocol();

    byte[] CmdBeanToByteArray();

    void byteArrayToCmdBean(byte[] data);

    boolean isCheckEqual(ICmdBeanBase bean);

    int getCmd();
}
