/*
 * Takes command objects for sending through a single push method.
 */
package com.velsatra.sdk.canbus.framework.commframe;

public interface ICommSender {
    void push(ICmdBeanBase cmdBean);
}
