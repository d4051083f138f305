/*
 * Writes encoded video and, optionally, audio into a sequence of container files through
 * MediaMuxer, starting a new file when a size or elapsed-time threshold is passed. Public calls
 * mostly set flags or post numbered messages to the SegmentSwitchThread looper, whose handler does
 * the work, so files are opened, switched and closed on that thread. Output paths come from an
 * IQCarRecorderVideoPathCB when one is set, otherwise from RecorderUtil, and finished paths are
 * reported back the same way. A lock mode sends segments to lock paths with its own cut mode and
 * threshold until that limit passes or a stop is requested. Failures go to the QCarCamera error
 * callback with the stream's csiphy number and channel.
 */
package com.galrenex.qcarlib.codec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.text.StringUtil;

import com.galrenex.qcarapi.cb.IQCarRecorderVideoPathCB;
import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;
import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.callback.CodecCallback;
import com.galrenex.qcarlib.utils.PathUtil;
import com.galrenex.qcarlib.utils.RecorderUtil;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registers itself as the CodecCallback of its own CodecBufferQueue, so events from that queue
 * come back to this instance.
 */
public class MuxerRecorder implements CodecCallback {
    private static String TAG = "QMediaMuxer";

    private Context context = null;
    private StreamConfig streamInfo = null;
    IQCarRecorderVideoPathCB videoPathCB = null;

    private int fileCutMode = 0;  //1 cuts by elapsed time, anything else by size
    /**
     * Compared with mainFileCount, in milliseconds when fileCutMode is 1 and otherwise in bytes of
     * written buffers; a cut happens only when the count is strictly greater.
     */
    private int fileCutThreshold;

    //lock
    private int lockCutThreshold = 0;
    private int lockCutMode = 0;  //1 cuts by elapsed time, anything else by size
    private boolean lockEnabled = false; //Enable lock video flag
    private boolean lockRecording = false; //Lock the video recording flag
    private boolean stopLockVideo = false; //Request to stop the lock video

    private long startTime = 0;
    private long lockStartTime = 0;

    MediaFormat videoFormat;
    MediaFormat audioFormat;

    /**
     * Channel that switchFile passes to the path providers; openSegment updates it only after a
     * path has been obtained.
     */
    private int channel = 0;
    /**
     * Reset to -1 each time switchFile starts a new muxer.
     */
    long muxerStartTime = -1;

    MediaMuxer muxer = null; //Object file generated when actual video and audio encoding is merged
    /**
     * Both stay -1 until switchFile adds tracks, and each new muxer overwrites them with fresh
     * indices.
     */
    int videoTrackIndex = -1;
    int audioTrackIndex = -1;
    boolean stopped = false; //This flag is set when stopMuxer actually stops ending the thread

    CollisionWriter segmentTask = null;

    private boolean recording = false; //Record mark
    boolean audioEnabled = false; //Is audio allowed?
    private CodecBufferQueue state = null;

    /**
     * The switch thread creates its handler inside run(), so the handler can still be null just
     * after construction; every method that posts a message checks for this and drops the request
     * while it is null.
     */
    public MuxerRecorder(Context context) {
        this.context = context;
        state = new CodecBufferQueue();
        state.setCallback(this);

        switchThread = new SegmentSwitchThread();
        switchThread.start();
        stopped = false;
    }

    public StreamConfig getStreamInfo() {
        return streamInfo;
    }

    public void setFileCutThreshold(int fileCutThreshold) {
        this.fileCutThreshold = fileCutThreshold;
    }

    /**
     * Posts message 4 with the format as obj and the int as arg1, so nothing is written on the
     * calling thread.
     */
    public void writeSample(MediaFormat format, int i) {
        if (switchThread.handler != null) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = format;
            msg.arg1 = i;
            switchThread.handler.sendMessage(msg);
        }
    }

    public void setVideoPathCB(IQCarRecorderVideoPathCB videoPathCB) {
        this.videoPathCB = videoPathCB;
    }

    public void setStreamInfo(StreamConfig info) {
        streamInfo = info;
    }

    /**
     * Also passes the flag to the buffer queue's setEnlarged, so the audio setting and the queue
     * setting change together.
     */
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        state.setEnlarged(enabled);
    }

    /**
     * Enabling lock mode also sets lockRecording; the threshold uses the units chosen by cutMode,
     * milliseconds for mode 1 and bytes otherwise.
     */
    public void setLockMode(boolean enabled, int cutMode, int cutThreshold) {
        lockEnabled = enabled;
        lockRecording = enabled;
        lockCutThreshold = cutThreshold;
        lockCutMode = cutMode;
    }

    /**
     * Only sets a flag; the next call to checkLockFileSegment clears it and ends lock mode,
     * whatever the count is.
     */
    public void stopLockVideo() {
        stopLockVideo = true;
    }

    public void setFileCutMode(int fileCutMode) {
        this.fileCutMode = fileCutMode;
    }

    public void setRecording(boolean b) {
        recording = b;
    }

    /**
     * Boxes the stream type as an Integer in msg.obj and posts message 1.
     */
    public void startMuxer(int streamType) {
        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, StringUtil.concatWithInt("startMuxer streamType = ", streamType));
        if (switchThread.handler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = streamType;
            switchThread.handler.sendMessage(msg);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public CodecBufferQueue getState() {
        return state;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing unless the buffer queue reports full, or while an earlier CollisionWriter is
     * still running; otherwise it creates one with the current audio flag, puts the queue in
     * extended mode, then posts message 5.
     */
    public void startRecording() {
        if (!state.isFull()) {
            return;
        }
        if (segmentTask != null && segmentTask.isRunning()) {
            return;
        }
        segmentTask = new CollisionWriter(this, audioEnabled);

        state.setExtendedMode(true);

        if (switchThread.handler != null) {
            Message msg = new Message();
            msg.what = 5;
            switchThread.handler.sendMessage(msg);
        }
    }

    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    /**
     * Marks recording off and the queue stopped before posting message 3, then waits for stopped
     * to become true; the caller returns even if the thread never confirms.
     */
    public void stopMuxer() {

        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, " stopMuxter");

        recording = false;
        state.setStopped(true);

        if (switchThread.handler != null) {
            Message msg = new Message();
            msg.what = 3;
            switchThread.handler.sendMessage(msg);
        }

        int retryCount = 0;

        // retryCount++ < 10 passes for counts 0 through 9, so there are at most ten sleeps of 200
        // ms, about 2 seconds in total.
        while (!stopped && retryCount++ < 10) {
            QCarLog.w(QCarLog.LOG_MODULE_RECORDER, "Handel Looper processing ...");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looper thread that owns the per-file state: the current path, the segment counter and its
     * start time.
     */
    public class SegmentSwitchThread extends Thread {
        Handler handler = null;
        Lock fileLock = new ReentrantLock();
        int switchCount = 0;
        String videoPath;
        private PathUtil pathInfo;
        /**
         * mainFileCount holds bytes or milliseconds, depending on the active cut mode;
         * segmentStartTime is the elapsed-realtime base for time mode.
         */
        long mainFileCount = 0;
        long segmentStartTime = 0;
        private long currentTime = 0;

        @Override
        public void run() {
            // The handler is built after Looper.prepare() on this thread so that posted messages
            // run here, not on the caller's thread.
            Looper.prepare();
            handler = new MuxerHandler(MuxerRecorder.this, Looper.myLooper());
            Looper.loop();
        }

        /**
         * Closes the current file, if any, and opens the next one; returns 0 on success and -1
         * when no path is available or MediaMuxer cannot be created, leaving muxer null in both
         * failure cases.
         */
        int switchFile() {
            QCarLog.i(QCarLog.LOG_MODULE_RECORDER, "swi switchFile start");
            int pathErrCode = 0;
            if (null != muxer) {

                // A stop failure is reported but not rethrown; the muxer is still dropped and the
                // old path is still reported below.
                try {
                    muxer.stop();
                    muxer.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    if (QCarCamera.getOnErrorCB() != null) {
                        QCarCamera.getOnErrorCB().onError(
                                QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                                QCarError.QCAR_ERROR_CODE_RECORDER_STOP_MUXER_FAILED,
                                QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_RECORDER_STOP_MUXER_FAILED).getBytes(),
                                streamInfo.getParams().getCsiphyNum(),
                                streamInfo.getParams().getChannel()
                        );
                    }
                }
                muxer = null;

                // videoPath still holds the finished file's path here and is overwritten just
                // after, so this report must come before the new path is chosen.
                if(videoPathCB != null){
                    videoPathCB.notifyRecoderVideoResult(streamInfo.getParams(), videoPath);
                }
                else{
                    RecorderUtil.updateVideoPath(context, videoPath);
                }


            }

            // A path from the callback carries no error number, so pathErrCode stays 0 and a null
            // path is reported below as a space limit, never as a missing device.
            if (videoPathCB != null) {
                if (lockEnabled) {
                    videoPath = videoPathCB.getRecorderLockVideoPath(context, channel, streamInfo.getParams());
                } else {
                    videoPath = videoPathCB.getRecorderVideoPath(context, channel, streamInfo.getParams());
                }

                pathErrCode = 0;
            } else {
                if (lockEnabled) {
                    pathInfo = RecorderUtil.getLockVideoPath(context, channel, streamInfo.getParams());
                } else {
                    pathInfo = RecorderUtil.getVideoPath(context, channel, streamInfo.getParams());
                }
                videoPath = pathInfo.getPath();
                pathErrCode = pathInfo.getErrorNo();
            }


            // Error number -1 from RecorderUtil means no storage device was found; any other value
            // with a null path is reported as a space limit.
            if (null == videoPath) {
                if (QCarCamera.getOnErrorCB() != null) {

                    if (pathErrCode == -1) {
                        QCarCamera.getOnErrorCB().onError(
                                QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                                QCarError.QCAR_ERROR_CODE_STORAGE_DEVICE_NOT_FOUND,
                                QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_STORAGE_DEVICE_NOT_FOUND).getBytes(),
                                streamInfo.getParams().getCsiphyNum(),
                                streamInfo.getParams().getChannel());
                    } else {
                        QCarCamera.getOnErrorCB().onError(
                                QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                                QCarError.QCAR_ERROR_CODE_SPACELIMIT,
                                QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SPACELIMIT).getBytes(),
                                streamInfo.getParams().getCsiphyNum(),
                                streamInfo.getParams().getChannel());
                    }
                }
                QCarLog.e(QCarLog.LOG_MODULE_RECORDER, "could not get recorder video path, check the QCarRecorderVideoPathCB");
                return -1;
            }
            try {
                muxer = new MediaMuxer(videoPath, streamInfo.getParams().getStreamOutputFormat());
            } catch (IOException e) {
                e.printStackTrace();
                if (QCarCamera.getOnErrorCB() != null) {
                    QCarCamera.getOnErrorCB().onError(
                            QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                            QCarError.QCAR_ERROR_CODE_SDCARD_CREATE_FILE_FAILED,
                            QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SDCARD_CREATE_FILE_FAILED).getBytes(),
                            streamInfo.getParams().getCsiphyNum(),
                            streamInfo.getParams().getChannel()
                    );
                }
                muxer = null;
                QCarLog.e(QCarLog.LOG_MODULE_RECORDER, "创建混合器失败，检查SD卡");
                return -1;
            }

            if (null != muxer) {

                // Before calling the start method of mediamuxer, all muxer.addtrack must be called
                if (audioEnabled && null != audioFormat) {
                    audioTrackIndex = muxer.addTrack(audioFormat);
                }
                // Audio is added first, when enabled and its format is known; video is always
                // added, so a file may hold video only.
                videoTrackIndex = muxer.addTrack(videoFormat);
                muxer.start();
                muxerStartTime = -1;
            }
            try {
                // Holds the looper thread for 100 ms after opening, which delays every queued
                // message by that much.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Adds the buffer's byte size to mainFileCount, unless fileCutMode is 1, where it sets the
         * count to the milliseconds since segmentStartTime. Returns true when the count exceeds
         * fileCutThreshold. With threshold 1000 and buffers of 400, 400 and 300 bytes, the count
         * goes 400, 800, 1100, and only the third call returns true. The count is never reset
         * here.
         */
        boolean checkFileSegment(MediaCodec.BufferInfo bufferInfo) {
            // Equivalent to fileCutMode != 1, so every mode except 1, including 0 and negative
            // values, counts bytes.
            if ((0 == fileCutMode) || fileCutMode != 1) {
                mainFileCount += bufferInfo.size;
            } else {
                currentTime = SystemClock.elapsedRealtime();
                // In time mode the count is replaced, not added to: with segmentStartTime 5000 and
                // now 65000 it becomes 60000, which does not trigger a 60000 threshold because the
                // test is strictly greater.
                mainFileCount = currentTime - segmentStartTime;
            }
            if (mainFileCount > fileCutThreshold) {
                QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, "checkFileSegment: got  file switch condition" + " csiNum = " + streamInfo.getParams().getCsiphyNum() + " channel = " + streamInfo.getParams().getChannel() + " mainFileCount = " + mainFileCount  + " mFileCutThreshold = " + fileCutThreshold);
                return true;
            }
            return false;
        }


        /**
         * Posts message 2 to this thread's own handler.
         */
        private void requestSwitch() {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }

        /**
         * Returns false while lock mode is off. A pending stop request clears its flag and ends
         * lock mode at once; otherwise mainFileCount advances by lockCutMode and is compared with
         * lockCutThreshold. Whenever true is returned, lockEnabled has been cleared, so later
         * calls return false until setLockMode enables it again.
         */
        boolean checkLockFileSegment(MediaCodec.BufferInfo bufferInfo) {
            if (!lockEnabled) {
                return false;
            }
            if (stopLockVideo) {
                QCarLog.d(QCarLog.LOG_MODULE_RECORDER, "checkLockFileSegment||bStopLockVideo");
                stopLockVideo = false;
            } else {
                if ((0 == lockCutMode) || lockCutMode != 1) {
                    // Uses the same counter as checkFileSegment, so both checks measure one
                    // running total.
                    mainFileCount += bufferInfo.size;
                } else {
                    currentTime = SystemClock.elapsedRealtime();
                    mainFileCount = currentTime - segmentStartTime;
                }
                if (mainFileCount <= lockCutThreshold) {
                    return false;
                } else {
                    QCarLog.i(QCarLog.LOG_MODULE_RECORDER, TAG, "checkLockFileSegment: got switch condition" + " mainFileCount = " + mainFileCount + " mFileCutThreshold = " + fileCutThreshold);
                }
            }
            lockEnabled = false;
            return true;
        }

        /**
         * Opens a muxer for channel i from a lock or normal path; unlike switchFile, it neither
         * closes a current muxer nor adds tracks or starts the new one.
         */
        public void openSegment(int i) {
            int pathErrCode = 0;
            if (videoPathCB != null) {
                if (lockEnabled) {
                    videoPath = videoPathCB.getRecorderLockVideoPath(context, i, streamInfo.getParams());
                } else {
                    videoPath = videoPathCB.getRecorderVideoPath(context, i, streamInfo.getParams());
                }
            } else {
                if (lockEnabled) {
                    pathInfo = RecorderUtil.getLockVideoPath(context, i, streamInfo.getParams());
                } else {
                    pathInfo = RecorderUtil.getVideoPath(context, i, streamInfo.getParams());
                }
                videoPath = pathInfo.getPath();
                pathErrCode = pathInfo.getErrorNo();
            }


            if (null == videoPath) {
                if (QCarCamera.getOnErrorCB() != null) {
                    if (pathErrCode == -1) {
                        QCarCamera.getOnErrorCB().onError(
                                QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                                QCarError.QCAR_ERROR_CODE_STORAGE_DEVICE_NOT_FOUND,
                                QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_STORAGE_DEVICE_NOT_FOUND).getBytes(),
                                streamInfo.getParams().getCsiphyNum(),
                                streamInfo.getParams().getChannel());
                    } else {
                        QCarCamera.getOnErrorCB().onError(
                                QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                                QCarError.QCAR_ERROR_CODE_SPACELIMIT,
                                QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SPACELIMIT).getBytes(),
                                streamInfo.getParams().getCsiphyNum(),
                                streamInfo.getParams().getChannel());
                    }

                }
                // A missing path returns here before channel is updated, so channel keeps its
                // previous value.
                return;
            }
            try {
                muxer = new MediaMuxer(videoPath, streamInfo.getParams().getStreamOutputFormat());
            } catch (IOException e) {
                e.printStackTrace();
                if (QCarCamera.getOnErrorCB() != null) {
                    QCarCamera.getOnErrorCB().onError(
                            QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                            QCarError.QCAR_ERROR_CODE_SDCARD_CREATE_FILE_FAILED,
                            QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SDCARD_CREATE_FILE_FAILED).getBytes(),
                            streamInfo.getParams().getCsiphyNum(),
                            streamInfo.getParams().getChannel()
                    );
                }
                // After a creation failure muxer is null, but channel is still updated below.
                muxer = null;
            }
            channel = i;
        }
    }

    /**
     * Declared after the constructor, but its null initializer runs before the constructor body,
     * so the thread assigned there is not overwritten.
     */
    SegmentSwitchThread switchThread = null;

}
