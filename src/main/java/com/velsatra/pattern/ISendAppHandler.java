/*
 * Sends app requests by int key, optionally with data and two ints.
 */
package com.velsatra.pattern;

public interface ISendAppHandler {
    void requestApp(int key, Object data, int arg1, int arg2);
    void requestApp(int key, Object data);
    void requestApp(int key);
}
