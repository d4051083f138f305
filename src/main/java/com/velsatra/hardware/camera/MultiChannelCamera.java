/*
 * Presents up to eight sub-cameras as one camera. open, start, stop, setFps and close are passed
 * on to every non-null entry of mSubUnits, and open closes the earlier units again if one fails.
 * takePicture counts the non-null units in mCallbackCounter and gives each one a
 * SubTakePictureCallback that holds its index. Each callback copies that unit's YUV 4:2:0 frame
 * into mRawCallbackBuffer at the spot getCameraLayout gives for it. The callback that brings the
 * count to zero hands the merged frame to the stored RAW or JPEG callback and clears
 * mTakingPicture.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.util.Size;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class MultiChannelCamera extends I360CameraInterface {
    public final static int MAX_CAMERA = 8;
    /**
     * Marks the slots that open() succeeded on; close() only closes the slots marked here.
     */
    public boolean[] mCameraOpened = {false, false, false, false, false, false, false, false};
    public I360CameraInterface[] mSubUnits = new I360CameraInterface[MAX_CAMERA];
    public SubTakePictureCallback[] mSubTakepictures = new SubTakePictureCallback[MAX_CAMERA];
    public ITakePictureCallback mRawCallback = null;
    public ITakePictureCallback mJpegCallback = null;
    /**
     * Number of sub-unit picture callbacks still pending for the current takePicture.
     */
    public AtomicInteger mCallbackCounter = new AtomicInteger(0);

    /**
     * Merged frame at the full capture size. It is allocated on the first accepted takePicture and
     * reused after that.
     */
    public byte[] mRawCallbackBuffer = null;

    @Override
    public void close() {
        // Capture is stopped on this object and on every sub-unit before any sub-unit is closed.
        stop();

        for (int index = 0; index < MAX_CAMERA; index++) {
            if (mSubUnits[index] != null && mCameraOpened[index]) {
                LogUtil.d(TAG, "====================> Closing Camera " + index);
                mSubUnits[index].close();
                mCameraOpened[index] = false;
            }
        }
        LogUtil.d(TAG, "Camera Units closed");
        mOpened = false;
    }

    @Override
    public I360CameraInterface getSubChannel(int channel) {
        // The channel must be 0 to 7 or the array access throws; an empty slot returns null.
        return mSubUnits[channel];
    }

    @Override
    public boolean isMultiChannel() {
        return true;
    }

    // Copies one sub-channel's YUV frame into its place in the combined buffer;
    // the last pending sub-channel delivers the combined picture.
    public void mergeSubPictures(int index, byte[] buffer, int pixelFormat) {

        // Holds one x,y pair of fractions of the full frame per channel, read at index*2 and
        // index*2+1.
        float[] layout = getCameraLayout();
        Size fullCapSize = getCaptureSize();

        try {
            Size subCapSize = mSubUnits[index].getCaptureSize();

            LogUtil.i(TAG, "merge Sub Pictures index:" + index + ",fullCapSize:" + fullCapSize.toString() + ",subCapSize:" + subCapSize.toString());

            // A JPEG sub-frame is decoded to NV21 so that every channel is copied with the same
            // plane layout; the NV21 format is then also used for the final JPEG encode.
            if (pixelFormat == ImageFormat.JPEG) {
                buffer = BitmapUtils.jpgBufferToYuv(buffer, buffer.length);
                pixelFormat = ImageFormat.NV21;
            }

            // The +0.5 rounds to the nearest pixel: with a full size of 2560x1440 and a layout
            // pair of (0.5, 0.5), offsetX is 1280 and offsetY is 720.
            int offsetX = (int) (layout[index * 2] * fullCapSize.getWidth() + 0.5);
            int offsetY = (int) (layout[index * 2 + 1] * fullCapSize.getHeight() + 0.5);

            // Taking the example above, the luma start is 1280 + 720*2560.
            int luminaOffset = offsetX + offsetY * fullCapSize.getWidth();
            // The chroma plane begins after width*height luma bytes and has half as many rows, so
            // the row is offsetY/2; for the example that is 1280 + 2560*1440 + 360*2560.
            int chrominaOffset = offsetX + fullCapSize.getWidth() * fullCapSize.getHeight() + offsetY / 2 * fullCapSize.getWidth();
            //copy lumina
            for (int row = 0; row < subCapSize.getHeight(); row++) {
                // Rows are copied one at a time because a sub-frame row is narrower than the full
                // frame's row stride.
                System.arraycopy(buffer, row * subCapSize.getWidth(), mRawCallbackBuffer, luminaOffset + row * fullCapSize.getWidth(), subCapSize.getWidth());
            }

            //copy chromina
            for (int row = 0; row < subCapSize.getHeight() / 2; row++) {
                // Each interleaved chroma row of the sub-frame is also width bytes long, and there
                // are height/2 of them.
                System.arraycopy(buffer, subCapSize.getWidth() * subCapSize.getHeight() + subCapSize.getWidth() * row, mRawCallbackBuffer, chrominaOffset + row * fullCapSize.getWidth(), subCapSize.getWidth());
            }
        } catch (Exception e) {
            // A failed channel only leaves its region unwritten; the finally block still counts
            // it, so the picture is delivered anyway.
            e.printStackTrace();
            LogUtil.i(TAG, "merge Sub Pictures index:" + index + " failed");
        } finally {
            // Only the call that takes the count to zero delivers. A RAW callback wins over a JPEG
            // one when both are set; the delivered callback is dropped.
            if ((mCallbackCounter.decrementAndGet() == 0)) {
                if (mRawCallback != null) {
                    mRawCallback.onPictureTaken(TAKEPICTURE_TYPE.RAW_DATA, mRawCallbackBuffer, mPixelFormat);
                    mRawCallback = null;
                } else if (mJpegCallback != null) {
                    byte[] jpegBuffer = BitmapUtils.convertYuvToJpeg(mRawCallbackBuffer, pixelFormat, fullCapSize.getWidth(), fullCapSize.getHeight());
                    mJpegCallback.onPictureTaken(TAKEPICTURE_TYPE.JPEG, jpegBuffer, ImageFormat.JPEG);
                    mJpegCallback = null;
                }
                mTakingPicture.set(false);
            }
        }
    }

    @Override
    public boolean open() {

        // A second open() returns at once without touching the sub-units.
        if (mOpened) {
            return true;
        }

        // If a unit fails to open, the earlier non-null units are closed and false is returned
        // with mOpened still false.
        for (int i = 0; i < MAX_CAMERA; i++) {
            if (mSubUnits[i] != null) {
                if (!mSubUnits[i].open()) {
                    for (int j = 0; j < i; j++) {
                        if (mSubUnits[j] != null) {
                            mSubUnits[j].close();
                        }
                    }
                    return false;
                } else {
                    mCameraOpened[i] = true;
                }
            }
        }

        // The waits start only after every unit has been asked to open.
        for (int i = 0; i < MAX_CAMERA; i++) {
            if (mSubUnits[i] != null)
                mSubUnits[i].waitForOpened();
        }

        LogUtil.d(TAG, "Camera Units Opened");

        mOpened = true;

        return mOpened;
    }

    @Override
    public void setFps(int value) {

        // While not capturing, the new rate is dropped and not stored.
        if (!isCapturing()) {
            return;
        }

        for (int i = 0; i < MAX_CAMERA; i++) {
            if (mSubUnits[i] != null) {
                mSubUnits[i].setFps(value);
            }
        }
    }

    @Override
    public void start() {
        LogUtil.i(TAG, "running multi camera start capture state:" + isCapturing());
        if (isCapturing()) {
            return;
        }
        for (int i = 0; i < MAX_CAMERA; i++) {
            if (mSubUnits[i] != null) {
                mSubUnits[i].start();
            }
        }
        // The base state is started only after every sub-unit has started.
        super.start();
    }

    @Override
    public void stop() {

        if (isCapturing()) {
            super.stop();

            for (int i = 0; i < MAX_CAMERA; i++) {
                if (mSubUnits[i] != null) {
                    mSubUnits[i].stop();
                }
            }
        }
    }

    @Override
    public boolean takePicture(TAKEPICTURE_TYPE type, ITakePictureCallback callback) {
        // Nothing is counted or requested when the base class turns the request down.
        if (super.takePicture(type, callback)) {
            if (mRawCallbackBuffer == null) {
                final Size fullCapSize = getCaptureSize();
                // Size of NV21 at full resolution: for example, 2560*1440*3/2 = 5,529,600 bytes.
                mRawCallbackBuffer = new byte[fullCapSize.getWidth() * fullCapSize.getHeight() * 3 / 2];
            }

            // Every type other than RAW_DATA is delivered through mJpegCallback.
            if (type == TAKEPICTURE_TYPE.RAW_DATA) {
                mRawCallback = callback;
            } else {
                mJpegCallback = callback;
            }

            //count pending sub-channel callbacks
            for (int i = 0; i < MAX_CAMERA; i++) {
                if (mSubUnits[i] != null) {
                    mCallbackCounter.getAndIncrement();
                }
            }

            for (int i = 0; i < MAX_CAMERA; i++) {
                if (mSubUnits[i] != null) {
                    // Each slot keeps one callback instance and reuses it for later pictures.
                    if (mSubTakepictures[i] == null)
                        mSubTakepictures[i] = new SubTakePictureCallback(i);

                    if (!mSubUnits[i].takePicture(type, mSubTakepictures[i])) {
                        // Drop the pending counts of the sub-units that will not call back.
                        for (int j = i; j < MAX_CAMERA; j++) {
                            if (mSubUnits[j] != null && mCallbackCounter.decrementAndGet() == 0) {
                                mTakingPicture.set(false);
                            }
                        }
                        return false;
                    }
                }
            }

            return true;

        } else {
            LogUtil.i(TAG, "take picture type:" + type + " error");
        }
        return false;
    }

    /**
     * Sends one sub-unit's picture to mergeSubPictures along with the slot index it was made for.
     */
    public class SubTakePictureCallback implements ITakePictureCallback {
        public int mSubChannelID;

        public SubTakePictureCallback(int index) {
            mSubChannelID = index;
        }

        @Override
        public void onPictureTaken(TAKEPICTURE_TYPE type, byte[] buffer, int pixelFormat) {
            mergeSubPictures(mSubChannelID, buffer, pixelFormat);
        }
    }

}
