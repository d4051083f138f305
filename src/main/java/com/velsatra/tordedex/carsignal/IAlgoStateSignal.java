/*
 * Callback for integer state updates of four algorithm outputs, one method each.
 */
package com.velsatra.tordedex.carsignal;

public interface IAlgoStateSignal {
    void updateAlgoDow(int state);
    void updateAlgoFcw(int state);
    void updateAlgoBsd(int state);
    void updateAlgoFsn(int state);
}
