/*
 * Holds a start bit and a bit length as signed bytes, and prints both in hex for logging.
 */
package com.velsatra.sdk.canbus.beans.item;

public class RadarparamsItem {

    public byte bStartBit = 0;
    public byte bBitLen = 0;


    public byte getbBitLen() {
        return bBitLen;
    }

    public byte getbStartBit() {
        return bStartBit;
    }

    public void setbBitLen(byte bitLen) {
        bBitLen = bitLen;
    }

    public void setbStartBit(byte bStartBit) {
        this.bStartBit = bStartBit;
    }

    @Override
    public String toString() {
        // Integer.toHexString sign-extends a negative byte, so a value of (byte) 0x80 prints as
        // ffffff80, not 80.
        return new StringBuilder("RadarparamsItem bStartBit:0x").append(Integer.toHexString(bStartBit)).append(" ,bBitLen:0x").append(Integer.toHexString(bBitLen)).toString();
    }
}
