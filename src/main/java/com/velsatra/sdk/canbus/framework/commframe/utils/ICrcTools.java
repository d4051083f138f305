package com.velsatra.sdk.canbus.framework.commframe.utils;

/**
 * Checksum over the first len bytes of data; the result is used as an unsigned 16-bit value.
 */
public interface ICrcTools {
    int handle(byte[] data, int len);
}
