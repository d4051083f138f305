// Stand-in for the vendor camera SDK's com.galrenex.qcarapi.image.QCarJpeg (not served): encodes with Android's YuvImage/Bitmap encoder.
package com.galrenex.qcarapi.image;

import android.graphics.ImageFormat;

import com.velsatra.sdk.asyncimage.BitmapUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class QCarJpeg {
    // Semi-planar YCbCr input (NV21/NV12).
    public static final int QUEC_YCBCR_SP = 0;
    // 4:2:0 chroma subsampling.
    public static final int QUEC_H2V2 = 0;

    public static final int ERROR_ARGS = -1;
    public static final int ERROR_ENCODE = -2;
    public static final int ERROR_CREATE_FILE = -16;

    /**
     * Encodes one semi-planar frame into the JPEG file at path. Returns 0, -1 for bad arguments,
     * -16 when the file cannot be created and -2 when encoding fails.
     */
    public static int jpegEncoderToFile(byte[] yuv, int imageFormat, int subSample, int width, int height,
                                        byte[] path, int quality, int waitTime) {
        if (yuv == null || path == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            return ERROR_ARGS;
        }
        byte[] jpeg = BitmapUtils.convertYuvToJpeg(yuv, ImageFormat.NV21, width, height);
        if (jpeg == null) {
            return ERROR_ENCODE;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new String(path));
            out.write(jpeg);
            return 0;
        } catch (IOException e) {
            return ERROR_CREATE_FILE;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
