/*
 * Decodes one detection box from two packed 32-bit words into a type plus top-left and
 * bottom-right corners, each coordinate 13 bits wide because MAX_STEP masks 13 bits. Fields start
 * at -1, the constructor that takes only cameraId sets them to zero, and resetJTDetection restores
 * -1.
 */
package com.velsatra.tordedex.algo;

import com.velsatra.support.ConvertTypeUtils;

public class AlgoDetectionBean {

    public static final int MAX_STEP = 8191;

    public int mCameraId = -1;
    public int mType = -1;
    public int mTopLeftX = -1;
    public int mTopLeftY = -1;
    public int mBottomRightX = -1;
    public int mBottomRightY = -1;

    /**
     * A camera id of 0 is stored as 3, the same mapping the decoding constructor uses.
     */
    public AlgoDetectionBean(int cameraId) {
        mCameraId = (cameraId == 0) ? 3 : cameraId;
        mType = 0;
        mTopLeftX = 0;
        mTopLeftY = 0;
        mBottomRightX = 0;
        mBottomRightY = 0;
    }

    public AlgoDetectionBean(byte[] mJtDetAlgo, int length, int cameraId) {
        // Returns with every field still -1 when the array is null or its length differs from
        // length.
        if (mJtDetAlgo == null || mJtDetAlgo.length != length)
            return;

        int tempTopLeftX = ConvertTypeUtils.bytesToIntLitter(mJtDetAlgo, 0);
        int mTopLeftX_2 = ConvertTypeUtils.bytesToIntLitter(mJtDetAlgo, 4);

        mCameraId = (cameraId == 0) ? 3 : cameraId;
        // Word 0: type in bits 0-11, top-left X in bits 12-24,
        // and the low 7 bits of top-left Y in bits 25-31.
        mType = (int) ConvertTypeUtils.getUnsignedInteger(tempTopLeftX) & 0x00000FFF;
        // Masking after the signed shift discards the copied sign bits, so each coordinate stays
        // in 0..8191.
        mTopLeftX = (int) ConvertTypeUtils.getUnsignedInteger((tempTopLeftX >> 12)) & MAX_STEP;
        int mTopLeftY_1 = (int) ConvertTypeUtils.getUnsignedInteger(tempTopLeftX >> 25) & 0x000000007f;
        // Word 1: bits 0-5 are the high part of top-left Y, bits 6-18 are bottom-right X, and bits
        // 19-31 are bottom-right Y.
        int mTopLeftY_2 = (int) ConvertTypeUtils.getUnsignedInteger(mTopLeftX_2) & 0x000000003F;
        // Joins the 6 high bits above the 7 low ones; for example, high 2 and low 5 give (2 << 7)
        // + 5 = 261.
        mTopLeftY = (mTopLeftY_2 << 7) + mTopLeftY_1;
        mBottomRightX = (int) ConvertTypeUtils.getUnsignedInteger(mTopLeftX_2 >> 6) & MAX_STEP;
        mBottomRightY = (int) ConvertTypeUtils.getUnsignedInteger(mTopLeftX_2 >> 19) & MAX_STEP;

    }

    public int getBottomRightX() {
        return mBottomRightX;
    }

    public int getBottomRightY() {
        return mBottomRightY;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public int getTopLeftX() {
        return mTopLeftX;
    }

    public int getTopLeftY() {
        return mTopLeftY;
    }

    public int getType() {
        return mType;
    }

    public void resetJTDetection() {
        mType = -1;
        mTopLeftX = -1;
        mTopLeftY = -1;
        mBottomRightX = -1;
        mBottomRightY = -1;
        mCameraId = -1;
    }
    
    @Override
    public String toString() {
        return "JtDetectionProtoHandler {" + "mType=0x" + Integer.toHexString(mType) + ", mTopLeftX=0x" + Integer.toHexString(mTopLeftX)
                + ", mTopLeftY=0x" + Integer.toHexString(mTopLeftY) + ", mBottomRightX=0x" + Integer.toHexString(mBottomRightX)
                + ", mBottomRightY=0x" + Integer.toHexString(mBottomRightY) + ", mCameraId=0x" + Integer.toHexString(mCameraId) + '}';
    }
}
