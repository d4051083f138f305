// Stand-in for the Adjust_jni calibration library behind com.velsatra.tordedex.BVAdjustManager (Robolectric shadow).
package com.velsatra.stubs;

import com.velsatra.tordedex.BVAdjustManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;

/**
 * No image processing: the manual image is a small grey picture with four default points, and the
 * calibration calls answer with {@link #result} (0 is success, the library's failure codes are
 * negative). Natives not listed keep Robolectric's default answers.
 */
@Implements(BVAdjustManager.class)
public class ShadowBVAdjustManager {
    public static final int IMAGE_WIDTH = 64;
    public static final int IMAGE_HEIGHT = 36;
    private static final float[] POINTS = {8, 8, 56, 8, 56, 28, 8, 28};

    public static volatile int result = 0;
    /** The points of the last manual calibration. */
    public static volatile float[] manualPoints = null;

    @Resetter
    public static void reset() {
        result = 0;
        manualPoints = null;
    }

    @Implementation
    protected static int nativeGenerateManualImage(byte[] pSrc, long mLuaId, byte[] pImageBuffer, int[] dimensions, float[] params, boolean isHorizontalView) {
        Arrays.fill(pImageBuffer, 0, IMAGE_WIDTH * IMAGE_HEIGHT, (byte) 0x40);
        dimensions[0] = IMAGE_WIDTH;
        dimensions[1] = IMAGE_HEIGHT;
        dimensions[2] = POINTS.length / 2;
        System.arraycopy(POINTS, 0, params, 0, POINTS.length);
        return 0;
    }

    @Implementation
    protected static int nativeManualAdjustCamera(byte[] pManualPic, long mLuaId, float[] pManualParam, int picWidth) {
        manualPoints = pManualParam.clone();
        return result;
    }

    @Implementation
    protected static int nativeAutoCalibCamera(byte[] pResBuffer, long mLuaId, int resId) {
        return result;
    }
}
