/*
 * Adapts the 7862 camera instance for TS10 hardware. It picks the preview size from a sysfs camera
 * type, and on a device error it stops recording and arms a timer whose timeout restarts the CAN
 * bus server. takePicture saves and clears the watermark state, then requests a JPEG capture for
 * either picture type. onJpegImageAvailable restores the watermark, then either lets the base
 * class handle a JPEG request or converts the JPEG to NV21 for a raw callback, stopping and
 * restarting capture around it. setLocationInfo mirrors position and speed into system properties.
 */
package com.velsatra.hardware.camera;

import app.text.StringUtil;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.media.ImageReader;
import android.text.TextUtils;
import android.util.Size;

import com.velsatra.recorder.RecorderManager;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.CommTimer;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;

import java.nio.ByteBuffer;

public class Camera2InstanceTS10 extends Camera2Instance7862 {
    /**
     * Calls handlerTimeout when it expires. Within this class it is started only by
     * onCameraDeviceError.
     */
    public CommTimer mCommTimer = new CommTimer() {
        @Override
        public void onTimeOut() {
            handlerTimeout();
        }
    };

    public Camera2InstanceTS10(int cameraIndex) {
        // The size is decided before the base constructor runs: 1920x2160 when is1080Mode holds,
        // otherwise 2560x1440. The constant 2 and cameraIndex are passed on in the order the base
        // expects.
        super(2, is1080Mode() ? new Size(1920, 2160) : new Size(2560, 1440), cameraIndex);
    }

    private void handlerTimeout() {
        LogUtil.i(TAG, "handler timeout to reboot can bus");
        SystemUtils.rebootCanBusServer();
    }

    public static boolean is1080Mode() {
        // Only a TS10 platform that fails checkTS8581 reads the camtype node, and types 2 and 3
        // return true. Every other platform returns false without touching sysfs.
        if (SystemUtils.PLATFORM_TYPE.TS10.equals(SystemUtils.getPlatformType()) && !SystemUtils.checkTS8581()) {
            int camType = FilesHelper.getSysClassNode("/sys/class/car_reverse/camtype");
            return camType == 0x02 || camType == 0x03;
        } else {
            return false;
        }
    }

    @Override
    public void onCameraDeviceError(CameraDevice camera, int error) {
        StringUtil.logConcatInt("onCamera device error:", error, TAG);
        // The timer is stopped, recording is fast-stopped, and the timer is then started with 250
        // ms. The CAN bus restart therefore happens from onTimeOut, not inside this error
        // callback.
        mCommTimer.stop();
        RecorderManager.getInstance().getBaseRecorderManager().fastStopRecording(true);
        mCommTimer.start(250L);
    }

    @Override
    public boolean onJpegImageAvailable(ImageReader reader) {
        StringUtil.logBuilderString(new StringBuilder().append("on JpegImage Available reader:").append(reader).append(",mJpegCallback:")
                .append(mJpegCallback).append(",mRawCallback:").append(mRawCallback).append(",mSaveWaterMarkState"), mSaveWaterMarkState, TAG);
        // takePicture switched a saved state of "1" to "0" for the shot, and the state is put back
        // here once the image arrives.
        if ("1".equals(mSaveWaterMarkState)) {
            SystemUtils.setWaterMarkStateTS(mSaveWaterMarkState);
        }

        // A JPEG callback takes priority over a raw one. With neither set, no image is acquired
        // and false is returned.
        if (mJpegCallback != null) {
            return super.onJpegImageAvailable(reader);
        } else if (mRawCallback != null) {
            Image img = reader.acquireLatestImage();
            if (img == null) return false;
            // Capture is stopped and the JPEG reader surface is removed before the buffer is
            // copied. start and baseStart then bring the preview back.
            super.stop();
            removeOutputSurface(reader.getSurface());
            // Plane 0 holds the encoded JPEG. Its remaining bytes are copied out so the image can
            // be closed after the callback, and jpgBufferToYuv converts them for delivery as NV21.
            ByteBuffer bf = img.getPlanes()[0].getBuffer();
            byte[] imageBuffer = new byte[bf.remaining()];
            int imageBufferLength = imageBuffer.length;
            bf.get(imageBuffer, 0, imageBufferLength);

            mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, BitmapUtils.jpgBufferToYuv(imageBuffer, imageBufferLength), ImageFormat.NV21);
            // Clearing the raw callback makes this a single delivery per takePicture.
            mRawCallback = null;
            start();
            baseStart();
            mBackgroundHandler.obtainMessage(11).sendToTarget();
            img.close();
            return true;
        }
        return false;
    }

    @Override
    public void setLocationInfo(float speed, double longtitude, double latitude) {
        String tempLatitudeInfo = "";
        boolean changed = false;
        // The position fields update only on change. When nothing changed, the formatted string
        // stays empty.
        if (mLongtitude != longtitude) {
            mLongtitude = longtitude;
            changed = true;
        }
        if (mLatitude != latitude) {
            mLatitude = latitude;
            changed = true;
        }
        if (changed) {
            if (SupportUtil.checkRange(mLongtitude, -180.0, 180.0) &&
                    SupportUtil.checkRange(mLatitude, -90.0, 90.0)
            ) {
                // For example, longitude 116.4 and latitude 39.9 become "116.400E 39.900N".
                // Out-of-range values leave the string empty, and that empty string is still
                // written to the property.
                tempLatitudeInfo = String.format("%.3f" + (mLongtitude > 0 ? "E" : "W") + " %.3f" + (mLatitude > 0 ? "N" : "S"), mLongtitude, mLatitude);
            }
            LogUtil.i(TAG, "set Location Info speed:" + speed + ",longtitude:" + longtitude + ",latitude:" + latitude + ",latitudeInfo:" + tempLatitudeInfo);
            SystemUtils.setSystemProperty("persist.sys.globalgps", tempLatitudeInfo);
        }
        // Speed is forced to 0 whenever this call produced no position string, including when the
        // position was unchanged. The property is rewritten only when the stored speed differs;
        // for example, 62.7 is written as "62kmh".
        if (TextUtils.isEmpty(tempLatitudeInfo)) speed = 0;
        if (mSpeed != speed) {
            mSpeed = speed;
            SystemUtils.setSystemProperty("persist.sys.globalspeed", String.format("%dkmh", (int) mSpeed));
        }
    }

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type, I360CameraInterface.ITakePictureCallback mJpegCallback) {
        LogUtil.i(TAG, StringUtil.startBuilder("takePicture mTakingPicture:").append(mTakingPicture).append(",mIsCreating:").append(mIsCreating).append(" isCapturing:").append(isCapturing()).toString());
        // compareAndSet both tests and claims mTakingPicture, so two concurrent calls cannot both
        // pass. A session still being created, or no active capture, also refuses the shot.
        if (mIsCreating || !isCapturing() || !mTakingPicture.compareAndSet(false, true)) {
            return false;
        }
        mSaveWaterMarkState = SystemUtils.getWaterMarkStateTS();
        // The parameter shadows the mJpegCallback field, so the assignments use this. The type
        // only selects which field receives the callback.
        switch (type) {
            case JPEG:
                this.mJpegCallback = mJpegCallback;
                break;
            case RAW_DATA:
                this.mRawCallback = mJpegCallback;
                break;
        }
        if ("1".equals(mSaveWaterMarkState)) {
            SystemUtils.setWaterMarkStateTS("0");
        }
        // Raw data is also captured as JPEG and converted in onJpegImageAvailable
        mBackgroundHandler.obtainMessage(6, I360CameraInterface.TAKEPICTURE_TYPE.JPEG).sendToTarget();
        return true;
    }
}
