package com.velsatra.sdk.network.okhttp;

import com.velsatra.sdk.network.okhttp.listener.DisposeDataHandler;
import com.velsatra.sdk.network.okhttp.response.CommonFileCallback;
import com.velsatra.sdk.network.okhttp.response.CommonJsonCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttp client of the app; every call is asynchronous and answers through the callback.
 */
public class CommonOKHttpClient {
    public static final int TIME_OUT = 30;
    public static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .followRedirects(true)
            .build();

    public static Call get(Request request, DisposeDataHandler handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(handle));
        return call;
    }

    public static Call post(Request request, DisposeDataHandler handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(handle));
        return call;
    }

    /**
     * Writes the response body to handle.mSource.
     */
    public static Call downloadFile(Request request, DisposeDataHandler handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonFileCallback(handle));
        return call;
    }

    public static Call uploadFile(Request request, Callback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }
}
