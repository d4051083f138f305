/*
 * Callbacks the data adapter uses to push, clear or switch its media list.
 */
package com.velsatra.recorder.media.data;

import java.util.List;

public interface ICameraDataListener {

    public void clearLocalDataList();
    public void updataLocalDataList(List<LocalData> localDataList);
    public void onTimeroutSwitch();

}
