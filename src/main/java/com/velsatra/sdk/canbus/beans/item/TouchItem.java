/*
 * Holds one touch sample: a state byte and X/Y coordinates as shorts. The two equality checks
 * compare the state and the position separately, so a caller can tell a state change apart from a
 * move.
 */
package com.velsatra.sdk.canbus.beans.item;

import com.velsatra.sdk.canbus.config.CanBusConstants;

public class TouchItem {
    public byte mState;

    public short mTouchX;

    public short mTouchY;

    public TouchItem() {
        initTouchItem();
    }

    public byte getmState() {
        return mState;
    }

    public short getmTouchX() {
        return mTouchX;
    }

    public short getmTouchY() {
        return mTouchY;
    }

    /**
     * Resets the sample to TOUCH_UP at (0, 0); the constructor calls it, so every new item starts
     * in this state.
     */
    public void initTouchItem() {
        this.mState = CanBusConstants.TOUCH_MODE_E.TOUCH_UP.getmTouchId();
        this.mTouchX = 0;
        this.mTouchY = 0;
    }


    /**
     * Compares only mState and ignores the coordinates. A null argument returns false.
     */
    public boolean isCheckEventEquals(TouchItem item) {
        boolean ret = false;
        if (null == item) {
            return ret;
        }

        if ((mState == item.mState)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Compares only the coordinates and ignores mState, so a DOWN and an UP at the same point
     * count as equal. A null argument returns false.
     */
    public boolean isCheckValueEquals(TouchItem item) {
        boolean ret = false;
        if (null == item) {
            return ret;
        }

        if ((mTouchX == item.getmTouchX()) && (mTouchY == item.getmTouchY())) {
            ret = true;
        }
        return ret;
    }

    public void setmState(byte s) {
        this.mState = s;
    }

    public void setmTouchX(short x) {
        this.mTouchX = x;
    }

    public void setmTouchY(short y) {
        this.mTouchY = y;
    }
}
