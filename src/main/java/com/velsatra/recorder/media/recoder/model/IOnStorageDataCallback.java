/*
 * Callbacks for storage work: loaded media lists, single entries, a progress value, removals, and
 * success or failure codes.
 */
package com.velsatra.recorder.media.recoder.model;

import com.velsatra.recorder.media.data.MediaFileCfg;

import java.util.List;

public interface IOnStorageDataCallback {
    void loadingMedia(List<MediaFileCfg> pathlist);

    void loadingGraded(MediaFileCfg path);

    void onProcessor(float process);

    void onRemoveMedia(Object path);

    void onSuccess(int code);

    void onFailure(int code);
}
