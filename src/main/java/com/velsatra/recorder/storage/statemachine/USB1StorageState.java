/*
 * Handles the USB1 device as a recording target. On entry, and on a repeated code 3, it loads
 * camera data from the device's local directory when the machine reports USB1 mounted; otherwise
 * it sends the machine back to MemoryState. On exit it clears the cached camera data. Codes 1, 2
 * and 4 move to the other USB and SD states, and code 15 returns to memory. Path and space queries
 * derive from the USB1 mount path kept by the machine.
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
 * Des: U盘1 录制和存储类型的状态机处理
 */

public class USB1StorageState extends StorageStateBase {
    public USB1StorageState(StorageStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean processMessage(Message msg) {
        StringUtil.logBuilderInt(StringUtil.startBuilder("processMessage "), msg.what, logTag);
        switch (msg.what) {
            // Code 15 always ends in MemoryState. Both clearing the adapter's storage state and
            // stopping USB recording happen only when mStorageDeviceId names USB1.
            case 15:
                // 停止当前U盘录制并切换到内存状态
                if (stateMachine.isUSB1()) {
                    CameraDataAdapter.getInstance().setStorageState(false);
                    RecorderManager.getInstance().getBaseRecorderManager().onStopUSBRecord();// 停止USB录像
                }
                stateMachine.switchState("MemoryState");
                break;
            // 其他状态处理
            case 10:
            // Codes 10 to 14, 16 and 17 are reported as handled and have no effect here. Any code
            // not listed reaches default and returns false.
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
                return true;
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
                // Code 3 while already in USB1 makes no transition, so enter and exit do not run;
                // the data is reloaded directly.
                loadCameraData();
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
        // The mount flag is read on each load. When it is false the state leaves for MemoryState
        // instead of loading.
        if (stateMachine.getUsb1BackUpState()) {
            // 只加载当前U盘的数据
            CameraDataAdapter.getInstance().setStorageState(true);
            // The first argument is null. The other three are the local directory, the free space
            // and the lost-storage path, all derived from the USB1 mount path.
            CameraDataAdapter.getInstance().requestLoad(null,
                    getCurStorageLocal(), getAvailableSpace(), getCurLostStoragePath());
        } else {
            stateMachine.switchState("MemoryState");
        }
    }

    @Override
    public void enter() {
        LogUtil.i(logTag, StringUtil.startBuilder("USB1StorageState enter state:")
                .append(stateMachine.getUsb1BackUpState()).toString());
        // Because loading runs on entry, a switch into this state while USB1 is unmounted turns at
        // once into a switch to MemoryState.
        loadCameraData();
    }

    @Override
    public void exit() {
        // 切换状态时先清除缓存数据
        CameraDataAdapter.getInstance().clearCameraData();
    }

    @Override
    public String getCurStorageMountPath() {
        return stateMachine.getUsb1StoragePath();
    }

    @Override
    public boolean getCurMountState() {
        return stateMachine.getUsb1BackUpState();
    }

    @Override
    public String getCurStorageLocal() {
        // For a mount path P the result is P followed by STORAGE_LOCAL_DIR. P has already been
        // through the checkZiQiProduct conversion.
        return getCurStorageMountPath() + IStorageConstant.STORAGE_LOCAL_DIR;
    }

    @Override
    public String getCurLostStoragePath() {
        return getCurStorageMountPath() + IStorageConstant.LOST_STORAGE_DIR;
    }

    @Override
    public long getAvailableSpace() {
        // Space is measured on the mount path itself, not on the local subdirectory.
        return Storage.getAvailableSpace(getCurStorageMountPath());
    }

    @Override
    public long getTotalSpace() {
        return Storage.getTotalSpace(getCurStorageMountPath());
    }
}
