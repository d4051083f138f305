/*
 * Handles the server reply to a file upload and relays upload progress. onProgress, from
 * IProgressListener, stores the value in the shared mProgress and sends PROGRESS_MESSAGE so the
 * base class's main-thread handler forwards it. onResponse hands the reply to readResponse. A null
 * body, or any reply other than an empty 2xx body, is posted to the listener as an IO_ERROR
 * failure.
 */
package com.velsatra.sdk.network.okhttp.response;

import com.velsatra.sdk.network.okhttp.exception.OKHttpException;
import com.velsatra.sdk.network.okhttp.listener.DisposeDataHandler;
import com.velsatra.sdk.network.okhttp.request.IProgressListener;
import com.velsatra.support.LogUtil;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description: 处理文件上传回调.
 */
public class UpLoadFileCallback extends AbsFilesCallback implements IProgressListener {

    public UpLoadFileCallback(DisposeDataHandler handle) {
        super(handle);
    }

    @Override
    public void onResponse(Call call, final Response response) {
        StringBuilder content = new StringBuilder();
        readResponse(response, content);
    }

    private void readResponse(final Response response, final StringBuilder content) {
        ResponseBody body = response.body();
        if (null == body) {
            LogUtil.e(TAG, "readResponse body is null");
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new OKHttpException(IO_ERROR, EMPTY_MSG));
                }
            });
            return;
        }

        try {
            // string() reads and closes the whole body; the content length is read afterwards only
            // for the log and the check below.
            String line = body.string();
            long len = body.contentLength();
            int code = response.code();
            LogUtil.i(TAG, "readResponse content:" + line + ",contentLen:" + len + ",code:" + code);
            // Success needs both a 2xx status and a reported length of 0, e.g. a 200 reply with a
            // non-empty body counts as a failure.
            if (0 == len && response.isSuccessful()) {
                // Unlike the failure paths, this calls the listener directly on the OkHttp
                // callback thread, passing an OKHttpException with IO_SUCCESS as the result.
                mListener.onSuccess(new OKHttpException(IO_SUCCESS, EMPTY_MSG));
            } else {
                mDeliveryHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFailure(new OKHttpException(IO_ERROR, EMPTY_MSG));
                    }
                });
            }
        } catch (Exception e) {
            // If reading the body throws, the listener receives neither success nor failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(float progress) {
        // Overwrites the value the main-thread handler will read, so fast updates may collapse
        // into fewer listener calls.
        mProgress = progress;
        mDeliveryHandler.obtainMessage(PROGRESS_MESSAGE).sendToTarget();
    }
}
