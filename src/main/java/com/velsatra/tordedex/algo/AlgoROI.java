/*
 * Holds a region of interest as X, Y, width and height, defaulting to 0, 0, 1, 1.
 */
package com.velsatra.tordedex.algo;

import com.velsatra.support.LogUtil;

public class AlgoROI {
    public static final String TAG = "AlgoROI";

    public float ROIX = 0.0f;
    public float ROIY = 0.0f;
    public float ROIW = 1.0f;
    public float ROIH = 1.0f;


    /**
     * Logs the speed and returns the very instance it was given, so the speed leaves the region as
     * it was and caller and result share one object.
     */
    public static AlgoROI generateROI4Speed(AlgoROI mRoiPre, float speed) {
        AlgoROI curRoi = mRoiPre;
        LogUtil.i(TAG, "generate ROI4Speed:"+speed + curRoi.toString());
        return curRoi;
    }

    @Override
    public String toString() {
        return "AlgoROI{" +
                "ROIX=" + ROIX +
                ", ROIY=" + ROIY +
                ", ROIW=" + ROIW +
                ", ROIH=" + ROIH +
                '}';
    }
}
