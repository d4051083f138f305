// Stand-in for the Adjust_jni calibration library behind com.velsatra.tordedex.BVAdjustManager (Robolectric shadow).
package com.velsatra.stubs;

import com.velsatra.tordedex.BVAdjustManager;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;

/**
 * No image processing: the manual image is a small grey picture with four default points, and the
 * calibration calls answer with {@link #result} (0 is success, the library's failure codes are
 * negative). The calibration points (the manual ones, else the defaults) are the four pattern blocks
 * in the bird view, clockwise from the front left; tuning works on them on the ground, in the
 * calibration file of the handle (a LuaSetting_jni handle, {@link ShadowLuaSettingManager}).
 * Natives not listed keep Robolectric's default answers.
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

    /**
     * Ground points (x, 0, z triples in mm, x to the right, z forward) of the two pattern blocks that
     * camera {@code type} sees, calibration points type and type + 1 (from 0): the left hand block
     * first, each block as its four corners, the first two along the camera's horizontal. The bird
     * view is scaled by the right hand spacing (PatternParams[3], from the second point to the third),
     * the corners by the block size (PatternParams[1]). Points tuned before come back as kept.
     */
    @Implementation
    protected static int nativeGenerateTuningPoint(long mLuaId, int type, float[] pTuningParamBuffer) {
        ShadowLuaSettingManager.LuaState state = ShadowLuaSettingManager.getState(mLuaId);
        synchronized (state) {
            LuaValue calib = state.root.get("CalibInfos");
            LuaValue kept = calib.get("Cameras").get(type + 1).get("TuningPoints");
            if (kept.istable()) {
                for (int i = 1; i <= kept.rawlen(); i++) {
                    pTuningParamBuffer[i - 1] = kept.get(i).tofloat();
                }
                return kept.rawlen() / 3;
            }
            float[] p = manualPoints != null ? manualPoints : POINTS;
            int n = p.length / 2;
            float cu = 0, cv = 0;
            for (int i = 0; i < n; i++) {
                cu += p[2 * i] / n;
                cv += p[2 * i + 1] / n;
            }
            float scale = calib.get("PatternParams").get(3).tofloat() / (float) Math.hypot(p[4] - p[2], p[5] - p[3]);
            float half = calib.get("PatternParams").get(1).tofloat() / 2;
            int a = type % n, b = (type + 1) % n;
            float[][] blocks = {{(p[2 * a] - cu) * scale, (cv - p[2 * a + 1]) * scale}, {(p[2 * b] - cu) * scale, (cv - p[2 * b + 1]) * scale}};
            float length = (float) Math.hypot(blocks[1][0] - blocks[0][0], blocks[1][1] - blocks[0][1]);
            float ux = (blocks[1][0] - blocks[0][0]) / length, uz = (blocks[1][1] - blocks[0][1]) / length;
            int k = 0;
            for (float[] block : blocks) {
                for (int[] corner : new int[][]{{-1, -1}, {1, -1}, {1, 1}, {-1, 1}}) {
                    pTuningParamBuffer[k++] = block[0] + half * (corner[0] * ux - corner[1] * uz);
                    pTuningParamBuffer[k++] = 0;
                    pTuningParamBuffer[k++] = block[1] + half * (corner[0] * uz + corner[1] * ux);
                }
            }
            return k / 3;
        }
    }

    /** Keeps the tuned points of camera resId in the calibration: CalibInfos.Cameras[resId + 1].TuningPoints. */
    @Implementation
    protected static int nativePointTuningCamera(long mLuaId, int resId, float[] pParam, int size) {
        ShadowLuaSettingManager.LuaState state = ShadowLuaSettingManager.getState(mLuaId);
        if (result == 0) {
            synchronized (state) {
                LuaTable points = new LuaTable();
                for (int i = 0; i < size * 3; i++) {
                    points.set(i + 1, LuaValue.valueOf(pParam[i]));
                }
                state.root.get("CalibInfos").get("Cameras").get(resId + 1).set("TuningPoints", points);
            }
        }
        return result;
    }
}
