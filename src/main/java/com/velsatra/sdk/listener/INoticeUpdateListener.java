/*
 * Callback that receives the VersionBean returned by a version query.
 */
package com.velsatra.sdk.listener;

import com.velsatra.sdk.data.JavaBean.VersionBean;

public interface INoticeUpdateListener {
    void responseVersion(VersionBean result);
}
