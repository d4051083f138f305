/*
 * Contract for a recorder model. It takes a camera and a data listener, and it starts, switches
 * and stops recording for a storage device type. It also manages stored media by loading,
 * exporting, locking, unlocking and deleting lists of MediaFileCfg entries.
 */
package com.velsatra.recorder.media.recoder.model;

import android.view.Surface;

import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.media.data.ICameraDataListener;
import com.velsatra.recorder.media.data.MediaFileCfg;

import java.util.List;

public interface IBVRecorderModel {
    void registerCameraApdater(ICameraDataListener data);

    void setCamera(I360CameraInterface camera);

    void formatDevice();

    boolean isCheckRecorderFile(String filelist);

    void setFileStartNum(String fileStartNum);

    void loadMediaFiles();

    void exportMediaFiles(List<MediaFileCfg> pathlist);

    void lockMediaFile(List<MediaFileCfg> pathlist);

    void unlockMediaFile(List<MediaFileCfg> pathlist);

    void deleteMediaFile(List<MediaFileCfg> pathlist);

    void stopRecording(boolean flag);

    /**
     * Returns whether recording started on the given storage type.
     */
    boolean startRecording(RecorderSDKConstant.StorageDeviceType_e reType);

    boolean getScanState();

    Surface getRecorderSurface();

    void addShockData(String path);

    boolean getIsRecording();

    /**
     * Returns whether recording moved to the given storage type.
     */
    boolean switchRecord(RecorderSDKConstant.StorageDeviceType_e reType);

    boolean canStartRecord(RecorderSDKConstant.StorageDeviceType_e sdcard);
}
