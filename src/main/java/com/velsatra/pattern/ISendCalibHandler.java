/*
 * Sends calibration requests by int key, optionally with data and two ints.
 */
package com.velsatra.pattern;

public interface ISendCalibHandler {
    void requestCalib(int key, Object data, int arg1, int arg2);
    void requestCalib(int key, Object data);
    void requestCalib(int key);
}
