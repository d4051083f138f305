/*
 * Declares calibration processing: generating tuning and manual images into int buffers, automatic
 * calibration, and manual and tuning camera adjustment.
 */
package com.velsatra.tordedex.media.calibration;

public interface ICalibrationProc {
    int generateTuningImage(int size, byte[] image, int[] outImage, float[] data);

    int generateManualImage(int size, byte[] image, int[] outImage, float[] data);

    void autoCalibCamera(int[] params);

    void manualAdjustCameras(int count, float[][] data, int size);

    void tuningAdjustCameras(int index, int count, float[] data);
}
