package com.galrenex.qcarapi.cb;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.qcarapi.recorder.QCarEncParam;

/**
 * The SDK calls the two path methods to choose where normal and locked recordings are written,
 * then reports the outcome through notifyRecoderVideoResult.
 */
@Keep
public interface IQCarRecorderVideoPathCB {

    /**
     * get recorder video path
     * @param context Context
     * @param csiNum csi number
     * @param encVideoParam video param
     * @return video path
     */
    @Keep
    String getRecorderVideoPath(Context context, int csiNum, QCarEncParam.EncVideoParam encVideoParam);

    /**
     * get recorder lock video path
     * @param context Context
     * @param csiNum csi number
     * @param encVideoParam video param
     * @return video path
     */
    @Keep
    String getRecorderLockVideoPath(Context context, int csiNum, QCarEncParam.EncVideoParam encVideoParam);

    /**
     * notify recorder result
     * @param encVideoParam video param
     * @param msg result info
     */
    @Keep
    void notifyRecoderVideoResult(QCarEncParam.EncVideoParam encVideoParam, String msg);

}
