/*
 * Records video through a camera whose native object is an android.hardware.Camera, calling its
 * aw-prefixed recording methods by reflection. setCamera keeps a weak reference to that object.
 * initRecord stores the frame rate and bitrate and succeeds only if the target file then exists.
 * startRecord and stopRecord set and clear mIsRecording, and setNextFile hands a new file to a
 * running recording. reswitchRecord tears recording down and rebuilds it with the stored settings.
 */
package com.velsatra.recorder.media.recoder.model;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Size;

import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class AwRecorderModel extends BaseRecoderModel {
    /**
     * Weak, so this model does not keep the camera alive; every use checks both the reference and
     * get() for null.
     */
    public WeakReference<Camera> mNativeCamra;
    /**
     * Set on each initRecord call, together with mBitrate, and reused by reswitchRecord to restart
     * with the same settings.
     */
    public int mFramerate;
    public int mBitrate;

    public AwRecorderModel(Context context, IBVRecoderListener listener) {
        super(listener);
    }

    /**
     * Runs under this object's lock. It throws, with the path in the message, when there is no
     * camera or no recording is running. Reflection failures are wrapped and rethrown.
     */
    private void reflexSwitchRecord(String filePath) throws Exception {
        synchronized (this) {
            if (mNativeCamra == null || mNativeCamra.get() == null || !mIsRecording) {
                throw new Exception("fileName:" + filePath);
            }
            try {
                Method method = Class.forName("android.hardware.Camera").getMethod("awCamRecStartNextFile", String.class);
                method.invoke(mNativeCamra.get(), filePath);
            } catch (Exception e) {
                throw new Exception(e);
            }
            LogUtil.i(TAG, "awSetNextFile end " + "file:" + filePath + ",mCamera:" + mNativeCamra.get());
        }
    }

    /**
     * stopRecord runs first and outside the lock. If it fails, mIsRecording stays true, so the
     * rebuild block is skipped and abnormalStop is not called.
     */
    private void reswitchRecord(String filePath) {
        stopRecord();
        synchronized (this) {
            if (!mIsRecording) {
                try {
                    if (!checkPath(StorageStateManager.getInstance().getCurStorageLocal())) {
                        throw new FileNotFoundException();
                    }
                    Size size = getVideoSize();
                    if (size == null) {
                        // Used when the camera reports no record size.
                        size = new Size(1280, 720);
                    }
                    // qp_min and qp_max are passed as 0.
                    if (!initRecord(filePath, recordFormat(), size.getWidth(), size.getHeight(), mFramerate, mBitrate, 0, 0)) {
                        throw new Exception();
                    }
                    startRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                    mIsRecording = false;
                }
            }
        }
        // Reached when storage is missing, init or start fails, or any other step throws.
        if (!mIsRecording) {
            abnormalStop();
        }
    }

    @Override
    public Size getVideoSize() {
        return mCamera.getRecordSize();
    }

    @Override
    public boolean initRecord(String filePath, int format, int width, int height, int fps, int bitRate, int qp_min, int qp_max) throws Exception {
        LogUtil.i(TAG, "initRecord filename:" + filePath + ",bitrate:" + bitRate + ",framerate:" + fps + ",width:" + width + ",height:" + height);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (mNativeCamra == null || mNativeCamra.get() == null) {
            LogUtil.i(TAG, "awInitRecord end filename:" + filePath);
            return false;
        }
        boolean checkExist;
        try {
            Method method = Class.forName("android.hardware.Camera").getMethod("awCamRecInit",
                    String.class, int.class, int.class, int.class, int.class, int.class, int.class,
                    int.class);
            mFramerate = fps;
            mBitrate = bitRate;
            // Argument order: path, 0, width, height, fps, bitrate, qp_min, qp_max.
            method.invoke(mNativeCamra.get(), filePath, 0, width, height, fps, bitRate, qp_min, qp_max);
            checkExist = FilesHelper.isCheckExist(filePath);
        } catch (Exception e) {
            throw new Exception(e);
        }
        if (!checkExist) {
            return false;
        }
        return true;
    }

    @Override
    public int recordFormat() {
        return 8;
    }

    @Override
    public void setCamera(I360CameraInterface camera) {
        super.setCamera(camera);
        if (camera != null && camera.getNativeObject() instanceof android.hardware.Camera) {
            mNativeCamra = new WeakReference<Camera>((Camera) camera.getNativeObject());
        } else if (mNativeCamra != null) {
            mNativeCamra.clear();
        }
    }

    @Override
    public void setNextFile(String fileName) throws Exception {
        reflexSwitchRecord(fileName);
    }

    @Override
    public void startRecord() throws Exception {
        if (mNativeCamra == null || mNativeCamra.get() == null) {
            LogUtil.i(TAG, "awStartRecord function start getCamera is Null");
        } else {
            LogUtil.i(TAG, "awStartRecord function start");
            try {
                Method method = Class.forName("android.hardware.Camera").getMethod("awCamRecStart");
                method.invoke(mNativeCamra.get());
                mIsRecording = true;
            } catch (Exception e) {
                mIsRecording = false;
                throw new Exception(e);
            }
            LogUtil.i(TAG, "awStartRecord end");
        }
    }

    @Override
    public void stopRecord() {
        // Without a camera this only logs, and mIsRecording keeps its value.
        if (mNativeCamra == null || mNativeCamra.get() == null) {
            LogUtil.i(TAG, "awStopRecord function start getCamera is Null");
        } else {
            LogUtil.i(TAG, "awStopRecord function start");
            try {
                // Stop must come before release. mIsRecording is reset once both ran; a failure
                // is only logged and leaves it set.
                Method method = Class.forName("android.hardware.Camera").getMethod("awCamRecStop");
                method.invoke(mNativeCamra.get());

                method = Class.forName("android.hardware.Camera").getMethod("awCamRecRelease");
                method.invoke(mNativeCamra.get());
                mIsRecording = false;
            } catch (Exception e) {
                LogUtil.e(TAG, "-----Error To awCamRecStop");
            }
            LogUtil.i(TAG, "awStopRecord end");
        }
    }
}
