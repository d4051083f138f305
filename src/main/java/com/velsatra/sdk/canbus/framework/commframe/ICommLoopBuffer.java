/*
 * Access to a byte buffer by requested count: getting, reading and writing runs of bytes.
 */
package com.velsatra.sdk.canbus.framework.commframe;

public interface ICommLoopBuffer {
    int getNByte(byte[] datas, int offset, int requestLen);

    int readNByte(int requestLen, byte[] datas, int offset);

    int writeNByte(int requestLen, byte[] datas);
}
