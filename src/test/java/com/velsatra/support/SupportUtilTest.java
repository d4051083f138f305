package com.velsatra.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The JT AI-camera frames end in a CRC-8 (polynomial 0x31, initial value 0) over the bytes from a start index. */
public class SupportUtilTest {

    @Test
    public void jtCameraCrcAcceptsTheStandardCheckValue() {
        byte[] frame = "123456789?".getBytes();
        frame[9] = (byte) 0xA2;
        assertTrue(SupportUtil.checkJtCameraCrc(frame, 0));
    }

    @Test
    public void jtCameraCrcStartsAtTheGivenIndexAndRejectsAChangedByte() {
        byte[] frame = {(byte) 0xAA, 0x01, 0x02, 0x03, (byte) 0xCC};
        assertTrue(SupportUtil.checkJtCameraCrc(frame, 1));
        assertFalse(SupportUtil.checkJtCameraCrc(frame, 0));
        frame[2] = 0x12;
        assertFalse(SupportUtil.checkJtCameraCrc(frame, 1));
    }
}
