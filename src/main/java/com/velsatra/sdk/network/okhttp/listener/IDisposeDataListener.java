package com.velsatra.sdk.network.okhttp.listener;

/**
 * Result of an HTTP request, delivered on the main thread.
 */
public interface IDisposeDataListener {
    void onSuccess(Object responseObj);

    void onFailure(Object reasonObj);
}
