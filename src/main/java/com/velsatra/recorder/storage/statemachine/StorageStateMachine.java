/*
 * Holds the current storage target for recording and routes storage queries to whichever state
 * object is active. The constructor builds five states (memory, SD, USB, USB1, USB2) and registers
 * them. It starts in memory and indexes the states by string key in stateMap for switchState.
 * Outside code records mount flags and paths through the setters. The switchTo methods set
 * mStorageDeviceId, send a numeric code (1 USB, 2 SD, 3 USB1, 4 USB2) that the active state acts
 * on, and return a result id chosen from the matching mount flag. The IStorage getters forward to
 * currentState, so they answer for whichever state was switched to last.
 */
package com.velsatra.recorder.storage.statemachine;

import android.util.ArrayMap;

import app.text.StringUtil;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.storage.manager.IStorage;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.util.Map;

/**
 * Each state reads only its own mount flag and path from these public fields. mStorageDeviceId
 * records the device last requested through a switchTo method, and states may leave for memory
 * without changing it.
 */
public class StorageStateMachine extends StateMachine implements IStorage {
    // 状态名与状态对象的映射
    public Map<String, StorageStateBase> stateMap = new ArrayMap<>();

    // SD卡存储备份状态
    public boolean mSDBackUpState = false;
    // USB0的备份状态
    public boolean mUSBBackUpState = false;
    // USB1的备份状态
    public boolean mUSB1BackUpState = false;
    // USB2的备份状态
    public boolean mUSB2BackUpState = false;
    // 当前的Storage的ID
    public int mStorageDeviceId;

    public StorageStateBase memoryState;
    public StorageStateBase sdState;
    public StorageStateBase usbState;
    public StorageStateBase usb1State;
    public StorageStateBase usb2State;
    /**
     * Mirrors the target of the last switchState call, and every IStorage getter delegates to it;
     * it starts as memoryState so that it agrees with setInitialState.
     */
    public StorageStateBase currentState;

    // sdcard Path
    public String mSDStoragePath;
    // usb Path
    public String mUSBStoragePath;
    // usb1 Path
    public String mUSB1StoragePath;
    // usb2 Path
    public String mUSB2StoragePath;
    public String TAG = StorageStateMachine.class.getSimpleName();

    public StorageStateMachine() {
        super("StorageStateMachine");
        memoryState = new MemoryStorageState(this);
        sdState = new SDStorageState(this);
        usbState = new USBStorageState(this);
        usb1State = new USB1StorageState(this);
        usb2State = new USB2StorageState(this);
        addState(memoryState);
        addState(sdState);
        addState(usbState);
        addState(usb1State);
        addState(usb2State);
        // Any code sent before the first switch is handled by the memory state.
        setInitialState(memoryState);
        currentState = memoryState;
        // These keys are the exact strings the states pass to switchState. Renaming one here means
        // changing those literals too, because a key not in the map makes get return null.
        stateMap.put("MemoryState", memoryState);
        stateMap.put("SDStorageState", sdState);
        stateMap.put("USBStorageState", usbState);
        stateMap.put("USB1StorageState", usb1State);
        stateMap.put("USB2StorageState", usb2State);
    }

    public boolean isSDCard() {
        // The check compares against the enum ordinal, so reordering the RecordDevice constants
        // changes which stored ids match.
        return mStorageDeviceId == RecorderSDKConstant.RecordDevice.SDCARD.ordinal();
    }

    public boolean isUSB1() {
        return mStorageDeviceId == RecorderSDKConstant.RecordDevice.USB1.ordinal();
    }

    public boolean isUSB2() {
        return mStorageDeviceId == RecorderSDKConstant.RecordDevice.USB2.ordinal();
    }

    public boolean isUSB() {
        return mStorageDeviceId == RecorderSDKConstant.RecordDevice.USB.ordinal();
    }


    public boolean getSdBackUpState() {
        return mSDBackUpState;
    }

    public void setSdBackUpState(boolean sdBackUpState) {
        this.mSDBackUpState = sdBackUpState;
    }

    public String getSdStoragePath() {
        // When SystemUtils.checkZiQiProduct() is true, the stored path goes through
        // IStorageConstant.convertZiQiPath on every read, while the field keeps the formatted
        // form; the USB getters below work the same way.
        return SystemUtils.checkZiQiProduct() ? IStorageConstant.convertZiQiPath(mSDStoragePath) : mSDStoragePath;
    }

    public void setSdStoragePath(String sdStoragePath) {
        // The raw path is normalised with IStorageConstant.formatStoragePath before it is kept,
        // and the states append their subdirectories to this form.
        this.mSDStoragePath = IStorageConstant.formatStoragePath(sdStoragePath);
    }

    public void setStorageDeviceId(int storageDeviceId) {
        this.mStorageDeviceId = storageDeviceId;
    }

    public boolean getUsbBackUpState() {
        return mUSBBackUpState;
    }

    public void setUsbBackUpState(boolean usbBackUpState) {
        this.mUSBBackUpState = usbBackUpState;
    }

    public String getUsbStoragePath() {
        return SystemUtils.checkZiQiProduct() ? IStorageConstant.convertZiQiPath(mUSBStoragePath) : mUSBStoragePath;
    }

    public void setUsbStoragePath(String udiskPath) {
        this.mUSBStoragePath = IStorageConstant.formatStoragePath(udiskPath);
    }

    public boolean getUsb1BackUpState() {
        return mUSB1BackUpState;
    }

    public void setUsb1BackUpState(boolean backUpState) {
        this.mUSB1BackUpState = backUpState;
    }

    public String getUsb1StoragePath() {
        return SystemUtils.checkZiQiProduct() ? IStorageConstant.convertZiQiPath(mUSB1StoragePath) : mUSB1StoragePath;
    }

    public void setUsb1StoragePath(String udisk1Path) {
        this.mUSB1StoragePath = IStorageConstant.formatStoragePath(udisk1Path);
    }

    public boolean getUsb2BackUpState() {
        return mUSB2BackUpState;
    }

    public void setUsb2BackUpState(boolean backUpState) {
        this.mUSB2BackUpState = backUpState;
    }

    public String getUsb2StoragePath() {
        return SystemUtils.checkZiQiProduct() ? IStorageConstant.convertZiQiPath(mUSB2StoragePath) : mUSB2StoragePath;
    }

    public void setUsb2StoragePath(String udisk2Path) {
        this.mUSB2StoragePath = IStorageConstant.formatStoragePath(udisk2Path);
    }

    public void switchState(String stateKey) {
        StringUtil.logConcatStrings("transitionTo key:", stateKey, TAG);
        // currentState is assigned before transitionTo, and both use the same map lookup. An
        // unknown key therefore leaves currentState null, and the getters below would then fail.
        currentState = stateMap.get(stateKey);
        transitionTo(stateMap.get(stateKey));
    }

    @Override
    public String getCurStorageMountPath() {
        // This getter and the ones below answer for the state picked by the last switchState,
        // which can be memory even while mStorageDeviceId still names a USB or SD device.
        return currentState.getCurStorageMountPath();
    }

    @Override
    public boolean getCurMountState() {
        LogUtil.i(TAG, StringUtil.startBuilder("getCurMountState Name:")
                .append(currentState.getClass().getSimpleName())
                .toString());
        return currentState.getCurMountState();
    }

    @Override
    public String getCurStorageLocal() {
        return currentState.getCurStorageLocal();
    }

    @Override
    public String getCurLostStoragePath() {
        return currentState.getCurLostStoragePath();
    }

    @Override
    public long getAvailableSpace() {
        return currentState.getAvailableSpace();
    }

    @Override
    public long getTotalSpace() {
        return currentState.getTotalSpace();
    }

    /**
     * 切换到SD卡存储
     */
    public int switchToSDStorage() {
        setStorageDeviceId(RecorderSDKConstant.RecordDevice.SDCARD.ordinal());
        // The result comes from the flag at call time: with mSDBackUpState true the caller gets
        // SWITCH_RESULT_Success, otherwise SWITCH_RESULT_UNMOUNR. The message is sent either way.
        RecorderSDKConstant.RecordSwitchResult result = mSDBackUpState ? RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_Success :
                RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_UNMOUNR;
        // In the shown USB states, code 2 switches to SDStorageState.
        sendMessage(2);
        LogUtil.d(TAG, StringUtil.startBuilder("switchToSDStorage mStorageDeviceId:")
                .append(mStorageDeviceId).append(",mSDBackUpState:").append(mSDBackUpState)
                .append(",resultId:").append(result.getResultId()).toString());
        return result.getResultId();
    }

    /**
     * 切换到U盘存储 0
     */
    public int switchToUdiskStorage() {
        // This follows the same order as the SD switch: the id is set first, the result comes from
        // mUSBBackUpState, and code 1 is sent last. The USB state answers code 1 by reloading, and
        // the USB1 and USB2 states by switching to USBStorageState.
        setStorageDeviceId(RecorderSDKConstant.RecordDevice.USB.ordinal());
        RecorderSDKConstant.RecordSwitchResult result = mUSBBackUpState ? RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_Success :
                RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_UNMOUNR;
        sendMessage(1);
        LogUtil.d(TAG, StringUtil.startBuilder("switchToUdiskStorage mStorageDeviceId:")
                .append(mStorageDeviceId).append(",mUSBBackUpState:").append(mUSBBackUpState)
                .append(",resultId:").append(result.getResultId()).toString());
        return result.getResultId();
    }

    /**
     * 切换到U盘存储 1
     */
    public int switchToUdisk1Storage() {
        setStorageDeviceId(RecorderSDKConstant.RecordDevice.USB1.ordinal());
        RecorderSDKConstant.RecordSwitchResult result = mUSB1BackUpState ? RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_Success :
                RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_UNMOUNR;
        // Code 3 makes the USB1 state reload its data and makes the other states switch to
        // USB1StorageState.
        sendMessage(3);
        LogUtil.d(TAG, StringUtil.startBuilder("switchToUdisk1Storage mStorageDeviceId:")
                .append(mStorageDeviceId).append(",mUSB1BackUpState:").append(mUSB1BackUpState)
                .append(",resultId:").append(result.getResultId()).toString());
        return result.getResultId();
    }

    /**
     * 切换到U盘存储 2
     */
    public int switchToUdisk2Storage() {
        setStorageDeviceId(RecorderSDKConstant.RecordDevice.USB2.ordinal());
        RecorderSDKConstant.RecordSwitchResult result = mUSB2BackUpState ? RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_Success :
                RecorderSDKConstant.RecordSwitchResult.SWITCH_RESULT_UNMOUNR;
        // Code 4 makes the USB2 state reload its data and makes the other states switch to
        // USB2StorageState.
        sendMessage(4);
        LogUtil.d(TAG, StringUtil.startBuilder("switchToUdisk2Storage mStorageDeviceId:")
                .append(mStorageDeviceId).append(",mUSB2BackUpState:").append(mUSB2BackUpState)
                .append(",resultId:").append(result.getResultId()).toString());
        return result.getResultId();
    }
}
