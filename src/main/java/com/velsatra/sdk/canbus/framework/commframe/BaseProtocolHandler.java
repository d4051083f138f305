package com.velsatra.sdk.canbus.framework.commframe;

import com.velsatra.support.LogUtil;

import java.util.Arrays;

/**
 * Protocol thread: polls the loop buffer, finds whole frames with the configured IProtocolHandler
 * (head, length, tail, checksum) and hands each one to its parseCmdPkg. Bytes that cannot start
 * a good frame are dropped one at a time until a frame lines up again.
 */
public class BaseProtocolHandler implements Runnable {
    public static final String TAG = "BaseProtocolHandler";
    /** Pause when the buffer holds no whole frame. */
    public static final int POLL_DELAY_MS = 5;

    public LoopBuffer mLoopBuffer = null;
    public IProtocolHandler mProtocolHandler = null;
    /** Scratch copy of the frame being checked; as large as the loop buffer. */
    public byte[] mFrame = null;
    public Thread mThread = null;

    public BaseProtocolHandler(LoopBuffer loopBuffer) {
        mLoopBuffer = loopBuffer;
    }

    /**
     * The loop buffer must already have its size, as a frame can be no longer than it.
     */
    public void init(IProtocolHandler protocolHandler) {
        mProtocolHandler = protocolHandler;
        mFrame = new byte[mLoopBuffer.getSize()];
    }

    @Override
    public void run() {
        while (!Thread.interrupted()) {
            if (!parseFrame()) {
                try {
                    Thread.sleep(POLL_DELAY_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Handles the frame or bad byte at the front of the buffer; returns false when more bytes
     * are needed.
     */
    public boolean parseFrame() {
        int minLen = mProtocolHandler.getMinFrameLength();
        int dataLen = mLoopBuffer.getDataLen();
        if (dataLen < minLen) {
            return false;
        }
        mLoopBuffer.getNByte(mFrame, 0, minLen);
        if (!mProtocolHandler.checkCommFrameHead(mFrame, 0)) {
            dropByte();
            return true;
        }
        if (!mProtocolHandler.checkPkgLength(mFrame, 0)) {
            LogUtil.e(TAG, "drop frame with bad length fields");
            dropByte();
            return true;
        }
        int pkgLen = mProtocolHandler.getPkgLength(mFrame, 0);
        if (pkgLen < minLen || pkgLen > mFrame.length) {
            LogUtil.e(TAG, "drop frame with length:" + pkgLen);
            dropByte();
            return true;
        }
        if (dataLen < pkgLen) {
            return false;
        }
        mLoopBuffer.getNByte(mFrame, 0, pkgLen);
        if (!mProtocolHandler.checkFrameTail(mFrame, 0, pkgLen)) {
            LogUtil.e(TAG, "drop frame with bad tail, length:" + pkgLen);
            dropByte();
            return true;
        }
        if (!mProtocolHandler.checkFrameCrc(mFrame, pkgLen)) {
            LogUtil.e(TAG, "drop frame with bad crc, length:" + pkgLen);
            dropByte();
            return true;
        }
        mLoopBuffer.readNByte(pkgLen, null, 0);
        try {
            mProtocolHandler.parseCmdPkg(Arrays.copyOf(mFrame, pkgLen), pkgLen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void dropByte() {
        mLoopBuffer.readNByte(1, null, 0);
    }

    public void start() {
        LogUtil.i(TAG, "start()");
        mThread = new Thread(this, TAG);
        mThread.start();
    }

    public void stop() {
        if (null != mThread) {
            mThread.interrupt();
        }
        mThread = null;
    }
}
