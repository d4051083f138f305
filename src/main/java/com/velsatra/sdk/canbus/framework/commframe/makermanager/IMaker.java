package com.velsatra.sdk.canbus.framework.commframe.makermanager;

/**
 * Builds one object to send, such as a whole frame or a command bean.
 */
public interface IMaker {
    Object make();
}
