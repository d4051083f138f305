/*
 * Pulls raw frames from camera channels and raw audio from an audio channel, runs them through
 * encoders on worker threads, and hands the encoded output to a muxer and to registered callbacks.
 * Callers set the parameters, camera, audio source and stream manager through the setters, then
 * call start for the main recording, startMergeStream for a merged picture, or startSubStream for
 * a sub stream that only feeds callbacks. Each start path opens the camera stream first, then
 * builds and starts an encoder, then launches the thread that reads the source and encodes. The
 * main or merge video thread and the audio thread share the mainRunning flag, and the sub thread
 * uses subRunning; the stop methods clear the flag, join the thread, and only then release the
 * encoder and close the source.
 */
package com.galrenex.qcarlib.recorder;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.util.Log;

import com.galrenex.qcarapi.cb.IQCarVideoEncoderStreamCB;
import com.galrenex.qcarapi.cb.IQcarAudioAacCB;
import com.galrenex.qcarapi.recorder.QCarEncParam;
import com.galrenex.qcarapi.stream.QCarAudio;
import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;
import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.codec.AudioCodec;
import com.galrenex.qcarlib.codec.MuxerRecorder;
import com.galrenex.qcarlib.codec.StreamConfig;
import com.galrenex.qcarlib.utils.RecorderUtil;

import java.nio.ByteBuffer;

/**
 * All fields are public, and the nested runnables read them directly through their core reference
 * on every loop pass, so changing a field while a thread runs takes effect on its next pass.
 */
public class QRecorderCore {

    /**
     * Drop count above which the main and merge threads report lost video through the camera error
     * callback; with 300, the report fires once getDropCount returns 301 or more.
     */
    public static int maxBacklog = 300;
    public String logTag = "QRecorderCore";

    public QCarEncParam.EncVideoParam mainVideoParam = null;
    public QCarEncParam.EncVideoParam subVideoParam = null;
    public QCarEncParam.EncAudioParam audioParam = null;

    public StreamConfig mainVideoEncoder = null;
    public StreamConfig subVideoEncoder = null;
    public AudioCodec audioEncoder = null;
    public boolean audioEnabled = false;

    /**
     * -1 means no channel has been set; startAudioStream tests for this value.
     */
    public int audioChannel = -1;
    public QCarAudio audio = null;
    public QCarCamera camera = null;
    public MuxerRecorder streamManager = null;

    /**
     * Loop condition for the main or merge video thread and for the audio thread; set true just
     * before the video thread starts and false by stopMainStream and stopMergeEncoding.
     */
    public boolean mainRunning = false;
    /**
     * Loop condition for the sub video thread only, so the sub stream can be stopped without
     * touching the main recording.
     */
    public boolean subRunning = false;

    public Thread mainVideoThread = null;
    public Thread subVideoThread = null;
    public Thread audioThread = null;

    /**
     * May stay null; the threads check it on each frame before calling it.
     */
    public IQCarVideoEncoderStreamCB videoCB = null;
    public IQcarAudioAacCB audioCB = null;

    /*****************************************************************************************
     * Get & Set
     *****************************************************************************************/

    public void setMainVideoParam(QCarEncParam.EncVideoParam mainVideoParam) {
        this.mainVideoParam = mainVideoParam;
    }

    public void setSubVideoParam(QCarEncParam.EncVideoParam subVideoParam) {
        this.subVideoParam = subVideoParam;
    }

    public void setAudioParam(QCarEncParam.EncAudioParam audioParam) {
        this.audioParam = audioParam;
    }

    public void setAudio(QCarAudio audio) {
        this.audio = audio;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public void setCamera(QCarCamera camera) {
        this.camera = camera;
    }

    public void setStreamManager(MuxerRecorder streamManager) {
        this.streamManager = streamManager;
    }

    public void setAudioEnabled(boolean audioEnable) {
        this.audioEnabled = audioEnable;
    }

    /*****************************************************************************************
     * Init Encoder
     *****************************************************************************************/

    private void startMainVideoEncoder() {

        QCarLog.i(QCarLog.LOG_MODULE_RECORDER, logTag, new StringBuilder()
                .append(" startVideoEncoder audioEnabled = ").append(audioEnabled).toString()
        );

        //create video StreamConfig
        mainVideoEncoder = new StreamConfig();
        // The encoder is configured, registered with the stream manager, the muxer is started, and
        // only then is the encoder started and its reading thread launched.
        mainVideoEncoder.configure(mainVideoParam);

        //set up the stream manager
        streamManager.setStreamInfo(mainVideoEncoder);
        // The merge path passes 1 here instead of 0.
        streamManager.startMuxer(0);

        //start the encoder
        mainVideoEncoder.start();

        //Get Video's Data
        startMainVideoThread();

        // The audio thread starts after startMainVideoThread has set mainRunning true; the audio
        // loop reads that flag, so starting it earlier could let it exit on its first check.
        if(audioEnabled) {
            //create audio encoder
            audioEncoder = new AudioCodec();
            audioEncoder.configure(audioParam);
            audioEncoder.start();
            startAudioThread();
        }
    }

    /**
     * The sub encoder is never given to the stream manager, so sub output reaches only the
     * callback.
     */
    private void startSubVideoEncoder() {
        //create video StreamConfig
        subVideoEncoder = new StreamConfig();
        subVideoEncoder.configure(subVideoParam);
        //start the encoder
        subVideoEncoder.start();
        startSubVideoThread();
    }

    /*****************************************************************************************
     * Init Stream
     *****************************************************************************************/

    private void configureMainStream() {
        // The size is set on the channel before that channel's stream is started.
        camera.setVideoSize(mainVideoParam.getChannel(), mainVideoParam.getWidth(), mainVideoParam.getHeight());
        camera.startVideoStream(mainVideoParam.getChannel());
    }

    private void startAudioStream() {
        if (audio == null || audioChannel == -1) {
            QCarLog.e(QCarLog.LOG_MODULE_RECORDER, logTag, " " +
                    "instance of QCarAudio not set or audioChannel not set, please set it before start audio stream"
            );
        }
        audio.startAudioStream(audioChannel);
    }

    private void configureSubStream() {
        camera.setSubStreamSize(subVideoParam.getChannel(), subVideoParam.getWidth(), subVideoParam.getHeight());
        camera.startSubStream(subVideoParam.getChannel());
    }

    /*****************************************************************************************
     * Start Thread
     *****************************************************************************************/

    private void startMainVideoThread() {
        //Get Video's Data
        mainVideoThread = new Thread(new MainVideoRunnable(this));
        // Set before start so the new thread's first loop check sees true.
        mainRunning = true;
        mainVideoThread.start();
    }

    private void startAudioThread() {
        //Get Audio's Data
        audioThread = new Thread(new AudioRunnable(this));
        // No flag is set here; this thread relies on mainRunning already being true.
        audioThread.start();
    }

    private void startSubVideoThread() {
        //Get Video's Data
        subVideoThread = new Thread(new SubVideoRunnable(this));
        subRunning = true;
        subVideoThread.start();
    }

    /*****************************************************************************************
     * Stop Stream and Encoder
     *****************************************************************************************/

    //stop normal recording
    public void stopMainStream() {

        // Clearing the flag ends the video and audio loops together; the join then waits for the
        // video loop to finish its current pass, so it no longer calls the encoder when release
        // runs.
        mainRunning = false;

        try {
            mainVideoThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //release video encoder if stop
        mainVideoEncoder.release();

        // The camera stream stops only after the thread has been joined, so the loop never reads
        // from a stopped channel.
        stopMainVideoStream();

        if (audioEnabled) {
            try {
                // The audio loop has already seen mainRunning false; this join waits out its last
                // pass before the audio encoder is released and the audio stream closed.
                audioThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //release the audio encoder
            audioEncoder.release();
            closeAudioStream();
        }
    }

    public void stopMainVideoStream() {
        // Does nothing if the camera or main parameters are unset, so it can be called before
        // start.
        if (camera != null && mainVideoParam != null) {
            camera.stopVideoStream(mainVideoParam.getChannel());
        }
    }

    public void closeAudioStream() {
        // Only audio is checked; the channel passed is whatever audioChannel holds.
        if (audio != null) {
            audio.closeAudioStream(audioChannel);
        }
    }

    /*****************************************************************************************
     * Sub Stream
     *****************************************************************************************/

    public void startSubStream() {
        // The camera sub stream is opened before the encoder and thread that read from it.
        configureSubStream();
        startSubVideoEncoder();
    }

    /**
     * Every step is null-checked, so calling this without a prior startSubStream only stops the
     * camera sub stream when the camera and sub parameters are set.
     */
    public void stopSubStream() {

        subRunning = false;

        try {
            if (subVideoThread != null) {
                subVideoThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //release sub video encoder if stop
        if (subVideoEncoder != null) {
            subVideoEncoder.release();
        }

        stopSubVideoStream();
    }

    public void stopSubVideoStream() {
        if (camera != null && subVideoParam != null) {
            camera.stopSubStream(subVideoParam.getChannel());
        }
    }

    /*****************************************************************************************
     * Merge Stream
     *****************************************************************************************/

    public void startMergeStream() {
        // Same order as start: the camera merge stream, then the audio source, then the encoder
        // and its threads.
        configureMergeStream();
        if (audioEnabled) {
            startAudioStream();
        }
        startMergeVideoEncoder();
    }

    /**
     * Adds a second merge stream sized from the main parameters; no encoder or thread is started
     * for it, and stopMergeStreams stops it together with the first.
     */
    public void startMergeSecondStream() {

        Log.d(logTag, "startSecondMerge0302");

        camera.setMergeSecondStreamSize(mainVideoParam.getWidth(), mainVideoParam.getHeight());
        camera.startMergeSecondStream();

        if (audioEnabled) {
            startAudioStream();
        }

    }

    /**
     * Same sequence as stopMainStream, but each thread and encoder is null-checked, and the camera
     * side stops both merge streams.
     */
    public void stopMergeEncoding() {

        mainRunning = false;

        try {
            if (mainVideoThread != null) {
                mainVideoThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //release video encoder if stop
        if (mainVideoEncoder != null) {
            mainVideoEncoder.release();
        }

        stopMergeStreams();

        if (audioEnabled) {
            try {
                if (audioThread != null) {
                    audioThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //release the audio encoder
            if(audioEncoder != null) {
                audioEncoder.release();
            }

            closeAudioStream();
        }
    }

    public void stopMergeStreams() {
        if (camera != null) {
            // Both merge streams are stopped in one call; nothing happens if no camera is set.
            camera.stopMergeStream();
            camera.stopMergeSecondStream();
        }
    }

    private void configureMergeStream() {
        // The merge stream takes only the main width and height and no channel.
        camera.setMergeStreamSize(mainVideoParam.getWidth(), mainVideoParam.getHeight());
        camera.startMergeStream();
    }

    /**
     * Mirrors startMainVideoEncoder, differing only in the muxer argument and the runnable that
     * reads frames.
     */
    private void startMergeVideoEncoder() {

        //create video StreamConfig
        mainVideoEncoder = new StreamConfig();
        mainVideoEncoder.configure(mainVideoParam);

        //set up the stream manager
        streamManager.setStreamInfo(mainVideoEncoder);
        streamManager.startMuxer(1);

        //start the encoder
        mainVideoEncoder.start();

        //Get Video's Data
        startMergeVideoThread();

        // As in the main path, the audio thread starts after startMergeVideoThread has set
        // mainRunning true.
        if(audioEnabled) {
            //create audio encoder
            audioEncoder = new AudioCodec();
            audioEncoder.configure(audioParam);
            audioEncoder.start();
            startAudioThread();
        }
    }

    private void startMergeVideoThread() {
        //Get Video's Data
        mainVideoThread = new Thread(new MergeVideoRunnable(this));
        mainRunning = true;
        mainVideoThread.start();
    }

    /*****************************************************************************************
     * Callback
     *****************************************************************************************/

    @Keep
    public void registerAudioAacCB(IQcarAudioAacCB audioCB) {
        // The audio thread reads this field on each encoded buffer, so registering while recording
        // takes effect from the next buffer.
        this.audioCB = audioCB;
    }

    @Keep
    public void registerEncoderStreamCB(IQCarVideoEncoderStreamCB videoCB) {
        // Read by the main and sub threads on each encoded buffer; the merge thread never calls
        // it.
        this.videoCB = videoCB;
    }

    /*****************************************************************************************
     * Module start
     *****************************************************************************************/

    public void start() {
        // The camera channel is sized and started and the audio source opened before any encoder
        // or thread exists, so the reader threads find their sources open.
        configureMainStream();
        if (audioEnabled) {
            startAudioStream();
        }
        startMainVideoEncoder();
    }

    /*****************************************************************************************
     * inline function
     *****************************************************************************************/

    // Microseconds elapsed since startNanos, plus a fixed offset of 132
    private long elapsedSince(long startNanos) { return ((SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L + 132); }

    /**
     * Thread Runnable: MainVideoRunnable
     */
    private static class MainVideoRunnable implements Runnable {

        private final QRecorderCore core;

        public MainVideoRunnable(QRecorderCore core) {
            this.core = core;
        }

        /**
         * Each pass gets an encoder input buffer, fills it from the camera, encodes it, then
         * routes one output: a format change goes to the muxer and turns recording on, and a data
         * buffer goes to the callback and, while recording, to the stream state.
         */
        @Override
        public void run() {


            //Video
            long previousFrameId = -1;
            // Presentation times passed to encode are measured from this moment through
            // elapsedSince.
            long videoStartTime = SystemClock.elapsedRealtimeNanos();
            ByteBuffer videoBuffer = null;
            // Tracks whether the last input buffer was filled; while false, the same buffer is
            // refilled instead of asking the encoder for another.
            boolean isValid = true;

            while (core.mainRunning) {

                //Get Video's Data
                if(isValid) {
                    videoBuffer = core.mainVideoEncoder.getInputBuffer();
                }

                //Get Updated Frame from the buffer
                if(videoBuffer != null) {
                    // Resets position and limit so the camera writes from the start of the buffer.
                    videoBuffer.clear();
                    QCarCamera.FrameInfo info = core.camera.getVideoFrameInfo(core.mainVideoParam.getChannel(), videoBuffer);
                    // A frame counts only if its ID exceeds the last accepted one; with
                    // previousFrameId at -1 a first ID of 0 passes, and if the camera returns ID 7
                    // twice, the second read is logged and retried into the same buffer.
                    isValid = info != null && info.frameID > previousFrameId;
                    if(isValid) previousFrameId = info.frameID;
                    else {
                        QCarLog.e(QCarLog.LOG_MODULE_RECORDER, core.logTag, " Get Video Frame Time Out");
                        continue;
                    }
                } else {
                    // No input buffer was available; encode still runs with null, and the next
                    // pass asks for a buffer again.
                    isValid = true;
                }

                //Update Intermediate Datas -> Callback
                StreamConfig.Frame frame = core.mainVideoEncoder.encode(videoBuffer, core.elapsedSince(videoStartTime));

                // Nothing came out of the encoder this pass.
                if (frame == null) continue;

                if (frame.getIndex() == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    // Writing the format with the video type and then switching recording on lets
                    // the following data buffers be offered to the stream state.
                    core.streamManager.writeSample(frame.getFormat(), RecorderUtil.DataType.VIDEO_DATA_TYPE.ordinal());
                    core.streamManager.setRecording(true);

                } else if (frame.getIndex() >= 0) {

                    // VideoCB
                    if (core.videoCB != null) core.videoCB.videoEncoderStreamCB(core.mainVideoParam.getCsiphyNum(), core.mainVideoParam.getChannel(), frame.getBuffer(), frame.getBufferInfo());

                    // StreamState
                    if (core.streamManager.isRecording()) {
                        // The output buffer is released after this branch, once addSample
                        // has taken the sample.
                        core.streamManager.getState().offer(frame.getBuffer(), frame.getBufferInfo(), true);
                    }
                    // The callback also reads the buffer before this release, so it can't rely on
                    // the contents once it returns.
                    core.mainVideoEncoder.releaseOutputBuffer(frame.getIndex());

                    // The drop count is checked after each data buffer, so a backlog is reported
                    // at most once per encoded frame.
                    if (core.streamManager.getState().getDropCount() > maxBacklog) {
                        if (QCarCamera.getOnErrorCB() != null) {
                            QCarCamera.getOnErrorCB().onError(
                                    QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                                    QCarError.QCAR_ERROR_CODE_SDCARD_WRITE_VIDEO_LOST,
                                    QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SDCARD_WRITE_VIDEO_LOST).getBytes(),
                                    core.mainVideoParam.getCsiphyNum(),
                                    core.mainVideoParam.getChannel()
                            );
                            // The count is reset only after a callback was told; with no callback
                            // registered it keeps growing, and the check repeats on every frame.
                            core.streamManager.getState().setDropCount(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Thread Runnable: AudioRunnable
     */
    private static class AudioRunnable implements Runnable {

        private final QRecorderCore core;

        public AudioRunnable(QRecorderCore core) {
            this.core = core;
        }

        /**
         * Polls the audio source, encodes each chunk, and routes the output as the main video loop
         * does, using the audio type for the format and false as the last offer argument.
         */
        @Override
        public void run() {

            // This reads the same flag as the main video thread, so stopMainStream and
            // stopMergeEncoding end both loops with one write.

            //Audio
            long audioStartTime = SystemClock.elapsedRealtimeNanos();
            byte[] audioBuffer = null;

            while (core.mainRunning) {

                //Get the Audio's Datas
                audioBuffer = core.audio.getAudioBuffer(core.audioChannel);

                // null means no audio is ready yet; the 10 ms sleep keeps the loop from spinning,
                // and an exception from the sleep is only logged before retrying.
                if (audioBuffer == null) {
                    try {
                        Thread.sleep(10);
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                //Update Intermediate Datas -> Callback
                AudioCodec.AudioOutputBuffer frame = core.audioEncoder.encode(audioBuffer, core.elapsedSince(audioStartTime));

                if (frame == null) continue;

                if (frame.getIndex() == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    // Recording is switched on by whichever of the audio and video format changes
                    // arrives first, and it then applies to both.
                    core.streamManager.writeSample(frame.getFormat(), RecorderUtil.DataType.AUDIO_DATA_TYPE.ordinal());
                    core.streamManager.setRecording(true);

                } else if (frame.getIndex() >= 0) {

                    // AudioCB
                    if (core.audioCB != null) {
                        QCarLog.d(QCarLog.LOG_MODULE_RECORDER, core.logTag, "onAudioAacCB");
                        // The callback gets the configured audio channel, not a channel read from
                        // the buffer.
                        core.audioCB.onAudioAacCB(core.audioChannel, frame.getBuffer(), frame.getInfo());
                    }

                    // StreamState
                    if (core.streamManager.isRecording()) {
                        core.streamManager.getState().offer(frame.getBuffer(), frame.getInfo(), false);
                    }
                    // Released after both the callback and the offer have read the buffer.
                    core.audioEncoder.releaseOutputBuffer(frame.getIndex());
                }
            }
        }
    }

    /**
     * Thread Runnable: SubVideoRunnable
     */
    private static class SubVideoRunnable implements Runnable {

        private final QRecorderCore core;

        public SubVideoRunnable(QRecorderCore core) {
            this.core = core;
        }

        /**
         * Same input handling as the main loop, with frame IDs from the sub stream; output goes
         * only to the sub callback and never to the muxer.
         */
        @Override
        public void run() {


            //Video
            long previousFrameId = -1;
            long videoStartTime = System.nanoTime();
            ByteBuffer videoBuffer = null;
            boolean isValid = true;

            while (core.subRunning) {

                //Get Video's Data
                if(isValid) {
                    videoBuffer = core.subVideoEncoder.getInputBuffer();
                }

                //Get Updated Frame from the buffer
                if(videoBuffer != null) {
                    videoBuffer.clear();
                    QCarCamera.FrameInfo info = core.camera.getSubFrameInfo(core.subVideoParam.getChannel(), videoBuffer);
                    // Repeated or missing sub frames are rejected as in the main loop and retried
                    // into the same input buffer.
                    isValid = info != null && info.frameID > previousFrameId;
                    if(isValid) previousFrameId = info.frameID;
                    else {
                        QCarLog.e(QCarLog.LOG_MODULE_RECORDER, core.logTag, " Get Sub Frame Time Out");
                        continue;
                    }
                } else {
                    // As in the main loop, encode runs with a null buffer and a new one is
                    // requested next pass.
                    isValid = true;
                }

                //Update Intermediate Datas -> Callback
                StreamConfig.Frame frame = core.subVideoEncoder.encode(videoBuffer, core.elapsedSince(videoStartTime));

                if (frame == null) continue;

                // VideoCB
                if (frame.getIndex() == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // do nothing
                } else if (frame.getIndex() >= 0) {
                    // A format change is not written anywhere because nothing muxes the sub
                    // stream; data buffers go to subEncoderStreamCB.
                    if (core.videoCB != null) core.videoCB.subEncoderStreamCB(
                            core.subVideoParam.getCsiphyNum(), core.subVideoParam.getChannel(), frame.getBuffer(), frame.getBufferInfo());
                    // Released whether or not a callback is registered, so the encoder gets its
                    // output buffers back either way.
                    core.subVideoEncoder.releaseOutputBuffer(frame.getIndex());
                }
            }
        }
    }

    /**
     * Thread Runnable: MergeVideoRunnable
     */
    private static class MergeVideoRunnable implements Runnable {

        private final QRecorderCore core;

        public MergeVideoRunnable(QRecorderCore core) {
            this.core = core;
        }

        /**
         * Like the main loop, but it reads the merged picture, does no frame ID check and calls no
         * video callback.
         */
        @Override
        public void run() {

            //Video
            long videoStartTime = SystemClock.elapsedRealtimeNanos();
            ByteBuffer videoBuffer = null;
            // As in the main loop, false keeps the same input buffer for the next attempt.
            boolean isValid = true;

            while (core.mainRunning) {

                //Get Video's Data
                if(isValid) {
                    videoBuffer = core.mainVideoEncoder.getInputBuffer();
                }

                //Get Updated Frame from the buffer
                if(videoBuffer != null) {
                    videoBuffer.clear();
                    QCarCamera.FrameInfo info = core.camera.getMergeStreamFrameInfo(videoBuffer);
                    // Any non-null frame info is accepted, so a repeated merged frame is encoded
                    // again; a null result waits 60 ms and refills the same buffer.
                    isValid = info != null;
                    if(!isValid) {
                        try {
                            Thread.sleep(60);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                } else {
                    isValid = true;
                }

                //Update Intermediate Datas -> Callback
                StreamConfig.Frame frame = core.mainVideoEncoder.encode(videoBuffer, core.elapsedSince(videoStartTime));

                if (frame == null) continue;

                if (frame.getIndex() == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    // Written with the video type, and it switches recording on exactly as the
                    // main loop does.
                    core.streamManager.writeSample(frame.getFormat(), RecorderUtil.DataType.VIDEO_DATA_TYPE.ordinal());
                    core.streamManager.setRecording(true);

                } else if (frame.getIndex() >= 0) {

                    // StreamState
                    if (core.streamManager.isRecording()) {
                        // Offered under the same recording check as the main video path, with true
                        // as the last argument.
                        core.streamManager.getState().offer(frame.getBuffer(), frame.getBufferInfo(), true);
                    }
                    core.mainVideoEncoder.releaseOutputBuffer(frame.getIndex());

                    // Same backlog report and reset rule as the main loop, with the main
                    // parameters' csiphy number and channel.
                    if (core.streamManager.getState().getDropCount() > maxBacklog) {
                        if (QCarCamera.getOnErrorCB() != null) {
                            QCarCamera.getOnErrorCB().onError(
                                    QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY,
                                    QCarError.QCAR_ERROR_CODE_SDCARD_WRITE_VIDEO_LOST,
                                    QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SDCARD_WRITE_VIDEO_LOST).getBytes(),
                                    core.mainVideoParam.getCsiphyNum(),
                                    core.mainVideoParam.getChannel()
                            );
                            core.streamManager.getState().setDropCount(0);
                        }
                    }
                }
            }
        }
    }

}
