/*
 * Builds one combined camera out of up to four Camera2Instance units, chosen by the low four bits
 * of a mask. Each unit renders into its own Surface over a SurfaceTexture. The combined instance
 * then opens and starts only after every unit has done so.
 */
package com.velsatra.hardware.camera;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;

import com.velsatra.support.LogUtil;

public class Camera2Combined extends Camera2Instance {
    /**
     * Bit i set (i from 0 to 3) means unit i exists; higher bits are kept here but create no unit.
     */
    public int mCameraMask = 0;
    /**
     * Number of units created, which is the count of set bits among bits 0 to 3.
     */
    public int mCameraCount = 0;
    public Camera2Instance[] mCameraUnits = new Camera2Instance[4];

    public SurfaceTexture[] mSurfaceUnits = new SurfaceTexture[4];
    public Surface[] mSurfaces = new Surface[4];

    /**
     * The combined frame is twice the unit width, and also twice the height when bit 0 is set; for
     * example, 1280x720 with mask 0b0011 gives 2560x1440, and with mask 0b0010 gives 2560x720.
     */
    public Camera2Combined(int cameraMask, int format, int reader_format, int reader_count, Size size) {
        super(
                format, (cameraMask & 1)!= 0?
                        new Size(size.getWidth() * 2, size.getHeight() * 2):
                        new Size(size.getWidth() * 2, size.getHeight()), reader_format
        );

        int i = 0;
        mCameraMask = cameraMask;

        for (i = 0; i < 4; ++i) {
            if ((cameraMask & (1 << i)) != 0) {
                mCameraUnits[i] = new Camera2Instance(i, size, reader_count);
                // The loop index i is passed as the SurfaceTexture's texture name.
                mSurfaceUnits[i] = new SurfaceTexture(i);
                mSurfaces[i] = new Surface(mSurfaceUnits[i]);

                mCameraUnits[i].addOutputSurface(mSurfaces[i]);

                mCameraCount += 1;
            }
        }


        TAG = "Camera2Combined";
    }

    @Override
    public boolean isCameraAvailable() {
        // Reports availability regardless of how many units were created.
        return true;
    }

    @Override
    public void close() {
        int i = 0;

        // Closes every unit before the combined instance, so none is left open.
        for (i = 0; i < 4; ++i) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].close();
            }
        }

        super.close();
    }

    @Override
    public boolean open() {
        int i = 0;

        LogUtil.d(TAG, "Openning Camera Units...");

        // Every open is issued before waiting on any, so the units' waits overlap instead of
        // running one after another.
        for (i = 0; i < 4; ++i) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].open();
            }
        }

        for (i = 0; i < 4; ++i) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].waitForOpened();
            }
        }

        LogUtil.d(TAG, "Camera Units Opened");

        super.open();

        // The result reflects only the combined instance's open; the units' outcomes are not
        // checked.
        return mOpened;
    }

    @Override
    public void start() {
        int i = 0;

        // Same pattern as open: start all units, wait for each, then start the combined instance.
        for (i = 0; i < 4; ++i) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].start();
            }
        }

        for (i = 0; i < 4; ++i) {
            if (mCameraUnits[i] != null) {
                mCameraUnits[i].waitForStarted();
            }
        }
        super.start();
    }
}
