/*
 * Keeps encoded audio and video frames in one Vector that grows by appending until it holds limit
 * frames and is then reused as a ring. A producer calls offer and a consumer calls take; both
 * synchronize on the monitor of the lock object, and offer's notify wakes a waiting take.
 * updateIndex marks the last slot written and readIndex the next slot to read, while updateWrap
 * and readWrap count laps, so equal positions can be told apart as empty or full. setEnlarged must
 * come before setExtendedMode, because it resets limit to capacity alone.
 */
package com.galrenex.qcarlib.codec;

import android.media.MediaCodec;

import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.callback.CodecCallback;

import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CodecBufferQueue{
    /**
     * When true, raises the sizes to 325 and stops offer from replacing the newest frame with a
     * key frame when full.
     */
    public boolean enlarged = false;
    public CodecCallback callback;
    public static String tag = "QCodecBuffer";
    /**
     * Created anew each time extended mode is switched on, and returned by getExtraQueue.
     */
    public Vector extraQueue;
    public int capacity;
    public int limit;
    public int extra;
    public static int defaultCapacity = 300;
    public static int defaultExtra = 300;
    public static int largeCapacity = 325;
    public static int largeExtra = 325;

    public int readIndex = 0;
    public int readWrap = 0;
    /**
     * Starts at -1 so the first append makes it 0, the index of that frame.
     */
    public int updateIndex = -1;
    public int updateWrap = 0;
    /**
     * Stays -1 until the first take in extended mode saves readIndex here.
     */
    public int savedReadIndex = -1;
    public int spareIndex = -1;
    public Lock lock = new ReentrantLock();
    public Vector frames;
    public boolean extendedMode = false;
    public boolean stopped = false;
    /**
     * Counts frames offer rejected because the ring was full; changed otherwise only through
     * setDropCount.
     */
    public int dropCount;

    public class QueuedFrame{
        public int flags;
        public long timeUs;
        public int offset;
        public int size;
        public byte[] data;
        public boolean isVideo;

        /**
         * The copy lands at data[info.offset] onward, so data is offset + size long and the bytes
         * before offset stay zero; reading advances src's position by size.
         */
        public QueuedFrame(ByteBuffer src, MediaCodec.BufferInfo info, boolean isVideo){
            data = new byte[info.offset + info.size];
            src.get(data, info.offset, info.size);
            offset = info.offset;
            size = info.size;
            timeUs = info.presentationTimeUs;
            flags = info.flags;
            this.isVideo = isVideo;
        }
    }

    public int getDropCount() {
        return dropCount;
    }
    public void setDropCount(int dropCount) {
        this.dropCount = dropCount;
    }

    public CodecBufferQueue(){
        capacity = defaultCapacity;
        limit = capacity;
        extra = defaultExtra;
        frames = new Vector();
    }

    public void setCallback(CodecCallback callback){
        this.callback = callback;
    }

    public void offer(ByteBuffer src, MediaCodec.BufferInfo info, boolean isVideo){
        synchronized (lock) {
            // Below limit the Vector simply grows, so updateIndex equals size - 1 after each
            // append.
            if (frames.size() < limit) {
                QueuedFrame frame = new QueuedFrame(src, info, isVideo);
                frames.add(frame);
                updateIndex ++;
                QCarLog.d(QCarLog.LOG_MODULE_RECORDER, tag, " add codec source readInx = " + readIndex + " updateInx = " + updateIndex + " time = " + frame.timeUs + " isVideo = " + isVideo + " flags = " + info.flags);
            } else {
                // Full means the writer is a lap ahead and its next slot is the unread one at
                // readIndex, e.g. limit 300, readIndex 10, updateIndex 9, updateWrap 1, readWrap
                // 0.
                if (updateWrap > readWrap && (updateIndex+1) == readIndex) {
                    // queue is full, cannot offer anything now
                    dropCount++;
                    // A key frame still overwrites the newest stored frame, so the ring keeps the
                    // latest key frame; only flags exactly equal to BUFFER_FLAG_KEY_FRAME count.
                    if(!enlarged && info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                        QueuedFrame frame = new QueuedFrame(src, info, isVideo);
                        frames.setElementAt(frame, updateIndex);
                        QCarLog.w(QCarLog.LOG_MODULE_RECORDER, tag, " replace the last frame with key frame");
                    }else{
                        QCarLog.w(QCarLog.LOG_MODULE_RECORDER, tag, " ignore this frame, time = " + info.presentationTimeUs +", isVideo = "+ isVideo);
                    }
                    lock.notify();
                    return;
                } else {
                    updateIndex++;
                    // From 299 with limit 300, updateIndex becomes 0 and updateWrap goes up; if
                    // slot 0 is still unread by a reader one lap behind, the step is undone and
                    // slot 299 is overwritten instead.
                    if (updateIndex == limit) {
                        updateIndex = 0;
                        updateWrap++;
                        if (updateWrap > readWrap) {
                            if (updateIndex == readIndex) {
                                updateWrap -= 1;
                                updateIndex = limit - 1;
                            }
                        }
                    }
                }
                QueuedFrame frame = new QueuedFrame(src, info, isVideo);
                QCarLog.d(QCarLog.LOG_MODULE_RECORDER, tag, " add codec source readInx = " + readIndex + " updateInx = " + updateIndex + " time = " + frame.timeUs + " isVideo = " + isVideo + " flags = " + info.flags);
                frames.setElementAt(frame, updateIndex);
            }
            // Wakes a take waiting on the monitor; take also uses timed waits, so a missed notify
            // only delays it.
            lock.notify();
        }
    }

    /**
     * Passing false only clears the flag; the sizes stay as they are.
     */
    public void setEnlarged(boolean enlarged) {
        this.enlarged = enlarged;
        if(this.enlarged){
            capacity = largeCapacity;
            extra = largeExtra;
            limit = capacity;
        }
    }

    public Vector<QueuedFrame> getExtraQueue(){
        return extraQueue;
    }

    public void setExtendedMode(boolean extendedMode) {
        this.extendedMode = extendedMode;
        if(extendedMode){
            // With the defaults limit becomes 600, or 650 if setEnlarged(true) ran first.
            limit = capacity+extra;
            extraQueue = new Vector();
        }else{
            limit = capacity;
        }
    }

    public void setStopped(boolean end){
        stopped = end;
    }

    /**
     * Compares against capacity, not limit, so in extended mode it reports full once the base
     * region is filled.
     */
    public boolean isFull(){
        return frames.size() >= capacity ? true : false;
    }

    public QueuedFrame take(){
        synchronized (lock) {
            // On the first take in extended mode, reading jumps to index capacity, the start of
            // the extra region, and the old position is kept in savedReadIndex.
            if (extendedMode && savedReadIndex == -1) {
                savedReadIndex = readIndex;
                readIndex = capacity;
            }

            // Resetting both counters to 0 only when they are equal keeps them small without
            // changing their difference.
            if (readWrap == updateWrap) {
                readWrap = 0;
                updateWrap = 0;
            }

            if (frames.size() < limit) {
                // Waits while the reader has caught up on the same lap (readIndex past
                // updateIndex) or is a lap ahead; the 5 ms timed wait lets a stop set through
                // setStopped, which does not notify, end the wait.
                while (!stopped && (!(readIndex <= updateIndex || readWrap != updateWrap) || readWrap > updateWrap)) {
                    try {
                        lock.wait(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Stopping discards all queued frames and returns null.
                if (stopped) {
                    frames.clear();
                    return null;
                }

                QueuedFrame frame = (QueuedFrame) frames.elementAt(readIndex);
                readIndex++;
                QCarLog.d(QCarLog.LOG_MODULE_RECORDER, tag, " readSource readInx = " + readIndex + " isVideo = " + frame.isVideo);
                return frame;
            } else {
                // Same wait once the ring is full, polling every 100 ms.
                while (!stopped && (!(readIndex <= updateIndex || readWrap != updateWrap) || readWrap > updateWrap)) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                QCarLog.d(QCarLog.LOG_MODULE_RECORDER, tag, "readInx = " + readIndex + ", updateInx = " + updateIndex + ", readCarryInx = " + readWrap + ", updateCarryInx = " + updateWrap);
                if (stopped) {
                    frames.clear();
                    return null;
                }

                // A reader reaching limit wraps to slot 0 and starts its next lap.
                if (readIndex == limit) {
                    readIndex = 0;
                    readWrap++;
                }

                QueuedFrame frame = (QueuedFrame) frames.elementAt(readIndex);
                readIndex++;
                return frame;
            }
        }
    }
}
