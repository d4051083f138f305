package com.galrenex.qcarlib.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.utils.RecorderUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the messages of a MuxerRecorder on its SegmentSwitchThread:
 * 1 open the first file, 2 switch to the next file, 3 close the file and end the thread,
 * 4 take a track format, 5 start capturing a collision.
 *
 * Once the formats of all tracks are known, a writer thread takes the encoded samples from the
 * recorder's CodecBufferQueue and writes them into the open file. When a segment reaches its
 * threshold the writer asks this thread for the switch (message 2) at the next video key frame and
 * waits for it, so every file starts decodable.
 */
public class MuxerHandler extends Handler {
    private static final String TAG = "QMuxerHandler";
    // Longest wait of the writer for a file switch; the path callback alone may take 2 s.
    private static final long SWITCH_TIMEOUT_MS = 5000;

    public final MuxerRecorder recorder;
    public Thread writerThread = null;
    public boolean startRequested = false;
    public boolean muxerStarted = false;

    // Collision capture asked for by message 5: the ring slot of the newest frame before it.
    public volatile boolean collisionPending = false;
    public int collisionSplitIndex = -1;

    public MuxerHandler(MuxerRecorder recorder, Looper looper) {
        super(looper);
        this.recorder = recorder;
    }

    private MuxerRecorder.SegmentSwitchThread thread() {
        return recorder.switchThread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                openFirstSegment(msg.obj instanceof Integer ? (Integer) msg.obj : RecorderUtil.MEDIA_VIDEO_TYPE_MIAN_STRAM);
                break;
            case 2:
                switchSegment();
                if (msg.obj instanceof CountDownLatch) {
                    ((CountDownLatch) msg.obj).countDown();
                }
                break;
            case 3:
                stop();
                break;
            case 4:
                if (msg.obj instanceof MediaFormat) {
                    onFormat((MediaFormat) msg.obj, msg.arg1);
                }
                break;
            case 5:
                // The queue is now in extended mode and keeps the frames before the collision;
                // the writer hands them over once the frames after it are in as well.
                collisionSplitIndex = recorder.getState().updateIndex;
                collisionPending = true;
                QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, "collision requested split = " + collisionSplitIndex);
                break;
            default:
                break;
        }
    }

    private void openFirstSegment(int streamType) {
        startRequested = true;
        MuxerRecorder.SegmentSwitchThread thread = thread();
        thread.fileLock.lock();
        try {
            thread.segmentStartTime = SystemClock.elapsedRealtime();
            thread.mainFileCount = 0;
            thread.openSegment(streamType);
        } finally {
            thread.fileLock.unlock();
        }
    }

    private void onFormat(MediaFormat format, int dataType) {
        if (dataType == RecorderUtil.DataType.AUDIO_DATA_TYPE.ordinal()) {
            recorder.audioFormat = format;
        } else {
            recorder.videoFormat = format;
        }
        if (recorder.videoFormat == null || (recorder.audioEnabled && recorder.audioFormat == null)
                || writerThread != null) {
            return;
        }
        if (!startRequested) {
            // Message 1 is dropped when it was posted before this looper ran.
            QCarLog.w(QCarLog.LOG_MODULE_RECORDER, TAG, "no start message, opening the main stream file");
            openFirstSegment(RecorderUtil.MEDIA_VIDEO_TYPE_MIAN_STRAM);
        }
        MuxerRecorder.SegmentSwitchThread thread = thread();
        thread.fileLock.lock();
        try {
            if (recorder.muxer != null && !muxerStarted) {
                if (recorder.audioEnabled && recorder.audioFormat != null) {
                    recorder.audioTrackIndex = recorder.muxer.addTrack(recorder.audioFormat);
                }
                recorder.videoTrackIndex = recorder.muxer.addTrack(recorder.videoFormat);
                recorder.muxer.start();
                recorder.muxerStartTime = -1;
                muxerStarted = true;
            }
            thread.segmentStartTime = SystemClock.elapsedRealtime();
            thread.mainFileCount = 0;
        } finally {
            thread.fileLock.unlock();
        }
        writerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, "QMuxerWriter");
        writerThread.start();
    }

    private void switchSegment() {
        MuxerRecorder.SegmentSwitchThread thread = thread();
        thread.fileLock.lock();
        try {
            thread.switchFile();
            thread.segmentStartTime = SystemClock.elapsedRealtime();
            thread.mainFileCount = 0;
            thread.switchCount++;
        } finally {
            thread.fileLock.unlock();
        }
    }

    /**
     * Called after MuxerRecorder.stopMuxer stopped the queue: waits for the writer, closes the
     * file, reports its path and ends the looper.
     */
    private void stop() {
        if (writerThread != null) {
            try {
                writerThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        MuxerRecorder.SegmentSwitchThread thread = thread();
        thread.fileLock.lock();
        try {
            if (recorder.muxer != null) {
                try {
                    recorder.muxer.stop();
                } catch (IllegalStateException e) {
                    QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "stop muxer failed: " + e.getMessage());
                }
                recorder.muxer.release();
                recorder.muxer = null;
                if (recorder.videoPathCB != null) {
                    recorder.videoPathCB.notifyRecoderVideoResult(recorder.getStreamInfo().getParams(), thread.videoPath);
                } else {
                    RecorderUtil.updateVideoPath(recorder.getContext(), thread.videoPath);
                }
            }
        } finally {
            thread.fileLock.unlock();
        }
        recorder.stopped = true;
        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, "muxer stopped");
        getLooper().quitSafely();
    }

    /**
     * Writer loop; ends when the queue is stopped.
     */
    private void drain() {
        MuxerRecorder.SegmentSwitchThread thread = thread();
        CodecBufferQueue queue = recorder.getState();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean cutPending = false;
        boolean sawKeyFrame = false;
        CodecBufferQueue.QueuedFrame frame;
        while ((frame = queue.take()) != null) {
            boolean keyFrame = frame.isVideo && (frame.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
            sawKeyFrame |= keyFrame;
            // Cut before a key frame; an encoder that marks none is cut at once.
            if (cutPending && (keyFrame || !sawKeyFrame)) {
                requestSwitchAndWait();
                cutPending = false;
            }
            info.set(frame.offset, frame.size, frame.timeUs, frame.flags);
            writeFrame(frame, info);
            if (!cutPending) {
                // Both checks see the sample, as the lock threshold shares the file counter.
                cutPending = thread.checkLockFileSegment(info) || thread.checkFileSegment(info);
            }
            if (collisionPending && queue.frames.size() >= queue.capacity + queue.extra) {
                captureCollision(queue);
            }
        }
        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, "writer finished, dropped = " + queue.getDropCount());
    }

    private void requestSwitchAndWait() {
        CountDownLatch done = new CountDownLatch(1);
        sendMessage(obtainMessage(2, done));
        try {
            if (!done.await(SWITCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                QCarLog.w(QCarLog.LOG_MODULE_RECORDER, TAG, "file switch timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void writeFrame(CodecBufferQueue.QueuedFrame frame, MediaCodec.BufferInfo info) {
        MuxerRecorder.SegmentSwitchThread thread = thread();
        thread.fileLock.lock();
        try {
            int track = frame.isVideo ? recorder.videoTrackIndex : recorder.audioTrackIndex;
            // No open file (its path could not be had) or no such track: the sample is dropped.
            if (recorder.muxer == null || track < 0) {
                return;
            }
            // Each file's timestamps start at 0.
            if (recorder.muxerStartTime < 0) {
                recorder.muxerStartTime = frame.timeUs;
            }
            info.presentationTimeUs = Math.max(0, frame.timeUs - recorder.muxerStartTime);
            recorder.muxer.writeSampleData(track, ByteBuffer.wrap(frame.data, frame.offset, frame.size), info);
        } catch (IllegalStateException | IllegalArgumentException e) {
            QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "write sample failed: " + e.getMessage());
        } finally {
            thread.fileLock.unlock();
        }
    }

    /**
     * The queue holds the frames before the collision (a ring of capacity slots, the newest at
     * the split index) followed by extra frames after it. They are handed to the CollisionWriter,
     * the frames not yet written go to the current file, and the queue starts again empty in
     * normal mode.
     */
    private void captureCollision(CodecBufferQueue queue) {
        collisionPending = false;
        CollisionWriter writer = recorder.segmentTask;
        List<CodecBufferQueue.QueuedFrame> unread = new ArrayList<>();
        synchronized (queue.lock) {
            queue.getExtraQueue().clear();
            queue.getExtraQueue().addAll(queue.frames);
            int start = Math.max(queue.readIndex, queue.capacity);
            for (int i = start; i < queue.frames.size(); i++) {
                unread.add((CodecBufferQueue.QueuedFrame) queue.frames.elementAt(i));
            }
            queue.frames.clear();
            queue.readIndex = 0;
            queue.readWrap = 0;
            queue.updateIndex = -1;
            queue.updateWrap = 0;
            queue.savedReadIndex = -1;
            queue.setExtendedMode(false);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (CodecBufferQueue.QueuedFrame frame : unread) {
            info.set(frame.offset, frame.size, frame.timeUs, frame.flags);
            writeFrame(frame, info);
        }
        if (writer != null) {
            writer.splitIndex = collisionSplitIndex;
            writer.start();
        }
        QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, "collision captured, frames = " + queue.getExtraQueue().size());
    }
}
