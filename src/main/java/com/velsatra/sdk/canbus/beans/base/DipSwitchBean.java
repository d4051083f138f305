/*
 * A four-byte message with FID -91 and CID 1, laid out as FID, CID, mSwitchCarsid, mSwitchNo.
 * CmdBeanToByteArray writes this layout into an array of getiLength() bytes. byteArrayToCmdBean
 * reads it back and also overwrites FID and CID from the buffer.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 *  拨码开关
 */
public class DipSwitchBean extends CmdBeanBase {
    /**
     * This is the minimum size accepted in both directions, not only the exact size.
     */
    public final int Length = 4;
    /**
     * Both switch bytes stay -1 until a buffer of at least four bytes is parsed.
     */
    public byte mSwitchCarsid = -1;
    public byte mSwitchNo = -1;


    public DipSwitchBean(){
        setbFid((byte) -91);
        setbCid((byte) 1);
        setiLength(Length);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] data = null;
        int dataLen = getiLength();
        // Returns null when the length is below 4. A longer length gives trailing bytes left at
        // zero, so a length of 6 gives FID, CID, two switch bytes, 0, 0.
        if(dataLen>=Length){
            data = new byte[dataLen];
            data[0] = getbFid();
            data[1] = getbCid();
            data[2] = mSwitchCarsid;
            data[3] = mSwitchNo;
        }
        return data;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bytes) {
        if(bytes!=null){
            int dataLen = bytes.length;
            // A null or short buffer leaves every field, FID and CID included, unchanged.
            if(dataLen>=Length){
                setbFid(bytes[0]);
                setbCid(bytes[1]);
                mSwitchCarsid = bytes[2];
                mSwitchNo = bytes[3];
            }
        }
    }

    public byte getmSwicthCarsId(){
        return mSwitchCarsid;
    }

    public byte getmSwitchNo(){
        return mSwitchNo;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {

        return super.isCheckEqual(cmdBeanBase);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DipSwitchBean FID:");
        // Integer.toHexString sign-extends negative bytes, so an unset switch value of -1 prints
        // as ffffffff.
        builder.append(Integer.toHexString(getbFid()));
        builder.append(", CID:");
        builder.append(Integer.toHexString(getbCid()));
        builder.append(", Length:");
        builder.append(Integer.toHexString(getiLength()));
        builder.append(", mSwitchCarsid:");
        builder.append(Integer.toHexString(mSwitchCarsid));
        builder.append(", SwitchNo:");
        builder.append(Integer.toHexString(getmSwitchNo()));
        return builder.toString();
    }
}
