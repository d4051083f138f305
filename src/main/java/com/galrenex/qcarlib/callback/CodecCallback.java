/*
 * Declares no methods; CodecBufferQueue only stores an instance passed to its setCallback.
 */
package com.galrenex.qcarlib.callback;

public interface CodecCallback{
}
