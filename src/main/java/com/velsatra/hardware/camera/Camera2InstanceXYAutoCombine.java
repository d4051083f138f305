/*
 * Combines up to four channel cameras into one multi-channel camera, with an MdpMerge joining
 * their frames into shared output surfaces. The constructor reads bits 0 to 3 of the mask and
 * creates one sub-unit per set bit at the unit size, using the camera id from CAMERAID_MAP. open()
 * opens every unit, waits for all of them, then opens the merger with the same mask. start() hands
 * each unit a merger source surface for its channel, starts and waits for the units, then starts
 * the merger and the base class. Output surfaces go to the merger, and capture is stopped and
 * restarted around each change.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.support.v4.util.ArrayMap;
import android.util.Size;
import android.view.Surface;

import com.velsatra.support.LogUtil;

import java.lang.reflect.Method;
import java.util.Map;

public class Camera2InstanceXYAutoCombine extends MultiChannelCamera {

    /**
     * Indexed by channel; slots whose mask bit is clear stay null, and each created unit is also
     * stored in the inherited mSubUnits.
     */
    public Camera2InstanceXYAuto[] mCameraUnits = new Camera2InstanceXYAuto[4];
    public MdpMerge mMdpMerge = new MdpMerge();
    public int mCameraCount = 0;

    // channel index -> camera id
    public static final Map<Integer, Integer> CAMERAID_MAP = new ArrayMap<Integer, Integer>() {
        {
            put(0, 8);
            put(1, 11);
            put(2, 9);
            put(3, 10);
        }
    };

    public Camera2InstanceXYAutoCombine(int cameraId, int cameraMask, int pixelFormat) {
        int cameraUnit = 0;
        mCaptureSize = getFullSize(cameraMask);
        mCameraMask = cameraMask;
        mPixelFormat = pixelFormat;
        Size subSize = getUnitSize();

        // Each set bit creates one unit, e.g. mask 0b0101 gives channels 0 and 2 with camera ids 8
        // and 9 and mCameraCount 2.
        for (int i = 0; i < 4; i++) {
            if ((mCameraMask & (1 << i)) == 0) {
                continue;
            }
            cameraUnit = CAMERAID_MAP.get(i);
            mSubUnits[i] = mCameraUnits[i] = new Camera2InstanceXYAuto(cameraUnit, subSize, pixelFormat);
            mCameraCount++;
        }
    }

    /**
     * Fills a four-int array through a reflective readval call and checks only its first element.
     * If the class or method cannot be found, the exception is printed and the array stays all
     * zero, so the result is false and 720 sizes are used.
     */
    public static boolean is1080Mode() {
        int[] mCameraMode = new int[4];
        Class localClass = null;
        try {
            localClass = Class.forName("com.autochips.metazone.AtcMetazone");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Method localMethod;
        try {
            localMethod = localClass.getMethod("readval", new Class[]{Integer.TYPE, int[].class});
            localMethod.invoke(null, new Object[]{Integer.valueOf(0x10046), mCameraMode});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCameraMode.length == 0) {
            return false;
        }
        if ((mCameraMode[0] == 5) || (mCameraMode[0] == 6)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0 selects a 2x2 grid, otherwise a side-by-side pair, e.g. in 720 mode 2560x1440 or
     * 2560x720.
     */
    public static Size getFullSize(int layoutFlag) {
        Size subSize = getUnitSize();
        if ((layoutFlag & 1) != 0) {
            return new Size(subSize.getWidth() * 2, subSize.getHeight() * 2);
        } else {
            return new Size(subSize.getWidth() * 2, subSize.getHeight());
        }
    }

    /**
     * Queries the mode again on every call instead of caching it.
     */
    public static Size getUnitSize() {
        return is1080Mode() ? new Size(1920, 1080) : new Size(1280, 720);
    }

    @Override
    public Size[] getSupportedSize() {
        return new Size[]{mCaptureSize};
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public void close() {
        // Closes only the units the mask created, then the merger.
        for (int i = 0; i < 4; i++) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].close();
            }
        }
        mMdpMerge.close();
    }

    @Override
    public boolean open() {
        LogUtil.d(TAG, "Openning Camera Units...");
        // Units are opened in channel order. The first failure closes the units opened before it
        // and returns false, leaving mOpened false and the merger unopened.
        for (int i = 0; i < 4; i++) {
            if (mCameraUnits[i] != null && !mCameraUnits[i].open()) {
                for (int j = 0; j < i; j++) {
                    if (mCameraUnits[j] != null) {
                        mCameraUnits[j].close();
                    }
                }
                return false;
            }
        }
        // Waiting starts only after every open call has been issued, so the units can open
        // concurrently.
        for (int i = 0; i < 4; i++) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].waitForOpened();
            }
        }
        LogUtil.d(TAG, "Camera Units Opened");
        mOpened = true;
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("Camera Units Opened"), mCameraMask, "MergerManager");
        // The merger is opened only after every unit reports opened.
        mMdpMerge.open(mCameraMask);
        return mOpened;
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    @Override
    public I360CameraInterface getSubChannel(int channel) {
        // Returns null for a channel outside the mask; an index outside 0 to 3 throws.
        return mCameraUnits[channel];
    }

    @Override
    public boolean isMultiChannel() {
        return true;
    }

    /**
     * Duplicate surfaces are ignored. If capture is running, only the base capture is stopped
     * around the change; the merger keeps running, unlike in removeOutputSurface.
     */
    @Override
    public void addOutputSurface(Surface surface) {
        if (mTargetSurface.contains(surface)) {
            return;
        }
        boolean started = false;
        if (isCapturing()) {
            started = true;
            super.stop();
        }
        LogUtil.d(TAG, "addOutputSurface" + surface);
        mTargetSurface.add(surface);
        mMdpMerge.addTargetSurface(surface);
        if (started) {
            super.start();
        }
    }

    @Override
    public void removeOutputSurface(Surface surface) {
        if (!mTargetSurface.contains(surface)) {
            return;
        }
        LogUtil.d(TAG, "removeOutputSurface");
        boolean started = false;
        // The merger and base capture are both stopped before the surface is detached, then
        // restarted in the same order.
        if (isCapturing()) {
            started = true;
            mMdpMerge.stop();
            super.stop();
        }
        mTargetSurface.remove(surface);
        mMdpMerge.removeTargetSurface(surface);
        if (started) {
            mMdpMerge.start();
            super.start();
        }
    }

    @Override
    public void start() {
        if (isCapturing()) {
            return;
        }
        Surface unitSurface = null;
        Size unitSize = getUnitSize();
        // Each unit renders into the merger's source surface for its own channel index at the unit
        // size.
        for (int i = 0; i < 4; i++) {
            if (mCameraUnits[i] == null) {
                continue;
            }
            unitSurface = mMdpMerge.getSourceSurface(i, unitSize.getWidth(), unitSize.getHeight(), mPixelFormat);
            mCameraUnits[i].addOutputSurface(unitSurface);
            mCameraUnits[i].start();
        }
        // The merger and base class start only once every unit has started, so isCapturing stays
        // false until the whole chain is running.
        for (int i = 0; i < 4; i++) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].waitForStarted();
            }
        }
        mMdpMerge.start();
        super.start();
    }

    @Override
    public void stop() {
        if (!isCapturing()) {
            return;
        }
        getUnitSize();
        // Units stop first, then the base class, and the merger last.
        for (int i = 0; i < 4; i++) {
            if (mCameraUnits[i] == null) {
                continue;
            }
            mCameraUnits[i].stop();
        }
        super.stop();
        mMdpMerge.stop();
    }
}
