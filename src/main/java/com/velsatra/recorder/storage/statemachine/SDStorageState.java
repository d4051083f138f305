/*
 * Storage state for the SD card. On entry, if the machine's SD backup flag is set, it asks
 * CameraDataAdapter to load camera data from the card's local and lost folders along with the free
 * space; otherwise it falls back to MemoryState. Messages reload the data, move to a USB state, or
 * on code 12 stop SD recording and drop to memory. Exit clears the adapter's camera data.
 */
package com.velsatra.recorder.storage.statemachine;

import app.text.StringUtil;

import android.os.Message;

import com.velsatra.recorder.RecorderManager;
import com.velsatra.recorder.media.data.CameraDataAdapter;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.module.storage.Storage;
import com.velsatra.support.LogUtil;

public class SDStorageState extends StorageStateBase {

    public SDStorageState(StorageStateMachine stateMachine) {
        super(stateMachine);
    }

    /**
     * Used by both enter and message code 2. It passes null as the first requestLoad argument, and
     * a false backup flag sends the machine straight to MemoryState instead of loading.
     */
    public final void loadCameraData() {
        if (stateMachine.getSdBackUpState()) {
            CameraDataAdapter.getInstance().setStorageState(true);
            CameraDataAdapter.getInstance()
                    .requestLoad(null, getCurStorageLocal(), getAvailableSpace(), getCurLostStoragePath());
        } else {
            stateMachine.switchState("MemoryState");
        }
    }

    @Override
    public void enter() {
        LogUtil.i(logTag, "SDStorageState enter state:" + stateMachine.getSdBackUpState());

        loadCameraData();
    }

    @Override
    public void exit() {
        CameraDataAdapter.getInstance().clearCameraData();
    }

    @Override
    public boolean processMessage(Message message) {
        StringUtil.logBuilderInt(StringUtil.startBuilder("processMessage "),message.what,logTag);

        switch (message.what) {
            // The adapter's storage flag is cleared before recording stops and the state switches.
            // SD recording is stopped only if the machine still reports an SD card.
            case 12:
                CameraDataAdapter.getInstance().setStorageState(false);
                if (stateMachine.isSDCard())
                    RecorderManager.getInstance().getBaseRecorderManager().onStopSDCardRecord();
                stateMachine.switchState("MemoryState");
                break;

            case 2:
                loadCameraData();
                break;
            // Unlike MemoryStorageState, these cases switch to the USB states without checking
            // that the device is present.
            case 1:
                stateMachine.switchState("USBStorageState");
                break;
            case 3:
                stateMachine.switchState("USB1StorageState");
                break;
            case 4:
                stateMachine.switchState("USB2StorageState");
                break;
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public long getAvailableSpace() {
        return Storage.getAvailableSize(getCurStorageMountPath());
    }

    @Override
    public long getTotalSpace() {
        // Reports two thirds of the card's total size. Multiplying before dividing keeps more of
        // the value under integer division: 300 gives 200, and 10 gives 20 / 3 = 6.
        long total = Storage.getTotalSize(getCurStorageMountPath());
        return total * 2 / 3;
    }

    @Override
    public boolean getCurMountState() {
        // Mount state mirrors the SD backup flag rather than querying the storage path.
        return stateMachine.getSdBackUpState();
    }

    @Override
    public String getCurStorageLocal() {
        return getCurStorageMountPath() + IStorageConstant.LOCAL_FOLDER;
    }

    @Override
    public String getCurLostStoragePath() {
        return getCurStorageMountPath() + IStorageConstant.LOST_FOLDER;
    }

    @Override
    public String getCurStorageMountPath() {
        return stateMachine.getSdStoragePath();
    }
}
