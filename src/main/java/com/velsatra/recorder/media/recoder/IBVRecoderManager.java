/*
 * Sets the contract for a recorder manager: media file handling, recorder state queries, stopping,
 * storage formatting, quality and storage switching, plus timing constants and status strings
 * shared by its implementations. The contract itself imposes no call order.
 */
package com.velsatra.recorder.media.recoder;

import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.recorder.media.data.ICameraDataListener;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.media.recoder.model.IOnRecordingListener;
import com.velsatra.support.SystemUtils;

import java.util.List;

public interface IBVRecoderManager {
    /**
     * Computed by a method call, so the value is read once, when the interface is initialized, and
     * stays fixed afterwards.
     */
    public static final int NORMAL_RECORD_TIMERS_MS = SystemUtils.getDefaultRecorderTimer();
    public static final int RECORDER_TIMER_TICKER = 5000;
    /**
     * 1 * 60 * 1000 evaluates to 60000.
     */
    public static final int SHOCK_RECORD_TIMER_MS = 1 * 60 * 1000;
    /**
     * 30 * 1000 evaluates to 30000.
     */
    public static final int SHOCK_RECORD_TIMER_DALEY = 30 * 1000;
    public static final String RECORDER_STATUS_OPEN = "recorder.status.bar.show";
    public static final String RECORDER_STATUS_CLOSED = "recorder.status.bar.hide";

    public void loadMediaFiles();

    public void setMediaAdapterListener(ICameraDataListener loadFileListener);

    public void deleteMediaFile(List<MediaFileCfg> medias);

    public void lockMediaFiles(List<MediaFileCfg> medias);

    public void unlockMediaFiles(List<MediaFileCfg> medias);

    public boolean getRecorderStatus();

    public boolean isCheckRecorderFile(String filename);

    public void registeredRecordingCallback(IOnRecordingListener onRecordingListener);

    public void fastStopRecording(boolean isOpenContinuous);

    public void formatDevice();

    public void exportMediaFiles(List<MediaFileCfg> medias);

    public void setRecordQuality(int level);

    /**
     * The camera is passed along with the size, audio flag and frame rate, and the result is an
     * int.
     */
    public int switchRecordStorage(I360CameraInterface camera, int width, int height, boolean supportAudio, int fps);

    /**
     * A callback with a single no-argument method.
     */
    public interface externalSnockCallBack {
        void callBackProcCmd();
    }
}
