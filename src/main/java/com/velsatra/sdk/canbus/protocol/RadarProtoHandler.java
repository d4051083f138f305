/*
 * Handles a different frame format from ProtocolMaker: a fixed 6-byte frame that starts with 0x58
 * 0x46 and ends in an additive checksum byte, with no address or tail check. Bytes 2 and 4 of an
 * accepted frame become a RadarAlgoBean, which is pushed to the shared RadarAlgoManager.
 */
package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.framework.commframe.IProtocolHandler;
import com.velsatra.sdk.canbus.manager.comm.RadarAlgoManager;
import com.velsatra.sdk.data.JavaBean.RadarAlgoBean;

public class RadarProtoHandler implements IProtocolHandler {

    public RadarProtoHandler() {
    }


    /**
     * Adds the first len bytes as signed values and keeps the low 8 bits, which equals the
     * unsigned sum modulo 256; for example, 0x58, 0x46, 0x01, 0x00, 0x02 give 0xA1.
     */
    private byte generateSumCrc(byte[] bytes,int len)
    {
        int sum = 0x0;
        for(int i = 0 ;i < len ;i++)
        {
            sum += bytes[i];
        }
        return (byte)(sum & 0xff);
    }


    @Override
    public int getMinFrameLength() {
        return 6;
    }

    @Override
    public boolean checkCommFrameHead(byte[] bytes, int offset) {
        return 0x58 == bytes[offset] && 0x46 == bytes[offset + 1];
    }

    @Override
    public boolean checkFrameSourceAdd(byte[] bytes, int offset) {
        return false;
    }

    @Override
    public boolean checkFrameTarget(byte[] bytes, int offset) {
        return false;
    }

    @Override
    public boolean checkPkgLength(byte[] bytes, int offset) {
        // Checks the whole array size and ignores offset.
        return bytes.length >= 3;
    }

    @Override
    public int getPkgLength(byte[] bytes, int offset) {
        return 6;
    }

    @Override
    public int getPkgLengthNot(byte[] bytes, int offset) {
        return 6;
    }

    @Override
    public boolean checkFrameTail(byte[] bytes, int offset, int len) {
        return true;
    }

    @Override
    public boolean checkFrameCrc(byte[] bytes, int len) {
        byte checkSum = generateSumCrc(bytes,len-1);
        return bytes[len - 1 ] == checkSum;
    }

    @Override
    public void parseCmdPkg(byte[] data, int len) {
        if (data.length > 4) {
            if (data[4] == 0x00){
                // A zero in byte 4 is replaced by 1 in the caller's array before the bean is
                // built.
                data[4] =0x01;
            }
            RadarAlgoBean bean = RadarAlgoBean.gerRadarBean(data[2],data[4]);
            RadarAlgoManager.getInstance().push(bean);
        }
    }
}
