/*
 * Records the main camera of a multi-camera rig into H.264 files through a QCarRecorder, without
 * audio. initRecord builds and configures a recorder only while none exists, startRecord starts
 * it, and fastStop tears it down, so switching files always runs stop, then init, then start.
 * mFileName is shared with the recorder's path callbacks: getRecorderVideoPath hands it over, and
 * notifyRecoderVideoResult clears it when a result is reported. modifyQuality and setNextFile hold
 * the object's lock while they rebuild the recorder.
 */
package com.velsatra.recorder.media.recoder.model;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.hardware.camera.PrivateCameraDztMulti;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.media.recoder.IBVRecoderManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.galrenex.qcarapi.cb.IQCarRecorderVideoPathCB;
import com.galrenex.qcarapi.recorder.QCarEncParam;
import com.galrenex.qcarapi.recorder.QCarRecorder;
import com.galrenex.qcarapi.stream.QCarCamera;

public class DZTRecorderModel extends BaseRecoderModel implements IQCarRecorderVideoPathCB {

    /**
     * Null means no recorder is set up, and initRecord only builds a new one while it is null.
     */
    public QCarRecorder mQCarRecorder = null;
    /**
     * Bitrate from the last successful initRecord, reused when modifyQuality and setNextFile
     * rebuild the recorder.
     */
    public int mBitRate = 0;
    /**
     * Path for the next file, read by getRecorderVideoPath and cleared by both fastStop and
     * notifyRecoderVideoResult.
     */
    public String mFileName;

    public DZTRecorderModel(Context context, IBVRecoderListener onRecoderListener) {
        super(onRecoderListener);

    }


    /**
     * Nulling both fields lets the next initRecord create a fresh recorder and makes
     * getRecorderVideoPath wait for a new name.
     */
    private void fastStop() {
        if (mQCarRecorder != null) {
            mQCarRecorder.stopRecorder();
        }
        mQCarRecorder = null;
        mFileName = null;
    }


    @Override
    public int recordFormat() {
        return MediaRecorder.VideoEncoder.H264;
    }

    /**
     * Returns false for an empty name, for a camera that is not a PrivateCameraDztMulti backed by
     * a QCarCamera, or when a recorder already exists. Of the arguments only filename and
     * recordBps are used, and the size always comes from getVideoSize, 1280x720.
     */
    @Override
    public boolean initRecord(String filename, int videoCodec, int width, int height, int frameRate, int recordBps, int recorder_index, int mode) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        if (!(mCamera instanceof PrivateCameraDztMulti)) {
            LogUtil.e(TAG, "init Record error mCamera:" + mCamera);
            return false;
        }
        if (!(mCamera.getNativeObject() instanceof QCarCamera)) {
            LogUtil.e(TAG, "init Record error Camera getNativeObject:" + mCamera.getNativeObject());
            return false;
        }
        if (mQCarRecorder == null) {
            mFileName = filename;
            mBitRate = recordBps;
            mQCarRecorder = new QCarRecorder(AppUtils.getApplicationContext());
            mQCarRecorder.registerRecorderVideoPathCB(this);
            final QCarCamera qCarCamera = (QCarCamera) mCamera.getNativeObject();
            // Channels 0 to 3 are each set to 20 fps before the encoder is configured.
            qCarCamera.setFps(0, 20);
            qCarCamera.setFps(1, 20);
            qCarCamera.setFps(2, 20);
            qCarCamera.setFps(3, 20);
            QCarEncParam.EncVideoParam mainEncParam = new QCarEncParam.EncVideoParam();
            mainEncParam.setCsiNumAndVideoChannel(((PrivateCameraDztMulti) mCamera).getMainCameraId(), -1);
            mainEncParam.setResolution(getVideoSize().getWidth(), getVideoSize().getHeight());
            mainEncParam.setBitrate(mBitRate);
            mainEncParam.setKeyIFrameInterval(2);
            mainEncParam.setKeyFrameRate(25);
            mainEncParam.setEncoderMineType(MediaFormat.MIMETYPE_VIDEO_AVC);
            qCarCamera.setMergeStreamColorFormat(QCarCamera.YUV420_NV12);
            qCarCamera.setMergeStreamSize(1280, 720);
            mainEncParam.setStreamOutputFormat(getOutputFormat());
            mainEncParam.setBitrateMode(1);
            // The recorder gets the camera and the main encoder settings only after every
            // parameter has been filled in.
            mQCarRecorder.setQCarCamera(qCarCamera);
            mQCarRecorder.setMainEncVideoParam(mainEncParam);
            mQCarRecorder.setAudioEnable(false);
            mQCarRecorder.setFileSegmentThreshold(1, IBVRecoderManager.NORMAL_RECORD_TIMERS_MS);
            return true;
        }
        return false;
    }

    private int getOutputFormat() {
        return 0;
    }

    @Override
    public void notifyRecoderVideoResult(QCarEncParam.EncVideoParam encVideoParam, String s) {
        LogUtil.d(TAG, "notify Recoder VideoResult s:" + s);
        mFileName = null;
    }

    /**
     * Each pass sleeps 200 ms, so ten passes give about two seconds. If mFileName is still empty
     * afterwards it is returned as is, which may be null or empty. An interrupt is only logged and
     * the loop goes on.
     */
    @Override
    public String getRecorderVideoPath(Context context, int videoChannel, QCarEncParam.EncVideoParam mainEncParam) {
        LogUtil.d(TAG, "getRecorderVideoPath var2:" + videoChannel + ",mFileName:" + mFileName);
        int i = 0;
        // wait up to about two seconds for the next file name
        while (TextUtils.isEmpty(mFileName) && i < 10) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
        }
        return mFileName;
    }

    @Override
    public String getRecorderLockVideoPath(Context context, int videoChannel, QCarEncParam.EncVideoParam mainEncParam) {
        LogUtil.d(TAG, "getRecorderLockVideoPath var2:" + videoChannel);
        return "";
    }

    @Override
    public Size getVideoSize() {
        return new Size(1280, 720);
    }

    /**
     * The current file's values are taken before the rebuild, so the finished file, not the new
     * one, goes to the storage processor. The device argument is not read. On success startRecord
     * sets the recording flag; only a failed init clears it.
     */
    @Override
    public void modifyQuality(RecorderSDKConstant.StorageDeviceType_e device) {
        ContentValues oldrecode = mMediaRecordName.mCurVideoValues;
        synchronized (this) {
            fastStop();
            ContentValues values;
            values = mMediaRecordName.createVideoName(recordFormat());
            final boolean isInit = initRecord(values.getAsString(MediaStore.Video.Media.DATA), recordFormat(), 1280, 720, FRAME_RATE, mBitRate, 0, 0);
            if (isInit) {
                startRecord();
            }
            mMediaStorageProcessor.addMediaFile(oldrecode);
            mMediaStorageProcessor.processMediaFiles();
            if (!isInit) {
                mIsRecording = false;
            }
        }

    }

    /**
     * Switches to a new file only while recording, and throws otherwise so the caller learns that
     * no recording is active. If init fails the old recorder is already stopped and the flag drops
     * to false.
     */
    @Override
    public void setNextFile(String s) throws Exception {
        LogUtil.d(TAG, "setNextFile mFileName:" + mFileName + ",filename:" + s);
        if (TextUtils.isEmpty(s)) {
            LogUtil.e(TAG, "setNextFile error filename:" + s);
            return;
        }
        synchronized (this) {
            if (mIsRecording) {
                fastStop();
                boolean isInit = initRecord(s, recordFormat(), 0, 0, FRAME_RATE, mBitRate, 0, 0);
                if (isInit) {
                    mQCarRecorder.startMergeRecorder();
                } else {
                    mIsRecording = false;
                }
            } else {
                throw new Exception("filename:" + s);
            }
        }
    }

    /**
     * Without a prior successful initRecord this only logs and leaves mIsRecording unchanged.
     */
    @Override
    public void startRecord() {
        if (null != mQCarRecorder) {
            mQCarRecorder.startMergeRecorder();
            mIsRecording = true;
        }
        LogUtil.d(TAG, "startMergeRecorder running mIsRecording:" + mIsRecording);
    }

    @Override
    public void stopRecord() {
        fastStop();
        mIsRecording = false;
        LogUtil.d(TAG, "stopMergeRecorder running");
    }

}
