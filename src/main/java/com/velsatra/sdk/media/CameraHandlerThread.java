/*
 * Runs a background handler thread that connects an ITordeDexEvent SDK object and the recorder
 * manager to a UI listener. Public methods post integer codes (513 to 528) to the worker thread,
 * and handlerSubMessage sends each code to the recorder, the event bus or skin loading. Results go
 * the other way: recorder and storage callbacks keep the shared mediaFileCfgs list under its own
 * lock and send codes from 2049 to 2309 through notifyUiThread. The main-looper handler hands
 * every message it receives to ICameraHandlerListener. The record and storage listeners exist only
 * after onLooperPrepared, and quitSafely clears the list and detaches the listeners.
 */
package com.velsatra.sdk.media;

import app.text.StringUtil;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.algo.AlgoDetectionBean;
import com.velsatra.tordedex.event.ITordeDexEvent;
import com.velsatra.tordedex.media.camera.ICameraErrorListener;
import com.velsatra.recorder.RecorderManager;
import com.velsatra.recorder.media.data.ICameraDataListener;
import com.velsatra.recorder.media.data.LocalData;
import com.velsatra.recorder.media.data.LocalMediaData;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.media.recoder.BaseRecorderManager;
import com.velsatra.recorder.media.recoder.model.IOnRecordingListener;
import com.velsatra.recorder.media.recoder.model.IOnStorageDataCallback;
import com.velsatra.sdk.app.AbsAppHandlerThread;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.manager.SkipPackageManager;
import com.velsatra.sdk.manager.assets.AssetConfig;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * CameraHandlerThread
 **/
public class CameraHandlerThread extends AbsAppHandlerThread implements ICameraHandler, ICameraErrorListener, BVDisplayManager.ITordedexErrorListener {

    /**
     * Called on the main thread with every message the main-looper handler receives, as long as
     * this listener is non-null.
     */
    public interface ICameraHandlerListener {
        void onHandlerToMain(Message msg);
    }

    public static final String TAG = "CameraHandlerThread";
    public final ITordeDexEvent mTordeDexSDK;
    public BaseRecorderManager mRecorderSDK = null;
    /**
     * Shared between the worker thread and the recorder callbacks. Every access outside the
     * constructor synchronizes on the list itself.
     */
    public final List<MediaFileCfg> mediaFileCfgs = new ArrayList<>();
    public IOnRecordingListener mRecordIconListener = null;
    public IOnStorageDataCallback mStorageData = null;
    public int mErrorCount = 0;
    public boolean mCriticalError = true;
    public long mLastErrorTime = System.currentTimeMillis() / 1000;
    public final static int DEATH_COUNT = 10;
    public ICameraHandlerListener mCallback = null;

    public CameraHandlerThread(ITordeDexEvent tordedexSDK, ICameraHandlerListener l) {
        super(TAG);
        mTordeDexSDK = tordedexSDK;
        mCallback = l;
        mediaFileCfgs.clear();
        mRecorderSDK = RecorderManager.getInstance().getBaseRecorderManager();
        initMainHandler();
    }

    /**
     * If get360Camera is still null, this sleeps and then posts 517 again with the same flag. The
     * retry repeats for as long as the camera stays null. Once the camera exists, the configured
     * RecordPath and RecordStatus start recording, with flag passed as isSys.
     */
    private void checkStartRecord(boolean flag) {
        if (mTordeDexSDK.get360Camera() != null) {
            int path = ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordPath);
            loadRecording(path, flag, ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordStatus));
        } else {
            // 如果还没初始化完就发录像命令，先等待再重新发送
            try {
                // The sleep runs on the worker thread, so every message queued behind it also
                // waits 100 ms.
                Thread.currentThread().sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            startRecordSDK(flag);
        }
    }

    private void checkStopRecord() {
        mRecorderSDK.fastStopRecording(true);
        mTordeDexSDK.setRecordEnable(false);
    }

    /**
     * Linear search comparing each keyid with the Uri through equals. Returns the first match, or
     * null when none matches or the list is empty.
     */
    private MediaFileCfg getMediaFileCfg(Uri uri) {
        synchronized (mediaFileCfgs) {
            for (MediaFileCfg data : mediaFileCfgs) {
                if (data.getKeyid().equals(uri)) {
                    return data;
                }
            }
        }

        return null;
    }

    /**
     * 发送主线程UI
     **/
    private void initMainHandler() {
        //添加主线程Handler,用于发送消息到主线程处理
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // After quitSafely sets mCallback to null, messages are only logged and not
                // delivered.
                if (msg != null && mCallback != null) {
                    mCallback.onHandlerToMain(msg);
                } else {
                    LogUtil.e(TAG, "init main handler call back error on null");
                }
            }
        };
    }

    /**
     * Maps the four recorder states to 0, -1, 1 and 2, which notifyRecordState turns into UI
     * codes.
     */
    private void initRecordIcon() {
        mRecordIconListener = new IOnRecordingListener() {
            @Override
            public void cancelRecording() {
                notifyRecordState(0);
            }

            @Override
            public void errorRecording() {
                notifyRecordState(-1);
            }

            @Override
            public void normalRecording() {
                notifyRecordState(1);
            }

            @Override
            public void shockRecording() {
                notifyRecordState(2);
            }
        };
    }

    /**
     * Each callback mirrors a recorder storage event into mediaFileCfgs and forwards a UI code.
     */
    private void initStorageCallback() {
        mStorageData = new IOnStorageDataCallback() {
            @Override
            public void loadingGraded(MediaFileCfg fileCfg) {
                if (fileCfg == null) {
                    return;
                }
                synchronized (mediaFileCfgs) {
                    // contains and indexOf use MediaFileCfg.equals, so an equal entry is replaced
                    // where it stands. Example: with [a, b] and fileCfg equal to b, the list
                    // becomes [a, fileCfg]. An entry with no equal is appended.
                    if (mediaFileCfgs.contains(fileCfg)) {
                        mediaFileCfgs.set(mediaFileCfgs.indexOf(fileCfg), fileCfg);
                    } else {
                        mediaFileCfgs.add(fileCfg);
                    }
                }
                LogUtil.i(TAG, StringUtil.startBuilder("IMasterHandlerMsg key media graded data:").append(fileCfg.toString()).append("\n").toString());
                notifyUiThread(2057, fileCfg);
            }

            @Override
            public void loadingMedia(List<MediaFileCfg> vector) {
                // Replaces the whole list. A null vector leaves it empty, and 2049 is still sent.
                List<MediaFileCfg> snapshot;
                synchronized (mediaFileCfgs) {
                    mediaFileCfgs.clear();
                    if (vector != null) {
                        mediaFileCfgs.addAll(vector);
                    }
                    snapshot = new ArrayList<>(mediaFileCfgs);
                }
                // This passes a copy of the list, not the list itself.
                notifyUiThread(2049, snapshot);
            }

            @Override
            public void onFailure(int type) {
                notifyUiThread(2050, type);
            }

            @Override
            public void onProcessor(float process_data) {
                notifyUiThread(2052, process_data);
            }

            // Accepts a MediaFileCfg, or a Uri that is looked up by keyid. Any other type, or a
            // Uri with no match, sends no message.
            @Override
            public void onRemoveMedia(Object arg) {
                if (arg == null) {
                    return;
                }

                MediaFileCfg fileCfg = null;

                if (arg instanceof MediaFileCfg) {
                    fileCfg = (MediaFileCfg) arg;
                }

                if (arg instanceof Uri) {
                    fileCfg = getMediaFileCfg((Uri) arg);
                }

                if (fileCfg != null) {
                    synchronized (mediaFileCfgs) {
                        if (!mediaFileCfgs.isEmpty()) {
                            mediaFileCfgs.remove(fileCfg);
                        }
                    }
                    notifyUiThread(2053, fileCfg);
                }
            }

            @Override
            public void onSuccess(int type) {
                notifyUiThread(2051, type);
            }
        };
    }

    /**
     * Same keyid search as getMediaFileCfg, but reports only whether a match exists.
     */
    private boolean isCheckUri(Uri uri) {
        synchronized (mediaFileCfgs) {
            for (MediaFileCfg data : mediaFileCfgs) {
                if (data.getKeyid().equals(uri)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads RecordQuality fresh from the config on each call and uses the current 360 camera.
     */
    private void loadRecording(final int path, boolean isSys, int status) {
        int recordQuality = ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordQuality);
        mRecorderSDK.switchRecordStorage(mTordeDexSDK.get360Camera(), recordQuality, path, isSys, status);
    }

    /**
     * Always passes isSys as true, unlike the start path, which passes the caller's flag.
     */
    private void switchRecord(final int storage) {
        int status = ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordStatus);
        loadRecording(storage, true, status);
    }

    /**
     * Camera death arrives on the caller's thread and is moved to the worker as 515, where
     * cameraDeadthProcess runs.
     */
    @Override
    public void OnCameraDeathProcessor() {
        noticeChildThread(515);
    }

    public void accOffReleaseCamera() {
        LogUtil.i(TAG, "accOffReleaseCamera function start");
        mRecorderSDK.accOffStatus();
        mTordeDexSDK.setRecordEnable(false);
    }

    /**
     * Order: announce the error on the event bus, stop recording quickly, then tell the SDK the
     * camera is dead.
     */
    public void cameraDeadthProcess() {
        //发送相机挂死事件
        EventBus.getDefault().post("EventBus_CameraError");
        mRecorderSDK.fastStopRecording(true);
        mTordeDexSDK.cameraDeadth();
    }

    /**
     * Returns false only for a null message. Every other code returns true, including codes with
     * no case.
     */
    @Override
    public boolean handlerSubMessage(Message msg) {
        boolean flag = true;
        if (msg == null) {
            return false;
        }

        StringBuilder builder = StringUtil.startBuilder("handlerSubMessage function action:0x");
        StringUtil.logHexAndString(msg.what, builder, TAG);

        switch (msg.what) {
            case 517: // 开始录像
                // Defaults to true when obj is not a Boolean. For example, a null obj starts
                // recording with flags true.
                boolean flags = true;
                final Object obj = msg.obj;
                if (obj instanceof Boolean) {
                    flags = (boolean) obj;
                }
                checkStartRecord(flags);
                break;
            case 518: // 停止录像
                checkStopRecord();
                break;
            case 519: // 切换录像存储
                final Object arg = msg.obj;
                // A 519 with no Integer obj, such as the one posted by onTimeroutSwitch, takes the
                // timeout path instead of switching to a given storage.
                if (arg instanceof Integer) {
                    switchRecord((int) arg);
                } else {
                    mRecorderSDK.onTimeoutSwitchRecord();
                }
                break;
            case 520: // 录像质量
                final Object rd = msg.obj;
                // A non-Integer obj sets quality 0.
                int quality = 0;
                if (rd instanceof Integer) {
                    quality = (int) rd;
                }
                mRecorderSDK.setRecordQuality(quality);
                break;
            case 521: // 环视错误
                final Object what_type = msg.obj;
                if (what_type instanceof Integer) {
                    int what = (int) what_type;
                    // Only codes 1, 2 and 4 post events. Code 3, for example, is dropped.
                    switch (what) {
                        case 1:
                            EventBus.getDefault().post("MSG_ERROR_TORDEDEX");
                            break;
                        case 2:
                            EventBus.getDefault().post("MSG_NO_CAMERA_FRAME");
                            break;
                        case 4:
                            EventBus.getDefault().post("MSG_INIT_FAILED");
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 515: // 相机错误
                LogUtil.i(TAG, "to ui handler error camera");
                cameraDeadthProcess();
                break;
            case 513: // 加载皮肤
                // Reads the tordedex slot, index 1, of AssetConfig. An empty path skips loading
                // the skin.
                final String skinpath= AssetConfig.getInstance(AppUtils.getApplicationContext()).getSkinResourcePath(AssetConfig.AssetShardType_e.Shard_tordedex.getShardType());
                if(!TextUtils.isEmpty(skinpath)){
                    SkipPackageManager.getInstance().loadSkinAsync(skinpath,null);
                }
                break;
            // For codes 522 to 525, an obj that is not a List is passed on as null, and the
            // element types are not checked.
            case 522: // 删除媒体文件
                final Object what_masterr = msg.obj;
                List<MediaFileCfg> vector = null;
                if (what_masterr instanceof List) {
                    vector = (List<MediaFileCfg>) what_masterr;
                }
                mRecorderSDK.deleteMediaFile(vector);
                break;
            case 523: // 导出媒体文件
                final Object exOb = msg.obj;
                List<MediaFileCfg> vectors = null;
                if (exOb instanceof List) {
                    vectors = (List<MediaFileCfg>) exOb;
                }
                mRecorderSDK.exportMediaFiles(vectors);
                break;
            case 524: // 加锁媒体文件
                final Object lockOb = msg.obj;
                List<MediaFileCfg> vectorLock = null;
                if (lockOb instanceof List) {
                    vectorLock = (List<MediaFileCfg>) lockOb;
                }
                mRecorderSDK.lockMediaFiles(vectorLock);
                break;
            case 525: // 解锁媒体文件
                final Object unlockOb = msg.obj;
                List<MediaFileCfg> vectorUnLock = null;
                if (unlockOb instanceof List) {
                    vectorUnLock = (List<MediaFileCfg>) unlockOb;
                }
                mRecorderSDK.unlockMediaFiles(vectorUnLock);
                break;
            case 526: // 加载媒体文件
                mRecorderSDK.loadMediaFiles();
                break;
            case 527: // 格式化存储设备
                mRecorderSDK.formatDevice();
                break;
            case 528: // 查询录像状态
                // The reply to query code 528 goes back to the UI as 2309, with the recorder
                // status as its payload.
                notifyUiThread(2309, mRecorderSDK.getRecorderStatus());
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Maps 1 to 2305, -1 to 2307, 2 to 2306, and 0 or any other value to 2304. Example:
     * errorRecording gives -1, so 2307 is sent.
     */
    public void notifyRecordState(int stateName) {
        switch (stateName) {
            case 1:
                notifyUiThread(2305);
                break;
            case -1:
                notifyUiThread(2307);
                break;
            case 2:
                notifyUiThread(2306);
                break;
            case 0:
            default:
                // 停止及其他状态
                notifyUiThread(2304);
                break;
        }
    }

    @Override
    public void onTordedexError(int what) {
        LogUtil.i(TAG, "on bird view error code:" + what);
        noticeChildThread(521, what);
    }

    /**
     * The adapter and both listeners are built before this object is handed to the SDK as its
     * error listener, so an early error finds the handlers ready.
     */
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        registerCameraApdater();
        initRecordIcon();
        initStorageCallback();
        mTordeDexSDK.setCameraErrorListener(this);
        mTordeDexSDK.setTordedexErrorListener(this);
    }

    /**
     * what is a worker code and video becomes its obj. Before the worker handler exists, only 526
     * gets a reply: the list is cleared and an empty 2049 is sent. Other codes are dropped.
     */
    public void operatingVideoFiles(List<MediaFileCfg> video, int what) {
        if (mWorkerHandler != null) {
            mWorkerHandler.obtainMessage(what, video).sendToTarget();
        } else {
            if (what == 526) {
                synchronized (mediaFileCfgs) {
                    mediaFileCfgs.clear();
                }
                notifyUiThread(2049, new ArrayList<MediaFileCfg>());
            }
        }
    }

    /**
     * Clears the list and detaches both SDK listeners before the base class quits the looper.
     */
    @Override
    public boolean quitSafely() {
        synchronized (mediaFileCfgs) {
            mediaFileCfgs.clear();
        }
        if (mTordeDexSDK != null) {
            mTordeDexSDK.setCameraErrorListener(null);
            mTordeDexSDK.setTordedexErrorListener(null);
        }

        if (mCallback != null) {
            mCallback = null;
        }

        return super.quitSafely();
    }

    public void registerCameraApdater() {
        mRecorderSDK.setMediaAdapterListener(new ICameraDataListener() {

            @Override
            public void clearLocalDataList() {
                LogUtil.e(TAG, "clearLocalDataList.function.start");
                synchronized (mediaFileCfgs) {
                    if (!mediaFileCfgs.isEmpty()) {
                        mediaFileCfgs.clear();
                    }
                }
                notifyUiThread(2054);
            }

            // Posts 519 with no obj, which handlerSubMessage routes to onTimeoutSwitchRecord.
            @Override
            public void onTimeroutSwitch() {
                noticeChildThread(519);
            }

            /**
             * 更新本地媒体文件列表
             **/
            @Override
            public void updataLocalDataList(List<LocalData> vector) {
                // A null or empty vector changes nothing and sends no message.
                if (vector != null && !vector.isEmpty()) {
                    LogUtil.i(TAG, StringUtil.startBuilder("updataLocalDataList function start datas:").append(vector.toString()).toString());
                    List<MediaFileCfg> obs = new CopyOnWriteArrayList<>();
                    List<LocalData> localData = new CopyOnWriteArrayList<>();
                    // Items whose Uri is already known are updated in place. New items are
                    // converted and added to the list. Each item is cast to LocalMediaData, so
                    // another LocalData subtype throws ClassCastException.
                    for (LocalData data : vector) {
                        if (isCheckUri(data.getContentUri())) {
                            localData.add(data);
                        } else {
                            MediaFileCfg mediaFileCfg = mRecorderSDK.getStorageProcessor().convertToMediaFileCfg((LocalMediaData) data);
                            obs.add(mediaFileCfg);
                        }
                    }

                    if (!obs.isEmpty()) {
                        for (MediaFileCfg cfg : obs) {
                            synchronized (mediaFileCfgs) {
                                // Each insert goes to the front, so a batch [x, y] ends up as [y,
                                // x, ...] in the list, while 2055 carries obs in its original
                                // order.
                                mediaFileCfgs.add(0, cfg);
                            }
                        }
                        notifyUiThread(2055, obs);
                    }

                    if (!localData.isEmpty()) {
                        List<MediaFileCfg> list = new CopyOnWriteArrayList<>();
                        for (LocalData data : localData) {
                            MediaFileCfg cfg = getMediaFileCfg(data.getContentUri());
                            if (cfg != null) {
                                // The existing object is changed in place, so the shared list
                                // holds the new data without being replaced.
                                cfg.setMediaCfgDataFromLocalData((LocalMediaData) data);
                                list.add(cfg);
                            }
                        }

                        notifyUiThread(2056, list);
                    }
                }
            }
        });
    }

    /**
     * The listener is null until onLooperPrepared has run, so calling this earlier registers null.
     */
    public void registeredRecordCallback() {
        mRecorderSDK.registeredRecordingCallback(mRecordIconListener);
        // 启动了录像功能,设置为主相机
        mRecorderSDK.setIsMain(true);
    }

    public void releaseRcdCamera() {
        stopRecordSDK();
    }

    public void requestRecordState() {
        noticeChildThread(528);
    }

    /**
     * true registers the storage callback. false removes it and drops the pending codes 522 and
     * 524 to 527, leaving 523 and 528 queued. This uses mWorkerHandler directly, so it needs the
     * looper to be running.
     */
    public void setOperaMediaFilesCallback(boolean isFlag) {
        mRecorderSDK.registeredMediaAdapterCallback(isFlag ? mStorageData : null);
        if (!isFlag) {
            mWorkerHandler.removeMessages(522);
            mWorkerHandler.removeMessages(524);
            mWorkerHandler.removeMessages(525);
            mWorkerHandler.removeMessages(526);
            mWorkerHandler.removeMessages(527);
        }
    }

    public void startRecordSDK(boolean flag) {
        noticeChildThread(517, flag);
    }

    public void stopRecordSDK() {
        noticeChildThread(518);
    }

    public void switchRecordSDK(int storage) {
        noticeChildThread(519, storage);
    }

    /**
     * Undoes registeredRecordCallback in reverse order: the main flag is cleared first, then the
     * callback.
     */
    public void unregisteredRecordCallback() {
        // 关闭录像功能,取消主相机设置
        mRecorderSDK.setIsMain(false);
        mRecorderSDK.registeredRecordingCallback(null);
    }

    /**
     * 更新障碍物控制点
     */
    public void updateJtObject(AlgoDetectionBean[] jtObject) {
        // Runs on the caller's thread instead of going through the worker queue.
        mTordeDexSDK.updateAlgoJtBean(jtObject);
    }

    public void updateRecordQuality(int quality) {
        noticeChildThread(520, quality);
    }
}
