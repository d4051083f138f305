/*
 * Callback contract notified when the recording state changes or recording is destroyed.
 */
package com.velsatra.recorder;

public interface IRecordListener {

    void onModifyRecordState(int state);
    void onDestroyRecord();
}
