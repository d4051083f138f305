/*
 * Drives one camera2 camera on a platform that offers optional vendor capture-request keys for
 * watermark and mirror. tryOpen locks mCameraLocker, reads stream configurations and looks up
 * those keys by name, then opens the device asynchronously. createPreviewSession builds an
 * auto-mode request with the mirror setting and requests a session. handlerSessionConfig starts
 * the repeating preview and wakes the mWaitPreview waiters. Static helpers read hardware
 * configuration values through a reflectively loaded class, and they decide availability and
 * resolution mode.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Camera2InstanceXYAuto extends Camera2Instance {

    public static final String WATER_KEY = "com.atc.watermark.switch";

    /**
     * Each key stays null until tryOpen finds a request key with the matching name. While a key is
     * null, the matching check method does nothing.
     */
    public CaptureRequest.Key<int[]> mRequestWatermarkkey = null;
    public CaptureRequest.Key<int[]> mRequestMirrorKey = null;

    public Camera2InstanceXYAuto(int mCameraId, Size mCaptureSize, int mIconId) {
        super(mCameraId, mCaptureSize, mIconId);
    }

    /**
     * The result is true only for values 5 or 6. A failed lookup returns -1 and so gives false.
     */
    public static boolean is1080Mode() {
        int value = atcMetazoneValue(0x10046);
        StringUtil.logConcatInt("get camera module:", value, "Camera2InstanceXYAuto");
        return value == 5 || value == 6;
    }

    public static boolean is360Camera() {
        int type = atcMetazoneValue(0x10047);
        StringUtil.logConcatInt("get camera type:", type, "Camera2InstanceXYAuto");
        return 3 == type;
    }

    /**
     * Reflection calls a static readval(int, int[]) that fills the array, and the first element is
     * returned. If the class is missing, atcMetazone stays null and getMethod throws. The catch
     * then swallows that and -1 is returned. The array always has length 4, so the length check
     * always passes.
     */
    public static int atcMetazoneValue(int para) {
        int result[] = new int[4];
        Class<?> atcMetazone = null;
        try {
            atcMetazone = Class.forName("com.autochips.metazone.AtcMetazone");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Method method = atcMetazone.getMethod("readval", Integer.TYPE, int[].class);
            method.invoke(null, para, result);
            if (result.length > 0) {
                return result[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void checkMirrorSetting() {
        if (mRequestMirrorKey != null) {
            String mirrorId = SharePreferenceUtils.getSharedValueString(AppUtils
                            .getApplicationContext(),
                    "com.atc.mirror");
            StringUtil.logConcatStrings("mirrorId:", mirrorId, TAG);
            // An empty preference sends 0, and otherwise the parsed value is sent. For example,
            // "1" sends {1}.
            mQuestBuidler.set(mRequestMirrorKey, new int[]{TextUtils.isEmpty(mirrorId) ? 0 : SupportUtil
                    .getValueInt(mirrorId)});
        }
    }

    public void checkWatermarSetting() {
        if (mRequestWatermarkkey != null) {
            int show_templete = 1;
            String textsize = SystemUtils.getSystemProperty("runtime.watermark.textsize");
            String atc_watermark_width = SystemUtils.getSystemProperty("persist.vendor.atccamwatermark.width");
            String atc_watermark_height = SystemUtils.getSystemProperty("persist.vendor.atccamwatermark.height");
            // Non-numeric property values make Integer.valueOf throw NumberFormatException out of
            // this method.
            if (!TextUtils.isEmpty(textsize) && !TextUtils.isEmpty(atc_watermark_width)) {
                int mTextSize = Integer.valueOf(textsize);
                int mImgWidth = Integer.valueOf(atc_watermark_width);
                if (mTextSize > 0){
                    // The x value centres the watermark width on the capture width. For example, a
                    // width of 1920 and a watermark width of 400 give 960 - 200 = 760. A height of
                    // 1080 gives y = 540 + 12 = 552. The other entries are fixed.
                    mQuestBuidler.set(mRequestWatermarkkey,
                            new
                                    int[]{
                                    show_templete,
                                    mCaptureSize.getWidth() / 2 - mImgWidth / 2,
                                    mCaptureSize.getHeight() / 2 + 12,
                                    1,
                                    50,
                                    300

                            });
                }
            }
        }
    }

    @Override
    public void createPreviewSession(final int templateType) {
        LogUtil.i(TAG, "createCameraPreviewSession For templateType:" + templateType);
        List<Surface> preivewSurfaces = generateSurfaces(templateType);
        if (preivewSurfaces.isEmpty()) {
            LogUtil.e(TAG, StringUtil.startBuilder("startPreview failed " +
                    "devices ")
                    .append(mCameraDevice)
                    .append(" is null or not previewSurface size:").append(preivewSurfaces.size())
                    .toString());
            // With no surfaces, message 11 is posted to the background handler and no session is
            // requested.
            mBackgroundHandler.obtainMessage(11).sendToTarget();
            return;
        }
        if (mOpened) {
            try {
                mQuestBuidler = mCameraDevice.createCaptureRequest(templateType);
                for (Surface preivewSurface : preivewSurfaces) {
                    mQuestBuidler.addTarget(preivewSurface);
                }
                // The mirror value is set before the session exists, so the first repeating
                // request already carries it.
                mQuestBuidler.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                checkMirrorSetting();
                mCameraDevice.createCaptureSession(preivewSurfaces, new CameraCaptureSession
                        .StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession mCamSession) {
                        handlerSessionConfig(templateType, mCamSession);
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        handlerConfigureFailed();
                    }
                }, mBackgroundHandler);
            } catch (Exception ex) {
                ex.printStackTrace();
                // On a failure SESSION_CONFIG_DONE is still posted, so whatever handles that
                // message is notified.
                mBackgroundHandler.obtainMessage(SESSION_CONFIG_DONE).sendToTarget();
            }
        }
    }

    @Override
    public void handlerSessionConfig(int templateType, CameraCaptureSession mCamSession) {
        if (mOpened && mQuestBuidler != null) {
            try {
                // A failed repeating request is only printed, and the session is stored and
                // baseStart called anyway.
                mCamSession.setRepeatingRequest(mQuestBuidler.build(), mCaptureCallback,
                        mBackgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            this.mCamSession = mCamSession;
            mIsCreating = false;
            LogUtil.d(TAG, "onConfigured end:" + ",templateType:" + templateType);
            baseStart();
        }
        // The waiters are signalled whether or not preview started.
        mCameraLocker.lock();
        mWaitPreview.signalAll();
        mCameraLocker.unlock();
    }

    @Override
    public void tryOpen() {
        LogUtil.d(TAG, StringUtil.startBuilder("Openning Camera ").append(mCameraId).toString());
        // The lock taken here is not released in this method and must be released elsewhere, or
        // by errorSignalAll if opening fails. A timeout after 2500 ms is only logged.
        mOpened = false;
        boolean locked = false;
        try {
            if (!mCameraLocker.tryLock(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            locked = true;
            CameraManager manager = (CameraManager) AppUtils
                    .getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
            if (characteristics == null) {
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            mConfigMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (mConfigMap == null) {
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            // Keys are matched by name. A key found in an earlier open is not reset here, so it
            // stays set even if this device lacks it.
            List<CaptureRequest.Key<?>> keys = characteristics.getAvailableCaptureRequestKeys();
            for (CaptureRequest.Key<?> key : keys) {
                if (WATER_KEY.equals(key.getName())) {
                    mRequestWatermarkkey = (CaptureRequest.Key<int[]>) key;
                }
                if ("com.atc.mirror".equals(key.getName())) {
                    mRequestMirrorKey = (CaptureRequest.Key<int[]>) key;
                }
            }
            // openCamera returns at once, and the result arrives on mDeviceCallback via
            // mBackgroundHandler.
            manager.openCamera(mCameraId, mDeviceCallback, mBackgroundHandler);
        } catch (Exception e) {
            // errorSignalAll is called only when the lock was actually acquired.
            if (locked) {
                errorSignalAll();
            }
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCameraAvailable() {
        // Availability depends only on the hardware type value being 3.
        return is360Camera();
    }

    @Override
    public int getCameraCount() {
        return super.getCameraCount();
    }

    @Override
    public float[] getCameraLayout() {
        // The layout has two groups of four floats, and the mirror preference "1" swaps their
        // order.
        String mirrorId = SharePreferenceUtils.getSharedValueString(AppUtils
                        .getApplicationContext(),
                "com.atc.mirror");
        return "1".equals(mirrorId) ?
                        new float[]{
                                0.5f, 0, 0, 0.5f,
                                0, 0, 0.5f, 0.5f
                        } : new float[]{
                        0, 0, 0.5f, 0.5f,
                        0.5f, 0, 0, 0.5f
                };
    }

    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_CVBS = 1;
    public static final int SOURCE_MIPI = 2;
    public static final int SOURCE_AVM = 3;
}
