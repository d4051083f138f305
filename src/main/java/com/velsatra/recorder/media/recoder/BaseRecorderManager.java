/*
 * Drives a recording model from two threads. Callers and timers post numbered commands to a
 * private handler thread, which starts, stops or reconfigures the model. RecordRunnable polls and
 * posts start or stop commands to match the shared recordRunning flag. Shock state from
 * ShockRecordStation picks the target storage and whether progress is reported as normal (2006) or
 * shock (2008) recording. Every numeric event passes through onSendListenerMsg, which keeps the
 * static sRecorderState, triggers a status broadcast when that state flips, and forwards to the
 * registered listeners. mRecorderModel must be set before commands arrive, since the handler's
 * command cases dereference it.
 */
package com.velsatra.recorder.media.recoder;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.recorder.constant.RecorderSDKConstant.Status_e;
import com.velsatra.recorder.constant.RecorderSDKConstant.StorageDeviceType_e;
import com.velsatra.recorder.media.base.BaseTimer;
import com.velsatra.recorder.media.base.ExtShockTimer;
import com.velsatra.recorder.media.base.ShockRecordStation;
import com.velsatra.recorder.media.base.ShockRecordStation.ShckType_e;
import com.velsatra.recorder.media.data.ICameraDataListener;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.media.recoder.model.BaseRecoderModel;
import com.velsatra.recorder.media.recoder.model.IBVRecoderListener;
import com.velsatra.recorder.media.recoder.model.IOnRecordingListener;
import com.velsatra.recorder.media.recoder.model.IOnStorageDataCallback;
import com.velsatra.recorder.module.storage.CopyRecordFile;
import com.velsatra.recorder.storage.manager.CustomStorageProcessor;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.support.AppUtils;
import com.velsatra.support.CommTimer;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.support.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRecorderManager implements IBVRecoderManager, IBVRecoderListener, BaseTimer.TimerCallBack,
        ThreadUtils.ThreadCallBack, ExtShockTimer.ExtShockTimerCallBack {

    /**
     * Static, so all instances share it; each constructor overwrites it with its concrete class's
     * simple name, which also names the handler thread.
     */
    public static String TAG;
    /**
     * Uptime of the last switch-timer callback, first set at class load; callback() logs the gap
     * since it.
     */
    public static long sCurTime = SystemClock.uptimeMillis();
    /**
     * True between a normal-recording event (2006) and a cancel or error event; the ticker reads
     * it to choose the show or hide broadcast.
     */
    public static volatile boolean sRecorderState;

    public BaseTimer mSwitchTimer = null;
    public ExtShockTimer mShockTimer = null;
    public ShockRecordStation mSnockStation = null;
    public BaseRecoderModel mRecorderModel;
    public IOnRecordingListener mRecorderListener;
    public IOnStorageDataCallback mMediaAdapterListener;
    public CopyRecordFile mCopyRecordFile = null;
    /**
     * Desired state read by the poll loop: true makes it keep the model recording, false makes it
     * post stop commands each pass; always accessed under synchronized(this).
     */
    public boolean recordRunning = false;
    /**
     * Static, so clearing it ends the poll loop of every instance after its current sleep.
     */
    public static volatile boolean recordThreadRun = true;
    /**
     * Set once per external shock by externalShockRecord and cleared by stopExtShockCallback or
     * threadCallBack, so the shock timer start and the 2008 event happen once per shock.
     */
    public AtomicBoolean isOldExternalShockFlag = null;
    public boolean mIsMainActivity = false;
    public RecordRunnable mRecordRunnable = null;
    public AbsBaseHandlerThread mHandlerThread = null;
    public int mSleepTime = 100;
    /**
     * Counts refused starts since the last log line; see the 0x2 case.
     */
    public int counter = 0;
    public StorageDeviceType_e mRecordStorageType = StorageDeviceType_e.Storage_sd;
    /**
     * Event sent after each successful 0x2 start and on each recording poll pass; the poll loop
     * sets it to 2008 during a shock and to 2006 otherwise.
     */
    public int sendRecordId = 2006;
    /**
     * Read by updateStorageType on the handler thread to pick mRecordStorageType.
     */
    public Status_e mStorageDev = Status_e.Enable_Open;

    // 定时广播状态栏录像状态
    public CommTimer mTimerTicker;
    public externalSnockCallBack mSnockCB;
    public IphotographBeat sPhotographBeat = null;

    public BaseRecorderManager() {
        TAG = this.getClass().getSimpleName();
        mSnockStation = ShockRecordStation.getInstance();
        mSwitchTimer = new BaseTimer();
        mShockTimer = new ExtShockTimer();
        isOldExternalShockFlag = new AtomicBoolean(false);
        mRecordRunnable = new RecordRunnable();
        mHandlerThread = new AbsBaseHandlerThread(TAG) {
            @Override
            public boolean handlerSubMessage(Message msg) {
                // When this check fails, the message is reported handled without any action.
                if (!SystemUtils.checkUserBaiosRecorder()) {
                    return true;
                }
                if (msg == null) {
                    return false;
                }
                switch (msg.what) {
                    case 0x1:
                        // 0x1 stops the model; obj as a Boolean is the direct-save flag, and any
                        // other obj means false.
                        stopRecordModel((msg.obj instanceof Boolean) ? (Boolean) msg.obj : false);
                        break;
                    case 0x2:
                    case 0x3:
                        if (msg.obj instanceof StorageDeviceType_e) {
                            StorageDeviceType_e storageType = (StorageDeviceType_e) msg.obj;
                            // 0x2 is the guarded start posted by the poll loop; 0x3 starts without
                            // the canStartRecord check and ignores the result.
                            if (0x2 == msg.what) {
                                if (mRecorderModel.canStartRecord(storageType)) {
                                    if (!mRecorderModel.startRecording(storageType)) {
                                        mSwitchTimer.closeTimerToSwitchRecord();
                                        onSendListenerMsg(2010, null);
                                    } else {
                                        // On success the switch timer is armed for
                                        // NORMAL_RECORD_TIMERS_MS with this as its callback, so
                                        // callback() later switches the recording.
                                        mSwitchTimer.setBackDelay(NORMAL_RECORD_TIMERS_MS);
                                        mSwitchTimer.startTimerToShockRecord(NORMAL_RECORD_TIMERS_MS, BaseRecorderManager.this);
                                        onSendRecordMsg(sendRecordId);
                                    }
                                } else {
                                    counter++;
                                    // Logs once per 200 refusals: the counter resets only when
                                    // counter / 100 reaches 2, i.e. at 200, since 199 / 100 is
                                    // still 1.
                                    if (counter / 100 == 0x2) {
                                        counter = 0;
                                        LogUtil.e(TAG, "can not start Recorder");
                                    }
                                }
                            } else {
                                mRecorderModel.startRecording(storageType);
                            }
                        }
                        break;
                    case 0x4:
                        LogUtil.i("MediaRecorderModel", "action:0x" + Integer.toHexString(msg.what));
                        // 0x4 reconfigures: stop without direct save, drop the old camera, then
                        // take obj only if it is a camera.
                        stopRecordModel(false);
                        mRecorderModel.setCamera(null);
                        if (msg.obj instanceof I360CameraInterface) {
                            mRecorderModel.setCamera((I360CameraInterface) msg.obj);
                        }
                        // arg2 is 1 only when switchRecordStorage was called with requstCamera
                        // true; arg1 carries its storageType.
                        if (msg.arg2 == 0x1) {
                            mRecorderModel.swithcStorageDevices(msg.arg1);
                        }
                        // mStorageDev was set by switchRecordStorage before posting, so the
                        // storage type follows it; setting running afterwards lets the poll loop
                        // restart on the new device.
                        updateStorageType();
                        setRecordRunning(true);
                        break;
                    case 0x6:
                        LogUtil.i("MediaRecorderModel", "action:0x" + Integer.toHexString(msg.what));
                        // Clearing the running flag first keeps the poll loop from posting a
                        // restart once the camera is released.
                        setRecordRunning(false);
                        // 继续执行 0x5 的停止流程
                    case 0x5:
                        LogUtil.i("MediaRecorderModel", "action:0x" + Integer.toHexString(msg.what));
                        stopRecordModel(false);
                        mRecorderModel.setCamera(null);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        mHandlerThread.start();
        // The status-bar ticker exists only when this product check passes; otherwise
        // onTimeOutTicker does nothing and no status broadcasts are sent.
        if (SystemUtils.checkDZTProduct()) {
            initRecorderTicker();
        }
    }

    private void externalShockRecord() {
        // Only the first call per shock wins the compare-and-set; later calls from the poll loop
        // do nothing until the flag is reset.
        if (isOldExternalShockFlag.compareAndSet(false, true)) {
            mSwitchTimer.startTimerToShockRecord(IBVRecoderManager.NORMAL_RECORD_TIMERS_MS, this);
            onSendRecordMsg(2008);
        }
    }

    private boolean getIsMain() {
        synchronized (this) {
            return mIsMainActivity;
        }
    }

    private boolean getRecordRunning() {
        synchronized (this) {
            return recordRunning;
        }
    }

    private void initRecorderTicker() {
        if (mTimerTicker == null) {
            mTimerTicker = new CommTimer() {
                @Override
                public void onTimeOut() {
                    onTimeOutTicker();
                }
            };
        }
        mTimerTicker.start(5000);
    }

    private void onSendRecordMsg(final int msg) {
        onSendListenerMsg(msg, null);
    }

    private void onTimeOutTicker() {
        if (mTimerTicker != null) {
            // Stopping and restarting resets the 5000 ms period, so a state change broadcasts at
            // once and the next periodic broadcast comes 5 s later.
            mTimerTicker.stop();
            AppUtils.getApplicationContext().sendBroadcast(new Intent(sRecorderState ?
                    "recorder.status.bar.show" :
                    "recorder.status.bar.hide"));
            mTimerTicker.start(5000);
        }
    }

    private void setRecordRunning(boolean running) {
        synchronized (this) {
            recordRunning = running;
        }
    }

    private void stopRecordModel(boolean isDirectSave) {
        // Sends 2007 and then 2009; both take the cancel path in onSendListenerMsg, so
        // cancelRecording runs twice.
        mRecorderModel.stopRecording(isDirectSave);
        mSwitchTimer.closeTimerToSwitchRecord();
        onSendRecordMsg(2007);
        onSendRecordMsg(2009);
    }

    private void updateStorageType() {
        // Status_e values not listed leave mRecordStorageType unchanged.
        switch (mStorageDev) {
            case Enable_Closed:
                mRecordStorageType = StorageDeviceType_e.Storage_dis;
                break;
            case Enable_Open:
                mRecordStorageType = StorageDeviceType_e.Storage_sd;
                break;
            case Enable_Second_Beat:
                mRecordStorageType = StorageDeviceType_e.Storage_Beat_Every_Second;
                break;
        }
    }

    public void accOffStatus() {
        // Case 0x6 clears the running flag and stops the model with the camera released, all on
        // the handler thread.
        mHandlerThread.clear();
        mHandlerThread.noticeChildThread(0x6);
    }

    public void addShockData(String videoCfg) {
        if (FilesHelper.isCheckStringArgs(videoCfg)) {
            mRecorderModel.addShockData(videoCfg);
        }
    }

    @Override
    public void callback() {
        // Timer callback armed in the 0x2 case: logs the interval since the previous call and, if
        // any shock is active, reports cancel and then normal recording before asking the model to
        // switch recordings.
        LogUtil.i(TAG, "finish running recorder timeout interValue:" + (SystemClock.uptimeMillis() - sCurTime));
        sCurTime = SystemClock.uptimeMillis();
        if (mSnockStation.isSnockRecord() != ShockRecordStation.ShckType_e.None.getShockTypeId()) {
            onSendRecordMsg(2009);
            onSendRecordMsg(2006);
        }
        mRecorderModel.switchRecordOnTimerout();
    }

    @Override
    public boolean cleanInnerSDcardSpace() {
        return mCopyRecordFile.cleanOldRecords();
    }

    @Override
    public void deleteMediaFile(List<MediaFileCfg> mediaList) {
        mRecorderModel.deleteMediaFile(mediaList);
    }

    @Override
    public void exportMediaFiles(List<MediaFileCfg> mediaList) {
        mRecorderModel.exportMediaFiles(mediaList);
    }

    @Override
    public void fastStopRecording(boolean clearCamera) {
        LogUtil.i(TAG, "fastStopRecording function start clearCamera:" + clearCamera);
        // Clearing the running flag first stops the poll loop from reposting a start; clearCamera
        // picks 0x5 (stop and release the camera) over 0x1 (stop only), with no direct save in
        // either case.
        setRecordRunning(false);
        mHandlerThread.noticeChildThread(clearCamera ? 0x5 : 0x1, false);
    }

    @Override
    public void formatDevice() {
        mRecorderModel.formatDevice();
    }

    @Override
    public boolean getRecorderStatus() {
        return mRecorderModel.getIsRecording();
    }

    public CustomStorageProcessor getStorageProcessor() {
        return mRecorderModel.getCustomStorageProcessor();
    }

    public void indirectCopyFile() {
        mCopyRecordFile.copyRecordsAsync();
    }

    /**
     * 注册每秒拍照回调
     */
    public void initphotographBeatListener(IphotographBeat obj) {
        sPhotographBeat = obj;
    }

    @Override
    public boolean isCheckRecorderFile(String path) {
        if (FilesHelper.isCheckStringArgs(path)) {
            return mRecorderModel.isCheckRecorderFile(path);
        }
        return false;
    }

    @Override
    public void loadMediaFiles() {
        mRecorderModel.loadMediaFiles();
    }

    @Override
    public void lockMediaFiles(List<MediaFileCfg> mediaList) {
        mRecorderModel.lockMediaFile(mediaList);
    }

    @Override
    public void onSendListenerMsg(int msg, Object obj) {
        // 2006 announces normal recording, 2008 shock recording, 2007/2009/2011 cancel and 2010 an
        // error; the recording-state cases broadcast at once, but only when sRecorderState
        // actually changes.
        switch (msg) {
            case 2008:
                if (mRecorderListener != null) {
                    mRecorderListener.shockRecording();
                }
                break;
            case 2006:
                if (!sRecorderState) {
                    sRecorderState = true;
                    onTimeOutTicker();
                }
                if (mRecorderListener != null) {
                    mRecorderListener.normalRecording();
                }
                break;
            case 2007:
            case 2009:
            case 2011:
                if (sRecorderState) {
                    sRecorderState = false;
                    onTimeOutTicker();
                }
                if (mRecorderListener != null) {
                    mRecorderListener.cancelRecording();
                }
                break;
            case 2010:
                if (sRecorderState) {
                    sRecorderState = false;
                    onTimeOutTicker();
                }
                if (mRecorderListener != null) {
                    mRecorderListener.errorRecording();
                }
                break;
            case 2016:
            case 2017:
                if (mMediaAdapterListener != null) {
                    // Both 2016 and 2017 report failure code -0xFF (-255).
                    mMediaAdapterListener.onFailure(-0xFF);
                }
                break;
            case 2018:
                if (mMediaAdapterListener != null) {
                    // obj is unboxed as an Integer; null reports 0.
                    mMediaAdapterListener.onSuccess((obj == null) ? 0x00 : (int) obj);
                }
                break;
            case 2019:
                if (mMediaAdapterListener != null) {
                    mMediaAdapterListener.onProcessor((Float) obj);
                }
                break;
            case 2021:
                if (mMediaAdapterListener != null) {
                    mMediaAdapterListener.onRemoveMedia(obj);
                }
                break;
            case 2022:
                if (mMediaAdapterListener != null && obj instanceof List) {
                    List<MediaFileCfg> mediaList = (List) obj;
                    mMediaAdapterListener.loadingMedia(mediaList);
                }
                break;
            case 2023:
                if (mMediaAdapterListener != null && obj instanceof MediaFileCfg) {
                    MediaFileCfg cfg = (MediaFileCfg) obj;
                    mMediaAdapterListener.loadingGraded(cfg);
                }
                break;
            case 2025:
                if (sPhotographBeat != null) {
                    sPhotographBeat.handlerPhotographInSecond();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopSDCardRecord() {
        mHandlerThread.noticeChildThread(0x1, false);
    }

    @Override
    public void onStopUSBRecord() {
        mHandlerThread.noticeChildThread(0x1, false);
    }

    public void onTimeoutSwitchRecord() {
        // On failure the model is restarted on Storage_sd through the unguarded 0x3 start,
        // whatever mRecordStorageType was.
        if (!mRecorderModel.switchRecord(mRecordStorageType)) {
            LogUtil.d(TAG, "Switch Record Failed, Restarting...");
            mHandlerThread.noticeChildThread(0x3, StorageDeviceType_e.Storage_sd);
        }
    }

    public Surface recorderSurface() {
        return mRecorderModel.getRecorderSurface();
    }

    public void registeredMediaAdapterCallback(IOnStorageDataCallback callback) {
        mMediaAdapterListener = callback;
    }

    @Override
    public void registeredRecordingCallback(IOnRecordingListener callback) {
        mRecorderListener = callback;
    }

    public void registeredSnockCallback(externalSnockCallBack callBack) {
        mSnockCB = callBack;
    }

    public void setFileStartNum(String filePathName) {
        if (FilesHelper.isCheckStringArgs(filePathName)) {
            mRecorderModel.setFileStartNum(filePathName);
        }
    }

    public void setIsMain(boolean state) {
        synchronized (this) {
            if (mIsMainActivity != state) {
                mIsMainActivity = state;
            }
        }
    }

    @Override
    public void setMediaAdapterListener(ICameraDataListener listener) {
        mRecorderModel.registerCameraApdater(listener);
    }

    @Override
    public void setRecordQuality(int quality) {
        mRecorderModel.setRecordQuality(quality);
    }

    @Override
    public void startExtShockCallback() {
        setRecordRunning(true);
        // Maps the current shock type to a device (Inner to Storage_inner, External to
        // Storage_external, anything else to Storage_sd), then starts through 0x3, skipping the
        // canStartRecord check.
        int shockType = mSnockStation.isSnockRecord();
        boolean isInnerType = (shockType == ShockRecordStation.ShckType_e.Inner.getShockTypeId());
        boolean isExtType = (shockType == ShockRecordStation.ShckType_e.External.getShockTypeId());
        StorageDeviceType_e targetDevice = StorageDeviceType_e.Storage_sd;
        if (isInnerType) {
            targetDevice = StorageDeviceType_e.Storage_inner;
        } else if (isExtType) {
            targetDevice = StorageDeviceType_e.Storage_external;
        }
        mHandlerThread.noticeChildThread(0x3, targetDevice);
    }

    @Override
    public void stopExtShockCallback() {
        // The compare-and-set lets the direct-save stop and the 2007 event run only if
        // externalShockRecord had claimed this shock.
        if (isOldExternalShockFlag.compareAndSet(true, false)) {
            mHandlerThread.noticeChildThread(0x1, true);
            onSendRecordMsg(2007);
        }
        /* 重置震动录像状态 */
        mSnockStation.setSnockRecord(ShockRecordStation.ShckType_e.None.getShockTypeId());
        if (mSnockCB != null) {
            mSnockCB.callBackProcCmd();
        }
        // Records are copied to the current storage only when the model reports its scan state as
        // true.
        if (mRecorderModel.getScanState()) {
            mCopyRecordFile.copyRecordsTo(StorageStateManager.getInstance().getCurStorageLocal());
        }
        // Recording resumes only when the main-activity flag is set; otherwise recordRunning keeps
        // its value.
        boolean isBackgroundRecordRunnbale = getIsMain();
        if (isBackgroundRecordRunnbale) {
            setRecordRunning(true);
        }
    }

    @Override
    public int switchRecordStorage(I360CameraInterface target, int quality, int storageType, boolean requstCamera, int recorderStatus) {
        LogUtil.i(TAG, "switchRecordStorage function start storageType:" + storageType + ",flag:" + requstCamera +
                ",state:" + recorderStatus);
        mRecorderModel.setRecordQuality(quality);
        // recorderStatus is used as an ordinal of Status_e, so it must lie within the enum's range
        // or the lookup throws.
        mStorageDev = Status_e.values()[recorderStatus];
        setRecordRunning(false);
        // The old recording is stopped and the new one configured on the handler thread;
        // recordRunning stays false until case 0x4 sets it back.
        mHandlerThread.noticeChildThread(0x4, target, storageType, requstCamera ? 0x1 : 0x0);
        // Returns 0 at once; the switch finishes later on the handler thread.
        return 0;
    }

    @Override
    public void threadCallBack() {
        // Ends any shock unconditionally by resetting the station and flag, queuing a direct-save
        // stop and copying records if scanning; the logged time covers the copy but not the queued
        // stop.
        long startTime = System.currentTimeMillis();
        mSnockStation.setSnockRecord(ShockRecordStation.ShckType_e.None.getShockTypeId());
        isOldExternalShockFlag.getAndSet(false);
        mHandlerThread.noticeChildThread(0x1, true);
        if (mRecorderModel.getScanState()) {
            mCopyRecordFile.copyRecordsTo(StorageStateManager.getInstance().getCurStorageLocal());
        }
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(" voluntaryCloseTimerToShockRecord copy TIME ");
        msgBuilder.append((System.currentTimeMillis() - startTime));
        LogUtil.d(TAG, msgBuilder.toString());
    }

    @Override
    public void unlockMediaFiles(List<MediaFileCfg> mediaList) {
        mRecorderModel.unlockMediaFile(mediaList);
    }

    public interface IphotographBeat {
        void handlerPhotographInSecond();
    }

    /***
     * 录像状态轮询工作线程
     */
    public class RecordRunnable implements Runnable {
        private RecordRunnable() {}

        @Override
        public void run() {
            // Each pass reconciles the model with the flag, then sleeps mSleepTime ms; at 100 ms,
            // starts and stops are retried about ten times a second.
            while (recordThreadRun) {
                if (SystemUtils.checkUserBaiosRecorder()) {
                    if (getRecordRunning()) {
                        /* 正常流程保证不变 */
                        ShockRecordStation.ShckType_e type = ShockRecordStation.ShckType_e.values()[mSnockStation.isSnockRecord()];
                        if (type == ShockRecordStation.ShckType_e.Inner || type == ShockRecordStation.ShckType_e.External) {
                            sendRecordId = 2008;
                        } else {
                            sendRecordId = 2006;
                        }
                        // While the model records, the event is re-sent every pass; otherwise a
                        // guarded 0x2 start is posted with the current storage type.
                        if (getRecorderStatus()) {
                            int curRecordSts = mSnockStation.isSnockRecord();
                            // While recording, every pass during an External shock tries
                            // externalShockRecord; the atomic flag keeps it to one timer start.
                            if (curRecordSts == ShckType_e.External.getShockTypeId()) {
                                externalShockRecord();
                            }
                            onSendRecordMsg(sendRecordId);
                        } else {
                            mHandlerThread.noticeChildThread(0x2, mRecordStorageType);
                            mSleepTime = 100;
                        }
                    } else {
                        // With running false, a stop without direct save is posted every pass,
                        // even when nothing is recording.
                        mHandlerThread.noticeChildThread(0x1, false);
                        mSleepTime = 100;
                    }
                }
                try {
                    Thread.sleep(mSleepTime);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop continues until recordThreadRun is
                    // false.
                    e.printStackTrace();
                }
            }
        }
    }

}
