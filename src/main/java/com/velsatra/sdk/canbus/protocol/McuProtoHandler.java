package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.framework.commframe.ICMDHandler;
import com.velsatra.sdk.canbus.framework.commframe.IProtocolHandler;
import com.velsatra.sdk.canbus.framework.commframe.utils.CRCToolsA;
import com.velsatra.sdk.canbus.framework.commframe.utils.ICrcTools;
import com.velsatra.support.LogUtil;

import java.util.Arrays;

/**
 * Reads the MCU frames that CmdBeanBase.makeProtocol and ProtocolMaker.make write:
 * FC, lenH, lenL, ~lenH, ~lenL, src, tgt, pkgid, FID, SID, data..., crcH, crcL, 2D.
 * The length is the whole frame; the CRC (CRCToolsA) covers every byte before it. Each frame is
 * passed on from FID up to the CRC, with its package id, to the command handler.
 */
public class McuProtoHandler implements IProtocolHandler {
    public static final String TAG = "McuProtoHandler";

    public ICMDHandler mCmdHandler;
    public ICrcTools mCrcTools = new CRCToolsA();

    public McuProtoHandler(ICMDHandler cmdHandler) {
        mCmdHandler = cmdHandler;
    }

    @Override
    public int getMinFrameLength() {
        // a frame without data: 10 header bytes up to SID plus crcH, crcL and the tail
        return ProtocolDefine.FRAME.FRAME_MC_LENGTH_FDATA_HEAD + ProtocolDefine.FRAME.FRAME_MC_lENGTH_TAIL;
    }

    @Override
    public boolean checkCommFrameHead(byte[] bytes, int offset) {
        return bytes[offset + ProtocolDefine.FRAME.FRAME_MC_HEAD_INDEX] == ProtocolDefine.FRAME.FRAME_MC_HEAD;
    }

    /**
     * The source is one of the two ends of the link.
     */
    @Override
    public boolean checkFrameSourceAdd(byte[] bytes, int offset) {
        byte src = bytes[offset + ProtocolDefine.FRAME.FRAME_MC_SRCADDR_INDEX];
        return src == ProtocolDefine.FRAME.COMMINUCATION_SRC_ADDR || src == ProtocolDefine.FRAME.COMMINUCAITON_TAR_ADDR;
    }

    /**
     * The target is one of the two ends of the link or the broadcast address.
     */
    @Override
    public boolean checkFrameTarget(byte[] bytes, int offset) {
        byte tgt = bytes[offset + ProtocolDefine.FRAME.FRAME_MC_TAGADDR_INDEX];
        return tgt == ProtocolDefine.FRAME.COMMINUCATION_SRC_ADDR || tgt == ProtocolDefine.FRAME.COMMINUCAITON_TAR_ADDR
                || tgt == ProtocolDefine.FRAME.COMMINUCATION_BROADCAST_ADDR;
    }

    @Override
    public boolean checkPkgLength(byte[] bytes, int offset) {
        return getPkgLength(bytes, offset) == getPkgLengthNot(bytes, offset);
    }

    @Override
    public int getPkgLength(byte[] bytes, int offset) {
        return ((bytes[offset + ProtocolDefine.FRAME.FRAME_MC_LEN_H_INDEX] & 0xFF) << 8)
                | (bytes[offset + ProtocolDefine.FRAME.FRAME_MC_LEN_L_INDEX] & 0xFF);
    }

    @Override
    public int getPkgLengthNot(byte[] bytes, int offset) {
        return ((~bytes[offset + ProtocolDefine.FRAME.FRAME_MC_NOTLEN_H_INDEX] & 0xFF) << 8)
                | (~bytes[offset + ProtocolDefine.FRAME.FRAME_MC_NOTLEN_L_INDEX] & 0xFF);
    }

    @Override
    public boolean checkFrameTail(byte[] bytes, int offset, int len) {
        return bytes[offset + len - 1] == ProtocolDefine.FRAME.FRAME_MC_TAIL;
    }

    @Override
    public boolean checkFrameCrc(byte[] bytes, int len) {
        int crcIndex = len - ProtocolDefine.FRAME.FRAME_MC_lENGTH_TAIL;
        int crc = ((bytes[crcIndex] & 0xFF) << 8) | (bytes[crcIndex + 1] & 0xFF);
        return crc == mCrcTools.handle(bytes, crcIndex);
    }

    @Override
    public void parseCmdPkg(byte[] data, int len) {
        if (!checkFrameSourceAdd(data, 0) || !checkFrameTarget(data, 0)) {
            LogUtil.e(TAG, "parseCmdPkg drop frame with src:0x"
                    + Integer.toHexString(data[ProtocolDefine.FRAME.FRAME_MC_SRCADDR_INDEX] & 0xFF)
                    + " ,tgt:0x" + Integer.toHexString(data[ProtocolDefine.FRAME.FRAME_MC_TAGADDR_INDEX] & 0xFF));
            return;
        }
        byte[] cmd = Arrays.copyOfRange(data, ProtocolDefine.FRAME.FRAME_MC_FID_INDEX,
                len - ProtocolDefine.FRAME.FRAME_MC_lENGTH_TAIL);
        mCmdHandler.handle(cmd, data[ProtocolDefine.FRAME.FRAME_MC_PKGID_INDEX]);
    }
}
