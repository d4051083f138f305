package com.velsatra.sdk.network.okhttp.response;

import android.os.Handler;
import android.os.Looper;

import com.velsatra.sdk.network.okhttp.exception.OKHttpException;
import com.velsatra.sdk.network.okhttp.listener.DisposeDataHandler;
import com.velsatra.sdk.network.okhttp.listener.IDisposeDataListener;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answers of get/post requests: the body text, or the object Gson builds from it when the handle
 * names a class. The listener is called on the main thread.
 */
public class CommonJsonCallback implements Callback {
    public final int NETWORK_ERROR = -1;
    public final int JSON_ERROR = -2;

    public Handler mDeliveryHandler = new Handler(Looper.getMainLooper());
    public IDisposeDataListener mListener;
    public Class<?> mClass;

    public CommonJsonCallback(DisposeDataHandler handle) {
        mListener = handle.mListener;
        mClass = handle.mClass;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        mDeliveryHandler.post(() -> mListener.onFailure(new OKHttpException(NETWORK_ERROR, e)));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            final int code = response.code();
            mDeliveryHandler.post(() -> mListener.onFailure(new OKHttpException(NETWORK_ERROR, code)));
            return;
        }
        final String result = response.body().string();
        mDeliveryHandler.post(() -> handleResponse(result));
    }

    private void handleResponse(String result) {
        if (mClass == null) {
            mListener.onSuccess(result);
            return;
        }
        try {
            Object obj = new Gson().fromJson(result, mClass);
            if (obj != null) {
                mListener.onSuccess(obj);
            } else {
                mListener.onFailure(new OKHttpException(JSON_ERROR, result));
            }
        } catch (RuntimeException e) {
            mListener.onFailure(new OKHttpException(JSON_ERROR, e));
        }
    }
}
