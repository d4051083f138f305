package com.velsatra.sdk.media;

import com.velsatra.recorder.media.data.MediaFileCfg;

import java.util.List;

/**
 * UI-side receiver for media file events; every method is called on the main thread by
 * CameraModelManager.
 */
public interface IOperMediaHandler {
    /**
     * load media files
     *
     * @param mOpers Operate Files List
     */
    void loadMediaData(List<MediaFileCfg> mOpers);

    /**
     * Remove media files
     *
     * @param mCfg Operate Files
     */
    void removeMediaData(MediaFileCfg mCfg);

    /**
     * Update a single media file
     *
     * @param mCfg Operate Files
     */
    void updateMediaData(MediaFileCfg mCfg);

    /**
     * Clear all media files
     */
    void clearMediaData();

    /**
     * Update schedule
     *
     * @param mSchedule schedule value
     */
    void updateSchedule(float mSchedule);

    /**
     * Operation result event
     *
     * @param mResult result value
     */
    void onResponse(int mResult);

    /**
     * Update Check Btn for Schedule list
     *
     * @param mCfgs detail check
     */
    void updateMediaData(List<MediaFileCfg> mCfgs);

    /**
     * Modify Check Btn for Schedule list
     *
     * @param mCfgs detail check
     */
    void modifyMediaData(List<MediaFileCfg> mCfgs);
}
