/*
 * Wraps one Android MediaCodec audio encoder. configure builds a MediaFormat from the encoder
 * parameters and creates the encoder, start begins encoding, encode feeds one chunk of raw audio
 * and polls for at most one result, and release stops the encoder; calls follow that order. Each
 * data result returned by encode holds an encoder output buffer until releaseOutputBuffer hands
 * its index back.
 */
package com.galrenex.qcarlib.codec;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.galrenex.qcarapi.recorder.QCarEncParam;
import com.galrenex.qcarapi.util.QCarLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioCodec {
    public String tag = "QAudioCodec";

    public MediaCodec codec = null;
    /**
     * Used for the maximum input size, channels * 1024 * 32 / 8, which is 4096 bytes per channel;
     * stereo gives 8192.
     */
    public static int maxInputScale = 32;
    /**
     * Microseconds that each dequeue call in encode waits, so 5 ms for input and 5 ms for output.
     */
    public int timeoutUs = 5000;

    public void configure(QCarEncParam.EncAudioParam params){
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(params.getMineType(), params.getSampleRate(),params.getChannels());
        // The key itself comes from params rather than a fixed MediaFormat constant.
        mediaFormat.setInteger(params.getProfile(), params.getProfileLevel());
        // Channel counts other than 1, 2 and 4 get no channel mask, only the count set below.
        if(1 == params.getChannels()) {
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        }else if(2 == params.getChannels()){
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
        }else if(4 == params.getChannels()){
            // left | right | front | back
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, 60);
        }
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, params.getChannels() * 1024 * maxInputScale/8);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, params.getChannels());
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, params.getBitRate());
        // If creation throws, the stack trace is printed and codec stays null; start and release
        // check for null.
        try {
            codec = MediaCodec.createEncoderByType(params.getMineType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        QCarLog.d(QCarLog.LOG_MODULE_RECORDER, tag, "mediaFormat = " + mediaFormat);
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void start(){
        if(null != codec) {
            codec.start();
        }
    }

    /**
     * Setting codec to null after release makes a second call do nothing.
     */
    public void release(){
        if(null != codec) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

    /**
     * Holds one result of encode: either an encoded chunk (index >= 0 with buffer and info) or a
     * format change (index INFO_OUTPUT_FORMAT_CHANGED with format), and the fields of the other
     * kind stay null.
     */
    public class AudioOutputBuffer{
        public int index;
        public ByteBuffer buffer;
        public MediaCodec.BufferInfo info;
        public MediaFormat format;

        public AudioOutputBuffer(int index, ByteBuffer buffer, MediaCodec.BufferInfo info){
            this.index = index;
            this.buffer = buffer;
            this.info = info;
        }

        public AudioOutputBuffer(int index, MediaFormat format){
            this.index = index;
            this.format = format;
        }

        public int getIndex(){
            return index;
        }

        public ByteBuffer getBuffer(){
            return buffer;
        }

        public MediaFormat getFormat(){
            return format;
        }

        public MediaCodec.BufferInfo getInfo(){
            return info;
        }
    }

    /**
     * Meant for data results after their bytes are used; a format-change result has a negative
     * index and owns no buffer.
     */
    public void releaseOutputBuffer(int index){
        codec.releaseOutputBuffer(index, false);
    }

    /**
     * Each call queues at most one input and dequeues at most one output, so a returned chunk may
     * come from an earlier call. If no input buffer frees up within timeoutUs the audio is not
     * queued, and null comes back when no output is ready or for other info codes such as output
     * buffers changed.
     */
    public AudioOutputBuffer encode(byte[] audio, long time){
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        int index;
        AudioOutputBuffer output = null;

        index = codec.dequeueInputBuffer(timeoutUs);
        if (index >= 0) {
            ByteBuffer buffer = inputBuffers[index];
            // clear resets position to 0 so put writes from the start; an array larger than the
            // buffer's capacity throws BufferOverflowException.
            buffer.clear();
            buffer.put(audio);
            // time becomes the presentation timestamp, which MediaCodec takes in microseconds.
            codec.queueInputBuffer(index, 0, audio.length, time, 0);
        }

        index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            output = new AudioOutputBuffer(index, codec.getOutputFormat());
        } else if (index >= 0) {
            ByteBuffer buffer = outputBuffers[index];
            QCarLog.d(QCarLog.LOG_MODULE_RECORDER, tag," encoder thread buffer size = " + bufferInfo.size);
            // An empty buffer is not returned, so its index is released here at once.
            if (bufferInfo.size != 0) {
                // The result stores references to buffer and bufferInfo, so the caller reads them
                // before releasing the index.
                output = new AudioOutputBuffer(index, buffer, bufferInfo);
            } else {
                codec.releaseOutputBuffer(index, false);
            }
        }

        return output;
    }
}
