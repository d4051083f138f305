/*
 * Drives a camera through vendor methods on Camera that are reached by reflection: awOpen calls a
 * four-argument Camera.open, and open() then calls awCamRecInit with an empty string and zeros. A
 * picture request claims the shared mTakingPicture flag, stores the callback by type and calls
 * Camera.takePicture with only a shutter callback. When the shutter fires, the flag is released
 * and the picture is read from the file at mPhotoPath rather than from camera data. That file is
 * converted by BitmapUtils.jpegTransYuv and handed to whichever callbacks are pending.
 */
package com.velsatra.hardware.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class CameraInstanceAW extends CameraInstance{
    /**
     * Passed to awOpen as its cameraNum argument for every instance.
     */
    public static final int numOffset = 4;
    /**
     * Static, so every instance reads and checks the same file path.
     */
    public static String mPhotoPath = "/storage/emulated/0/test.jpg";

    public CameraInstanceAW(int cameraId, Size captureSize){
        super(cameraId, captureSize);
    }

    public static void setAWDisplayOrientation(int cameraId, int nOrientation) {
    }

    /**
     * The function uses to open front Camera on the board
     * @param startId:start cameraId
     * @param cameraNum: opened camera number, like two camera, oppen next cameraNum
     * @param width capture width
     * @param height capture height
     * @return the opened camera, or null on failure
     */
    public static Camera awOpen(int startId, int cameraNum, int width,int height){
        LogUtil.i("CameraInstanceAW", "awOpen startId:" + startId + ",cameraNum:" + cameraNum + "," +
                "width:" + width + ",height:" + height);
        Camera camera = null;
        try {
            // If Camera has no open(int, int, int, int), the NoSuchMethodException is caught below
            // and awOpen returns null.
            Method method =
                    Camera.class
                            .getMethod("open",new Class[]{Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE});
            // A null receiver is passed because open is static.
            camera = (Camera) method.invoke(null ,new Object[]{Integer.valueOf(startId),Integer.valueOf(cameraNum),
                    Integer.valueOf(width),Integer.valueOf(height)});
        } catch(Exception e) {
            LogUtil.e("CameraInstanceAW", "-----Error To open");
            e.printStackTrace();
        }
        return camera;
    }

    @Override
    public boolean open() {
        // A second call on an open instance does not reopen; it just returns true.
        if (!mOpened){
            mCamera = awOpen(mCameraId, numOffset, mCaptureSize.getWidth(), mCaptureSize.getHeight());
            if (mCamera != null) {
                mOpened = true;
                // The instance itself receives camera errors, so CameraInstance must act as a
                // Camera.ErrorCallback.
                mCamera.setErrorCallback(this);
                // Kept as the format reported to raw callbacks in the shutter handler.
                mPixelFormat = mCamera.getParameters().getPreviewFormat();
                try {
                    // A failure here is only printed; open() still reports success once the camera
                    // itself opened.
                    Method method =
                            Camera.class.getMethod("awCamRecInit",new Class[]{String.class,Integer.TYPE,Integer.TYPE
                                    ,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE});
                    method.setAccessible(true);
                    method.invoke(mCamera,new Object[]{"",Integer.valueOf(0),
                            Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0)
                            ,Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.i(TAG, "Open mOpened:" + mOpened + ",cameraId:" + mCameraId);
        return mOpened;
    }

    public Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            boolean vaild = FilesHelper.isCheckVaild(mPhotoPath);
            // The flag is released even when the file check fails, so a new takePicture can start.
            boolean state = mTakingPicture.compareAndSet(true, false);
            LogUtil.i(TAG, "running on shutter callback vaild:" + vaild + " ,state:" + state
                    + ",mRawCallback:" + mRawCallback + ",mJpegCallback:" + mJpegCallback);
            // With no usable file, pending callbacks are dropped without ever being called.
            if (!vaild){
                mRawCallback = null;
                mRawCallbackBuffer = null;
                mJpegCallback = null;
                return;
            }

            if (mRawCallback == null && mJpegCallback == null){
                return;
            }
            // The callback fields are read when the conversion responds, not at this point.
            BitmapUtils.jpegTransYuv(mPhotoPath, new BitmapUtils.ITransYuvCallback() {
                @Override
                public void onResponseData(byte[] data, int width, int height) {
                    // The raw callback receives the converted buffer and the JPEG callback the
                    // file's own JPEG bytes; each is cleared after use so it fires only once per
                    // capture.
                    if (mRawCallback != null) {
                        mRawCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA,data,mPixelFormat);
                        mRawCallback = null;
                        mRawCallbackBuffer = null;
                    }
                    if (mJpegCallback != null){
                        mJpegCallback.onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE.JPEG,FilesHelper.getBytesFromFile(mPhotoPath),ImageFormat.JPEG);
                        mJpegCallback = null;
                    }
                }
            });
        }
    };

    @Override
    public boolean takePicture(I360CameraInterface.TAKEPICTURE_TYPE type, I360CameraInterface.ITakePictureCallback cb) {
        // A picture needs an active capture and an open camera; otherwise false is returned and
        // nothing is stored.
        if(isCapturing() && null != mCamera) {
            // Only one request may be in flight; a second caller gets false until the shutter
            // callback clears the flag.
            boolean state = mTakingPicture.compareAndSet(false, true);
            if (!state){
                return false;
            }
            LogUtil.i(TAG,"real take picture type: " + type );
            // Any type other than JPEG is treated as a raw request.
            if (type == I360CameraInterface.TAKEPICTURE_TYPE.JPEG ){
                mJpegCallback = cb;
            }else {
                mRawCallback = cb;
            }
            // Null raw and JPEG callbacks mean the image data comes only through the file read in
            // the shutter handler.
            mCamera.takePicture(mShutterCallback,null,null);
            LogUtil.i(TAG,"real take picture call end");
            return true;
        } else {
            LogUtil.i(TAG,"take picture capture state:" + isCapturing() + ",camera:" + mCamera);
            return false;
        }
    }
}
