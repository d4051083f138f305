/*
 * Runs one capture for its QCarPicWriter: starts the channel's preview, reads a frame into the
 * writer's buffer, resolves the output path and encodes NV12 or NV21 frames to JPEG. It then stops
 * the preview and releases the writer's frame arrays. If any attempt failed, it reports a
 * take-picture error through QCarCamera's error callback when one is set.
 */
package com.galrenex.qcarapi.image;

import android.annotation.SuppressLint;

import com.galrenex.qcarapi.stream.QCarCamera;
import com.galrenex.qcarapi.util.QCarError;
import com.galrenex.qcarapi.util.QCarLog;
import com.galrenex.qcarlib.utils.RecorderUtil;

/**
 * Grabs a preview frame and encodes it to a JPEG file, retrying up to three times.
 */
public class JpegEncodeTask implements Runnable {

    public final QCarPicWriter writer;
    public int encodeResult;
    public int failCount;
    public QCarCamera.FrameInfo frameInfo;

    public JpegEncodeTask(QCarPicWriter writer) {
        this.writer = writer;
        failCount = 0;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        writer.qCarCamera.startPreviewStream(writer.mChannel);

        while (true) {
            frameInfo = writer.qCarCamera.getPreviewFrameInfo(writer.mChannel, writer.mByteBuffer);
            // One counter covers frame, path and encode failures, so a frame failure followed by
            // two encode failures also reaches three and stops.
            if (frameInfo == null || frameInfo.frameID <= 0 || writer.mdata == null) {
                failCount++;
                QCarLog.w(QCarLog.LOG_MODULE_TAK_PIC, writer.TAG, "get preview frame info failed mCount = " + writer.mCount);
                if (failCount < 3) {
                    continue;
                } else break;
            }

            int srcFormat = writer.qCarCamera.getPreviewStreamColorFormat(writer.mChannel);

            // An empty preset path makes the task ask RecorderUtil for one by CSI and channel. The
            // chosen path is stored so getPicPath can return it.
            writer.path = writer.picturePath.isEmpty()? RecorderUtil.getPicturePath(writer.mContext, 4, writer.qCarCamera.getCsiNum(), writer.mChannel) : writer.picturePath;

            if (writer.path == null) {
                failCount++;
                break;
            }

            // Other color formats skip encoding and fall through to success with nothing encoded.
            if (srcFormat == QCarCamera.YUV420_NV12 ||
                    srcFormat == QCarCamera.YUV420_NV21) {
                encodeResult = QCarJpeg.jpegEncoderToFile(writer.mdata, writer.mImageFormat, writer.mImageSubSample,
                        writer.mWidth, writer.mHeight, writer.path.getBytes(), writer.mQuality, writer.mWaitTime);
                // Ends the loop without counting a failure, so the error callback fires only if an
                // earlier attempt had failed.
                if (encodeResult == -16) {
                    QCarLog.w(QCarLog.LOG_MODULE_TAK_PIC, writer.TAG, "jpegEncoder failed: create file failed");
                    break;
                }
                if(encodeResult < 0){
                    failCount++;
                    if(failCount < 3) continue;
                    break;
                }
            }

            failCount = 0;
            break;
        }

        writer.qCarCamera.stopPreviewStream(writer.mChannel);
        // Because the arrays are dropped, a second run on this writer finds mdata null and fails
        // all three attempts.
        writer.mdata = null;
        writer.picOutFrames = null;

        if (failCount > 0) {
            if (QCarCamera.getOnErrorCB() != null) {
                QCarCamera.getOnErrorCB().onError(QCarError.QCAR_ERROR_TYPE_AIS_ACTIVITY, QCarError.QCAR_ERROR_CODE_TAKE_PIC_FAILED,
                        QCarError.getErrTextByCode(QCarError.QCAR_ERROR_CODE_TAKE_PIC_FAILED).getBytes(), writer.qCarCamera.getCsiNum(), writer.mChannel);
            }
        }

        QCarLog.i(QCarLog.LOG_MODULE_TAK_PIC, writer.TAG, "QCarCamera.stopPreviewStream  finished");

    }
}
