/*
 * Carries three 4-byte MCU version fields in a fixed 15-byte frame (FID 0xA1, CID 0x01): byte 2 is
 * reserved, followed by the hardware, bootloader and application versions at offsets 3, 7 and 11.
 * Encoding always builds 15 bytes from the local constant rather than from getiLength, and
 * decoding copies the same offsets back into the existing arrays. getVersion and toString read
 * only the application version.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 *MCU版本信息
 */
public class VersionInfoBean extends CmdBeanBase {

    /**
     * CmdBeanToByteArray uses this directly, so a different value passed to setiLength does not
     * change the encoded size of 15.
     */
    public final int iLength = 15;

    public final int COMM_DATA_FID_INDEX = 0;              //FID        0xA1
    public final int COMM_DATA_SID_INDEX = 1;              //SID         0x01
    public final int COMM_DATA_CMDTYPE_INDEX = 2;          //CMD TYPE 预留
    public final int COMM_DATA_HARDWER_VERSION_INDEX = 3;  //硬件版本号
    public final int COMM_DATA_BOOTLOADER_VERSION_INDEX = 7;//BOOTLOADER 版本号
    public final int COMM_DATA_APP_VERSION_INDEX = 11;     //APP版本号
    public final int COMM_DATA_APP_VERSION_LENGTH = 4;     //版本号定长度

    public byte bPreReservation = 0;                               //预留
    public byte[] arrHardwareVersion = {0,0,0,(byte)0xFF};          //硬件版本
    public byte[] arrBootloaderVersion = {0,0,0,(byte)0xFF};        //bootloader版本
    public byte[] arrAPPVersion = {0,0,0,(byte)0xFF};               //应用软件版本

    public VersionInfoBean() {
        setbFid((byte)0xA1);
        setbCid((byte)0x01);
        setiLength(iLength);
    }

    @Override
    public byte[] CmdBeanToByteArray() {

        byte[] packet = new byte[iLength];
        packet[COMM_DATA_FID_INDEX] = getbFid();
        packet[COMM_DATA_SID_INDEX] = getbCid();
        packet[COMM_DATA_CMDTYPE_INDEX] = bPreReservation;
        System.arraycopy(arrHardwareVersion,  0, packet, COMM_DATA_HARDWER_VERSION_INDEX, COMM_DATA_APP_VERSION_LENGTH);
        System.arraycopy(arrBootloaderVersion,  0, packet, COMM_DATA_BOOTLOADER_VERSION_INDEX, COMM_DATA_APP_VERSION_LENGTH);
        System.arraycopy(arrAPPVersion,  0, packet, COMM_DATA_APP_VERSION_INDEX, COMM_DATA_APP_VERSION_LENGTH);

        return packet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] arrbData) {

        // Input must be at least 15 bytes (11 + 4). A shorter array makes a copy throw after
        // earlier fields were already overwritten, and setiLength is then never reached.
        setbFid(arrbData[0]);
        setbCid(arrbData[1]);
        bPreReservation = arrbData[2];
        System.arraycopy(arrbData,  COMM_DATA_HARDWER_VERSION_INDEX, arrHardwareVersion, 0, COMM_DATA_APP_VERSION_LENGTH);
        System.arraycopy(arrbData, COMM_DATA_BOOTLOADER_VERSION_INDEX, arrBootloaderVersion, 0, COMM_DATA_APP_VERSION_LENGTH);
        System.arraycopy(arrbData, COMM_DATA_APP_VERSION_INDEX, arrAPPVersion, 0, COMM_DATA_APP_VERSION_LENGTH);

        setiLength(arrbData.length);
    }

    public String getVersion(){
        // Joins the first three application bytes as signed decimals and drops the fourth, e.g.
        // {1, 2, 3, 0xFF} gives "1.2.3". A byte of 0x80 or above prints as a negative number.
        return  arrAPPVersion[0] + "." + arrAPPVersion[1] + "." + arrAPPVersion[2];
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmd) {
        return super.isCheckEqual(cmd);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VersionInfoBean");
        builder.append(" FID:").append(getbFid());
        builder.append(" ,CID:").append(getbCid());
        builder.append(" ,version:").append(getVersion());

        return builder.toString();
    }

}
