/*
 * Two flags, CAN_READ and CAN_WRITE, each carrying the byte 0 or 1.
 */
package com.velsatra.support;

public enum MemoryFileFlag {
    CAN_READ((byte) 0),
    CAN_WRITE((byte)1);
    public byte flag;
    MemoryFileFlag(byte flag){
        this.flag=flag;
    }
    public byte getFlag(){
        return this.flag;
    }
}
