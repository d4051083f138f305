/*
 * Base for OkHttp callbacks that move files, on top of a download listener taken from the
 * DisposeDataHandler. The constructor builds a Handler on the main looper that forwards progress
 * to that listener, so listener calls land on the main thread while OkHttp callbacks run on worker
 * threads. Subclasses write mProgress on the worker thread and then send PROGRESS_MESSAGE; the
 * handler reads mProgress when it handles the message, not when the message was sent.
 * checkLocalFilePath prepares a target file before writing, and network failures are wrapped with
 * NETWORK_ERROR and posted to the same handler.
 */
package com.velsatra.sdk.network.okhttp.response;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.sdk.network.okhttp.exception.OKHttpException;
import com.velsatra.sdk.network.okhttp.listener.DisposeDataHandler;
import com.velsatra.sdk.network.okhttp.listener.IDisposeDownloadListener;
import com.velsatra.support.ShellUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * 文件传输回调基类.
 */
public abstract class AbsFilesCallback implements Callback {

    public String TAG = "AbsFilesCallback";

    public final static int PROGRESS_MESSAGE = 0x01;

    public final int NETWORK_ERROR = -1; // the network relative error
    public final int IO_ERROR = -2;
    public final int IO_SUCCESS = 0;
    public final String EMPTY_MSG = "";

    public Handler mDeliveryHandler = null;

    public IDisposeDownloadListener mListener = null;
    public float mProgress;

    public AbsFilesCallback(DisposeDataHandler handle) {
        // Replaced by the runtime subclass name, so logs from a download show "CommonFileCallback"
        // rather than the default.
        TAG = getClass().getSimpleName();
        // The cast fails with ClassCastException at construction if handle.mListener does not
        // implement IDisposeDownloadListener.
        mListener = (IDisposeDownloadListener) handle.mListener;
        mDeliveryHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PROGRESS_MESSAGE:
                        // Reads the shared field at delivery time, so several queued messages can
                        // all report the same latest value.
                        mListener.onProgress((float) mProgress);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    public void checkLocalFilePath(String localPath) {
        // Keeps the directory part with its trailing slash, e.g. "/sdcard/a/b.apk" gives
        // "/sdcard/a/".
        String dirPath = localPath.substring(0, localPath.lastIndexOf("/") + 1);
        File dir = new File(dirPath);
        File file = new File(localPath);
        if (!dir.exists()) {
            // mkdir creates only the last directory level; if a parent is missing the directory
            // stays absent.
            dir.mkdir();
        }

        if (!file.exists()) {
            try {
                // createNewFile returns true only when it created the file here, so the chmod
                // below runs only on newly created files.
                boolean ret = file.createNewFile();
                if (ret) {
                    // quote the path so the shell treats it as a single literal argument
                    String quotedPath = "'" + localPath.replace("'", "'\\''") + "'";
                    String command = "exec " + "/system/bin/chmod -R 777 " + quotedPath;
                    ShellUtils.execCommand(command, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Posting moves the listener call onto the main thread; the IOException is kept as the
        // cause under the NETWORK_ERROR code.
        mDeliveryHandler.post(
                () -> mListener.onFailure(new OKHttpException(NETWORK_ERROR, e)));
    }

}
