package com.velsatra.sdk.network.okhttp.listener;

/**
 * Result of a file download or upload, with progress from 0 to 1 on the way.
 */
public interface IDisposeDownloadListener extends IDisposeDataListener {
    void onProgress(float progress);
}
