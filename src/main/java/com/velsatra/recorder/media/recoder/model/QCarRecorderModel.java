/*
 * Records camera video to segmented files through a QCarRecorder. initRecord builds a recorder
 * bound to the camera's native QCarCamera with fixed 1280x720 H.264 settings, and startRecord
 * starts merge recording. setNextFile and modifyQuality stop that recorder and build a new one for
 * the next file. mFileName is shared with the recorder callbacks: initRecord sets it,
 * getRecorderVideoPath hands it to the recorder, and notifyRecoderVideoResult clears it. On
 * platform ordinals 17 and 18, a timer redraws view labels and a timestamp as OSD every second,
 * and fastStop halts that timer and the merged stream before stopping the recorder.
 */
package com.velsatra.recorder.media.recoder.model;

import app.text.StringUtil;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Size;

import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.hardware.camera.PrivateCameraQCom;
import com.velsatra.recorder.R;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.media.recoder.IBVRecoderManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.CommTimer;
import com.velsatra.support.DateFormatHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.galrenex.qcarapi.cb.IQCarRecorderVideoPathCB;
import com.galrenex.qcarapi.osd.QCarOsd;
import com.galrenex.qcarapi.recorder.QCarEncParam;
import com.galrenex.qcarapi.recorder.QCarRecorder;
import com.galrenex.qcarapi.stream.QCarCamera;

public class QCarRecorderModel extends BaseRecoderModel implements IQCarRecorderVideoPathCB {
    public static final int MAX_CSI_CAMERA    = 2; // 最大CSI路数

    /**
     * Output path for the current segment. It is set by initRecord and read by
     * getRecorderVideoPath, and it is nulled both by fastStop and when the recorder reports a
     * finished file.
     */
    public String mFileName;

    public QCarRecorder mQCarRecorder;

    /**
     * Bitrate kept from the last initRecord, so setNextFile and modifyQuality rebuild the recorder
     * at the same rate.
     */
    public int mBitRate = 0;

    /**
     * Started by startRecord and setNextFile on platforms 17 and 18, and stopped by fastStop.
     */
    public CommTimer mQCarOsdTimer;
    public QCarOsd[] qCarOsdCsi = new QCarOsd[MAX_CSI_CAMERA];
    /**
     * Per-camera OSD handle from initOsd. The value -1 means not yet initialised, so initOsd runs
     * at most once per camera.
     */
    public long[] mainOHdl    = new long[]{-1, -1};
    /**
     * Index returned by the timestamp setOsd call, passed back on the next tick. It is -1 before
     * the first call.
     */
    public  int[]  tIndexAr    = new int[]{-1, -1};
    public static final int DELAY_1000 = 1000;
    public static final String FONT_PATH = "/system/fonts/Song.ttf";
    public static final int FONT_SIZE = 3;
    public QCarRecorderModel(Context context, IBVRecoderListener listener) {
        super(listener);
        initOsdTimer();
    }

    /**
     * Writes a single space into slots 0 to 3 of each OSD object that exists, blanking the labels
     * drawn by startOsd.
     */
    private void clearOsd(){
        for (int i = 0; i < MAX_CSI_CAMERA; i++) {
            if (qCarOsdCsi[i] != null) {
                qCarOsdCsi[i].setOsd(1, " ".getBytes(), -1, 100, 55);
                qCarOsdCsi[i].setOsd(3, " ".getBytes(), -1, 100, 55);
                qCarOsdCsi[i].setOsd(0, " ".getBytes(), -1, 100, 55);
                qCarOsdCsi[i].setOsd(2, " ".getBytes(), -1, 100, 55);
            }
        }
    }

    /**
     * The merged stream and OSD timer are stopped before stopRecorder on the platforms that
     * started them. The fields are nulled even when no recorder existed, so the next initRecord
     * passes its "already initialised" check.
     */
    private void fastStop() {
        if (null != mQCarRecorder) {
            switch (SystemUtils.getPlatformType().ordinal()) {
                case 17:
                case 18:
                    mQCarOsdTimer.stop();
                    ((QCarCamera)mCamera.getNativeObject()).stopMergeStream();
                    break;
            }
            mQCarRecorder.stopRecorder();
        }
        mQCarRecorder = null;
        mFileName = null;
    }

    private void initOsdTimer () {
        // Each timeout draws the OSD once, then rearms for DELAY_1000 ms, so the overlay refreshes
        // every second until stop() is called.
        mQCarOsdTimer = new CommTimer() {
            @Override
            public void onTimeOut() {
                startOsd();
                mQCarOsdTimer.start(DELAY_1000);
            }
        };
    }

    /**
     * Runs on every timer tick. Labels and the timestamp are rewritten each time, and the OSD is
     * re-attached to its camera.
     */
    private void startOsd() {

        if (mCamera == null) return; // 没有相机句柄返回
        Object object = mCamera.getNativeObject();
        PrivateCameraQCom qcMcam = (PrivateCameraQCom)mCamera;
        // Drawing happens only when the native object is a QCarCamera array. Indices 0 and 1 are
        // read, and null entries are skipped.
        if (object instanceof QCarCamera[]) {
            QCarCamera[] cams = (QCarCamera[]) object;
            for (int i = 0; i < MAX_CSI_CAMERA; i++) {
                QCarCamera cam = cams[i];
                if (null == cam) continue;
                if(null == qCarOsdCsi[i]) {
                    qCarOsdCsi[i] = new QCarOsd();
                }
                if (-1 == mainOHdl[i]) {
                    mainOHdl[i] = qCarOsdCsi[i].initOsd(FONT_PATH.getBytes(), FONT_SIZE);
                }
                if (qCarOsdCsi[i] != null) {
                    String osd;
                    // With main camera id 0, every camera gets all four labels. Otherwise the
                    // camera whose index equals the main id gets left and right (slots 0 and 2)
                    // and the other gets front and rear (slots 1 and 3). For example, with main id
                    // 1, camera 1 shows left/right and camera 0 shows front/rear.
                    if (qcMcam.getMainCameraId() == 0) {
                        qCarOsdCsi[i].setOsd(1,
                                AppUtils.getApplicationContext().getString(R.string.view_front).getBytes(), -1, 100, 55);
                        qCarOsdCsi[i].setOsd(3,
                                AppUtils.getApplicationContext().getString(R.string.view_rear).getBytes(), -1, 100, 55);
                        qCarOsdCsi[i].setOsd(0,
                                AppUtils.getApplicationContext().getString(R.string.view_left).getBytes(), -1, 100, 55);
                        qCarOsdCsi[i].setOsd(2,
                                AppUtils.getApplicationContext().getString(R.string.view_right).getBytes(), -1, 100, 55);
                    } else {
                        if (i == qcMcam.getMainCameraId()) {
                            qCarOsdCsi[i].setOsd(0,
                                    AppUtils.getApplicationContext().getString(R.string.view_left).getBytes(), -1, 100, 55);
                            qCarOsdCsi[i].setOsd(2,
                                    AppUtils.getApplicationContext().getString(R.string.view_right).getBytes(), -1, 100, 55);
                        } else {
                            qCarOsdCsi[i].setOsd(1,
                                    AppUtils.getApplicationContext().getString(R.string.view_front).getBytes(), -1, 100, 55);
                            qCarOsdCsi[i].setOsd(3,
                                    AppUtils.getApplicationContext().getString(R.string.view_rear).getBytes(), -1, 100, 55);
                        }
                    }
                    osd = DateFormatHelper.getDateForTimes(System.currentTimeMillis(), DateFormatHelper.DateFormat.DATA_18);
                    // The timestamp uses slot argument -1 at x 250, apart from the labels at 100.
                    // The index this call returns is stored for the next tick.
                    tIndexAr[i] = qCarOsdCsi[i].setOsd(-1, osd.getBytes(), tIndexAr[i], 250, 55);
                    cam.setMainOsd(qCarOsdCsi[i]);
                }
            }
        }
    }

    @Override
    public String getRecorderLockVideoPath(Context context, int channel, QCarEncParam.EncVideoParam param) {
        LogUtil.d(TAG, StringUtil.buildIntMessage("getRecorderLockVideoPath var2:", channel, ",mFileName:").append(mFileName).toString());
        // Only logs. No lock-video path is provided.
        return "";
    }

    @Override
    public String getRecorderVideoPath(Context context, int channel, QCarEncParam.EncVideoParam param) {
        LogUtil.d(TAG, StringUtil.buildIntMessage("getRecorderVideoPath var2:", channel, ",mFileName:").append(mFileName).toString());
        int count = 0;
        // Polls up to 10 times at 200 ms, about 2 s, for initRecord to set a name. An interrupt is
        // printed and the loop continues, and the result can still be null or empty if no name
        // arrives.
        while (TextUtils.isEmpty(mFileName) && count++ < 10) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mFileName;
    }

    @Override
    public Size getVideoSize() {
        // Fixed size. initRecord uses it for the encoder and ignores its own width and height
        // arguments.
        return new Size(1280, 720);
    }

    @Override
    public boolean initRecord(String filename, int captureRate, int width, int height, int fps, int bitrate, int seconds, int recordTime) {
        LogUtil.d(TAG, "initRecord filename:" + filename + ",bitrate:" + bitrate + ",framerate:" + fps + ",width:" + width + ",height:" + height);
        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        if (!(mCamera instanceof PrivateCameraQCom)) {
            LogUtil.e(TAG, "init Record error mCamera:" + mCamera);
        } else if (mCamera.getNativeObject() instanceof QCarCamera) {
            PrivateCameraQCom mcam = (PrivateCameraQCom)mCamera;
            // A live recorder blocks re-initialisation, so callers must run fastStop first, as
            // setNextFile and modifyQuality do.
            if (mQCarRecorder != null) {
                return false;
            }
            mFileName = filename;
            mBitRate = bitrate;
            mQCarRecorder = new QCarRecorder(AppUtils.getApplicationContext());
            // After this, the recorder asks getRecorderVideoPath for each file path and reports
            // results to notifyRecoderVideoResult.
            mQCarRecorder.registerRecorderVideoPathCB(this);
            QCarCamera qCarCamera = (QCarCamera)mCamera.getNativeObject();
            QCarEncParam.EncVideoParam encVideoParam = new QCarEncParam.EncVideoParam();
            encVideoParam.setCsiNumAndVideoChannel(mcam.getMainCameraId(), -1);
            encVideoParam.setResolution(getVideoSize().getWidth(), getVideoSize().getHeight());
            encVideoParam.setBitrate(mBitRate);
            encVideoParam.setKeyIFrameInterval(2);
            encVideoParam.setKeyFrameRate(25);
            encVideoParam.setEncoderMineType(MediaFormat.MIMETYPE_VIDEO_AVC);
            qCarCamera.setMergeStreamColorFormat(QCarCamera.YUV420_NV12);
            qCarCamera.setMergeStreamSize(1280,720);
            // Output format depends on the platform ordinal: 13 and 17 give 4, 14 gives 5, and 18
            // gives 0. Any other value leaves the parameter unset.
            switch (SystemUtils.getPlatformType().ordinal()) {
                case 13:
                case 17:
                    encVideoParam.setStreamOutputFormat(4);
                    break;
                case 14:
                    encVideoParam.setStreamOutputFormat(5);
                    break;
                case 18:
                    encVideoParam.setStreamOutputFormat(0);
                    break;
                default:
                    break;

            }
            encVideoParam.setBitrateMode(1);

            mQCarRecorder.setQCarCamera(qCarCamera);
            mQCarRecorder.setMainEncVideoParam(encVideoParam);
            mQCarRecorder.setAudioEnable(false);

            // Files are split at IBVRecoderManager.NORMAL_RECORD_TIMERS_MS.
            mQCarRecorder.setFileSegmentThreshold(1, IBVRecoderManager.NORMAL_RECORD_TIMERS_MS);

            return true;
        } else {
            LogUtil.e(TAG, "init Record error Camera getNativeObject:" + mCamera.getNativeObject());
        }
        return false;
    }

    @Override
    public void modifyQuality(RecorderSDKConstant.StorageDeviceType_e type_e) {
        // The values are read before the restart creates a new video name, and they are queued to
        // storage once the new recorder is set up.
        ContentValues mCurVideoValues = mMediaRecordName.mCurVideoValues;
        // Stop, re-init and start happen under the same lock as setNextFile, so a segment switch
        // cannot interleave with this restart.
        synchronized (this) {
            fastStop();
            boolean initok = initRecord(mMediaRecordName.createVideoName(recordFormat()).getAsString("_data"), recordFormat(), 1280, 720, FRAME_RATE, mBitRate, 0, 0);
            if (initok) {
                startRecord();
            }
            mMediaStorageProcessor.addVideoValues(mCurVideoValues);
            mMediaStorageProcessor.processStorage();
            // If the rebuild failed, recording is marked stopped. The earlier values are still
            // passed to storage.
            if (!initok) {
                mIsRecording = false;
            }
        }
    }

    @Override // QCar录像结果
    public void notifyRecoderVideoResult(QCarEncParam.EncVideoParam encVideoParam, String videoPath) {
        LogUtil.d(TAG, StringUtil.startBuilder("notifyRecoderVideoResult mFileName:").append(mFileName).append(",var2:").append(videoPath).toString());
        // Clearing the name makes the next getRecorderVideoPath wait until initRecord supplies a
        // new one.
        mFileName = null;
    }


    @Override
    public int recordFormat() {
        // Platform 18 gives 0x2 and all others 0x8. The value is passed as captureRate to
        // initRecord and to createVideoName.
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 18:
                return 0x2;
        }
        return 0x8;
    }

    @Override
    public void setNextFile(String filename) throws Exception {
        LogUtil.d(TAG, StringUtil.startBuilder("setNextFile mFileName:").append(mFileName).append(",filename:").append(filename).toString());
        if (TextUtils.isEmpty(filename)) {
            LogUtil.e(TAG, "setNextFile error filename:" + filename);
            return;
        }
        synchronized (this) {
            if (!mIsRecording) {
                throw new Exception("filename:" + filename);
            }
            fastStop();
            // On success, the merged stream and OSD timer restart as in startRecord, and
            // mIsRecording stays true from before. On failure, recording is marked stopped.
            if (initRecord(filename, recordFormat(), 0, 0, FRAME_RATE, mBitRate, 0, 0)) {
                switch (SystemUtils.getPlatformType().ordinal()) {
                    case 17:
                    case 18:
                        ((QCarCamera) mCamera.getNativeObject()).startMergeSecondStream();
                        mQCarOsdTimer.start(1000);
                        break;
                    default:
                        break;
                }
                mQCarRecorder.startMergeRecorder();
            } else {
                mIsRecording = false;
            }
        }
    }

    @Override
    public void startRecord() {
        if (mQCarRecorder != null) {
            switch (SystemUtils.getPlatformType().ordinal()) {
                case 17:
                case 18:
                    ((QCarCamera) mCamera.getNativeObject()).startMergeSecondStream();
                    mQCarOsdTimer.start(1000);
                    break;
                default:
                    break;

            }
            mQCarRecorder.startMergeRecorder();
            mIsRecording = true;
        }
        LogUtil.d(TAG, StringUtil.startBuilder("startMergeRecorder running mIsRecording:").append(mIsRecording).toString());
    }

    @Override
    public void stopRecord() {
        // mIsRecording is cleared even when no recorder was active.
        fastStop();
        mIsRecording = false;
        LogUtil.d(TAG, "stopMergeRecorder running");
    }
}
