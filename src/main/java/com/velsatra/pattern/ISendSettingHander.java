/*
 * Sends setting requests by int key, optionally with data and two ints.
 */
package com.velsatra.pattern;

public interface ISendSettingHander {
    void requestSetting(int key, Object data, int arg1, int arg2);
    void requestSetting(int key, Object data);
    void requestSetting(int key);
}
