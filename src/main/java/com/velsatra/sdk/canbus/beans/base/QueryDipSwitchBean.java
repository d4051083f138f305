/*
 * A four-byte message with FID -91 and CID 3, laid out as FID, CID, mSwitchCarsId, mSwitchModelId.
 * It has the same layout as DipSwitchBean but adds setters for both payload bytes, so the values
 * can be filled in before CmdBeanToByteArray. Parsing overwrites FID and CID from the buffer.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

/**
 * 主机查询拨码开关消息
 */
public class QueryDipSwitchBean extends CmdBeanBase {
    public final int Length = 4;
    /**
     * Both payload bytes stay -1 until they are set or parsed.
     */
    public byte mSwitchCarsId = -1;
    public byte mSwitchModelId = -1;


    public QueryDipSwitchBean(){
        setbFid((byte) -91);
        setbCid((byte) 3);
        setiLength(Length);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] data = null;
        int dataLen = getiLength();
        // Returns null when the length is below 4. Extra length leaves zero bytes after the
        // fourth.
        if(dataLen>=Length){
            data = new byte[dataLen];
            data[0] = getbFid();
            data[1] = getbCid();
            data[2] = mSwitchCarsId;
            data[3] = mSwitchModelId;
        }
        return data;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bytes) {
        if(bytes!=null){
            int dataLen = bytes.length;
            // A null or short buffer leaves all fields unchanged.
            if(dataLen>=Length){
                setbFid(bytes[0]);
                setbCid(bytes[1]);
                mSwitchCarsId = bytes[2];
                mSwitchModelId = bytes[3];
            }
        }
    }

    public byte getmSwitchCarsId(){
        return mSwitchCarsId;
    }

    public byte getmSwitchModelId(){
        return mSwitchModelId;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {

        return super.isCheckEqual(cmdBeanBase);
    }

    public void setmSwitchCarsId(byte id){
        mSwitchCarsId = id;
    }

    public void setmSwitchModelId(byte id){
        mSwitchModelId = id;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Uses the same labels as DipSwitchBean, so in logs the two are told apart by CID 3 versus
        // 1.
        builder.append("DipSwitchBean FID:");
        builder.append(Integer.toHexString(getbFid()));
        builder.append(", CID:");
        builder.append(Integer.toHexString(getbCid()));
        builder.append(", Length:");
        builder.append(Integer.toHexString(getiLength()));
        builder.append(", mSwitchCarsid:");
        builder.append(Integer.toHexString(mSwitchCarsId));
        builder.append(", SwitchNo:");
        builder.append(Integer.toHexString(mSwitchModelId));
        return builder.toString();
    }
}
