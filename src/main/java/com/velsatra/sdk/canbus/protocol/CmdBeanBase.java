/*
 * Builds a framed packet for command beans: makeProtocol lays out an 8-byte header from
 * ProtocolMaker, then the body from CmdBeanToByteArray, then a big-endian CRC16 and a closing 0x2D
 * byte. Subclasses supply the body by overriding CmdBeanToByteArray and setting iLength to its
 * size; the base versions return null and do nothing. Together, bFid and bCid form the command
 * code and the equality key.
 */
package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.CRCToolsA;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.framework.commframe.utils.ICrcTools;

public class CmdBeanBase implements ICmdBeanBase {
    public byte bFid =  -1;
    public byte bCid =  -1;
    public byte bPackageid =  -1;
    public int iLength = 0;//iLength + CDataBase::makeHead()头+ CDataBase::makeTail()尾为最后发送的数据包长度
    public ICrcTools createCrc = new CRCToolsA();

    /* 空协议转换为二进制 */
    @Override
    public byte[] CmdBeanToByteArray() { return null; }

    /* 二进制协议转换为空协议 */
    @Override
    public void byteArrayToCmdBean(byte[] data) {}

    /**
     * bFid is the high byte and bCid the low byte, each masked with 0xff so a negative byte does
     * not sign-extend. For example, 0x12 and 0x34 give 0x1234, and the default pair of -1 gives
     * 0xFFFF.
     */
    @Override
    public int getCmd() { return (((int) bFid & 0xff) << 8) + ((int) bCid & 0xff); }

    @Override
    public byte getbFid() { return bFid; }

    @Override
    public byte getbCid() { return bCid; }

    @Override
    public byte getbPackageid() { return bPackageid; }

    @Override
    public int getiLength() { return iLength; }

    /* 判断是否相同的协议 */
    @Override
    public boolean isCheckEqual(ICmdBeanBase other){
        if(other != null){
            // other must be a CmdBeanBase, since any other ICmdBeanBase implementation throws
            // ClassCastException at this cast. bPackageid and iLength play no part in the
            // comparison.
            CmdBeanBase otherBean = (CmdBeanBase) other;
            if(this.getbFid() == otherBean.getbFid() && this.getbCid() == otherBean.getbCid()){
                return true;
            }
        }
        return false;
    }

    /* 将构建包 */
    @Override
    public byte[] makeProtocol() {
        byte bNumber = 3;
        int iCmdLength = getiLength();
        // The size is header plus body plus three trailer bytes: with iLength 4 the packet is 15
        // bytes, and the CRC starts at offset 12.
        int iNewLength = 8 + iCmdLength + bNumber;
        byte[] header = new byte[8];
        byte[] body = CmdBeanToByteArray();
        byte[] result = new byte[iNewLength];

        makeHead(header, (short) (iNewLength));
        makeTailWithCRC16(body, header, result, iCmdLength);
        return result;
    }

    private void makeHead(byte[] header, short iLength){
        ProtocolMaker.makeHead(header, iLength);
    }

    private void makeTailWithCRC16(byte[] body, byte[] header, byte[] result, int iLength){
        int iHeaderLength = 8;
        int iCrcIndex = iHeaderLength + iLength;
        // Any exception from the copies or the CRC is printed and swallowed, so makeProtocol still
        // returns the array with any unwritten bytes left zero.
        try {
            System.arraycopy(header, 0, result, 0, iHeaderLength);
            System.arraycopy(body, 0, result, iHeaderLength, iLength);
            // The CRC handler receives result and the CRC offset before the trailer bytes are
            // written.
            byte[] crc16 = ConvertTypeUtils.shortToBytesBig((short) createCrc.handle(result, iCrcIndex));
            result[iCrcIndex] = crc16[0];
            result[iCrcIndex + 1] = crc16[1];
            result[iCrcIndex + 2] = 0x2D;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setbFid(byte bFid) { this.bFid = bFid; }

    @Override
    public void setbCid(byte bCid) { this.bCid = bCid; }

    @Override
    public void setbPackageid(byte bPackageid) { this.bPackageid = bPackageid; }

    @Override
    public void setiLength(int iLength) { this.iLength = iLength; }

}
