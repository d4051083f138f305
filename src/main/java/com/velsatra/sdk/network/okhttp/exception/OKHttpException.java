package com.velsatra.sdk.network.okhttp.exception;

/**
 * Failure handed to IDisposeDataListener.onFailure: an error code (the callbacks' NETWORK_ERROR,
 * IO_ERROR, ...) and the cause or message.
 */
public class OKHttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public int mEcode;
    public Object mEmsg;

    public OKHttpException(int ecode, Object emsg) {
        super(String.valueOf(emsg));
        this.mEcode = ecode;
        this.mEmsg = emsg;
    }
}
