/*
 * Drives an Android MediaRecorder for video on top of the camera held by the base model, and rolls
 * recording over to new files. initRecord builds, configures and prepares a recorder, startRecord
 * starts it, and stopRecord tears it down through fastStop. Rollover takes one of two paths chosen
 * by platform ordinal: stop the recorder and re-initialise it on the new file, or hand the running
 * recorder its next file. Recorder callbacks reach onInfo and onError, which trigger rollover,
 * stopRecording or abnormalStop. Rollover runs synchronized on this instance and relies on
 * mIsRecording and mBitRate left by earlier calls.
 */
package com.velsatra.recorder.media.recoder.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaRecorderModel extends BaseRecoderModel implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {
    /**
     * Null when no recorder is held. When it is non-null, initRecord skips all configuration and
     * only calls prepare on it again.
     */
    public MediaRecorder mMediaRecorder = null;
    /**
     * Saved by initRecord so that later restarts on a new file reuse the bit rate the caller first
     * gave.
     */
    public int mBitRate = 0;
    /**
     * Reset to H264 by each recordFormat call and passed to setVideoEncoder by initRecord.
     */
    public int mEncoder = MediaRecorder.VideoEncoder.H264;
    /**
     * Set to true only in onInfo, when the file size is approaching its limit on QUALCOMM_WITS.
     */
    public AtomicBoolean mMaxFileReached = new AtomicBoolean(false);

    public MediaRecorderModel(Context context, IBVRecoderListener recoderListener) {
        super(recoderListener);
    }


    /**
     * Listeners are detached first so the stop itself fires no callbacks. A failure in pause, stop
     * or reset is logged and swallowed, but release still runs. The field is nulled, so the next
     * initRecord creates a fresh recorder. With no recorder, it only nulls the field.
     */
    private void fastStop() {
        LogUtil.i(TAG, "fastStop function user start 000:" + mMediaRecorder);
        if (null != mMediaRecorder) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                mMediaRecorder.pause();
                LogUtil.i(TAG, "fastStop function user pause 001 ");
                mMediaRecorder.stop();
                LogUtil.i(TAG, "fastStop function user stop 002 ");
                mMediaRecorder.reset();
                LogUtil.i(TAG, "fastStop function user reset 003 ");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "fastStop function error");
            }
            mMediaRecorder.release();
            LogUtil.i(TAG, "fastStop function user release 004 ");
        }
        mMediaRecorder = null;
        LogUtil.i(TAG, "fastStop function user end 005:" + mMediaRecorder);
    }

    @Override
    public Size getVideoSize() {
        // initRecord sizes the video from this camera value, not from its recordWidth and
        // recordHeight arguments.
        return mCamera.getRecordSize();
    }

    /**
     * Returns false, without touching the recorder, when fileName is empty or there is no camera.
     * An IOException from prepare leaves unchecked through rethrow, so callers can see it even
     * though the method declares no exception.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean initRecord(String fileName, int outputFormat, int duration, int captureRate, int frameRate, int bitRate, int recordWidth, int recordHeight) {
        LogUtil.i(TAG, "init recorder filename:" + fileName + ",frame rate:" + frameRate + ",bitrate:" + bitRate + ",MediaRecorder:" + mMediaRecorder);
        if (TextUtils.isEmpty(fileName)) {
            LogUtil.e(TAG, "init record filename is empty");
            return false;
        }
        if (null == mCamera) {
            LogUtil.e(TAG, "init record camera null");
            return false;
        }
        LogUtil.i(TAG, "init recorder filename check end");
        if (null == mMediaRecorder) {
            LogUtil.i(TAG, "init recorder new MediaRecorder start");
            mMediaRecorder = new MediaRecorder();
            LogUtil.i(TAG, "init recorder new MediaRecorder end");
            // Puts the new recorder in its initial state before listeners, sources and format are
            // set.
            mMediaRecorder.reset();
            LogUtil.i(TAG, "init recorder reset function end");
            mMediaRecorder.setOnErrorListener(this);
            LogUtil.i(TAG, "init recorder setOnErrorListener end");
            mMediaRecorder.setOnInfoListener(this);
            LogUtil.i(TAG, "init recorder setOnInfoListener end");
            // A legacy Camera must be unlocked before MediaRecorder can take it over. The CAMERA
            // video source applies only in that case.
            if (mCamera.getNativeObject() instanceof Camera) {
                Camera camera = (Camera) mCamera.getNativeObject();
                camera.unlock();
                mMediaRecorder.setCamera(camera);
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            }
            LogUtil.i(TAG, "init recorder check camera end");
            Size size = getVideoSize();
            LogUtil.i(TAG, "init recorder getVideoSize end");
            // platform types are compared by enum ordinal
            if (SystemUtils.getPlatformType().ordinal() == 12) {
                // In this branch the recorder gets no surface input, no audio, no width clamp and
                // no maximum duration.
                mMediaRecorder.setOutputFormat(outputFormat);
                mMediaRecorder.setOutputFile(fileName);
                mMediaRecorder.setVideoSize(size.getWidth(), size.getHeight());
                mMediaRecorder.setVideoEncoder(mEncoder);
                mMediaRecorder.setVideoEncodingBitRate(bitRate);
                mMediaRecorder.setVideoFrameRate(frameRate);
            } else {

                LogUtil.i(TAG, "init recorder 002");
                // Clamps the width to 1920 and keeps the aspect ratio with integer division. For
                // example, 2560x1440 becomes 1920 x (1440*1920/2560) = 1920x1080.
                if (size.getWidth() > 1920) {
                    size = new Size(1920,
                            size.getHeight() * 1920 / size.getWidth());
                }
                if (SystemUtils.PLATFORM_TYPE.SEMI_AIBAY == SystemUtils.getPlatformType()) {
                    // The audio source has to be set before setOutputFormat, while the audio
                    // encoder settings below must come after it.
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                }
                // Frames come from mRecordSurface, which startRecord adds to the camera's outputs.
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                mMediaRecorder.setInputSurface(mRecordSurface);
                mMediaRecorder.setOutputFormat(outputFormat);
                mMediaRecorder.setOutputFile(fileName);
                mMediaRecorder.setVideoSize(size.getWidth(), size.getHeight());
                mMediaRecorder.setVideoEncoder(mEncoder);
                mMediaRecorder.setVideoEncodingBitRate(bitRate);
                // Capture rate equals frame rate, so playback runs at real speed.
                mMediaRecorder.setCaptureRate(frameRate);
                mMediaRecorder.setVideoFrameRate(frameRate);
                // When this limit is reached, onInfo gets MAX_DURATION_REACHED and rolls the
                // recording over to a new file.
                if (SystemUtils.checkRecorderMaxDuration()) {
                    mMediaRecorder.setMaxDuration(BaseRecoderModel.MAXDURATION_3);
                }
                LogUtil.i(TAG, "init recorder 003");
                if (SystemUtils.PLATFORM_TYPE.SEMI_AIBAY == SystemUtils.getPlatformType()) {
                    mMediaRecorder.setAudioEncodingBitRate(96000);
                    mMediaRecorder.setAudioChannels(2);
                    mMediaRecorder.setAudioSamplingRate(44100);
                    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                }
            }
        }
        // Stored even when an existing recorder was reused.
        mBitRate = bitRate;
        LogUtil.i(TAG, "init recorder 004");
        try {
            mMediaRecorder.prepare();
        } catch (IOException ex) {
            throw rethrow(ex);
        }
        LogUtil.i(TAG, "init recorder 005");
        return true;
    }

    /**
     * Handles a storage-triggered file switch. In both non-default paths, the values captured on
     * entry are given to the storage processor in finally, even when the switch fails.
     */
    @Override
    public void modifyQuality(RecorderSDKConstant.StorageDeviceType_e storageDeviceType) {
        LogUtil.i(TAG, "modify Quality function start");
        // Read before createVideoName runs, so these are the values current when the switch began.
        ContentValues values = mMediaRecordName.mCurVideoValues;
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 2:
            case 8:
            case 11:
            case 12:
            case 16:
            case 20:
            case 21:
            case 26:
                synchronized (MediaRecorderModel.this) {
                    boolean result = false;
                    try {
                        fastStop();
                        // Duration, capture rate, width and height are passed as 0, and the frame
                        // rate is the base FRAME_RATE rather than one saved from an earlier call.
                        if (initRecord(mMediaRecordName.createVideoName(recordFormat()).getAsString(MediaStore.MediaColumns.DATA),
                                recordFormat(), 0, 0, BaseRecoderModel.FRAME_RATE, mBitRate, 0, 0)) {
                            mMediaRecorder.start();
                            result = true;
                            LogUtil.i(TAG, "start record success 001");
                        }
                    } finally {
                        mMediaStorageProcessor.addVideoValues(values);
                        mMediaStorageProcessor.processVideoValues();
                    }
                    // This is reached only when initRecord returns false. If initRecord or start
                    // throws, the exception leaves after the finally block and mIsRecording is
                    // left as it was.
                    if (!result) {
                        mIsRecording = false;
                    }
                }
                break;
            case 9:
                try {
                    // A missing storage path is routed to the catch block, which ends recording
                    // through abnormalStop.
                    if (!checkPath(StorageStateManager.getInstance().getCurStorageLocal())) {
                        throw new FileNotFoundException();
                    }
                    setNextFile(mMediaRecordName.createVideoName(recordFormat()).getAsString(MediaStore.MediaColumns.DATA));
                } catch (Exception e) {
                    LogUtil.e(TAG, "switchRecord function error");
                    abnormalStop();
                } finally {
                    mMediaStorageProcessor.addVideoValues(values);
                    mMediaStorageProcessor.processVideoValues();
                }
                break;
            default:
                super.modifyQuality(storageDeviceType);
                break;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        LogUtil.e(TAG, "MediaRecorder Error Occured with " + what + " and extra " + extra);

        abnormalStop();
    }

    /**
     * Runs under the same lock as the rollover methods. UNKNOWN and MAX_FILESIZE_REACHED stop
     * recording. MAX_DURATION_REACHED always rolls over. MAX_FILESIZE_APPROACHING rolls over only
     * on QUALCOMM_WITS, and other codes are ignored. Rollover uses setNextOutputFile when
     * max-duration checking is on, and switchRecord otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.i(TAG, "MediaRecorder onInfo what:" + what);
        synchronized (MediaRecorderModel.this) {
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
                    stopRecording(false);
                    return;
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    break;
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                    stopRecording(false);
                    return;
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING:
                    if (SystemUtils.getPlatformType() == SystemUtils.PLATFORM_TYPE.QUALCOMM_WITS) {
                        mMaxFileReached.set(true);
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
            if (SystemUtils.checkRecorderMaxDuration()) {
                setNextOutputFile();
            } else {
                switchRecord(RecorderSDKConstant.StorageDeviceType_e.Storage_dis);
            }
        }
    }

    /**
     * Also resets mEncoder, so callers run it before initRecord. Ordinals 12 and 20 give MPEG_4,
     * and every other ordinal gives MPEG_2_TS.
     */
    @Override
    public int recordFormat() {
        mEncoder = MediaRecorder.VideoEncoder.H264;
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 12:
            case 20:
                return MediaRecorder.OutputFormat.MPEG_4;
            default: {
                break;
            }
        }

        return MediaRecorder.OutputFormat.MPEG_2_TS;
    }

    /**
     * An empty name is ignored. On platform ordinal 2 with max-duration checking on, the method
     * returns without doing anything. Both remaining paths require mIsRecording and otherwise
     * throw an unchecked exception carrying the file name.
     */
    @Override
    public void setNextFile(String fileName) {
        LogUtil.i(TAG, "setNextFile filename:" + fileName);
        if (TextUtils.isEmpty(fileName)) {
            LogUtil.e(TAG, "setNextFile error filename:" + fileName);
            return;
        }
        int platform = SystemUtils.getPlatformType().ordinal();
        if (platform == 2) {
            if (SystemUtils.checkRecorderMaxDuration()) {
                return;
            }
        }
        if (platform == 2
                || platform == 8
                || platform == 9
                || platform == 11
                || platform == 12
                || platform == 16
                || platform == 20
                || platform == 21
                || platform == 26) {
            synchronized (MediaRecorderModel.this) {
                if (!mIsRecording) {
                    throw rethrow(new Exception("fileName:" + fileName));
                }
                // The recorder is fully stopped and rebuilt, so there is a gap between the old
                // file and the new one. If initialisation fails, mIsRecording is cleared before
                // the exception is thrown.
                fastStop();
                boolean result = initRecord(fileName,
                        recordFormat(), 0, 0, BaseRecoderModel.FRAME_RATE, mBitRate, 0, 0);
                if (result) {
                    mMediaRecorder.start();
                    LogUtil.i(TAG, "start record success 001");
                } else {
                    mIsRecording = false;
                    throw rethrow(new Exception("fileName:" + fileName));
                }
            }
        } else {
            synchronized (MediaRecorderModel.this) {
                if (!mIsRecording) {
                    throw rethrow(new Exception("fileName:" + fileName));
                }
                LogUtil.i(TAG, "set next output file:" + fileName + " start");
                try {
                    // The running recorder switches to this file without being stopped.
                    mMediaRecorder.setNextOutputFile(new File(fileName));
                } catch (IOException ex) {
                    throw rethrow(ex);
                }
            }
        }
    }

    /**
     * Does the same checks and bookkeeping as modifyQuality's ordinal-9 case, but gives the
     * recorder a file descriptor instead of a File. Any failure, including a missing storage path,
     * ends in abnormalStop.
     */
    public void setNextOutputFile() {
        LogUtil.i(TAG, "set next output file start");
        ContentValues values = mMediaRecordName.mCurVideoValues;
        try {
            if (!checkPath(StorageStateManager.getInstance().getCurStorageLocal())) {
                throw new FileNotFoundException();
            }
            String fileName = mMediaRecordName.createVideoName(recordFormat()).getAsString(MediaStore.MediaColumns.DATA);
            LogUtil.i(TAG, "set next output file name:" + fileName);
            // The file is opened read-write so its descriptor can be passed to MediaRecorder. The
            // RandomAccessFile is closed once the call returns.
            try (RandomAccessFile video = new RandomAccessFile(fileName, "rw")) {
                mMediaRecorder.setNextOutputFile(video.getFD());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "switchRecord function error");
            abnormalStop();
        } finally {
            mMediaStorageProcessor.addVideoValues(values);
            mMediaStorageProcessor.processVideoValues();
        }
    }

    /**
     * For a legacy Camera the recorder starts at once. On the surface path, the record surface is
     * added to the camera's outputs and the recorder starts only after the camera reports it has
     * started again, so frames are already flowing. A missing recorder or camera, or a failed
     * wait, leaves mIsRecording false.
     */
    @Override
    public void startRecord() {
        LogUtil.i(TAG, "start record 000");
        if (mMediaRecorder != null && mCamera != null) {
            if (mCamera.getNativeObject() instanceof Camera) {
                mMediaRecorder.start();
                mIsRecording = true;
                return;
            }
            mCamera.addOutputSurface(mRecordSurface);
            if (mCamera.waitForStarted()) {
                mMediaRecorder.start();
                mIsRecording = true;
                LogUtil.i(TAG, "start record success 001");
                return;
            }

        }
        mIsRecording = false;
    }

    /**
     * The recorder is released first. On the surface path, the record surface is then removed from
     * the camera's outputs and the camera restart is awaited, and the result of that wait is only
     * logged.
     */
    @Override
    public void stopRecord() {
        LogUtil.i(TAG, "stopRecord function start");
        fastStop();
        if (mCamera != null) {
            if (!(mCamera.getNativeObject() instanceof Camera)) {
                mCamera.removeOutputSurface(mRecordSurface);
                if (mCamera.waitForStarted()) {
                    LogUtil.i(TAG, "stopRecord function end");
                } else {
                    LogUtil.e(TAG, "stopRecord function lock camera surface");
                }
            }
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast is unchecked and the
        // original exception propagates unchanged. The RuntimeException return type lets callers
        // write throw rethrow(...), so the compiler treats that branch as ending there.
        throw (T) thrown;
    }
}
