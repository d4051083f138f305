/*
 * Writes a buffered collision clip to its own file on a background thread. The thread opens a
 * MediaMuxer at a path from RecorderUtil, adds a video track and, if audio is enabled and a format
 * exists, an audio track, then copies frames from the session's extra queue into it. When the
 * queue is full, the front ring is replayed from the slot after splitIndex, wrapping to slot 0 and
 * starting at the first key frame, and then the back part follows in order; otherwise the queue is
 * written as it stands. Afterwards the file is renamed, the shared queue is cleared and running is
 * set to false.
 */
package com.galrenex.qcarlib.codec;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;
import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.utils.PathUtil;
import com.galrenex.qcarlib.utils.RecorderUtil;
import com.galrenex.qcarlib.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Runs once per collision: start() runs run(), which writes one file and then ends.
 */
public class CollisionWriter extends Thread{
    public static String TAG = "QCollisionWriter";
    public MuxerRecorder session;
    public CodecBufferQueue frameBuffer;
    /**
     * The ring slot holding the newest front frame; the slot after it holds the oldest. At -1 the
     * front loop starts at slot 0 and the wrap loop writes nothing.
     */
    public int splitIndex = -1;
    /**
     * Subtracted from every frame timestamp. The full-queue branch sets it to the first key
     * frame's time; the other branch never changes it.
     */
    public long baseTimeUs = 0;
    /**
     * Only the last statement of run sets this to false; the early returns leave it unchanged.
     */
    public boolean running = true;
    public boolean hasAudio = false;

    public CollisionWriter(MuxerRecorder session, boolean hasAudio) {
        this.hasAudio = hasAudio;
        this.session = session;
        // Shares the session's queue rather than holding its own, so the clear at the end of run
        // empties the session's queue as well.
        this.frameBuffer = this.session.getState();
    }

    public boolean isRunning(){
        return running;
    }

    @Override
    public void run(){
        MediaMuxer muxer = null;
        int collisionCount;
        int backMaxSize;
        int videoTrack;
        int audioTrack;


        // The capacity pair depends on hasAudio, and the full-queue check uses that pair. If the
        // pair does not match how the queue was filled, the ring branch is never taken.
        if(!hasAudio) {
            collisionCount = CodecBufferQueue.defaultCapacity;
            backMaxSize = CodecBufferQueue.defaultExtra;
        }else{
            collisionCount = CodecBufferQueue.largeCapacity;
            backMaxSize = CodecBufferQueue.largeExtra;
        }

        PathUtil collisionPath = RecorderUtil.getVideoPath(session.getContext(), 3, session.getStreamInfo().getCameraConfig());
        // A null path is reported to the registered error callback as a space-limit error, with
        // the camera's csiphy number and channel.
        if(collisionPath.getPath() == null && session.getStreamInfo() != null && QCarCamera.getOnErrorCB() != null){
            QCarCamera.getOnErrorCB().onError(QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY, QCarError.QCAR_ERROR_CODE_SPACELIMIT,
                    QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_SPACELIMIT).getBytes()
                    ,session.getStreamInfo().getCameraConfig().getCsiphyNum(), session.getStreamInfo().getCameraConfig().getChannel());
        }
        if(collisionPath.getPath() == null){
            return;
        }

        // An IOException is only printed, which leaves muxer null, so the check below ends the
        // thread without writing.
        try {
            muxer = new MediaMuxer(collisionPath.getPath(), session.getStreamInfo().getCameraConfig().getStreamOutputFormat());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(muxer == null){
            return;
        }

        // MediaMuxer accepts tracks only before start(), so both tracks are added first.
        // audioTrack is -1 when no audio track exists.
        videoTrack = muxer.addTrack(session.getVideoFormat());
        if(hasAudio && session.getAudioFormat() != null) {
            audioTrack = muxer.addTrack(session.getAudioFormat());
        }else{
            audioTrack = -1;
        }
        muxer.start();

        try {
            // The 100 ms pause happens before the queue is read; an interrupt only prints the
            // trace and lets writing go on.
            sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, " collision size = " + session.getState().getExtraQueue().size());

        QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, " collision = " + collisionCount + ", back_max_size = " + backMaxSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean startFound = false;

        // The full-queue branch is taken only when the size is exactly collisionCount +
        // backMaxSize. Example: 10 + 5 = 15 frames with splitIndex 3 are written as slots 4..9,
        // then 0..3, then 10..14.
        if(frameBuffer.getExtraQueue().size() == collisionCount + backMaxSize) {

            // The front part is a ring: write the older frames after splitIndex first, then wrap around.
            // Writing starts at the first key frame.
            for (int i = splitIndex + 1; i < (collisionCount); i++) {
                CodecBufferQueue.QueuedFrame outFrame = frameBuffer.getExtraQueue().elementAt(i);

                // Frames are skipped until the first one whose flags equal
                // MediaCodec.BUFFER_FLAG_KEY_FRAME (1). A stream must begin on a key frame, and
                // its time becomes zero.
                if (!startFound) {
                    if (outFrame.flags == 1) {
                        baseTimeUs = outFrame.timeUs;
                        startFound = true;
                    } else {
                        continue;
                    }
                }

                ByteBuffer dataBuffer = ByteBuffer.wrap(outFrame.data, outFrame.offset, outFrame.size);

                QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, "coll offset = " + outFrame.offset
                        + " size = " + outFrame.size
                        + " len = " + outFrame.data.length
                        + " time = " + outFrame.timeUs
                        + " capacity = " + dataBuffer.capacity());

                info.size = outFrame.size;
                info.offset = outFrame.offset;
                // Times are relative to baseTimeUs and clamped at zero. Example: base 5,000,000
                // and frame 5,033,000 give 33,000; an earlier frame gives 0.
                info.presentationTimeUs = (outFrame.timeUs - baseTimeUs) > 0 ? (outFrame.timeUs - baseTimeUs): 0;
                info.flags = outFrame.flags;
                if(outFrame.isVideo)
                    muxer.writeSampleData(videoTrack, dataBuffer, info);
                else
                    muxer.writeSampleData(audioTrack, dataBuffer, info);
            }

            // This wrap part continues the key-frame search if the first part found none.
            for (int i = 0; i <= splitIndex; i++) {
                CodecBufferQueue.QueuedFrame outFrame = frameBuffer.getExtraQueue().elementAt(i);

                if(!startFound){
                    if(outFrame.flags == 1){
                        baseTimeUs = outFrame.timeUs;
                        startFound = true;
                    }else{
                        continue;
                    }
                }

                ByteBuffer dataBuffer = ByteBuffer.wrap(outFrame.data, outFrame.offset, outFrame.size);

                QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, "coll offset = " + outFrame.offset
                        + " size = " + outFrame.size
                        + " len = " + outFrame.data.length
                        + " time = " + outFrame.timeUs
                        + " capacity = " + dataBuffer.capacity());

                info.size = outFrame.size;
                info.offset = outFrame.offset;
                info.presentationTimeUs = (outFrame.timeUs - baseTimeUs) > 0 ? (outFrame.timeUs - baseTimeUs): 0;
                info.flags = outFrame.flags;

                if(outFrame.isVideo)
                    muxer.writeSampleData(videoTrack, dataBuffer, info);
                else
                    muxer.writeSampleData(audioTrack, dataBuffer, info);
            }

            // The back part is written without a key-frame search, using whatever baseTimeUs the
            // front parts set.
            for (int i = (collisionCount); i < (collisionCount + backMaxSize); i++) {
                CodecBufferQueue.QueuedFrame outFrame = frameBuffer.getExtraQueue().elementAt(i);

                ByteBuffer dataBuffer = ByteBuffer.wrap(outFrame.data, outFrame.offset, outFrame.size);

                QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, "coll offset = " + outFrame.offset
                        + " size = " + outFrame.size
                        + " len = " + outFrame.data.length
                        + " time = " + outFrame.timeUs
                        + " capacity = " + dataBuffer.capacity());

                info.size = outFrame.size;
                info.offset = outFrame.offset;
                info.presentationTimeUs = (outFrame.timeUs - baseTimeUs) > 0 ? (outFrame.timeUs - baseTimeUs): 0;
                info.flags = outFrame.flags;

                if(outFrame.isVideo)
                    muxer.writeSampleData(videoTrack, dataBuffer, info);
                else
                    muxer.writeSampleData(audioTrack, dataBuffer, info);
            }
        } else {
            // A queue that is not full is written in its own order with no key-frame search. Times
            // are offset only by the current baseTimeUs.
            for (CodecBufferQueue.QueuedFrame outFrame : frameBuffer.getExtraQueue()) {

                ByteBuffer dataBuffer = ByteBuffer.wrap(outFrame.data, outFrame.offset, outFrame.size);

                QCarLog.i(QCarLog.LOG_MODULE_COLLISION, TAG, "coll offset = " + outFrame.offset
                        + " size = " + outFrame.size
                        + " len = " + outFrame.data.length
                        + " time = " + outFrame.timeUs
                        + " capacity = " + dataBuffer.capacity());

                info.size = outFrame.size;
                info.offset = outFrame.offset;
                info.presentationTimeUs = (outFrame.timeUs - baseTimeUs) > 0 ? (outFrame.timeUs - baseTimeUs): 0;
                info.flags = outFrame.flags;

                if(outFrame.isVideo)
                    muxer.writeSampleData(videoTrack, dataBuffer, info);
                else
                    muxer.writeSampleData(audioTrack, dataBuffer, info);
            }
        }

        // The muxer is stopped and released to finish the file before it is renamed.
        muxer.stop();
        muxer.release();
        File originFile = new File(collisionPath.getPath());
        // The final name is the path with its temp marker removed by StorageUtil. A failed rename
        // is only logged, and the temp file stays.
        File renameFile = new File(StorageUtil.removeTempInPath(collisionPath.getPath()));
        if(!originFile.renameTo(renameFile)){
            QCarLog.e(QCarLog.LOG_MODULE_COLLISION, TAG, "Rename file failed!");
        }

        // Clearing the queue here means the next writer starts from an empty buffer.
        frameBuffer.getExtraQueue().clear();
        running = false;
    }
}
