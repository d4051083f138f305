/*
 * Connects a camera worker thread to the Android main thread for recording, media-file and
 * TordeDex control. initialize builds the TordeDex event manager, a main-looper Handler and a
 * CameraHandlerThread that receives the listener made in the constructor, and it registers a
 * detection callback. Messages that come back through that listener, or are posted to mUIHandler,
 * are all routed into handlerRcdMessageToUiThread, which picks a target by the message key: the
 * media-list handler, the record-icon handler, the TordeDex manager or the camera thread. UI
 * clients attach and detach through setOperMediaHandler/clearMediaHandler and
 * registeredRecord/unregisteredRecord, which also switch the camera thread's callbacks and drop
 * queued messages. destoryModelManager undoes initialize.
 */
package com.velsatra.sdk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.algo.AlgoDetectionBean;
import com.velsatra.tordedex.event.TordeDexEventManager;
import com.velsatra.tordedex.event.ITordeDexEvent;
import com.velsatra.tordedex.media.display.IDisplayProc;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.canbus.manager.comm.AiCameraHandlerManager;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.media.ICameraHandler.IMasterHandlerMsg;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Camera Control Model API
 */
public class CameraModelManager {
    public static final String TAG = "CameraModelManager";
    public static volatile CameraModelManager mInstance = null;

    /**
     * Double-checked locking: the volatile read skips the lock once an instance exists, and the
     * second null check inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static CameraModelManager getInstance() {
        if (mInstance == null) {
            synchronized (CameraModelManager.class) {
                if (mInstance == null) {
                    mInstance = new CameraModelManager();
                }
            }
        }

        return mInstance;
    }

    public CameraHandlerThread mCameraHandlerThread = null;
    public Handler mUIHandler = null;
    /**
     * Held weakly so this singleton does not keep the media screen reachable; get() can return
     * null after collection, so every use goes through getOperMedia and a null check.
     */
    public WeakReference<IOperMediaHandler> mOperMedia;
    /**
     * Held strongly until unregisteredRecord is called with this same instance.
     */
    public IRcdIconHandler mRcdIcon;
    public CameraHandlerThread.ICameraHandlerListener mCameraListener;
    public ITordeDexEvent mTordeDexSDK;

    /* Init Construct */
    public CameraModelManager() {
        mOperMedia = null;
        mRcdIcon = null;
        mTordeDexSDK = null;
        // Built in the constructor so the listener already exists when initialize hands it to
        // CameraHandlerThread; it calls the dispatcher directly on whatever thread invokes
        // onHandlerToMain.
        mCameraListener = new CameraHandlerThread.ICameraHandlerListener() {
            @Override
            public void onHandlerToMain(Message mMsg) {
                if (mMsg == null) {
                    return;
                }

                handlerRcdMessageToUiThread(mMsg);
            }
        };
    }

    /**
     * Returns null both when no handler was set and when the weakly held handler has been
     * collected.
     */
    private IOperMediaHandler getOperMedia() {
        if (mOperMedia != null) {
            return mOperMedia.get();
        }
        return null;
    }

    private IRcdIconHandler getRcdIcon() {
        return mRcdIcon;
    }

    /* Handler message to UI Thread */
    private void handlerRcdMessageToUiThread(Message mMsg) {
        int muiKey = mMsg.what;
        IOperMediaHandler mOper = getOperMedia();
        IRcdIconHandler mRcd = getRcdIcon();
        // Show and hide keys are left out of the log; every other key is logged in hex, e.g.
        // Key_Record_Loading is written as 0x801.
        if (IMasterHandlerMsg.Key_Icon_Show != muiKey && IMasterHandlerMsg.Key_Icon_Hide != muiKey) {
            LogUtil.i(TAG, "handler message to ui thread action:0x" + Integer.toHexString(muiKey) + ",Media:" + mOper + ",Recorder:" + mRcd);
        }

        switch (muiKey) {
            case IMasterHandlerMsg.Key_Icon_Shock:
                /* Record files Shock @{ */
                if (mRcd != null) {
                    mRcd.shockRecording();
                }
                break;

            case IMasterHandlerMsg.Key_Response_State:
                Object mObject = mMsg.obj;
                // Returns instead of breaking: a non-Boolean payload or a missing icon handler
                // drops the message. true maps to shockRecording, false to cancelRecording.
                if (!(mObject instanceof Boolean) || mRcd == null) {
                    return;
                }
                if ((boolean) mObject) {
                    mRcd.shockRecording();
                } else {
                    mRcd.cancelRecording();
                }
                break;

            case IMasterHandlerMsg.Key_Record_Loading:
                /* Load operation Files */
                if (mOper != null) {
                    mObject = mMsg.obj;
                    if (mObject instanceof List) {
                        mOper.loadMediaData((List<MediaFileCfg>) mObject);
                    }
                }
                break;

            case IMasterHandlerMsg.Key_Record_Remove:
                /* Delete operation files */
                if (mOper != null) {
                    mObject = mMsg.obj;
                    if (mObject instanceof MediaFileCfg) {
                        mOper.removeMediaData((MediaFileCfg) mObject);
                    }
                }
                break;

            case IMasterHandlerMsg.Key_Media_Clear:
                /* clear all files */
                if (mOper != null) {
                    mOper.clearMediaData();
                }
                break;

            case IMasterHandlerMsg.Key_Icon_Show:
                /* Record files start @{ */
                if (mRcd != null) {
                    mRcd.normalRecording();
                }
                break;

            case IMasterHandlerMsg.Key_Icon_Error:
                /* Record files Error @{ */
                if (mRcd != null) {
                    mRcd.errorRecording();
                }
                break;

            case IMasterHandlerMsg.Key_Icon_Hide:
                /* Record files Finish @{ */
                if (mRcd != null) {
                    mRcd.cancelRecording();
                }
                break;

            // The four TordeDex cases dereference mTordeDexSDK without a null check, so
            // initialize() must have run first.
            case IMasterHandlerMsg.Key_TordeDex_Init:
                mTordeDexSDK.initTordeDex();
                break;

            case IMasterHandlerMsg.Key_TordeDex_Start:
                mTordeDexSDK.startTordeDex(BVDisplayManager.BV_state.BV_START);
                break;

            case IMasterHandlerMsg.Key_TordeDex_Stop:
                mTordeDexSDK.stopTordeDex();
                break;

            case IMasterHandlerMsg.Key_TordeDex_Release:
                mTordeDexSDK.releaseTordeDex();
                break;

            // Graded carries one MediaFileCfg and calls the single-file updateMediaData overload,
            // while Key_Media_Update below carries a List and calls the list overload.
            case IMasterHandlerMsg.Key_Media_Graded:
                /* Record file graded @{ */
                if (mOper != null) {
                    mObject = mMsg.obj;
                    if (mObject instanceof MediaFileCfg) {
                        mOper.updateMediaData((MediaFileCfg) mObject);
                    }
                }
                break;

            case IMasterHandlerMsg.Key_Media_Update:

                /* Schedule check for update */
                if (mOper != null) {
                    mObject = mMsg.obj;
                    if (mObject instanceof List) {
                        mOper.updateMediaData((List<MediaFileCfg>) mObject);
                    }
                }
                break;

            case IMasterHandlerMsg.Key_Media_Modify:

                /* Schedule check for Modify */
                if (mOper != null) {
                    mObject = mMsg.obj;
                    if (mObject instanceof List) {
                        mOper.modifyMediaData((List<MediaFileCfg>) mObject);
                    }
                }
                break;

            case IMasterHandlerMsg.Key_Record_Openr_Schedule:
                /* record operation schedule */
                if (mOper != null) {
                    mObject = mMsg.obj;
                    if (mObject instanceof Float) {
                        mOper.updateSchedule((float) mObject);
                    }
                }
                break;

            // Failure and success share one branch; the outcome reaches the handler only through
            // the Integer payload passed to onResponse.
            case IMasterHandlerMsg.Key_Record_Openr_Failed:
            case IMasterHandlerMsg.Key_Record_Openr_Succ:
                /* record operation result */
                if (mOper != null) {
                    mObject = mMsg.obj;
                    if (mObject instanceof Integer) {
                        mOper.onResponse((Integer) mObject);
                    }
                }
                break;

            // Posted by releaseRcdCamera when it runs off the main thread, so the record camera is
            // released on the main thread before the queued stop and release keys.
            case IMasterHandlerMsg.Key_TordeDex_Stop_Record:
                mCameraHandlerThread.accOffReleaseCamera();
                break;

            default:
                break;
        }
    }

    /* TordeDex SDK Init */
    private void handlerStearRecord(Boolean mCheck) {
        // Starting runs only when the display processor reports it is initialized; otherwise the
        // call does nothing. startRecordSDK passes true and delayRestartRecordSDK passes false.
        if (mTordeDexSDK.getDisplayProcessor().getInitialized()) {
            mCameraHandlerThread.startRecordSDK(mCheck);
        }
    }

    /* Request the current record state */
    public void checkRecordRunning() {
        mCameraHandlerThread.requestRecordState();
    }

    /**
     * Record Media Files Operate Handler Interface OnDestory
     *
     * @param mMediaHMI Media Handler Interface
     */
    public void clearMediaHandler(IOperMediaHandler mMediaHMI) {
        // The argument is not compared; whichever media handler is currently set is cleared.
        if (mOperMedia != null) {
            mOperMedia.clear();
        }

        // Media callbacks on the camera thread are turned off first, then every media-related key
        // still queued on the main thread is removed, so results already posted are not delivered
        // after the screen detaches.
        mCameraHandlerThread.setOperaMediaFilesCallback(false);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Record_Loading);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Record_Openr_Schedule);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Record_Openr_Failed);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Record_Openr_Succ);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Record_Remove);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Media_Clear);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Media_Modify);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Media_Update);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Media_Graded);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Format_Result);
        mOperMedia = null;
    }

    /**
     * Release all Camera Resource
     */
    public void destoryModelManager() {
        // The detection callback forwards to mCameraHandlerThread, so it is unregistered before
        // that field is nulled; after this, any method using mUIHandler or mCameraHandlerThread
        // needs initialize to run again.
        AiCameraHandlerManager.getInstance().unRegistered(mJtCallback);
        mUIHandler.removeCallbacksAndMessages(null);
        /* Camera Release operation */
        if (mCameraHandlerThread != null) {
            mCameraHandlerThread.quitSafely();
        }

        mUIHandler = null;
        mCameraHandlerThread = null;
    }

    /**
     * TordeDexSDK im Interface
     *
     * @return interface pointor
     */
    public ITordeDexEvent getTordeDexSDK() {
        return mTordeDexSDK;
    }

    /**
     * Get Cameras Show Mask for color
     *
     * @return int mask
     */
    public int getCamerasMask() {
        // Worked mapping: 6 gives 0x3f (bits 0 to 5), 4 gives 0x0f (bits 0 to 3), 2 gives 0x05
        // (bits 0 and 2), and any other value, e.g. 1 or 3, keeps the default 0x01.
        int mMention = getCamerasSize(), mMask = 0x01;
        if (mMention == 6) {
            mMask = 0x3f;
        } else if (mMention == 2) {
            mMask = 0x05;
        } else if (mMention == 4) {
            mMask = 0x0f;
        }

        return mMask;
    }

    /**
     * Get Camera Type Mention
     *
     * @return TordeDex type
     */
    public int getCamerasSize() {
        // Returns the camera type module value from the event manager; getCamerasMask reads it as
        // a camera count.
        return mTordeDexSDK.getCameraTypeModule();
    }

    /**
     * Get Current Display Processor
     *
     * @return interface pointor
     */
    public IDisplayProc getDisplayProcessor() {
        return mTordeDexSDK.getDisplayProcessor();
    }

    /**
     * initialize Record Thread
     */
    public void initTordeDexCameraSDK() {
        /* Load the storage with the configured record path first */
        StorageStateManager.getInstance().initStorage(ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordPath));
        /* Camera Init operation */
        mTordeDexSDK.initTordeDex();
    }

    /*
     * Initialize the TordeDex,processor create and manager
     */
    public void initialize(final String mMention, final int mType) {
        /* Camera Init operation */
        boolean mMap = TordeDexEventManager.mapGooLiveEnabled;
        AppUtils.getApplicationContext();
        // Must run before any other method here, since almost all of them dereference mTordeDexSDK
        // or mCameraHandlerThread.
        mTordeDexSDK = new TordeDexEventManager(mMention, mType);
        /* Handler in UI Thread, made again after destoryModelManager dropped it */
        mUIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                handlerRcdMessageToUiThread(msg);
            }
        };
        // The thread shares the same event manager as the dispatcher and reports back through
        // mCameraListener; it is started before the detection callback is registered, so forwarded
        // detections find a running thread.
        mCameraHandlerThread = new CameraHandlerThread(mTordeDexSDK, mCameraListener);
        mCameraHandlerThread.start();
        AiCameraHandlerManager.getInstance().registered(mJtCallback);
    }

    /**
     * Record Media Files Operate Handler
     *
     * @param mOpers Operate Files List obj
     * @param mType  Operate type
     */
    public void operaRecordFiles(List<MediaFileCfg> mOpers, int mType) {
        mCameraHandlerThread.operatingVideoFiles(mOpers, mType);
    }

    /**
     * Media Files Schedule Callback
     *
     * @param mType int type
     */
    public void postRecordState(final int mType) {
        mCameraHandlerThread.notifyRecordState(mType);
    }

    /**
     * Record Media Files Operate Handler Interface Reference
     *
     * @param mIcon Icon handler Interface
     */
    public void registeredRecord(IRcdIconHandler mIcon) {
        // The icon handler is stored before the camera thread's record callback is enabled, so an
        // icon message sent after enabling already has a target.
        this.mRcdIcon = mIcon;
        mCameraHandlerThread.registeredRecordCallback();
    }

    /**
     * Release RecordResource In UI Thread
     */
    public void releaseRcdCamera() {
        // On the main thread the three release steps run directly; from any other thread they are
        // posted as three messages in the same order, and one Looper queue delivers them first in,
        // first out, so the order is kept.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mCameraHandlerThread.accOffReleaseCamera();
            mTordeDexSDK.stopTordeDex();
            mTordeDexSDK.releaseTordeDex();
        } else {
            mUIHandler.obtainMessage(IMasterHandlerMsg.Key_TordeDex_Stop_Record).sendToTarget();
            mUIHandler.obtainMessage(IMasterHandlerMsg.Key_TordeDex_Stop).sendToTarget();
            mUIHandler.obtainMessage(IMasterHandlerMsg.Key_TordeDex_Release).sendToTarget();
        }
    }

    /**
     * Record Media Files Operate Handler Interface Reference
     *
     * @param mMediaHMI Media Handler Interface
     */
    public void setOperMediaHandler(IOperMediaHandler mMediaHMI) {
        // The previous weak reference is cleared and replaced, so only the newest handler receives
        // media messages.
        if (mOperMedia != null) {
            mOperMedia.clear();
        }

        mOperMedia = new WeakReference<>(mMediaHMI);
        mCameraHandlerThread.setOperaMediaFilesCallback(true);
    }

    /**
     * Start Record SDK
     */
    public void startRecordSDK() {
        handlerStearRecord(true);
    }

    /*
     * Stop Record SDK
     */
    public void stopRecordSDK() {
        mCameraHandlerThread.stopRecordSDK();
    }

    /**
     * Record Quality value change
     *
     * @param mValue applay for value
     */
    public void updateRecordQuality(final int mValue) {
        mCameraHandlerThread.updateRecordQuality(mValue);
    }

    /**
     * Record Media Files Operate Handler Interface UnReference
     *
     * @param mIcon Icon handler Interface
     */
    public void unregisteredRecord(IRcdIconHandler mIcon) {
        // Queued icon messages are always dropped, but the handler is cleared only if it is the
        // registered instance, so a late unregister from an old screen does not detach a newer
        // one.
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Icon_Shock);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Icon_Hide);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Icon_Show);
        mUIHandler.removeMessages(IMasterHandlerMsg.Key_Icon_Error);
        if (mRcdIcon == mIcon) {
            mRcdIcon = null;
            mCameraHandlerThread.unregisteredRecordCallback();
        }
    }

    public final int DELAY_RCD_INTERVAL = 10 * 1000;

    /**
     * Restart Record SDK
     */
    public void delayRestartRecordSDK() {
        LogUtil.i(TAG, "delay Restart Recorder function start");
        handlerStearRecord(false);
    }

    /**
     * Switch Record SDK
     */
    public void switchRecordSDK(int mState) {
        mCameraHandlerThread.switchRecordSDK(mState);
    }

    /**
     * Created as a field initializer, so it exists before initialize registers it; each detection
     * array is passed unchanged to the camera thread.
     */
    public AiCameraHandlerManager.IAiCameraJtDetection mJtCallback = new AiCameraHandlerManager.IAiCameraJtDetection() {
        @Override
        public void updateJtDetection(AlgoDetectionBean[] mObjects) {
            mCameraHandlerThread.updateJtObject(mObjects);
        }
    };
}
