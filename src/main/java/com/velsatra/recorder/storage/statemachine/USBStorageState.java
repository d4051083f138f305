/*
 * Handles the USB device (code 1) as a recording target. Entering it, or receiving code 1 while in
 * it, loads camera data from the device if the machine's USB mount flag is set, and otherwise
 * switches to MemoryState. Leaving it clears the cached camera data. Codes 2 to 4 move to the SD,
 * USB1 and USB2 states, and code 13 stops and returns to memory. Paths and space come from the USB
 * mount path.
 */
package com.velsatra.recorder.storage.statemachine;

import app.text.StringUtil;

import android.os.Message;

import com.velsatra.recorder.RecorderManager;
import com.velsatra.recorder.media.data.CameraDataAdapter;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.module.storage.Storage;
import com.velsatra.support.LogUtil;

/**
 * Des: U盘 录制和存储类型的状态机处理
 */

public class USBStorageState extends StorageStateBase {
    public USBStorageState(StorageStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean processMessage(Message msg) {
        StringUtil.logBuilderInt(StringUtil.startBuilder("processMessage "), msg.what, logTag);
        switch (msg.what) {
            // Code 13 always ends in MemoryState. The adapter's storage state is cleared
            // unconditionally, and USB recording is stopped only when isUSB() is true.
            case 13:
                // 停止U盘的录制
                CameraDataAdapter.getInstance().setStorageState(false);
                if (stateMachine.isUSB()) {
                    RecorderManager.getInstance().getBaseRecorderManager().onStopUSBRecord();// 停止USB录像
                }
                stateMachine.switchState("MemoryState");
                break;
            // 其他状态处理
            case 11:
            // Codes 11, 12, 15 and 17 are swallowed. Codes 10, 14 and 16 are not listed, so they
            // reach default and return false in this state.
            case 12:
            case 15:
            case 17:
                return true;
            // 切换到U盘存储 0
            case 1:
                // Code 1 while already here reloads in place, without running exit or enter.
                loadCameraData();
                break;
            // 切换到SD卡存储
            case 2:
                stateMachine.switchState("SDStorageState");
                break;
            // 切换到U盘存储 1
            case 3:
                stateMachine.switchState("USB1StorageState");
                break;
            // 切换到U盘存储 2
            case 4:
                stateMachine.switchState("USB2StorageState");
                break;
            default:
                return false;
        }
        return true;
    }


    public final void loadCameraData() {
        // An unmounted USB device sends the machine to MemoryState instead of loading.
        if (stateMachine.getUsbBackUpState()) {
            // 只加载当前U盘的数据
            CameraDataAdapter.getInstance().setStorageState(true);
            // Camera data is loaded only from this device's local directory, with its free space
            // and lost-storage path.
            CameraDataAdapter.getInstance().requestLoad(null,
                    getCurStorageLocal(), getAvailableSpace(), getCurLostStoragePath());
        } else {
            stateMachine.switchState("MemoryState");
        }
    }

    @Override
    public void enter() {
        LogUtil.i(logTag, StringUtil.startBuilder("USBStorageState enter state:")
                .append(stateMachine.getUsbBackUpState()).toString());
        // Entry loads at once, so switching here while the device is unmounted ends in
        // MemoryState.
        loadCameraData();
    }

    @Override
    public void exit() {
        // 切换状态时先清除缓存数据
        CameraDataAdapter.getInstance().clearCameraData();
    }

    @Override
    public String getCurStorageMountPath() {
        return stateMachine.getUsbStoragePath();
    }

    @Override
    public boolean getCurMountState() {
        return stateMachine.getUsbBackUpState();
    }

    @Override
    public String getCurStorageLocal() {
        // This is the mount path plus STORAGE_LOCAL_DIR; the lost-storage path below appends
        // LOST_STORAGE_DIR the same way.
        return getCurStorageMountPath() + IStorageConstant.STORAGE_LOCAL_DIR;
    }

    @Override
    public String getCurLostStoragePath() {
        return getCurStorageMountPath() + IStorageConstant.LOST_STORAGE_DIR;
    }

    @Override
    public long getAvailableSpace() {
        // Free and total space are read from the mount path, not from the local subdirectory.
        return Storage.getAvailableSpace(getCurStorageMountPath());
    }

    @Override
    public long getTotalSpace() {
        return Storage.getTotalSpace(getCurStorageMountPath());
    }
}
