/*
 * Callback interface with one method taking a channel number, a ByteBuffer and its
 * MediaCodec.BufferInfo.
 */
package com.galrenex.qcarapi.cb;

import android.media.MediaCodec;
import android.support.annotation.Keep;

import java.nio.ByteBuffer;

public interface IQcarAudioAacCB {
    @Keep
    void onAudioAacCB(int qChanNo, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
}
