/*
 * Callback contract: implementers receive an Android Message and handle it in handlerEvent.
 */
package com.velsatra.pattern;

import android.os.Message;

public interface IHandlerEvent {
    void handlerEvent(Message msg);
}
