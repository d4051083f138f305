/*
 * Wraps a QRecorderCore and a MuxerRecorder that are built together in the constructor, where the
 * muxer is handed to the core as its stream manager. Most methods forward to the core. Methods
 * that deal with file output, such as segmenting, lock mode, the video path callback and collision
 * recording, go to the muxer. Enabling audio and stopping the main or merge recording touch both
 * objects. Main and sub video parameters are also cached here. Methods that test qRecorderCore for
 * null do nothing if that public field has been cleared; the rest dereference it directly.
 */
package com.galrenex.qcarapi.recorder;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.qcarapi.cb.IQCarRecorderVideoPathCB;
import com.galrenex.qcarapi.cb.IQCarVideoEncoderStreamCB;
import com.galrenex.qcarapi.cb.IQcarAudioAacCB;
import com.galrenex.qcarapi.stream.QCarAudio;
import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.codec.MuxerRecorder;
import com.galrenex.qcarlib.recorder.QRecorderCore;

@Keep
public class QCarRecorder {

    public static final String TAG = "QCarRecorder";

    /**
     * Both fields are public and non-final, so outside code can replace them after construction.
     */
    public MuxerRecorder qMediaMuxer;
    public QRecorderCore qRecorderCore;

    /**
     * These hold the last object passed to the matching setter, and stay null until that setter
     * runs.
     */
    public QCarEncParam.EncVideoParam mainEVParam = null;
    public QCarEncParam.EncVideoParam subEVParam = null;

    /**
     * The core is created first so it can be given the muxer right after the muxer is built from
     * the context. Once construction finishes, both fields are non-null.
     */
    public QCarRecorder(Context context) {
        qRecorderCore = new QRecorderCore();
        qMediaMuxer = new MuxerRecorder(context);
        qRecorderCore.setStreamManager(qMediaMuxer);
    }


    /**
     * Returns the same reference that setSubEncVideoParam stored, or null if it was never called.
     * Changes the caller makes to that object are visible here as well.
     */
    @Keep
    public QCarEncParam.EncVideoParam getSubEncVideoParam() {
        return subEVParam;
    }


    /**
     * Starts recording on the muxer directly, without going through the core.
     */
    public void handleCollision() {
        QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, " handleCollision call");
        qMediaMuxer.startRecording();
    }

    @Keep
    public void registerAudioAacCB(IQcarAudioAacCB cb) {
        if (qRecorderCore != null) {
            QCarLog.d(QCarLog.LOG_MODULE_COLLISION, TAG, "registerAudioAacCB");
            qRecorderCore.registerAudioAacCB(cb);
        }
    }

    @Keep
    public void registerEncoderStreamCB(IQCarVideoEncoderStreamCB cb) {
        if (qRecorderCore != null) {
            qRecorderCore.registerEncoderStreamCB(cb);
        }
    }

    @Keep
    public void registerRecorderVideoPathCB(IQCarRecorderVideoPathCB videoPathCB) {
        if (qRecorderCore != null) {
            qMediaMuxer.setVideoPathCB(videoPathCB);
        }
    }

    public void setAudioChannel(int channel) {
        if (qRecorderCore != null) {
            qRecorderCore.setAudioChannel(channel);
        }
    }

    /**
     * Sets the same flag on the core and on the muxer, each guarded separately, so the two agree
     * on whether audio is recorded.
     */
    public void setAudioEnable(boolean enabled) {
        if (qRecorderCore != null) {
            qRecorderCore.setAudioEnabled(enabled);
        }
        if(qMediaMuxer!=null){
            qMediaMuxer.setAudioEnabled(enabled);
        }
    }

    @Keep
    public void setEncAudioParam(QCarEncParam.EncAudioParam encAudioParam) {
        if (qRecorderCore != null) {
            qRecorderCore.setAudioParam(encAudioParam);
        }
    }

    /**
     * Sends the mode and the threshold to the muxer as two separate calls, mode first.
     */
    @Keep
    public void setFileSegmentThreshold(int cutMode, int cutThreshold) {
        qMediaMuxer.setFileCutMode(cutMode);
        qMediaMuxer.setFileCutThreshold(cutThreshold);
    }

    @Keep
    public void setLockVideo(boolean enabled, int mode, int time) {
        qMediaMuxer.setLockMode(enabled, mode, time);
    }

    /**
     * The reference is cached before it is forwarded. This call has no null check on the core.
     */
    @Keep
    public void setMainEncVideoParam(QCarEncParam.EncVideoParam encVideoParam) {
        mainEVParam = encVideoParam;
        qRecorderCore.setMainVideoParam(encVideoParam);
    }

    public void setQCarAudio(QCarAudio qCarAudio) {
        if (qRecorderCore != null) {
            qRecorderCore.setAudio(qCarAudio);
        }
    }

    public void setQCarCamera(QCarCamera qCarCamera) {
        if (qRecorderCore != null) {
            qRecorderCore.setCamera(qCarCamera);
        }
    }

    @Keep
    public void setSubEncVideoParam(QCarEncParam.EncVideoParam encVideoParam) {
        subEVParam = encVideoParam;
        qRecorderCore.setSubVideoParam(encVideoParam);
    }

    /**
     * Each start method maps to a single core call: merge, main, second merge or sub stream.
     */
    public void startMergeRecorder() {
        if (qRecorderCore != null) {
            qRecorderCore.startMergeStream();
        }
    }

    public void startRecorder() {
        if (qRecorderCore != null) {
            qRecorderCore.start();
        }
    }

    public void startSecondMerge(){
        if (qRecorderCore != null) {
            qRecorderCore.startMergeSecondStream();
        }
    }

    public void startSubRecorder() {
        if (qRecorderCore != null) {
            qRecorderCore.startSubStream();
        }
    }

    public void stopLockVideo() {
        qMediaMuxer.stopLockVideo();
    }

    /**
     * Stops the core's merge encoding before stopping the muxer, so the muxer is shut down after
     * the encoder feeding it has stopped.
     */
    public void stopMergeRecorder() {
        qRecorderCore.stopMergeEncoding();
        qMediaMuxer.stopMuxer();
    }

    /**
     * Same order as stopMergeRecorder, but it stops the main stream.
     */
    public void stopRecorder() {
        qRecorderCore.stopMainStream();
        qMediaMuxer.stopMuxer();
    }

    /**
     * Only the core's sub stream is stopped here. The muxer is left running.
     */
    public void stopSubRecorder() {
        qRecorderCore.stopSubStream();
    }

}
