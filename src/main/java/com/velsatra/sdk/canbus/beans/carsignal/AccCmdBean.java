/*
 * Maps an ACC report with function ID 0xA0 and command ID 0x02 to and from a byte frame laid out
 * as FID, CID, status, voltage. byteArrayToCmdBean fills the fields and stores the buffer length,
 * and CmdBeanToByteArray then uses that length as the output size. The constructor sets no length,
 * so encoding a new bean depends on a length given first through setiLength or a decode.
 */
package com.velsatra.sdk.canbus.beans.carsignal;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class AccCmdBean extends CmdBeanBase{

    /**
     * Both bytes start at -1 and keep it until set or decoded.
     */
    public byte bStatus = -1;
    public byte bVoltage = -1;

    public AccCmdBean() {
        setbFid((byte) 0xA0);
        setbCid((byte) 0x02);

    }

    public byte getbStatus() {
        return bStatus;
    }

    public byte getbVoltage() {
        return bVoltage;
    }

    public void setbStatus(byte bStatus) {
        this.bStatus = bStatus;
    }

    public void setbVoltage(byte bVoltage) {
        this.bVoltage = bVoltage;
    }

    @Override
    public String toString() {
        return "AccCmdBean FID:0x" + Integer.toHexString(getbFid()) + " ,CID:0x" + Integer.toHexString(getbCid()) + " ,bState:0x"
                + Integer.toHexString(getbStatus())+ " ,bVoltage:0x"
                + Integer.toHexString(getbVoltage());
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        // Only the status byte is compared once the base check passes, so two beans that differ
        // only in voltage count as equal.
        if (super.isCheckEqual(cmdBeanBase)){
            AccCmdBean accCmdBean = (AccCmdBean) cmdBeanBase;
            return getbStatus() == accCmdBean.getbStatus();
        }
        return false;
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        int iLength = getiLength();
        byte[] bRet = null;
        // A length of 4 or more is needed, otherwise null is returned; bytes past index 3 stay
        // zero, e.g. length 6 gives [A0, 02, status, voltage, 0, 0].
        if (iLength > 3){
            bRet = new byte[iLength];
            bRet[0] = getbFid();
            bRet[1] = getbCid();
            bRet[2] = getbStatus();
            bRet[3] = getbVoltage();
        }
        return bRet;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bBuffer) {
        // Indices 0 to 3 are read without a length check, so a buffer under 4 bytes throws
        // ArrayIndexOutOfBoundsException partway through.
        setbFid(bBuffer[0]);
        setbCid(bBuffer[1]);
        setbStatus(bBuffer[2]);
        setbVoltage(bBuffer[3]);
        setiLength(bBuffer.length);
    }
}
