/*
 * Takes a combined picture by asking every present sub unit for a JPEG through its own
 * SubTakePictureCallback, which the superclass merges. When mergeSubPictures leaves mTakingPicture
 * false, the stream is stopped and started again. A raw-data buffer sized for 4:2:0 frames is
 * allocated once, on the first request.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.LogUtil;

public abstract class CameraCombinedRK extends MultiChannelCamera {
    public int mCameraMask = 0;
    public int mCameraCount = 0;
    public CameraInstance mCameraUnits[] = new CameraInstance[4];

    @Override
    public Object getNativeObject() {
        return this;
    }

    @Override
    public void mergeSubPictures(int channel, byte[] data, int dataType) {
        super.mergeSubPictures(channel, data, dataType);
        if(!mTakingPicture.get()) {
            stop();
            start();
        }
    }

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE pictureType, I360CameraInterface.ITakePictureCallback callback) {
        LogUtil.i(TAG, "take Picture type:" + pictureType);
        if(!checkTakePicture()) return false;

        boolean isRaw = false;
        switch (pictureType) {
            case RAW_DATA:
                isRaw = true;
            default:
                break;
        }

        if(mRawCallbackBuffer == null) {
            Size sz = getCaptureSize();
            // 4:2:0 frames take 1.5 bytes per pixel: 1920x1080 gives 3,110,400 bytes.
            int dataSize = sz.getWidth() * sz.getHeight() * 3 / 2;//compatible with yuv_420_sp or yuv_420_888
            mRawCallbackBuffer = new byte[dataSize];
        }

        if(isRaw)
            mRawCallback = callback;
        else
            mJpegCallback = callback;
        // Sub units are always asked for JPEG, whatever type the caller requested.
        I360CameraInterface.TAKEPICTURE_TYPE type = I360CameraInterface.TAKEPICTURE_TYPE.JPEG;

        // The counter is raised once per present unit before any unit is asked.
        for (int i = 0; i < 8; i++) {
            if(mSubUnits[i] != null)
                mCallbackCounter.getAndIncrement();
        }

        for(int i = 0; i < 8; i++) {
            if(mSubUnits[i] == null) continue;

            if(mSubTakepictures[i] == null)
                mSubTakepictures[i] = new SubTakePictureCallback(i);

            // Stops at the first unit that refuses and returns false; the units after it are not
            // asked.
            if(!mSubUnits[i].takePicture(type, mSubTakepictures[i]))
                return false;
        }
        return true;
    }
}
