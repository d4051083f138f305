package com.velsatra.sdk.network.okhttp.request;

/**
 * Upload progress, the share of the request body written so far (0 to 1).
 */
public interface IProgressListener {
    void onProgress(float progress);
}
