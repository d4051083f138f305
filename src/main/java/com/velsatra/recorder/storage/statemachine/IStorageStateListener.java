/*
 * Single-method callback that receives a boolean storage state value.
 */
package com.velsatra.recorder.storage.statemachine;

public interface IStorageStateListener {
    void onModifyStorageState(boolean state);

}
