/*
 * Holds the settings and buffers for grabbing one JPEG from a camera channel. The constructor
 * sizes the frame arrays and sets the channel's preview format and size. startJpegEncoderThread
 * then runs JpegEncodeTask on these buffers, and waitJpenEncorderEnd joins that thread.
 */
package com.galrenex.qcarapi.image;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarLog;

import java.nio.ByteBuffer;

@Keep
public class QCarPicWriter {
    public String TAG = "QCarPicWriter";

    public Context mContext;
    public int mCount = 0;
    public int mChannel;
    public int mWidth;
    public int mHeight;
    public int mImageFormat = QCarJpeg.QUEC_YCBCR_SP;
    public int mImageSubSample = QCarJpeg.QUEC_H2V2;
    public int mQuality = 90;
    public int mWaitTime = 3000;
    public int mForamt;
    public String path;
    public byte[] mdata;
    public byte[] picOutFrames;
    public ByteBuffer mByteBuffer;
    public QCarCamera qCarCamera = null;
    public String picturePath = "";
    public Thread getBufThread = null;

    public QCarPicWriter(Context context, QCarCamera mCamera, int channel, int width, int height,
                         int format) {
        mWidth = width;
        mHeight = height;
        // YUV 4:2:0 needs 1.5 bytes per pixel, so 1280x720 gives 1382400 bytes. mByteBuffer wraps
        // this array, so frames read into the buffer land in mdata for the encoder.
        mdata = new byte[mWidth * mHeight * 3 / 2];
        mByteBuffer = ByteBuffer.wrap(mdata);
        picOutFrames = new byte[mWidth * mHeight * 3 / 2];
        mChannel = channel;
        qCarCamera = mCamera;
        // A zero or negative format selects NV12.
        if (format > 0) {
            mForamt = format;
        } else {
            mForamt = QCarCamera.YUV420_NV12;
        }
        mContext = context;

        mCamera.setPreviewStreamColorFormat(mChannel, mForamt);

        mCamera.setPreviewStreamSize(mChannel, mWidth, mHeight);
    }

    public String getPicPath() {
        return path;
    }

    public void setPicturePath(String picPath) {
        QCarLog.i(com.galrenex.qcarapi.util.QCarLog.LOG_MODULE_TAK_PIC, TAG, "setPicturePath:" + picPath);
        picturePath = picPath;
    }

    public void startJpegEncoderThread() {
        getBufThread = new Thread(new JpegEncodeTask((this)));
        getBufThread.start();
    }

    /**
     * Must follow startJpegEncoderThread, since getBufThread is null until then. After it returns,
     * getPicPath holds the path the task resolved.
     */
    public void waitJpenEncorderEnd() {
        try {
            getBufThread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
