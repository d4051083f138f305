/*
 * Maps up to 8 camera units onto at most two QCarCamera channels, a main one and an optional sub
 * one. open() first builds the channel objects and units through initQCarCamera(), then opens the
 * channels in the chosen order. close() stops, closes and releases whatever opened. reopen() runs
 * the whole cycle on the caller's thread. The capture size grows with the bits set in the input
 * mask.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.LogUtil;
import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;

/**
 * QCom Camera Multi-Channel Implementation
 */


public abstract class PrivateCameraQComMulti extends MultiChannelCamera implements QCarError.OnErrorCB {

    /**
     * Sizes mCameras and mCameraUnits, and the loop in initQCarCamera() walks all 8 mask bits, so
     * order values must fall within 0 to 7.
     */
    public int MAX_CSI_CAMERA = 8;
    public int mMainCameraId = 0;
    public int mCameraCount = 0;
    public QCarCamera[] mCameras;
    public PrivateQCarCameraUnit[] mCameraUnits;
    /**
     * Copy of the constructor mask that initQCarCamera() reads to choose the units and the capture
     * size.
     */
    public int mInputCameraMask;
    public Size mInputSize;
    static {
        // Only the standard library is loaded here, with none of the platform checks the
        // single-channel class applies.
        System.loadLibrary("mmqcar_qcar_jni");
    }

    public PrivateCameraQComMulti(int cameraMask, Size inputSize) {
        mCameras = new QCarCamera[MAX_CSI_CAMERA];
        mCameraUnits = new PrivateQCarCameraUnit[MAX_CSI_CAMERA];
        mCameraMask = cameraMask;
        mInputCameraMask = cameraMask;
        mInputSize = inputSize;
    }

    public abstract int getMainCameraId();

    /**
     * Maps each mask bit index to a channel index, so it needs an entry for every set bit.
     */
    public abstract int[] getCameraOrder();

    public int getSubCameraId() {
        return -1;
    }

    public abstract int getInputType(int ch);

    @Override
    public Object getNativeObject() {
        return mCameras[mMainCameraId];
    }


    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    private void initQCarCamera() {
        LogUtil.i(TAG, "running initQCarCamera start");
        this.mCaptureSize = mInputSize;
        int multy = 1;
        int multx = 1;
        // Bit 1 doubles the height, and bit 4 triples the width, otherwise bit 2 doubles it; for
        // example, mask 0b111 with a 1280x720 input gives 2560x1440, and mask 0b10011 gives
        // 3840x1440.
        if ((mInputCameraMask & (1 << 1)) != 0) {
            multx = 2;
        }
        if((mInputCameraMask & (1 << 4)) != 0) {
            multy = 3;
        } else if((mInputCameraMask & (1 << 2)) != 0) {
            multy = 2;
        }
        this.mCaptureSize = new Size(mInputSize.getWidth() * multy, mInputSize.getHeight() * multx);
        mMainCameraId = getMainCameraId();
        int subCameraId = getSubCameraId();
        LogUtil.d(TAG, "====================> Open " + mOpened + " ,mainCameraId:"+mMainCameraId + " SubCameraId" + subCameraId);
        // New QCarCamera objects are created on every call and replace any left in the array.
        mCameras[mMainCameraId] = new QCarCamera(mMainCameraId);
        if (subCameraId >= 0)
        {
            mCameras[subCameraId] = new QCarCamera(subCameraId);
        }
        mCameraCount = 0;
        int[] cameraOrder = getCameraOrder();
        boolean[] cameraOpened = new boolean[]{
                false, false, false, false,
                false, false, false, false
        };
        // The first unit on a given order value gets the main camera and later units on the same
        // value get the sub camera; for example, order {0,0,...} with bits 0 and 1 puts unit 0 on
        // main and unit 1 on sub. A repeated value therefore needs a sub id of 0 or more, because
        // mCameras[-1] throws.
        for (int i = 0; i < MAX_CSI_CAMERA; i++) {
            if ((mInputCameraMask & (1 << i)) != 0) {
                mCameraUnits[i] = new PrivateQCarCameraUnit(cameraOrder[i],
                        cameraOpened[cameraOrder[i]] ? mCameras[subCameraId] : mCameras[mMainCameraId], mInputSize);
                cameraOpened[cameraOrder[i]] = true;
                // Each unit is also placed in mSubUnits at the index of its mask bit.
                mSubUnits[i] = mCameraUnits[i];
                mCameraCount++;
            }
        }
    }

    @Override
    public boolean open() {
        LogUtil.d(TAG, "running multi camera open state:"+mOpened);
        // A second open() returns at once, so units and channels are built only once per open
        // cycle.
        if(mOpened) {
            return true;
        }
        // initQCarCamera() sets mMainCameraId and creates the channels before the loop reads them.
        initQCarCamera();
        int subCameraId = getSubCameraId();
        int options[] = new int[2];
        options[0] = mMainCameraId;
        options[1] = subCameraId;
        int reversedOptoins[] = {subCameraId, mMainCameraId};
        int idx[] = reversedOpenOrder() ? reversedOptoins : options;
        mOpened = true;
        for (int cameraIndex : idx) {
            if (mOpened && cameraIndex >= 0 && mCameras[cameraIndex] != null && !mCameraOpened[cameraIndex]) {
                int inputType = getInputType(cameraIndex);
                // A return of 0 counts as success, only opened channels register this object for
                // errors, and a failure stops the later channels from being tried.
                mCameraOpened[cameraIndex] = (mCameras[cameraIndex].cameraOpen(4, inputType) == 0);
                LogUtil.d(TAG, "====================> Openning Camera " + cameraIndex + " Input Type " + inputType + " : " + mCameraOpened[cameraIndex]);
                if (!mCameraOpened[cameraIndex]) {
                    mOpened = false;
                    LogUtil.d(TAG, "====================> mOpened = false");
                } else {
                    mCameras[cameraIndex].registerOnErrorCB(this);
                }
            }
        }
        LogUtil.d(TAG, "====================> open result mOpened: " + mOpened);
        // After a failure this sleeps one second and returns false, leaving any channels that did
        // open for close() to release.
        if (!mOpened) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        }  else {
            return true;
        }
    }

    @Override
    public void close() {
        // Channels that opened before another failed are closed too, as in PrivateCameraQCom.
        boolean anyOpened = false;
        for (boolean opened : mCameraOpened) anyOpened |= opened;
        if (!mOpened && !anyOpened)
            return;
        stop();
        for (int i = 0; i < MAX_CSI_CAMERA; i++) {
            if (mCameras[i] != null && mCameraOpened[i]) {
                LogUtil.d(TAG, "====================> Closing Camera " + i);
                mCameras[i].cameraClose();
                mCameraOpened[i] = false;
                mCameras[i].release();
                mCameras[i] = null;
            }
        }
        mOpened = false;
    }

    /**
     * Unlike the single-channel reopen(), this runs on the calling thread, waits one second
     * between close and open, and leaves output surfaces untouched.
     */
    public void reopen() {
            LogUtil.d(TAG, "====================> Reopening Cameras");
            stop();
            close();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            open();
            waitForOpened();
            start();
            waitForStarted();
    }

    /**
     * Returning true opens the sub channel first.
     */
    public boolean reversedOpenOrder() {
        return false;
    }

    @Override
    public Size[] getSupportedSize() {
        Size[] size = new Size[1];
        size[0] = mCaptureSize;
        return size;
    }

}
