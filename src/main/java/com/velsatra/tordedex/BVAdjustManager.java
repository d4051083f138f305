/*
 * Java front end to the Adjust_jni native library for camera calibration and tuning images. Each
 * instance holds a handle, mLuaId, and every instance method forwards its arguments plus that
 * handle to a static native function, inserting the handle at the position that function expects.
 * Initialize is the one call that ignores the handle. The native library is loaded when the class
 * initializes, before any wrapper can run.
 */
package com.velsatra.tordedex;

public class BVAdjustManager {

    /**
     * The flags are distinct powers of two, so they can be combined and tested bitwise; for
     * example, 1 | 4 = 5 holds ADJUST_AUTO and PARAM_TUNNING.
     */
    public static final int ADJUST_AUTO = 1;
    public static final int ADJUST_MANUAL = 2;
    public static final int PARAM_TUNNING = 4;
    public static final int IMAGE_TUNNING = 8;
    public static final int POINT_TUNNING = 16;

    static {
        // Loads when the class initializes; if the library is missing, an UnsatisfiedLinkError is
        // thrown and the class cannot be used.
        System.loadLibrary("Adjust_jni");
    }

    /**
     * Passed unchanged to each native call; it is public, so reassigning it redirects all later
     * calls.
     */
    public long mLuaId;

    public BVAdjustManager(long luaId) {
        mLuaId = luaId;
    }

    public boolean AdjustImageSize(int width, int height) {
        return nativeAdjustImageSize(mLuaId, width, height);
    }

    public int AutoCalibCamera(byte[] bytes, int cameraId) {
        return nativeAutoCalibCamera(bytes, mLuaId, cameraId);
    }

    public int GenerateManualImage(byte[] calibParam, byte[] pChessboard, int[] widthHeights, float[] intriParams, boolean horLinearModeOpen) {
        return nativeGenerateManualImage(calibParam, mLuaId, pChessboard, widthHeights, intriParams, horLinearModeOpen);
    }

    public int GenerateTuningImage(byte[] calibParam, int cameraId, byte[] pChessboard, int[] widthHeights, float[] scarySize, boolean horLinearModeOpen) {
        return nativeGenerateTuningImage(calibParam, mLuaId, cameraId, pChessboard, widthHeights, scarySize, horLinearModeOpen);
    }

    public int GenerateTuningPoint(int sourcePoint, float[] tuningPoint) {
        return nativeGenerateTuningPoint(mLuaId, sourcePoint, tuningPoint);
    }

    public int GetSupportedFunction() {
        return nativeGetSupportedFunction(mLuaId);
    }

    /**
     * The byte[] first argument selects the five-parameter overload of nativeTuningAdjustCamera,
     * not the one TuningAdjustCameras uses.
     */
    public int ImageTuningCameras(byte[] pTuningPic, int width, float[] rectSize, int resId) {
        return nativeTuningAdjustCamera(pTuningPic, mLuaId, width, rectSize, resId);
    }

    /**
     * Static native call that takes only the two strings, so it behaves the same for every
     * instance.
     */
    public void Initialize(String lua, String jt) {
        nativeInitialize(lua, jt);
    }

    public int ManualAdjustCamera(byte[] pManualPic, float[] manualParam, int picWidth) {
        return nativeManualAdjustCamera(pManualPic, mLuaId, manualParam, picWidth);
    }

    public int PointTuningCameras(int tuningPicId, float[] pTuningPic, int width) {
        return nativePointTuningCamera(mLuaId, tuningPicId, pTuningPic, width);
    }

    /**
     * Selects the three-parameter overload, which takes the handle first and no image bytes.
     */
    public int TuningAdjustCameras(int width, float[] rectSize) {
        return nativeTuningAdjustCamera(mLuaId, width, rectSize);
    }

    public static native boolean nativeAdjustImageSize(long mLuaId, int surfaceWidth, int surfaceHeight);

    public static native int nativeAutoCalibCamera(byte[] pResBuffer, long mLuaId, int resId);

    public static native int nativeGenerateManualImage(byte[] pSrc, long mLuaId, byte[] pImageBuffer, int[] dimensions, float[] params, boolean isHorizontalView);

    public static native int nativeGenerateTuningImage(byte[] pSrc, long mLuaId, int channelId, byte[] output, int[] inWH, float[] rotateInfo, boolean isHorizontalView);

    public static native int nativeGenerateTuningPoint(long mLuaId, int type, float[] pTuningParamBuffer);

    public static native int nativeGetSupportedFunction(long mLuaId);

    public static native void nativeInitialize(String lua, String jt);

    public static native int nativeManualAdjustCamera(byte[] pManualPic, long mLuaId, float[] pManualParam, int picWidth);

    public static native int nativePointTuningCamera(long mLuaId, int resId, float[] pParam, int size);

    public static native int nativeTuningAdjustCamera(long mLuaId, int resId, float[] pTuningParam);

    public static native int nativeTuningAdjustCamera(byte[] pTuningPic, long mLuaId, int resId, float[] params, int size);
}
