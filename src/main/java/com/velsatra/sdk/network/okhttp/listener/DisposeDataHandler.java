package com.velsatra.sdk.network.okhttp.listener;

/**
 * Bundles the listener of a request with what its response callback needs: the class a JSON
 * answer is parsed into, or the local file a download is written to.
 */
public class DisposeDataHandler {
    public IDisposeDataListener mListener = null;
    public Class<?> mClass = null;
    public String mSource = null;

    public DisposeDataHandler(IDisposeDataListener listener) {
        this.mListener = listener;
    }

    public DisposeDataHandler(IDisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }

    public DisposeDataHandler(IDisposeDataListener listener, String source) {
        this.mListener = listener;
        this.mSource = source;
    }
}
