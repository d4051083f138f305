package com.galrenex.qcarlib.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.galrenex.qcarapi.recorder.QCarEncParam;
import com.galrenex.qcarapi.util.QCarLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Video encoder of one stream, configured from its EncVideoParam. The caller takes an input
 * buffer, lets the camera fill it and then calls encode, which queues that buffer and returns at
 * most one output: an encoded frame or the new output format.
 */
public class StreamConfig {
    public String tag = "QStreamConfig";

    public MediaCodec codec = null;
    public QCarEncParam.EncVideoParam params = null;
    public int timeoutUs = 10000;
    // Input buffer handed out by getInputBuffer and not queued yet, or -1.
    public int inputIndex = -1;

    /**
     * Encoded frame (index >= 0 with buffer and info) or format change (index
     * INFO_OUTPUT_FORMAT_CHANGED with the format only).
     */
    public static class Frame {
        public final int index;
        public final ByteBuffer buffer;
        public final MediaCodec.BufferInfo bufferInfo;
        public final MediaFormat format;

        public Frame(int index, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
            this.index = index;
            this.buffer = buffer;
            this.bufferInfo = bufferInfo;
            this.format = null;
        }

        public Frame(int index, MediaFormat format) {
            this.index = index;
            this.buffer = null;
            this.bufferInfo = null;
            this.format = format;
        }

        public int getIndex() {
            return index;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public MediaCodec.BufferInfo getBufferInfo() {
            return bufferInfo;
        }

        public MediaFormat getFormat() {
            return format;
        }
    }

    public QCarEncParam.EncVideoParam getParams() {
        return params;
    }

    public QCarEncParam.EncVideoParam getCameraConfig() {
        return params;
    }

    /**
     * Creates the encoder for the parameter's MIME type, size, bit rate, frame rate, key-frame
     * interval, bit rate mode and profile. Without a colour format the camera's semi-planar
     * YUV420 is used.
     */
    public void configure(QCarEncParam.EncVideoParam params) {
        this.params = params;
        MediaFormat format = MediaFormat.createVideoFormat(params.getEncoderMineType(), params.getWidth(), params.getHeight());
        int colorFormat = params.getKeyColorFormat() != -1 ? params.getKeyColorFormat()
                : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, params.getBitrate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, params.getKeyFrameRate());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, params.getKeyIFrameInterval());
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, params.getBitrateMode());
        format.setInteger(MediaFormat.KEY_PROFILE, params.getProfileType());
        format.setInteger(MediaFormat.KEY_LEVEL, params.getProfileLevel());
        // One frame of the camera's YUV420 output.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, params.getWidth() * params.getHeight() * 3 / 2);
        try {
            codec = MediaCodec.createEncoderByType(params.getEncoderMineType());
        } catch (IOException e) {
            QCarLog.e(QCarLog.LOG_MODULE_RECORDER, tag, "create encoder failed: " + e.getMessage());
            return;
        }
        QCarLog.d(QCarLog.LOG_MODULE_RECORDER, tag, "mediaFormat = " + format);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void start() {
        if (codec != null) {
            codec.start();
        }
    }

    /**
     * Stops and frees the encoder; safe to call twice.
     */
    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                QCarLog.w(QCarLog.LOG_MODULE_RECORDER, tag, "stop encoder: " + e.getMessage());
            }
            codec.release();
            codec = null;
        }
        inputIndex = -1;
    }

    /**
     * A free input buffer, cleared, or null when none frees up within the timeout. The same
     * buffer is returned until encode queues it.
     */
    public ByteBuffer getInputBuffer() {
        if (codec == null) {
            return null;
        }
        if (inputIndex < 0) {
            inputIndex = codec.dequeueInputBuffer(timeoutUs);
            if (inputIndex < 0) {
                return null;
            }
        }
        ByteBuffer buffer = codec.getInputBuffer(inputIndex);
        if (buffer != null) {
            buffer.clear();
        }
        return buffer;
    }

    /**
     * Queues the filled input buffer (its position is the frame length) with timeUs, then
     * returns the next output, or null when the encoder has none yet.
     */
    public Frame encode(ByteBuffer input, long timeUs) {
        if (codec == null) {
            // Without an encoder the caller's loop is paced as a dequeue timeout would pace it.
            try {
                Thread.sleep(timeoutUs / 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
        if (input != null && inputIndex >= 0) {
            codec.queueInputBuffer(inputIndex, 0, input.position(), timeUs, 0);
            inputIndex = -1;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(info, timeoutUs);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            return new Frame(index, codec.getOutputFormat());
        }
        if (index >= 0) {
            ByteBuffer buffer = codec.getOutputBuffer(index);
            // Codec config data travels in the output format, not as a sample.
            if (buffer == null || info.size == 0 || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                codec.releaseOutputBuffer(index, false);
                return null;
            }
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            return new Frame(index, buffer, info);
        }
        return null;
    }

    public void releaseOutputBuffer(int index) {
        if (codec != null) {
            codec.releaseOutputBuffer(index, false);
        }
    }
}
