package com.velsatra.sdk.canbus.framework.commframe;

/**
 * Ring buffer between the receiver thread, which pushes raw bytes, and the protocol thread, which
 * peeks at and takes whole frames. Holds nothing until init gives it a size.
 */
public class LoopBuffer implements ICommLoopBuffer {
    public byte[] mBuffer = new byte[0];
    public int mReadPos = 0;
    public int mDataLen = 0;

    /**
     * Drops any data held and makes room for size bytes.
     */
    public synchronized void init(int size) {
        mBuffer = new byte[size];
        mReadPos = 0;
        mDataLen = 0;
    }

    public synchronized int getSize() {
        return mBuffer.length;
    }

    public synchronized int getDataLen() {
        return mDataLen;
    }

    public synchronized int getSpaceLen() {
        return mBuffer.length - mDataLen;
    }

    /**
     * Appends as many of the len bytes from data[offset] as there is room for, and returns how
     * many were taken.
     */
    public synchronized int pushData(byte[] data, int offset, int len) {
        int count = Math.min(len, getSpaceLen());
        int writePos = mReadPos + mDataLen;
        for (int i = 0; i < count; i++) {
            mBuffer[(writePos + i) % mBuffer.length] = data[offset + i];
        }
        mDataLen += count;
        return count;
    }

    /**
     * Copies up to requestLen of the oldest bytes into datas from offset, leaving them in the
     * buffer.
     */
    @Override
    public synchronized int getNByte(byte[] datas, int offset, int requestLen) {
        int count = Math.min(requestLen, mDataLen);
        int pos = mReadPos;
        for (int i = 0; i < count; i++) {
            datas[offset + i] = mBuffer[pos];
            pos = (pos + 1) % mBuffer.length;
        }
        return count;
    }

    /**
     * Takes up to requestLen of the oldest bytes out of the buffer, copying them into datas from
     * offset when datas is not null.
     */
    @Override
    public synchronized int readNByte(int requestLen, byte[] datas, int offset) {
        int count = datas != null ? getNByte(datas, offset, requestLen) : Math.min(requestLen, mDataLen);
        if (count > 0) {
            mReadPos = (mReadPos + count) % mBuffer.length;
            mDataLen -= count;
        }
        return count;
    }

    @Override
    public synchronized int writeNByte(int requestLen, byte[] datas) {
        return pushData(datas, 0, requestLen);
    }
}
