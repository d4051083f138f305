/*
 * Runs camera calibration over a captured raw frame by passing it to a BVAdjustManager. The
 * constructor builds the manager from the Lua settings pointer, initializes it with the lens and
 * sensor sources, and records the camera's capture size once. takePicture2 asks the camera for a
 * raw frame with this object as the callback, and onPictureTaken copies the frame into pictureData
 * and notifies the listener. The calibration and image methods then hand pictureData to the
 * manager, while the point-based tuning methods forward only their point data. The camera and the
 * listener are held weakly, so once either is collected the calls that need it do nothing.
 */
package com.velsatra.tordedex.media.calibration;

import android.util.Log;
import android.util.Size;

import com.velsatra.tordedex.BVAdjustManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.event.ICalibListener;
import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.support.LogUtil;

import java.lang.ref.WeakReference;

public class BVCalibrationControl implements I360CameraInterface.ITakePictureCallback {
    public BVAdjustManager adjustManager = null;
    /**
     * Holds the first width*height bytes of the last accepted frame; it is null until a frame
     * arrives and again after releasePictureData.
     */
    public byte[] pictureData = null;
    /**
     * Read once in the constructor, so a later change to the camera's capture size is not seen by
     * the size checks or adjustImageSize.
     */
    public Size captureSize;

    /**
     * Weak references keep this object from holding the camera or the listener alive; each use
     * re-checks get() for null.
     */
    public WeakReference<I360CameraInterface> cameraRef = null;
    public WeakReference<ICalibListener> listenerRef = null;

    public BVCalibrationControl(I360CameraInterface mCameraInterface, LuaSetting luaSetting, ICalibListener listener) {
        adjustManager = new BVAdjustManager(luaSetting.getSettingManager().getLuaPointer());
        this.cameraRef = new WeakReference<I360CameraInterface>(mCameraInterface);
        this.listenerRef = new WeakReference<ICalibListener>(listener);
        adjustManager.Initialize(LuaParamsConstant.LUA_LENS_SRC, LuaParamsConstant.LUA_SENSOR_SRC);
        captureSize = mCameraInterface.getCaptureSize();
    }

    /**
     * Returns -1 without calling the manager unless a valid frame is held; otherwise it returns
     * the manager's result unchanged.
     */
    public int autoCalib(int calibType) {
        LogUtil.d(BVCalibrationControl.class.getSimpleName(), "Performing AutoCalib ");
        if (!isPictureValid()) {
            LogUtil.e(BVCalibrationControl.class.getSimpleName(), "Not Camera Picture ");
            return -1;
        } else {
            int result = adjustManager.AutoCalibCamera(pictureData, calibType);
            Log.d(BVCalibrationControl.class.getSimpleName(), "Auto Calibration Result " + result);
            return result;
        }
    }


    /**
     * The point-based methods pass only the point count and array to the manager, so they do not
     * depend on a captured frame.
     */
    public int generateTuningPoint(int pointNum, float[] pData) {
        return adjustManager.GenerateTuningPoint(pointNum, pData);
    }

    /**
     * Passes pictureData as it stands, which is null before any frame has been accepted.
     */
    public int imageTuningCameras(int pointNum, float[] pData, int sizeData) {
        return adjustManager.ImageTuningCameras(pictureData, pointNum, pData, sizeData);
    }

    public int generateTuningImage(byte[] pTuningImg, int nSize, int[] outImg, float[] pData,
                            boolean bWaterMark) {
        // With no captured frame yet, a fixed 1920*1080*4 byte buffer is allocated so the adjust
        // manager always gets a non-null picture; it is not kept, so isPictureValid stays false.
        byte[] picture = pictureData;
        if (picture == null) {
            picture = new byte[1920 * 1080 * 4];
        }
        return adjustManager.GenerateTuningImage(picture, nSize, pTuningImg, outImg, pData, bWaterMark);
    }

    public int generateManualImage(byte[] pGenimage, int[] outImg, float[] pData, boolean bWaterMark) {
        isPictureValid();
        return adjustManager.GenerateManualImage(pictureData, pGenimage, outImg, pData, bWaterMark);
    }

    public int manualAdjustCameras(float[] pData, int sizeData) {
        isPictureValid();
        return adjustManager.ManualAdjustCamera(pictureData, pData, sizeData);
    }

    /**
     * Uses the capture size recorded at construction, not a fresh query of the camera.
     */
    public boolean adjustImageSize() {
        return adjustManager.AdjustImageSize(captureSize.getWidth(), captureSize.getHeight());
    }

    public int tuningAdjustCameras(int pointNum, float[] pData) {
        return adjustManager.TuningAdjustCameras(pointNum, pData);
    }

    public int pointTuningCameras(int pointNum, float[] pData, int sizeData) {
        return adjustManager.PointTuningCameras(pointNum, pData, sizeData);
    }

    /**
     * Only the length is checked, against width*height; for example, 1920x1080 needs at least
     * 2,073,600 bytes.
     */
    public final boolean isPictureValid() {
        int inputHeight = captureSize.getHeight();
        int inputWidth = captureSize.getWidth();
        int dataSize = inputWidth * inputHeight;
        return pictureData != null && pictureData.length >= dataSize;
    }

    public int getSupportedFunction() {
        return adjustManager.GetSupportedFunction();
    }

    /**
     * After this call autoCalib returns -1 until a new frame is taken.
     */
    public void releasePictureData() {
        if (pictureData != null) {
            pictureData = null;
        }
    }

    /**
     * The frame is delivered through onPictureTaken on this object; if the camera has been
     * collected, nothing is requested.
     */
    public void takePicture2() {
        if (cameraRef != null && cameraRef.get() != null) {
            cameraRef.get().takePicture(I360CameraInterface.TAKEPICTURE_TYPE.RAW_DATA, this);
        }
    }

    @Override
    public void onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE type, byte[] data, int format) {
        // Frames are ignored when the camera reference has been cleared or the data is null.
        if (cameraRef != null && cameraRef.get() != null && (data != null)) {
            int inputWidth = captureSize.getWidth();
            int inputHeight = captureSize.getHeight();
            int dataSize = inputWidth * inputHeight;
            int dataLength = data.length;
            LogUtil.i(BVCalibrationControl.class.getSimpleName(), "onPictureTaken inputWidth:" + inputWidth +
                    ",inputHeight:" + inputHeight + ",dataLength:" + dataLength + ",dataFormat:" + format);
            // A short frame is rejected before the buffer is touched, so a failed capture leaves the
            // buffer as it was.
            if (dataLength < dataSize) {
                LogUtil.e(BVCalibrationControl.class.getSimpleName(), "Error! Captured Camera Data Size Is Not Enough.");
                return;
            }
            // A buffer that is already large enough is reused; if it is longer than dataSize, its
            // bytes past dataSize keep their old values.
            if (pictureData == null || pictureData.length < dataSize) {
                pictureData = new byte[dataSize];
            }
            // Only the first dataSize bytes are copied, so a 1280x720 capture keeps 921,600 bytes
            // and drops the rest.
            System.arraycopy(data, 0, pictureData, 0, dataSize);
            ICalibListener listener = listenerRef.get();
            if (listener != null) {
                // The listener is told with code 0x01 only after the copy, so pictureData is ready
                // when it reacts.
                listener.onHandlerCalibration(0x01);
            }
        }
    }

}
