package com.velsatra.support;

/**
 * 字节与整型之间的转换工具
 * Big/BigEnd = big-endian (high byte first), Litter/Liter/LiterEnd = little-endian (low byte first).
 */
public class ConvertTypeUtils {

    /** 字节转无符号整型，0..255 */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** 从offset起的4个字节按大端(高字节在前)转int */
    public static int bytesToIntBig(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 24)
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF);
    }

    /** 轮速脉冲计数，从offset起的4个字节按大端转int */
    public static int bytesToIntBigPluse(byte[] src, int offset) {
        return bytesToIntBig(src, offset);
    }

    /** 从offset起的4个字节按小端(低字节在前)转int */
    public static int bytesToIntLitter(byte[] src, int offset) {
        return (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
    }

    /** 从offset起的4个字节按低字节在前转int */
    public static int bytesToIntLowerbyte(byte[] src, int offset) {
        return bytesToIntLitter(src, offset);
    }

    /** 从offset起的2个字节按小端转short */
    public static short bytesToShortLiterEnd(byte[] src, int offset) {
        return (short) ((src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8));
    }

    /** 从offset起的2个字节按大端转short */
    public static short bytesToShortBigEnd(byte[] src, int offset) {
        return (short) (((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF));
    }

    /** 从offset起的2个字节按小端转无符号int，0..65535 */
    public static int doubleBytesToIntLiterEnd(byte[] src, int offset) {
        return (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8);
    }

    /** int按无符号32位取值 */
    public static long getUnsignedInteger(int value) {
        return value & 0xFFFFFFFFL;
    }

    /** short按无符号16位取值 */
    public static int getUnsignedShort(short value) {
        return value & 0xFFFF;
    }

    /** 取int的低8位 */
    public static byte getUnsignedByteFromInt(int value) {
        return (byte) (value & 0xFF);
    }

    /** byte按无符号8位取值 */
    public static int getUnsignedByteFromByte(byte value) {
        return value & 0xFF;
    }

    /** 取int的低16位 */
    public static short getUnsignedShortByteInt(int value) {
        return (short) (value & 0xFFFF);
    }

    /** int按小端写入dest[offset..offset+3] */
    public static void intToBytesLitters(int value, byte[] dest, int offset) {
        dest[offset] = (byte) value;
        dest[offset + 1] = (byte) (value >> 8);
        dest[offset + 2] = (byte) (value >> 16);
        dest[offset + 3] = (byte) (value >> 24);
    }

    /** short转2字节，低字节在前：[0]=低8位，[1]=高8位 */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** short转2字节，高字节在前：[0]=高8位，[1]=低8位 */
    public static byte[] shortToBytesBig(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** short按小端写入dest[offset..offset+1] */
    public static void shortToBytesLiter(short value, byte[] dest, int offset) {
        dest[offset] = (byte) value;
        dest[offset + 1] = (byte) (value >> 8);
    }
}
