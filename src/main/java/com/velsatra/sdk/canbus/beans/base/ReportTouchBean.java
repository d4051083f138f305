/*
 * Message with FID -92 and CID 3, laid out as FID, CID, state byte, X in bytes 3 to 4, and Y in
 * bytes 5 to 6. The two-byte coordinates are written and read with ConvertTypeUtils. All three
 * values live in one TouchItem that both directions use.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.beans.item.TouchItem;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class ReportTouchBean extends CmdBeanBase {

    public static final int TOUCHSTATE_NONE_UP = 0;
    public static final int TOUCHSTATE_DOWN = 1;
    public static final int TOUCHSTATE_MOVING_UP = 2;
    public static final int TOUCHSTATE_MOVING_DOWN = 3;
    public static final int TOUCHSTATE_MOVING_LEFT = 4;
    public static final int TOUCHSTATE_MOVING_RIGHT = 5;

    /**
     * Created once in the constructor and changed in place by each parse. A reference from
     * getmTouchItem therefore sees later parses.
     */
    public TouchItem mTouchItem = null;
    /**
     * Not final, and it is the minimum size for both directions. Seven bytes cover the state byte
     * plus two two-byte coordinates.
     */
    public int Length = 7;

    public ReportTouchBean(){
        mTouchItem = new TouchItem();
        setbFid((byte) -92);
        setbCid((byte) 3);
    }

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] data = null;
        int dataLen = getiLength();
        // Returns null below 7, which includes the default before any length is set.
        if(dataLen>=Length){
            data = new byte[dataLen];
            data[0] = getbFid();
            data[1] = getbCid();
            data[2] = mTouchItem.getmState();
            ConvertTypeUtils.shortToBytesLiter(mTouchItem.getmTouchX(), data, 3);
            ConvertTypeUtils.shortToBytesLiter(mTouchItem.getmTouchY(), data, 5);
        }
        return data;
    }

    @Override
    public void byteArrayToCmdBean(byte[] bytes) {
        if(bytes!=null){
            int dataLen = bytes.length;
            // A null or short buffer leaves FID, CID and the TouchItem unchanged.
            if(dataLen>=Length){
                setbFid(bytes[0]);
                setbCid(bytes[1]);
                mTouchItem.setmState(bytes[2]);
                mTouchItem.setmTouchX(ConvertTypeUtils.bytesToShortLiterEnd(bytes, 3));
                mTouchItem.setmTouchY(ConvertTypeUtils.bytesToShortLiterEnd(bytes, 5));
            }
        }
    }

    public TouchItem getmTouchItem(){
        return mTouchItem;
    }

    @Override
    public boolean isCheckEqual(ICmdBeanBase cmdBeanBase) {
        return super.isCheckEqual(cmdBeanBase);
    }

    /**
     * 有压下？
     */
    public boolean isPush(){
        // The state byte is not consulted. Only a nonzero X or Y counts, so a touch reported at
        // (0, 0) reads as not pushed.
        return mTouchItem.getmTouchX()!=0 || mTouchItem.getmTouchY()!=0;
    }

    @Override
    public String toString() {

        // Values print as signed decimals, not hex.
        return "ReportTouchBean action:" + mTouchItem.getmState() +
                " ,TouchX:" + mTouchItem.getmTouchX() +
                " ,TouchY:" + mTouchItem.getmTouchY();
    }
}
