/*
 * Callbacks for a sent command that timed out or got a response.
 */
package com.velsatra.sdk.canbus.framework.commframe;

public interface ICommListener {
    void onTimeOut(ICmdBeanBase sendTempCmdBean);
    void onRespond(ICmdBeanBase respCmdBase);
}
