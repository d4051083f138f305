/*
 * Multi-channel camera base that takes a picture by firing JPEG captures on every sub unit and
 * merges the results. After a merge it restarts the preview once no capture remains in progress.
 * mCallbackCounter is raised for all sub units before any capture is issued.
 */
package com.velsatra.hardware.camera;

import android.util.Size;

import com.velsatra.support.LogUtil;

public abstract class Camera2CombinedRK extends MultiChannelCamera {

    public int mCameraMask = 0;
    public int mCameraCount = 0;
    public Camera2Instance[] mCameraUnits = new Camera2Instance[4];

    @Override
    public Object getNativeObject() {
        // A null slot fails instanceof, so this returns null until unit 0 exists.
        if (mCameraUnits[0] instanceof Camera2Instance) {
            return mCameraUnits[0].getNativeObject();
        }
        return null;
    }

    @Override
    public void mergeSubPictures(int index, byte[] data, int capTime) {
        super.mergeSubPictures(index, data, capTime);
        // Restarts the preview with stop then start only when the merge leaves no picture pending.
        if (!mTakingPicture.get()) {
            stop(); start();
        }
    }

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type, final I360CameraInterface.ITakePictureCallback cb) {
        LogUtil.i(TAG, "take Picture type:" + type);
        int i = 0;
        if (checkTakePicture()) {
            if (mRawCallbackBuffer == null) {
                Size size = getCaptureSize();
                // The buffer is allocated once, at width*height*3/2 bytes (YUV 4:2:0), and reused;
                // for example, 1920x1080 needs 3110400 bytes.
                mRawCallbackBuffer = new byte[size.getWidth() * size.getHeight() * 3 / 2];
            }
            // Only one callback slot is replaced per call, so the other type's earlier callback
            // stays registered.
            if (type == I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA) {
                mRawCallback = cb;
            } else {
                mJpegCallback = cb;
            }
            // 子摄像头一律以 JPEG 方式拍照
            type = I360CameraInterface.TAKEPICTURE_TYPE.JPEG;

            // All pending captures are counted before the first is issued, so an early sub
            // callback cannot bring the counter to zero while other units are still unstarted.
            for (i = 0; i < 8; ++i) {
                if (mSubUnits[i] != null) {
                    mCallbackCounter.getAndIncrement();
                }
            }

            for (i = 0; i < 8; ++i) {
                if (mSubUnits[i] != null) {
                    if (mSubTakepictures[i] == null) {
                        mSubTakepictures[i] = new SubTakePictureCallback(i);
                    }
                    // A failure returns at once; units at later indices are not asked to capture,
                    // even though they were already counted.
                    if (!mSubUnits[i].takePicture(type, mSubTakepictures[i])) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
