/*
 * Message with FID -92 and CID 2, laid out as FID, CID, mKnobId, mKnobValues. The constructor sets
 * no length, so CmdBeanToByteArray depends on a length of 4 or more having been set.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class ReportCarKnobBean extends CmdBeanBase {
    /**
     * Not final, so changing it moves the minimum size for both serializing and parsing.
     */
    public int Length = 4;

    public byte mKnobId;

    public byte mKnobValues;

    public ReportCarKnobBean(){
        setbFid((byte) -92);
        setbCid((byte) 2);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] data = null;
        int dataLen = getiLength();
        // Returns null below Length. Above it, the extra bytes stay zero.
        if(dataLen>=Length){
            data = new byte[dataLen];
            data[0] = getbFid();
            data[1] = getbCid();
            data[2] = mKnobId;
            data[3] = mKnobValues;
        }
        return data;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bytes) {
        if(bytes!=null){
            int dataLen = bytes.length;
            // A null or short buffer leaves FID, CID and both knob bytes unchanged.
            if(dataLen>=Length){
                setbFid(bytes[0]);
                setbCid(bytes[1]);
                mKnobId = bytes[2];
                mKnobValues = bytes[3];
            }
        }
    }

    public byte getmKnobId(){
        return mKnobId;
    }

    public byte getmKnobValues(){
        return mKnobValues;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        return super.isCheckEqual(cmdBeanBase);
    }

    public void setmKnobId(byte value){
        mKnobId = value;
    }

    public void setmKnobValues(byte value){
        mKnobValues = value;
    }
}
