/*
 * Camera2InstanceForfanCombine groups up to four Camera2InstanceNoSync units of 1280x720 behind
 * one MultiChannelCamera. Bits 0 to 3 of cameraId choose which units are built, and CAMERAID_MAP
 * turns each bit index into a device id. For example, a mask of 5 (binary 0101) builds units for
 * device ids 3 and 5 in slots 0 and 2, and sets mCameraCount to 2. The combined instance reports a
 * single 2560x1440 supported size.
 */
package com.velsatra.hardware.camera;

import android.support.v4.util.ArrayMap;
import android.util.Size;

import com.velsatra.support.LogUtil;

import java.util.Map;

public class Camera2InstanceForfanCombine extends MultiChannelCamera
{

    /**
     * The keys are bit indexes 0 to 3 and the values are device ids; every index the loop reads is
     * present, so unboxing never meets null.
     */
    public static final Map<Integer, Integer> CAMERAID_MAP = new ArrayMap<Integer, Integer>() {{
        this.put(0,3);
        this.put(1,4);
        this.put(2,5);
        this.put(3,2);
    }
    };
    public Camera2InstanceNoSync[] mCameraUnits;
    public int mCameraCount;

    public Camera2InstanceForfanCombine(int cameraId, int pixelType)
    {
        mCameraUnits = new Camera2InstanceNoSync[4];
        mCameraCount = 0;

        mCaptureSize = new Size(2560, 1440);
        mCameraMask = cameraId;
        mPixelFormat = pixelType;
        for (int i = 0; i < 4; ++i)
        {
            if ((mCameraMask & (1 << i)) != 0)
            {
                // Higher bits of the mask are ignored because the loop stops at bit 3.
                int nCameraId = CAMERAID_MAP.get(i);
                LogUtil.i(TAG, "camera2 instance nosync cameraId:" + nCameraId + ",cameraMask:" + mCameraMask);
                // Each unit is stored both in the inherited mSubUnits and in mCameraUnits at the
                // same slot; slots for clear bits stay null.
                mSubUnits[i] = mCameraUnits[i] = new Camera2InstanceNoSync(nCameraId, new Size(1280, 720), mPixelFormat);
                ++mCameraCount;
            }
        }
    }

    @Override
    public Object getNativeObject()
    {
        // Slot 0 is null when bit 0 of the mask was clear, and the instanceof test then returns
        // null.
        Camera2InstanceNoSync ca = mCameraUnits[0];
        if (ca instanceof Camera2Instance) {
            return  ca;
        }
        return null;
    }

    @Override
    public Size getRecordSize()
    {
        return new Size(1280, 720);
    }

    @Override
    public I360CameraInterface getSubChannel(int channelIndex)
    {
        // A slot whose bit was clear returns null, and an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return mCameraUnits[channelIndex];
    }

    @Override
    public Size[] getSupportedSize()
    {
        Size[] rets = new Size[1];
        rets[0] = mCaptureSize;
        return rets;
    }

    @Override
    public boolean isCameraAvailable()
    {
        return true;
    }

    @Override
    public boolean isMultiChannel()
    {
        return true;
    }
}
