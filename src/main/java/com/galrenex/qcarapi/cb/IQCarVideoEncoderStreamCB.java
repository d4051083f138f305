package com.galrenex.qcarapi.cb;

import android.media.MediaCodec;
import android.support.annotation.Keep;

import java.nio.ByteBuffer;

/**
 * Both callbacks hand over MediaCodec output; bufferInfo gives the offset, size and flags of the
 * valid data inside byteBuffer.
 */
@Keep
public interface IQCarVideoEncoderStreamCB {

    /**
     * Encoded video stream callback of the main channel.
     * @param csiNum CSI number
     * @param chanNo channel number
     * @param byteBuffer encoded data
     * @param bufferInfo buffer info
     */
    @Keep
    void videoEncoderStreamCB(int csiNum, int chanNo, ByteBuffer byteBuffer,
                              MediaCodec.BufferInfo bufferInfo);

    /**
     * Encoded video stream callback of the sub channel.
     * @param csiNum CSI number
     * @param chanNo channel number
     * @param byteBuffer encoded data
     * @param bufferInfo buffer info
     */
    @Keep
    void subEncoderStreamCB(int csiNum, int chanNo, ByteBuffer byteBuffer,
                            MediaCodec.BufferInfo bufferInfo);

}
