package com.galrenex.qcarapi.cb;

import android.support.annotation.Keep;

/**
 * <p>Title: IQCarAudioDataCB</p>
 * <p>Description: 音频数据回调接口</p>
 */
@Keep
public interface  IQCarAudioDataCB {

    /**
     * 通道音源回调
     * @param qChanNo 音频输入通道
     * @param data 数据地址
     * @param size 数据大小
     */
    @Keep
    void onAudioChannelStream(int qChanNo, byte[] data, int size);

}
