/*
 * Common base for storage states. It holds the owning state machine and a per-class log tag, and
 * supplies default IStorage answers that subclasses such as SDStorageState override with real
 * paths and sizes.
 */
package com.velsatra.recorder.storage.statemachine;

import app.text.StringUtil;

import com.velsatra.recorder.storage.manager.IStorage;

public class StorageStateBase extends State implements IStorage {
    public StorageStateMachine stateMachine;
    public String logTag;

    public StorageStateBase(StorageStateMachine stateMachine) {
        this.stateMachine = stateMachine;
        // The tag joins the prefix with the runtime subclass's simple name, so each concrete state
        // logs under its own tag.
        this.logTag = StringUtil.startBuilder("Storage").append(getClass().getSimpleName()).toString();
    }

    @Override
    public String getCurStorageMountPath() {
        return "";
    }

    @Override
    public String getCurStorageLocal() {
        return "";
    }

    @Override
    public String getCurLostStoragePath() {
        return null;
    }

    @Override
    public long getAvailableSpace() {
        return -1;
    }

    @Override
    public long getTotalSpace() {
        return 0;
    }

    @Override
    public boolean getCurMountState() {
        return false;
    }

    @Override
    public String toString() {
        return StringUtil.startBuilder("").append(logTag).toString();
    }
}
