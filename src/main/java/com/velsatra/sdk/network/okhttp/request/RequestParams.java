package com.velsatra.sdk.network.okhttp.request;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Query parameters appended to a request URL by CommonRequest.
 */
public class RequestParams {
    public ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
