package com.velsatra.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Byte order rules the CAN frames and beans rest on: Big = high byte first, Litter/Liter = low byte first. */
public class ConvertTypeUtilsTest {

    @Test
    public void readsBigAndLittleEndianAtAnOffset() {
        byte[] src = {0x7F, 0x12, 0x34, 0x56, (byte) 0x78};
        assertEquals(0x12345678, ConvertTypeUtils.bytesToIntBig(src, 1));
        assertEquals(0x78563412, ConvertTypeUtils.bytesToIntLitter(src, 1));
        assertEquals((short) 0x1234, ConvertTypeUtils.bytesToShortBigEnd(src, 1));
        assertEquals((short) 0x3412, ConvertTypeUtils.bytesToShortLiterEnd(src, 1));
    }

    @Test
    public void unsignedReadsDoNotSignExtend() {
        byte[] src = {(byte) 0xFF, (byte) 0xFE};
        assertEquals(255, ConvertTypeUtils.byteToInt(src[0]));
        assertEquals(0xFEFF, ConvertTypeUtils.doubleBytesToIntLiterEnd(src, 0));
        assertEquals(0xFFFFFFFFL, ConvertTypeUtils.getUnsignedInteger(-1));
        assertEquals(0xFFFE, ConvertTypeUtils.getUnsignedShort((short) 0xFFFE));
    }

    @Test
    public void writesShortsLowByteFirstUnlessBig() {
        assertArrayEquals(new byte[]{0x34, 0x12}, ConvertTypeUtils.shortToBytes((short) 0x1234));
        assertArrayEquals(new byte[]{0x12, 0x34}, ConvertTypeUtils.shortToBytesBig((short) 0x1234));
        byte[] dest = new byte[6];
        ConvertTypeUtils.intToBytesLitters(0x12345678, dest, 2);
        assertArrayEquals(new byte[]{0, 0, 0x78, 0x56, 0x34, 0x12}, dest);
        assertEquals(0x12345678, ConvertTypeUtils.bytesToIntLitter(dest, 2));
    }
}
