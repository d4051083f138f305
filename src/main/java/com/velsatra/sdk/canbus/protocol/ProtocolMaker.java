/*
 * Builds outgoing frames in a fixed layout, while each subclass supplies only its payload and its
 * function and sub IDs. make() asks createData() for the payload and sizes the buffer as 13 bytes
 * plus the payload length. It then fills the buffer in order: header, command bytes, payload, and
 * last the CRC and tail. The package ID comes from a static counter shared by every maker, so each
 * frame built by any subclass takes the next value.
 */
package com.velsatra.sdk.canbus.protocol;

import com.velsatra.sdk.canbus.framework.commframe.makermanager.IMaker;
import com.velsatra.sdk.canbus.framework.commframe.utils.CRCToolsA;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.framework.commframe.utils.ICrcTools;

public abstract class ProtocolMaker implements IMaker {
    /**
     * Public and held per instance, so a subclass or caller can swap in another ICrcTools before
     * make() runs.
     */
    public ICrcTools createCrc = new CRCToolsA();

    /**
     * Payload to place from byte 10; it may return null for a frame with no payload.
     */
    public abstract byte[] createData();

    /**
     * Must return at least two bytes, the function ID first and then the sub ID; only those two
     * are used.
     */
    public abstract byte[] createCmd();


    /**
     * Static, so one counter serves all instances; as a byte it wraps from 127 to -128.
     */
    public static byte bPackageid;

    public static byte getPackgeId() {
        // Returns the current value and then increments, so the first frame gets 0.
        return (byte) (bPackageid++);
    }

    /**
     * 命令 fid sid 加入到数据包中
     *
     * @param data 数据包
     * @param cmd  命令
     */
    private void makeCmd(byte[] data, byte[] cmd) {
        data[ProtocolDefine.FRAME.FRAME_MC_FID_INDEX] = cmd[0];
        data[ProtocolDefine.FRAME.FRAME_MC_SID_INDEX] = cmd[1];
    }

    /**
     * 头长度 源 目标 包ID
     *
     * @param out 需要生成的数据包数组
     */
    public static void makeHead(byte[] out, short len) {
        // Writes the caller's len rather than out.length, and like the private version it takes a
        // new package ID on each call.
        byte[] lenBuf = ConvertTypeUtils.shortToBytes(len);

        out[ProtocolDefine.FRAME.FRAME_MC_HEAD_INDEX] = ProtocolDefine.FRAME.FRAME_MC_HEAD;
        // 包长度及其取反
        out[ProtocolDefine.FRAME.FRAME_MC_LEN_H_INDEX] = lenBuf[1];
        out[ProtocolDefine.FRAME.FRAME_MC_LEN_L_INDEX] = lenBuf[0];
        // Each complement is the bitwise inverse of its length byte; for example, 0x0D becomes
        // 0xF2.
        out[ProtocolDefine.FRAME.FRAME_MC_NOTLEN_H_INDEX] = (byte) ~(lenBuf[1]);
        out[ProtocolDefine.FRAME.FRAME_MC_NOTLEN_L_INDEX] = (byte) ~(lenBuf[0]);

        // 源地址和目标地址
        out[ProtocolDefine.FRAME.FRAME_MC_SRCADDR_INDEX] = ProtocolDefine.FRAME.COMMINUCAITON_TAR_ADDR;
        out[ProtocolDefine.FRAME.FRAME_MC_TAGADDR_INDEX] = ProtocolDefine.FRAME.COMMINUCATION_SRC_ADDR;

        // 包ID
        out[ProtocolDefine.FRAME.FRAME_MC_PKGID_INDEX] = getPackgeId();
    }

    /**
     * 头长度 源 目标 包ID
     *
     * @param out 需要生成的数据包数组
     */
    private void makeHead(byte[] out) {
        // The length written covers the whole frame, from head to tail marker; a 17-byte frame
        // writes 17.
        byte[] lenBuf = ConvertTypeUtils.shortToBytes((short) out.length);

        out[ProtocolDefine.FRAME.FRAME_MC_HEAD_INDEX] = ProtocolDefine.FRAME.FRAME_MC_HEAD;
        // 包长度及其取反
        out[ProtocolDefine.FRAME.FRAME_MC_LEN_H_INDEX] = lenBuf[1];
        out[ProtocolDefine.FRAME.FRAME_MC_LEN_L_INDEX] = lenBuf[0];
        out[ProtocolDefine.FRAME.FRAME_MC_NOTLEN_H_INDEX] = (byte) ~(lenBuf[1]);
        out[ProtocolDefine.FRAME.FRAME_MC_NOTLEN_L_INDEX] = (byte) ~(lenBuf[0]);

        // 源地址和目标地址
        out[ProtocolDefine.FRAME.FRAME_MC_SRCADDR_INDEX] = ProtocolDefine.FRAME.COMMINUCAITON_TAR_ADDR;
        out[ProtocolDefine.FRAME.FRAME_MC_TAGADDR_INDEX] = ProtocolDefine.FRAME.COMMINUCATION_SRC_ADDR;

        // 包ID
        out[ProtocolDefine.FRAME.FRAME_MC_PKGID_INDEX] = getPackgeId();
    }

    /**
     * 生成数据体CRC校验值和尾巴
     *
     * @param out 需要生成的数据包数组
     */
    private void makeCrcAndTail(byte[] out) {
        // The CRC field starts 3 bytes before the end, for example at index 14 in a 17-byte frame,
        // and that index is handed to the tool as the count of bytes ahead of it.
        int crcIndex = out.length - ProtocolDefine.FRAME.FRAME_MC_lENGTH_TAIL;
        short crc = (short) createCrc.handle(out, crcIndex);
        byte[] buf = ConvertTypeUtils.shortToBytesBig(crc);

        out[crcIndex + 0] = buf[0]; // CRC 高8位
        out[crcIndex + 1] = buf[1]; // CRC 低8位
        out[crcIndex + 2] = ProtocolDefine.FRAME.FRAME_MC_TAIL; // 包尾
    }

    /**
     * 把数据包放到中间的空间中
     *
     * @param out  包
     * @param data 数据
     */
    private void makeData(byte[] out, byte[] data) {
        if (data != null) {
            System.arraycopy(data, 0, out, ProtocolDefine.FRAME.FRAME_MC_LENGTH_FDATA_HEAD, data.length);
        }
    }

    /**
     * 包生产的模型
     * 主要功能是固定数据包格式，具体的数据具体处理
     *
     * @return 生产出来的包
     */
    @Override
    public Object make() {
        byte[] data = createData();
        byte[] out;

        if (data != null) {
            // Example: a 4-byte payload gives 11 + 4 + 2 = 17 bytes, with the header at 0 to 9,
            // payload at 10 to 13, CRC at 14 and 15, and the tail at 16.
            out = new byte[ProtocolDefine.FRAME.MIN_PACKAGE_LENGTH + data.length + 2];
        } else {
            out = new byte[ProtocolDefine.FRAME.MIN_PACKAGE_LENGTH + 2];
        }

        makeHead(out);

        makeCmd(out, createCmd());

        makeData(out, data);

        // Runs last, after every other field is written, because the CRC is computed from the
        // buffer contents.
        makeCrcAndTail(out);

        return out;
    }
}
