// Stand-in for the vendor camera SDK's com.galrenex.qcarapi.stream.QCarCamera (a device, not served): synthetic YUV420 frames of the configured sizes.
package com.galrenex.qcarapi.stream;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.Surface;

import com.galrenex.qcarapi.osd.QCarOsd;
import com.galrenex.qcarapi.util.QCarError;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * One CSI port with up to four camera inputs. Each stream (per-channel video, sub and preview,
 * the merged stream and the second merged stream) has its own size and colour format and hands
 * out frames paced at the channel frame rate while it is started. Frames are a moving grey ramp
 * with neutral chroma, so NV12 and NV21 read the same.
 */
public class QCarCamera {
    private static final String TAG = "QCarCamera";

    public static final int YUV420_NV21 = 1;
    public static final int YUV420_NV12 = 2;

    public static final int DEFAULT_WIDTH = 1280;
    public static final int DEFAULT_HEIGHT = 720;
    public static final int DEFAULT_FPS = 25;
    public static final int MAX_CHANNEL = 4;

    /**
     * CSI ports that have cameras attached, one bit per port; opening a port whose bit is clear
     * fails, as on a unit with that camera missing.
     */
    public static volatile int sConnectedCsiMask = 0xF;

    private static volatile QCarError.OnErrorCB sOnErrorCB = null;

    public static class FrameInfo {
        public long frameID;
        public long timeStamp;

        public FrameInfo(long frameID, long timeStamp) {
            this.frameID = frameID;
            this.timeStamp = timeStamp;
        }
    }

    /** Size, format and frame counter of one stream. */
    private class Stream {
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        int format = YUV420_NV21;
        int channel;
        boolean mirror = false;
        volatile boolean started = false;
        long frameId = 0;
        long lastFrameNs = 0;
        byte[] frame;

        Stream(int channel) {
            this.channel = channel;
        }

        /**
         * Waits for the next frame time, fills buffer with as much of the frame as fits and returns
         * its info; null while the stream is stopped.
         */
        synchronized FrameInfo read(ByteBuffer buffer) {
            if (!started || !mOpened || buffer == null) {
                return null;
            }
            // Paced on the wall clock, as a sensor delivers frames in real time.
            long interval = 1000000000L / Math.max(1, getFps(channel));
            long wait = lastFrameNs + interval - System.nanoTime();
            if (frameId > 0 && wait > 0) {
                pause(wait / 1000000L);
            }
            lastFrameNs = System.nanoTime();
            frameId++;
            int size = width * height * 3 / 2;
            if (frame == null || frame.length != size) {
                frame = new byte[size];
            }
            int luma = width * height;
            int shift = (int) (frameId * 4);
            for (int y = 0; y < height; y++) {
                int row = y * width;
                for (int x = 0; x < width; x++) {
                    int px = mirror ? width - 1 - x : x;
                    frame[row + x] = (byte) (16 + ((px + y + shift) & 0xBF));
                }
            }
            for (int i = luma; i < size; i++) {
                frame[i] = (byte) 128;
            }
            buffer.put(frame, 0, Math.min(buffer.remaining(), size));
            return new FrameInfo(frameId, lastFrameNs / 1000L);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public final int mCsiNum;
    public volatile boolean mOpened = false;
    public int mInputType;
    public QCarOsd mMainOsd;

    private final Map<String, Stream> mStreams = new HashMap<>();
    private final int[] mFps = {DEFAULT_FPS, DEFAULT_FPS, DEFAULT_FPS, DEFAULT_FPS};
    private final Thread[] mPreviewThreads = new Thread[MAX_CHANNEL];

    public QCarCamera(int csiNum) {
        mCsiNum = csiNum;
    }

    public static QCarError.OnErrorCB getOnErrorCB() {
        return sOnErrorCB;
    }

    public void registerOnErrorCB(QCarError.OnErrorCB cb) {
        sOnErrorCB = cb;
    }

    public int getCsiNum() {
        return mCsiNum;
    }

    private synchronized Stream stream(String key, int channel) {
        Stream stream = mStreams.get(key);
        if (stream == null) {
            stream = new Stream(channel);
            mStreams.put(key, stream);
        }
        return stream;
    }

    private Stream video(int ch) {
        return stream("video" + ch, ch);
    }

    private Stream sub(int ch) {
        return stream("sub" + ch, ch);
    }

    private Stream preview(int ch) {
        return stream("preview" + ch, ch);
    }

    private Stream merge() {
        return stream("merge", -1);
    }

    private Stream mergeSecond() {
        return stream("merge2", -1);
    }

    private int setStarted(Stream stream, boolean started) {
        if (started && !mOpened) {
            return -1;
        }
        stream.started = started;
        return 0;
    }

    /**
     * Returns 0 when the port has a camera attached, -1 otherwise.
     */
    public int cameraOpen(int inputNum, int inputType) {
        if (mCsiNum < 0 || (sConnectedCsiMask & (1 << mCsiNum)) == 0) {
            Log.e(TAG, "cameraOpen no camera on csi " + mCsiNum);
            return -1;
        }
        mInputType = inputType;
        mOpened = true;
        return 0;
    }

    public int cameraClose() {
        for (int ch = 0; ch < MAX_CHANNEL; ch++) {
            stopPreview(ch);
        }
        synchronized (this) {
            for (Stream stream : mStreams.values()) {
                stream.started = false;
            }
        }
        mOpened = false;
        return 0;
    }

    public void release() {
        cameraClose();
        synchronized (this) {
            mStreams.clear();
        }
    }

    /**
     * Fills status with whether each of the first inputNum inputs has a signal; returns -1 when
     * the port is not open.
     */
    public int detectCamInputStatus(boolean[] status, int inputNum) {
        if (!mOpened || status == null) {
            return -1;
        }
        for (int i = 0; i < inputNum && i < status.length; i++) {
            status[i] = true;
        }
        return 0;
    }

    /**
     * Frame rate of a channel; -1 sets every channel.
     */
    public int setFps(int ch, int fps) {
        if (ch < 0) {
            for (int i = 0; i < MAX_CHANNEL; i++) {
                mFps[i] = fps;
            }
        } else if (ch < MAX_CHANNEL) {
            mFps[ch] = fps;
        }
        return 0;
    }

    private int getFps(int ch) {
        return ch >= 0 && ch < MAX_CHANNEL ? mFps[ch] : mFps[0];
    }

    public void setMainOsd(QCarOsd osd) {
        mMainOsd = osd;
    }

    // ---- per-channel video stream

    public void setVideoSize(int ch, int width, int height) {
        Stream s = video(ch);
        s.width = width;
        s.height = height;
    }

    public void setVideoColorFormat(int ch, int format) {
        video(ch).format = format;
    }

    public int startVideoStream(int ch) {
        return setStarted(video(ch), true);
    }

    public int stopVideoStream(int ch) {
        return setStarted(video(ch), false);
    }

    public FrameInfo getVideoFrameInfo(int ch, ByteBuffer buffer) {
        return video(ch).read(buffer);
    }

    // ---- per-channel sub stream

    public void setSubStreamSize(int ch, int width, int height) {
        Stream s = sub(ch);
        s.width = width;
        s.height = height;
    }

    public int startSubStream(int ch) {
        return setStarted(sub(ch), true);
    }

    public int stopSubStream(int ch) {
        return setStarted(sub(ch), false);
    }

    public FrameInfo getSubFrameInfo(int ch, ByteBuffer buffer) {
        return sub(ch).read(buffer);
    }

    // ---- per-channel preview stream, read by the app or drawn into a surface

    public void setPreviewStreamSize(int ch, int width, int height) {
        Stream s = preview(ch);
        s.width = width;
        s.height = height;
    }

    public void setPreviewStreamColorFormat(int ch, int format) {
        preview(ch).format = format;
    }

    public int getPreviewStreamColorFormat(int ch) {
        return preview(ch).format;
    }

    public void setPreviewMirror(int ch, boolean mirror) {
        preview(ch).mirror = mirror;
    }

    public int startPreviewStream(int ch) {
        return setStarted(preview(ch), true);
    }

    public int stopPreviewStream(int ch) {
        return setStarted(preview(ch), false);
    }

    public FrameInfo getPreviewFrameInfo(int ch, ByteBuffer buffer) {
        return preview(ch).read(buffer);
    }

    /**
     * Draws the channel's frames into surface on a thread of its own until stopPreview.
     */
    public int startPreview(final int ch, final Surface surface, int width, int height, int format) {
        if (!mOpened || surface == null || ch < 0 || ch >= MAX_CHANNEL) {
            return -1;
        }
        stopPreview(ch);
        final Stream s = preview(ch);
        s.width = width;
        s.height = height;
        s.format = format;
        s.started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long interval = 1000L / Math.max(1, getFps(ch));
                int level = 0;
                while (s.started && mOpened && !Thread.currentThread().isInterrupted()) {
                    try {
                        Canvas canvas = surface.lockCanvas(null);
                        level = (level + 4) & 0xFF;
                        canvas.drawColor(Color.rgb(level, level, level));
                        surface.unlockCanvasAndPost(canvas);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "preview " + ch + " stopped: " + e.getMessage());
                        break;
                    }
                    pause(interval);
                }
            }
        }, "QCarPreview" + mCsiNum + "_" + ch);
        mPreviewThreads[ch] = thread;
        thread.start();
        return 0;
    }

    public int stopPreview(int ch) {
        if (ch < 0 || ch >= MAX_CHANNEL) {
            return -1;
        }
        preview(ch).started = false;
        Thread thread = mPreviewThreads[ch];
        mPreviewThreads[ch] = null;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    // ---- merged stream (all channels in one picture)

    public void setMergeStreamSize(int width, int height) {
        Stream s = merge();
        s.width = width;
        s.height = height;
    }

    public void setMergeStreamColorFormat(int format) {
        merge().format = format;
    }

    public int startMergeStream() {
        return setStarted(merge(), true);
    }

    public int stopMergeStream() {
        return setStarted(merge(), false);
    }

    public FrameInfo getMergeStreamFrameInfo(ByteBuffer buffer) {
        return merge().read(buffer);
    }

    // ---- second merged stream (display / snapshot)

    public void setMergeSecondStreamSize(int width, int height) {
        Stream s = mergeSecond();
        s.width = width;
        s.height = height;
    }

    public void setMergeSecondStreamColorFormat(int format) {
        mergeSecond().format = format;
    }

    public void setMergeSecondStreamMirror(int ch, boolean mirror) {
        mergeSecond().mirror = mirror;
    }

    public int startMergeSecondStream() {
        return setStarted(mergeSecond(), true);
    }

    public int stopMergeSecondStream() {
        return setStarted(mergeSecond(), false);
    }

    public FrameInfo getMergeSecondStreamFrameInfo(ByteBuffer buffer) {
        return mergeSecond().read(buffer);
    }
}
