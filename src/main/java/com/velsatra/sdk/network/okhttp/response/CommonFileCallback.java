/*
 * Downloads a response body to the local path given by handle.mSource. onResponse runs
 * handleResponse on the OkHttp callback thread, copying the body in 4096-byte chunks and updating
 * progress after each chunk. It then posts a single outcome to the main thread: the File on
 * success, or an IO_ERROR exception when handleResponse returned null. A null result comes either
 * from a null or non-2xx response, or from any exception during the copy.
 */
package com.velsatra.sdk.network.okhttp.response;

import com.velsatra.sdk.network.okhttp.exception.OKHttpException;
import com.velsatra.sdk.network.okhttp.listener.DisposeDataHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: 处理文件下载回调.
 */
public class CommonFileCallback extends AbsFilesCallback {
    /**
     * Destination path, fixed at construction from handle.mSource.
     */
    public String mFilePath;

    public CommonFileCallback(DisposeDataHandler handle) {
        super(handle);
        mFilePath = handle.mSource;
    }

    @Override
    public void onResponse(Call call, final Response response) {
        final File file = handleResponse(response);
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    mListener.onSuccess(file);
                } else {
                    mListener.onFailure(new OKHttpException(IO_ERROR, EMPTY_MSG));
                }
            }
        });
    }

    private File handleResponse(Response response) {
        // A missing or non-2xx response returns before any file work, and the caller reports
        // IO_ERROR.
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        byte[] buf = new byte[4096];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Creates the directory and file before FileOutputStream opens the path and truncates
            // it.
            checkLocalFilePath(mFilePath);
            final File file = new File(mFilePath);
            fos = new FileOutputStream(file);
            is = response.body().byteStream();
            int len;
            int sum = 0;
            double total = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                fos.flush();
                sum += len;
                // Fraction of bytes written so far, e.g. a total of 8192 and one full 4096-byte
                // read gives 0.5.
                mProgress = (float) sum / (float) total;
                mDeliveryHandler.obtainMessage(PROGRESS_MESSAGE).sendToTarget();
            }
            return file;
        } catch (final Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the copy threw; the streams are already closed by the finally block,
        // and whatever was written stays on disk.
        return null;
    }
}
