/*
 * Per-camera algorithm input: camera, channel and format ids, plus a region of interest that spans
 * 0 to 1 by default.
 */
package com.velsatra.tordedex.algo;

public class AlgoCamera {

	public int mCameraId;
    public int mFormatId = 41;

    public int mDynamicROI;
    public float mROIX = 0.0f;
    public float mROIY = 0.0f;
    public float mROIW = 1.0f;
    public float mROIH = 1.0f;

    public int mChannelId;
}
