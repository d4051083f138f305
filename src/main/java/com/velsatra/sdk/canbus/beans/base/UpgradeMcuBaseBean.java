/*
 * Shared encoder and decoder for MCU firmware-upgrade frames, used by the master and subsidiary
 * subclasses, which supply FID 0xa2 and their own CID. Byte 2 is a state code, and bState selects
 * which fields follow it: package length and CRC for REQUEST_UPGRADE, frame length for
 * SET_FRAME_LEN, frame id plus mDatabuff for REQUEST_FRAME, a result byte for SEND_END, and a
 * fixed 0xFFFF marker for the report states. Before encoding, the caller sets bState, the matching
 * fields and iLength, and sizes mDatabuff through makeSendData when sending data.
 */
package com.velsatra.sdk.canbus.beans.base;

import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;
import com.velsatra.support.LogUtil;

/*
 * MCU升级命令基类
 */
public class UpgradeMcuBaseBean extends CmdBeanBase {
    public final static String TAG = "UpgradeMcuBaseBean";

    public static final int MCU_MASTER = 1;
    public static final int MCU_SUB = 2;

    /**
     * Starts at REQUEST_UPGRADE (0). The constant is read through the subclass name but is
     * inherited from this class.
     */
    public byte bState = UpgradeMcuSubCmdBean.REQUEST_UPGRADE;
    public int upgradePackageLen = 0;			//升级程序包总长度
    public short frameLen = 0;					//bin包的帧长度
    public short frameId = 0;					//bin文件每一帧的ID号
    public short CRC16Date = 0;				//bin文件的CRC16校验和
    public byte[] mDatabuff = null;			//数据区数据
    public byte bResult = -1;					//MCU反馈的结果

    public enum MCU_TYPE_e
    {
        MCU_MASTER(1),
        MCU_SUB(2);

        public int mTypeId;
        private MCU_TYPE_e(int mTypeId)
        {
            this.mTypeId = mTypeId;
        }
        public int getMcuType()
        {
            return this.mTypeId;
        }
    }

    public static final byte REQUEST_UPGRADE = 0;		//请求升级
    public static final byte SET_FRAME_LEN= 1;			//设置bin文件帧长度
    public static final byte REQUEST_FRAME = 2;			//帧请求
    public static final byte SEND_END = 3;				//表示数据已经发送完毕
    public static final byte REPORT_FAILED = 4;			//该包数据包错误
    public static final byte REPORT_SUCC = 5;			//该包数据已收到
    /**
     * Shares the value 5 with REPORT_SUCC, so a bean in this state is encoded and decoded through
     * the report branch.
     */
    public static final byte SEND_DATA_FRAME = 5;		//发送数据包


    public static final byte RESULT_FAILED = 0;	//失败
    public static final byte RESULT_SUCC = 1;	//成功

    @Override
    public byte[] CmdBeanToByteArray() {
        byte[] arrDataSend = null;
        // The array is sized only by getiLength, which must cover the chosen state's fields. That
        // means at least 9 for REQUEST_UPGRADE (3 + 4 + 2) and 5 plus mDatabuff.length for
        // REQUEST_FRAME, e.g. 133 for a 128-byte chunk. A length below that makes the arraycopy
        // throw.
        arrDataSend = new byte[getiLength()];
        arrDataSend[0] = getbFid();
        arrDataSend[1] = getbCid();
        arrDataSend[2] = getbState();
        /*
         * 状态码后的数据按状态码不同而定：
         * REQUEST_UPGRADE：[3]...[6] 升级程序包总长度，[7]...[8] CRC16校验和
         * SET_FRAME_LEN：[3]...[4] bin文件帧长度
         * REQUEST_FRAME：[3]...[4] 帧ID号，[5]起为数据区数据
         * REPORT_FAILED / REPORT_SUCC：[3]...[4] 为0xFFFF
         */
        if(getbState() == REQUEST_UPGRADE)
        {
            ConvertTypeUtils.intToBytesLitters(getUpgradePackageLen(), arrDataSend, 3);
            ConvertTypeUtils.shortToBytesLiter(getCRC16Date(), arrDataSend, 7);
        }
        else if(SET_FRAME_LEN == getbState())
        {
            ConvertTypeUtils.shortToBytesLiter(getFrameLen(), arrDataSend, 3);
        }
        else if(REQUEST_FRAME == getbState())
        {
            ConvertTypeUtils.shortToBytesLiter(getFrameId(), arrDataSend, 3);
            System.arraycopy(mDatabuff, 0, arrDataSend, 5, mDatabuff.length);
        }
        else if(SEND_END == getbState())
        {
            //无附加数据
        }
        else if(REPORT_FAILED == getbState() || REPORT_SUCC == getbState())
        {
            arrDataSend[3] = (byte) 0xFF;
            arrDataSend[4] = (byte) 0xFF;
        }

        return arrDataSend;
    }

    @Override
    public void byteArrayToCmdBean(byte[] arrbData) {
        int length = arrbData.length;
        if(length >= 3)
        {
            setbFid(arrbData[0]);
            setbCid(arrbData[1]);

            setbState(arrbData[2]);

            if(getbState() == REQUEST_UPGRADE)
            {
                // Only the package length is read back. The CRC at bytes 7-8 is not decoded, so
                // CRC16Date keeps its previous value.
                setUpgradePackageLen(ConvertTypeUtils.bytesToIntLitter(arrbData, 3));
            }
            else if(SET_FRAME_LEN == getbState())
            {
                setFrameLen(ConvertTypeUtils.bytesToShortLiterEnd(arrbData, 3));
            }
            else if(REQUEST_FRAME == getbState())
            {
                setFrameId(ConvertTypeUtils.bytesToShortLiterEnd(arrbData, 3));
            }
            else if(SEND_END == getbState())
            {
                // A 3-byte SEND_END is accepted and treated as result 0.
                if(length > 3)
                    setbResult(arrbData[3]);
                else
                    setbResult((byte)0);	//允许MCU不发送后续数据
            }
            else if(REPORT_FAILED == getbState() || REPORT_SUCC == getbState())
            {
                // The stored -1 is neither RESULT_FAILED nor RESULT_SUCC.
                setbResult((byte) -1);
            }
            // Any state, including unknown codes, records the full input length once the 3-byte
            // header is present.
            setiLength(length);
        }
        else
        {
            LogUtil.e(TAG, "byteArrayToCmdBean function error in length:"+length);
        }
    }

    /**
     * 重新构造数组
     * @param length
     */
    public void makeSendData(int length)
    {
        // Replaces any previous buffer with a zero-filled one of the given length. For
        // REQUEST_FRAME, iLength must then be at least 5 plus this length.
        mDatabuff = new byte[length];
    }

    public byte getbResult() {
        return bResult;
    }

    public void setbResult(byte bResult) {
        this.bResult = bResult;
    }

    public byte getbState() {
        return bState;
    }

    public void setbState(byte bState) {
        this.bState = bState;
    }

    public int getUpgradePackageLen() {
        return upgradePackageLen;
    }

    public void setUpgradePackageLen(int upgradePackageLen) {
        this.upgradePackageLen = upgradePackageLen;
    }

    public short getFrameLen() {
        return frameLen;
    }

    public void setFrameLen(short frameLen) {
        this.frameLen = frameLen;
    }

    public short getFrameId() {
        return frameId;
    }

    public void setFrameId(short frameId) {
        this.frameId = frameId;
    }

    public short getCRC16Date() {
        return CRC16Date;
    }

    public void setCRC16Date(short CRC16Date) {
        this.CRC16Date = CRC16Date;
    }

    public byte[] getDatabuff() {
        return mDatabuff;
    }

    public void setDatabuff(byte[] databuff) {
        this.mDatabuff = databuff;
    }
}
