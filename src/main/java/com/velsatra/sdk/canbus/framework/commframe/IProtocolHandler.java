package com.velsatra.sdk.canbus.framework.commframe;

/**
 * One wire protocol as seen by BaseProtocolHandler: how a frame starts, how long it is, how its
 * end and checksum are checked, and what to do with a whole frame. Offsets are where the frame
 * starts in bytes.
 */
public interface IProtocolHandler {
    /** Bytes needed before the head and length of a frame can be read. */
    int getMinFrameLength();

    boolean checkCommFrameHead(byte[] bytes, int offset);

    boolean checkFrameSourceAdd(byte[] bytes, int offset);

    boolean checkFrameTarget(byte[] bytes, int offset);

    /** Whether the length fields of the frame agree with each other. */
    boolean checkPkgLength(byte[] bytes, int offset);

    /** Whole frame length, head to tail. */
    int getPkgLength(byte[] bytes, int offset);

    /** Frame length as read from the inverted length field, where the protocol has one. */
    int getPkgLengthNot(byte[] bytes, int offset);

    boolean checkFrameTail(byte[] bytes, int offset, int len);

    /** Checks the checksum of a whole frame of len bytes starting at index 0. */
    boolean checkFrameCrc(byte[] bytes, int len);

    /** Handles one checked frame of len bytes. */
    void parseCmdPkg(byte[] data, int len);
}
