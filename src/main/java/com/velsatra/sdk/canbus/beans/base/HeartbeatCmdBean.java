/*
 * Heartbeat message with FID -93 and CID 1, laid out as FID, CID, mAccState, mEndStart, mLowPower.
 * Both directions cope with shorter lengths by leaving out trailing fields. Serializing follows
 * getiLength(). Parsing follows the buffer size and does not update the stored length.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class HeartbeatCmdBean extends CmdBeanBase {
    /**
     * The default length, which covers all three state bytes.
     */
    public final int mCmdLength = 5;
    /**
     * The state bytes start at -1 and keep that value until a parsed buffer is long enough to
     * reach them.
     */
    public byte mAccState = -1;
    public byte mEndStart = -1;
    public byte mLowPower = -1;

    public HeartbeatCmdBean(){
        setbFid((byte) -93);
        setbCid((byte) 1);
        setiLength(mCmdLength);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] data = null;
        int dataLen = getiLength();
        // The array is sized from getiLength() with no lower bound. A length below 2 makes the FID
        // or CID write throw ArrayIndexOutOfBoundsException.
        data = new byte[dataLen];
        if(data!=null){
            data[0] = getbFid();
            data[1] = getbCid();
            // Each trailing byte is written only if the array reaches it. A length of 4 gives FID,
            // CID, acc and end-start, and drops low power.
            if(dataLen>=3){
                data[2] = getmAccState();
            }
            if(dataLen>=4){
                data[3] = getmEndStart();
            }
            if(dataLen>=5){
                data[4] = getmLowPower();
            }
        }
        return data;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bytes) {
        if(bytes!=null){
            int dataLen = bytes.length;
            // A buffer under 3 bytes is ignored entirely. FID and CID are written straight to the
            // fields, not through the setters.
            if(dataLen>=3){
                this.bFid = bytes[0];
                this.bCid = bytes[1];
                this.mAccState = bytes[2];
            }
            // A 4-byte buffer updates mEndStart but leaves mLowPower at its earlier value.
            if(dataLen>=4){
                this.mEndStart = bytes[3];
            }
            if(dataLen>=5){
                this.mLowPower = bytes[4];
            }
        }
    }

    public byte getmAccState(){
        return mAccState;
    }

    public byte getmEndStart(){
        return mEndStart;
    }

    public byte getmLowPower(){
        return mLowPower;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        return super.isCheckEqual(cmdBeanBase);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HeartbeatCmdBean FID:");
        builder.append(Integer.toHexString(getbFid()));
        builder.append(", CID:");
        builder.append(Integer.toHexString(getbCid()));
        builder.append(", Length:");
        builder.append(Integer.toHexString(getiLength()));
        builder.append(", mAccState:");
        builder.append(Integer.toHexString(mAccState));
        builder.append(", mEndStart:");
        builder.append(Integer.toHexString(mEndStart));
        builder.append(", mLowPower:");
        builder.append(Integer.toHexString(mLowPower));
        return builder.toString();
    }
}
