/*
 * Holds settings for one algorithm run: frame size (512 by 288 by default), the cameras it reads,
 * a type string, start offsets, an on/off state and a speed range.
 */
package com.velsatra.tordedex.algo;

public class AlgoBean {

    public int mFrameW = 512;
    public int mFrameH = 288;
    public AlgoCamera[] mAlgoCameras;
    public String mAlgoType;

    public int mStartX = 0;
    public int mStartY = 0;

    public boolean mState = false;

    public float mSpeedMin = 0;
    public float mSpeedMax = 0;

    public void setState(boolean state) {
        if(mState != state){
            mState = state;
        }
    }

    @Override
    public String toString() {
        return "AlgoBean{" +
                ", mFrameW=" + mFrameW +
                ", mFrameH=" + mFrameH +
                ", mState=" + mState +
                '}';
    }
}
