/*
 * Abstract base for a camera recorder that runs recording sessions and the media-file operations
 * built on them, leaving encoder setup, file rollover, start and stop to subclasses. A session
 * starts with startRecording, which gates on storage readiness and an abnormal-stop counter and
 * then runs realRecorder: check that the storage path is writable, name a new file, call
 * initRecord and startRecord, and launch a once-a-second file-growth watcher. switchRecord either
 * rolls to a new file or, after setRecordQuality raised mQualityChanged, restarts the whole
 * session. handlerStopRecord ends a session and hands the finished file to the storage processor.
 * Lock, unlock, delete, load, export and format requests report results and progress through
 * sendResponse to the listener.
 */
package com.velsatra.recorder.media.recoder.model;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.velsatra.hardware.camera.Camera2InstanceForfanCombine;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.media.base.RecordNameCreater;
import com.velsatra.recorder.media.base.ShockRecordStation;
import com.velsatra.recorder.media.data.ICameraDataListener;
import com.velsatra.recorder.media.data.MediaFileCfg;
import com.velsatra.recorder.media.recoder.IBVRecoderManager;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.storage.manager.CustomStorageProcessor;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRecoderModel implements IBVRecorderModel {

    public String TAG;
    public final IBVRecoderListener mListener;
    public I360CameraInterface mCamera;                    // 四目相机引用
    public RecordNameCreater mMediaRecordName;// 视频文件预处理
    public CustomStorageProcessor mMediaStorageProcessor;
    /**
     * Threshold used by checkInnerStorageNeedRecycle: inner-storage cleanup is requested only when
     * the directory holds more than this many entries.
     */
    public static final int remindNum = 1;

    //录制设置
    public static final int FRAME_RATE = SystemUtils.getRecorderRateId();
    /**
     * Per-quality bit rates for normal recording, indexed by mRecordQuality, so valid qualities
     * are 0 to 2: 8, 4 and 2 MiB per second.
     */
    public static final int BIT_RATE[] = new int[] { 8 * 1024 * 1024,  4 * 1024 * 1024, 2 * 1024 * 1024 };
    /**
     * Per-quality budgets for the one-frame-per-second mode; realRecorder divides the chosen entry
     * by FRAME_RATE before passing it on.
     */
    public static final int BIT_RATE_PIC[] = new int[] { 16 * 1024 * 1024,  12 * 1024 * 1024, 8 * 1024 * 1024 };

    public static final int MAXDURATION_3 = IBVRecoderManager.NORMAL_RECORD_TIMERS_MS;

    /**
     * Created once in the constructor and kept for the object's lifetime, so every session's
     * encoder can draw from the same input surface.
     */
    public Surface mRecordSurface = null;

    public int mRecordQuality = 0;
    /**
     * Set by setRecordQuality while recording; switchRecord consumes it with compareAndSet so one
     * quality change causes exactly one restart.
     */
    public AtomicBoolean mQualityChanged  = null;

    public int swithcStorageDevices(int deviceType_e){
        return mMediaStorageProcessor.switchStorageDevices(deviceType_e);
    }

    /**
     * Recording may start only if the storage scan is done, the device type is not Storage_dis, a
     * camera is set, the global width and height are positive and a current storage location
     * exists. The lock keeps mCamera from changing mid-check.
     */
    public boolean canStartRecord(RecorderSDKConstant.StorageDeviceType_e deviceType_e) {
        synchronized (this){
            boolean deviceReady = getScanState();

            return  deviceReady && !RecorderSDKConstant.StorageDeviceType_e.Storage_dis.equals(deviceType_e) && mCamera != null && RecorderSDKConstant.width > 0 && RecorderSDKConstant.height > 0 && !TextUtils.isEmpty(StorageStateManager.getInstance().getCurStorageLocal());
        }
    }

    /**
     * Counts the failure before stopping, so repeated failures eventually make startRecording
     * refuse. Passing false means no impact flag is forced for this file.
     */
    public void abnormalStop() {
        LogUtil.i(TAG, "abnormalStop function start");
        increaseAbnormalTag();
        handlerStopRecord(false);
    }

    @Override
    public void addShockData(String shockName) {
        if(FilesHelper.isCheckStringArgs(shockName)){
            mMediaStorageProcessor.addShockData(shockName);
        }
    }

    /**
     * Probes writability: a 222-byte buffer and the path dir/temp.txt go to FilesHelper.getFile,
     * and the check passes only if a regular file then exists there, which is deleted again. On
     * failure the listener receives command 2010.
     */
    public boolean checkPath(String dir){
        byte[] data = new byte[222];
        String path = dir + "/" + "temp.txt";
        boolean status = false;

        FilesHelper.getFile(data,path);

        if(FilesHelper.isCheckVaild(path)){
            File mFile = new File(path);
            if (mFile.exists() && mFile.isFile()){
                AppUtils.deleteFile(mFile);
                status = true;
            }
        }

        if (!status){
            LogUtil.e(TAG, "check Path failed to recording path:" + dir);
            sendResponse(2010, null);
        }

        return status;
    }

    public boolean getIsRecording(){
        synchronized (this){
            return mIsRecording;
        }
    }


    /**
     * Read under the lock by getIsRecording and by the watcher loop; this class itself only ever
     * sets it to false.
     */
    public volatile boolean mIsRecording = false;
    /**
     * Counts abnormal stops since the last reset; stopRecording, a successful switchRecord and the
     * startRecording refusal each set it back to 0.
     */
    public int mAbnormalTag = 0;
    public Context mContext = null;
    public Thread mFileWatcher;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public BaseRecoderModel(IBVRecoderListener listener){
        this.mContext = AppUtils.getApplicationContext();
        this.TAG = this.getClass().getSimpleName();
        this.mListener = listener;
        this.mMediaRecordName = new RecordNameCreater(mContext);
        this.mMediaStorageProcessor = new CustomStorageProcessor();
        this.mIsRecording = false;
        this.mQualityChanged = new AtomicBoolean(false);
        this.mAbnormalTag = 0;
        // A persistent input surface needs API 23, which is why the constructor carries the
        // RequiresApi annotation.
        this.mRecordSurface = MediaCodec.createPersistentInputSurface();
    }

    @Override
    public boolean getScanState(){
        return mMediaStorageProcessor.getStorageState().getScanState();
    }

    public CustomStorageProcessor getCustomStorageProcessor(){
        return mMediaStorageProcessor;
    }



    @Override
    public boolean isCheckRecorderFile(String path){
        // True only while a session is open: mCurVideoValues is cleared on stop, and the path must
        // equal that file's DATA column exactly.
        return mMediaRecordName.mCurVideoValues != null && !TextUtils.isEmpty(path) && mMediaRecordName.mCurVideoValues.getAsString(MediaStore.Files.FileColumns.DATA).equals(path) ;
    }

    @Override
    public void setFileStartNum(String fileNum){
        if(mMediaRecordName != null)
            mMediaRecordName.setFileStartNum(fileNum);
    }

    @Override
    public void registerCameraApdater(ICameraDataListener mCameraApdaterListener){
        this.mMediaStorageProcessor.registerCameraAdapter(mCameraApdaterListener);
    }

    public abstract boolean initRecord(String path, int format,int width, int height, int fps,
                                       int bitRate, int minTime, int maxTime) throws Exception;
    public abstract void setNextFile(String path) throws Exception;

    public abstract void startRecord() throws Exception;
    public abstract Size getVideoSize();

    public abstract void stopRecord();

    public abstract int recordFormat();

    /**
     * Only abnormalStop raises the tag, under the same lock that getAbnormalTag and
     * resetAbnormalTag use.
     */
    private void increaseAbnormalTag(){
        synchronized (this) {
            mAbnormalTag ++;
        }
    }

    private int getAbnormalTag(){
        synchronized (this) {
            return mAbnormalTag;
        }
    }

    public void resetAbnormalTag(){
        synchronized (this) {
            mAbnormalTag = 0;
        }
    }

    @Override
    public void setCamera(I360CameraInterface camera){
        // Does nothing at all unless SystemUtils.checkUserBaiosRecorder() allows it.
        if (SystemUtils.checkUserBaiosRecorder()) {
            LogUtil.i(TAG, "setCamera function start in Camera:" + camera);
            synchronized (this) {
                this.mCamera = camera;
                // A combined camera is replaced by the native object it wraps, but only when that
                // object is itself an I360CameraInterface.
                if(this.mCamera instanceof Camera2InstanceForfanCombine)
                {
                    if(   this.mCamera.getNativeObject() instanceof I360CameraInterface)
                      this.mCamera =    (I360CameraInterface)this.mCamera.getNativeObject();
                }
            }

            // Tests the argument, not the unwrapped mCamera, then publishes the subclass's video
            // size to the global width and height that realRecorder reads. With no size available,
            // 2560x1440 is used.
            if (camera != null) {
                Size size = getVideoSize();
                if(size != null) {
                    RecorderSDKConstant.width = size.getWidth();
                    RecorderSDKConstant.height = size.getHeight();
                }else{
                    RecorderSDKConstant.width = 2560;
                    RecorderSDKConstant.height = 1440;
                }

            }
        }
    }

    @Override
    public boolean startRecording(RecorderSDKConstant.StorageDeviceType_e deviceType_e){
        LogUtil.i(TAG, "start Recording storageType:" + deviceType_e);

        if (!mMediaStorageProcessor.isStorageReady())
            return false;

        // The counter only grows through abnormalStop, so after six abnormal stops without a reset
        // this call refuses, sends 2010 and zeroes the counter. The next call can then proceed.
        if (getAbnormalTag() > 5) {
            LogUtil.d(TAG, "Start Record With Abnormal Flag > 5, Aborting");
            sendResponse(2010,null);
            resetAbnormalTag();
            return false;
        }
        return realRecorder(deviceType_e);
    }

    public void startInnerSpaceCheck(){
        if(checkInnerStorageNeedRecycle()){
            mListener.cleanInnerSDcardSpace();
        }
    }

    /**
     * Returns false for a missing or empty directory. With remindNum 1, a directory holding two or
     * more entries makes it true.
     */
    private boolean checkInnerStorageNeedRecycle(){
        File file = new File(IStorageConstant.INNER_STORAGE_DIR);
        if(!file.exists()){
            return  false;
        }

        File [] files = file.listFiles();
        if(files.length <= 0){
            return  false;
        }

        if(files.length > remindNum)
            return  true;

        return  false;
    }


    /**
     * Does nothing while a session is already active, so repeated calls only re-evaluate the
     * result. The return value is whatever mIsRecording holds afterwards, so a true result depends
     * on subclass code setting it.
     */
    public boolean realRecorder(RecorderSDKConstant.StorageDeviceType_e deviceType_e){

        synchronized (this) {
            LogUtil.i(TAG, "real Recorder storageType:" + deviceType_e + ",mIsRecording:" + mIsRecording);

            if (!mIsRecording) {
                try {
                    if (!checkPath(StorageStateManager.getInstance().getCurStorageLocal())) {
                        LogUtil.e(TAG, "real recorder check devices storage can not to write!");
                        throw new FileNotFoundException();
                    }

                    // Clears both name records before creating a new one, so isCheckRecorderFile
                    // cannot match a file from an earlier session.
                    mMediaRecordName.mCurVideoValues = null;
                    mMediaRecordName.mPreVideoValues = null;

                    mMediaRecordName.mCurVideoValues = mMediaRecordName.createVideoName(recordFormat());

                    // In the beat-every-second mode the rate is 1 fps, and the bit rate is the pic
                    // budget divided by FRAME_RATE in integer division. For example, quality 0
                    // with FRAME_RATE 25 gives 16777216 / 25 = 671088. Any exception here,
                    // including a bad quality index or a zero FRAME_RATE, falls into the catch and
                    // returns false.
                    if (!initRecord(mMediaRecordName.mCurVideoValues.getAsString(MediaStore.Files.FileColumns.DATA), recordFormat()
                            , RecorderSDKConstant.width, RecorderSDKConstant.height
                            , deviceType_e.equals(RecorderSDKConstant.StorageDeviceType_e.Storage_Beat_Every_Second) ? 1 : FRAME_RATE,
                            deviceType_e.equals(RecorderSDKConstant.StorageDeviceType_e.Storage_Beat_Every_Second) ? (BIT_RATE_PIC[mRecordQuality] / (FRAME_RATE)) : BIT_RATE[mRecordQuality],
                            0, 0)) {
                        throw new Exception();
                    }

                    startRecord();

                    // 启动录制文件监控事件
                    Executors.newSingleThreadExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            int record_size = 0;
                            int check_size = 0;
                            while (getIsRecording()) {
                                int cur_size = FilesHelper.checkFileSize(mMediaRecordName.mCurVideoValues.getAsString(MediaStore.Files.FileColumns.DATA));
                                if (cur_size == record_size) {
                                    check_size++;
                                    if (check_size == 10) {
                                        sendResponse(2010,null);
                                    }
                                } else {
                                    check_size = 0;
                                    record_size = cur_size;
                                }

                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, "real recorder init failed");
                    e.printStackTrace();
                    mIsRecording = false;
                    return false;
                }
            }
        }

        // Outside the lock: once inner-storage recording is running, asks the listener to clean
        // space if the inner directory has filled up.
        if (mIsRecording && deviceType_e.equals(RecorderSDKConstant.StorageDeviceType_e.Storage_inner)) {
            startInnerSpaceCheck();
        }

        return mIsRecording;
    }

    @Override
    public boolean switchRecord(RecorderSDKConstant.StorageDeviceType_e deviceType_e){
        LogUtil.i(TAG, new StringBuilder("switchRecord function start running:").append(mIsRecording).append(" ,deviceType_e:").append(deviceType_e).append(",mQualityChanged:").append(mQualityChanged).toString());
        boolean ret =  true;

        // Quality path: the session restarts with the new bit rate instead of rolling to a new
        // file.
        if (mQualityChanged.compareAndSet(true, false)) {
            try {
                modifyQuality(deviceType_e);
            } catch (Exception e) {
                ret = false;
                LogUtil.e(TAG, "switchRecord function error");
                abnormalStop();
            }
        } else {
            // Captured before setNextFile so that the file just finished is registered with
            // storage in finally, even when the rollover fails.
            ContentValues oldvalues = mMediaRecordName.mCurVideoValues;
            try {
                if (!checkPath(StorageStateManager.getInstance().getCurStorageLocal())) {
                    throw new FileNotFoundException();
                }

                setNextFile(mMediaRecordName.createVideoName(recordFormat()).getAsString(MediaStore.Files.FileColumns.DATA));
            } catch (Exception e) {
                ret = false;
                LogUtil.e(TAG, "switchRecord function error");
                abnormalStop();
            }finally {
                mMediaStorageProcessor.addRecordFile(oldvalues);
                mMediaStorageProcessor.refreshStorage();
            }
        }

        // Only a clean switch clears the abnormal count; a failure has already raised it through
        // abnormalStop.
        if (ret) {
            resetAbnormalTag();
        }
        return ret;
    }

    /**
     * Stops with isSOS false, then starts again so realRecorder picks up the current
     * mRecordQuality. If the restart fails, the extra stop makes sure no half-started session
     * stays marked as recording.
     */
    public void modifyQuality(RecorderSDKConstant.StorageDeviceType_e deviceType_e){
        stopRecording(false);
        if (!realRecorder(deviceType_e)) {
            stopRecording(false);
        }
    }

    @Override
    public void stopRecording(boolean isSOS){
        resetAbnormalTag();
        handlerStopRecord(isSOS);
    }

    /**
     * Does nothing unless a session is active. The current values are read before stopRecord
     * because both name fields are set to null at the end.
     */
    private void handlerStopRecord(boolean isThumb) {
        synchronized (this){
            if (mIsRecording) {
                ContentValues values = mMediaRecordName.mCurVideoValues;

                stopRecord();

                // The file gets an impact flag when the caller asks for it or when
                // ShockRecordStation reports a pending shock; in the latter case the station is
                // reset to None so the flag goes to one file only.
                if (isThumb) {
                    mMediaRecordName.createImpactVideoFlag(mMediaRecordName.mCurVideoValues);
                }else {
                    if(ShockRecordStation.getInstance().isSnockRecord() != ShockRecordStation.ShckType_e.None.getShockTypeId()){
                        mMediaRecordName.createImpactVideoFlag(mMediaRecordName.mCurVideoValues);
                        ShockRecordStation.getInstance().setSnockRecord(ShockRecordStation.ShckType_e.None.getShockTypeId());
                    }
                }

                mMediaStorageProcessor.addRecordFile(values);
                mMediaStorageProcessor.refreshStorage();

                mIsRecording = false;
                mMediaRecordName.mCurVideoValues = null;
                mMediaRecordName.mPreVideoValues = null;
            }
        }

    }


    /*************************************************************************************
     *
     * *****  IBVListener Data Interface ****
     *
     ***********************************************************************************/
    public void sendResponse(int command, Object args) {
        if (null != mListener){
            mListener.onSendListenerMsg(command, args);
        }
    }


    /***************************************************************************************
     *
     *
     * ******* Publish Data Interface
     *
     *
     **************************************************************************************/
    @Override
    public void loadMediaFiles(){
        sendResponse(2022,null);
        mMediaStorageProcessor.loadMediaFiles(mListener);
    }

    @Override
    public void exportMediaFiles(List<MediaFileCfg> datas) {
        // A null or empty list gets 2016; otherwise a single 2019 progress message of 1.0 is sent.
        if(datas == null || datas.isEmpty())
        {
            sendResponse(2016,null);
            return;
        }
        sendResponse(2019,1.0f);
    }

    @Override
    public void lockMediaFile(List<MediaFileCfg> datas){
        // Only files not already locked are processed. Progress is sent after each one as
        // index/num, so four files give 0.25, 0.5, 0.75 and 1.0. It ends with 2018 and argument 2.
        List<MediaFileCfg> temps = getUnlockData(datas);
        if (temps == null || temps.isEmpty())
        {
            sendResponse(2016,null);
            return;
        }

        int index = 0 ;
        int num  = temps.size();
        for(MediaFileCfg data : temps){
            mMediaStorageProcessor.lockMediaFile(data.getKeyid());
            index ++;
            sendResponse(2019,(float)index/num);
        }
        sendResponse(2018,2);
    }

    @Override
    public void unlockMediaFile(List<MediaFileCfg> datas){
        // Mirrors lockMediaFile for locked files only, ending with 2018 and argument 3.
        List<MediaFileCfg> temps = getLockData(datas);
        if (temps == null || temps.isEmpty())
        {
            sendResponse(2016,null);
            return;
        }

        int index = 0 ;
        int num  = temps.size();
        for(MediaFileCfg data : temps){
            mMediaStorageProcessor.unlockMediaFile(data.getKeyid());
            index ++;
            sendResponse(2019,(float)index/num);
        }

        sendResponse(2018,3);
    }

    /**
     * Returns null rather than an empty list for null or empty input; callers check for both.
     */
    private List<MediaFileCfg> getUnlockData(List<MediaFileCfg> datas){
        if (datas == null || datas.isEmpty()){
            return null;
        }
        List<MediaFileCfg> temps = new CopyOnWriteArrayList<>();
        for (MediaFileCfg data : datas)
        {
            if (!data.isbLock())
                temps.add(data);
        }
        return temps;
    }

    private List<MediaFileCfg> getLockData(List<MediaFileCfg> datas){
        if (datas == null || datas.isEmpty()){
            return null;
        }
        List<MediaFileCfg> temps = new CopyOnWriteArrayList<>();
        for (MediaFileCfg data : datas)
        {
            if (data.isbLock())
                temps.add(data);
        }
        return temps;
    }

    @Override
    public void deleteMediaFile(List<MediaFileCfg> datas){
        // Locked files are filtered out, so only unlocked ones are deleted. Each deletion sends
        // 2021 with the entry, then a progress fraction, and the run ends with 2018 and argument
        // 1.
        List<MediaFileCfg> temps = getUnlockData(datas);
        if (temps == null || temps.isEmpty())
        {
            sendResponse(2016,null);
            return;
        }

        int index = 0 ;
        int num  = temps.size();
        for(MediaFileCfg data : temps){
            mMediaStorageProcessor.deleteMediaFile(data.getKeyid());
            sendResponse(2021,data);
            index ++;
            sendResponse(2019,(float)index/num);
        }
        sendResponse(2018,1);
    }

    @Override
    public void formatDevice(){
        String path = mMediaStorageProcessor.getFormatPath();

        if(TextUtils.isEmpty(path)){
            sendResponse(2016,null);
            return;
        }

        // Any session is stopped before formatting. The result is 2018 when formatStorage returns
        // zero or more and 2017 otherwise, both with argument 4.
        stopRecording(false);

        synchronized (this) {
            int listenerID = 2017;
            if(mMediaStorageProcessor.formatStorage(path) >= 0) {
                listenerID = 2018;
            }

            sendResponse(listenerID,4);
        }
    }

    public Surface getRecorderSurface() {
       return  mRecordSurface;
    }

    public void switchRecordOnTimerout(){
        // Rolls the file through the storage processor only when
        // SystemUtils.checkRecorderMaxDuration() is false.
        if(!SystemUtils.checkRecorderMaxDuration()) {
            mMediaStorageProcessor.switchRecordFile();
        }
    }

    /**
     * Sums sizes across mixed entries: a Uri is measured through its path, a MediaFileCfg reports
     * its stored size, and null or other types add 0.
     */
    public float getListFileSize(List<Object> datas){
        if (datas == null || datas.isEmpty()){
            return  0;
        }

        float size = 0.0f;
        for(Object obj : datas){
            size += getCurFileSize(obj);
        }

        return size;
    }


    private float getCurFileSize(Object obj){
        float size = 0.0f;

        if(obj == null)
            return size;

        if(obj instanceof Uri){
            size = FilesHelper.getFileSize(((Uri)obj).getPath());
       }else if(obj instanceof MediaFileCfg){
           size = ((MediaFileCfg)obj).getFileSize();
       }

       return size;
    }

    /**
     * The new value is always stored for the next session; the restart flag is raised only while
     * recording, and compareAndSet leaves an already pending flag as it is.
     */
    public void setRecordQuality(int quality){
        mRecordQuality = quality;

        if(getIsRecording())
          mQualityChanged.compareAndSet(false, true);
    }


}
