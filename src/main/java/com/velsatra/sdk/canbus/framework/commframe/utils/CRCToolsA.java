package com.velsatra.sdk.canbus.framework.commframe.utils;

/**
 * CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF, no reflection, no final XOR
 * (check value of "123456789" is 0x29B1). Frames carry it high byte first, right before the
 * tail byte; the same routine checks received frames and the upgrade file.
 */
public class CRCToolsA implements ICrcTools {
    public static final int POLY = 0x1021;
    public static final int INIT = 0xFFFF;

    @Override
    public int handle(byte[] data, int len) {
        int crc = INIT;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ POLY;
                } else {
                    crc <<= 1;
                }
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
