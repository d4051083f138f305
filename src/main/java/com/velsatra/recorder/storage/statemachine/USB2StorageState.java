/*
 * Handles the USB2 device as a recording target, with the same load-or-fall-back rule as the other
 * USB states. On entry, and on a repeated code 4, it loads camera data if USB2 is mounted and
 * otherwise switches to MemoryState. Exit clears the cached data. Codes 1 to 3 move to the USB, SD
 * and USB1 states, and code 17 stops and returns to memory. All paths and space figures derive
 * from the USB2 mount path held by the machine.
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
 * Des: U盘2 录制和存储类型的状态机处理
 */

public class USB2StorageState extends StorageStateBase {
    public USB2StorageState(StorageStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean processMessage(Message msg) {
        StringUtil.logBuilderInt(StringUtil.startBuilder("processMessage "), msg.what, logTag);
        switch (msg.what) {
            // 其他状态处理
            case 10:
            // Codes 10 to 16 are swallowed here with no effect, and unlisted codes return false.
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                return true;
            // Code 17 always ends in MemoryState. setStorageState(false) runs whatever the
            // selected device is, and only the call to onStopUSBRecord depends on isUSB2().
            case 17:
                // 停止当前U盘录制并切换到内存状态
                CameraDataAdapter.getInstance().setStorageState(false);
                if (stateMachine.isUSB2()) {
                    RecorderManager.getInstance().getBaseRecorderManager().onStopUSBRecord();// 停止USB录像
                }
                stateMachine.switchState("MemoryState");
                break;
            // 切换到U盘存储 0
            case 1:
                stateMachine.switchState("USBStorageState");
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
                // Code 4 in this state reloads without a transition, so exit does not clear the
                // cache first.
                loadCameraData();
                break;
            default:
                return false;
        }
        return true;
    }


    public final void loadCameraData() {
        // The log call sits inside loadCameraData, so both entry and a repeated code 4 are logged.
        LogUtil.i(logTag, StringUtil.startBuilder("USB2StorageState enter state:")
                .append(stateMachine.getUsb2BackUpState()).toString());
        // With the flag false nothing is loaded and the machine switches to MemoryState.
        if (stateMachine.getUsb2BackUpState()) {
            // 只加载当前U盘的数据
            CameraDataAdapter.getInstance().setStorageState(true);
            // The arguments are the local directory, the free space on the mount path and the
            // lost-storage path, after a null first argument.
            CameraDataAdapter.getInstance().requestLoad(null,
                    getCurStorageLocal(), getAvailableSpace(), getCurLostStoragePath());
        } else {
            stateMachine.switchState("MemoryState");
        }
    }

    @Override
    public void enter() {
        loadCameraData();
    }

    @Override
    public void exit() {
        // 切换状态时先清除缓存数据
        CameraDataAdapter.getInstance().clearCameraData();
    }

    @Override
    public String getCurStorageMountPath() {
        return stateMachine.getUsb2StoragePath();
    }

    @Override
    public boolean getCurMountState() {
        return stateMachine.getUsb2BackUpState();
    }

    @Override
    public String getCurStorageLocal() {
        // The result is the mount path plus STORAGE_LOCAL_DIR, so a null mount path yields a
        // string starting with "null".
        return getCurStorageMountPath() + IStorageConstant.STORAGE_LOCAL_DIR;
    }

    @Override
    public String getCurLostStoragePath() {
        return getCurStorageMountPath() + IStorageConstant.LOST_STORAGE_DIR;
    }

    @Override
    public long getAvailableSpace() {
        // Both space figures are taken on the mount path itself.
        return Storage.getAvailableSpace(getCurStorageMountPath());
    }

    @Override
    public long getTotalSpace() {
        return Storage.getTotalSpace(getCurStorageMountPath());
    }
}
