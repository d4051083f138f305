package com.velsatra.recorder.storage.manager;

/**
 * Receives the mount and unmount events of removable storage, with the volume path.
 */
public interface IStorageStateManager {

    void handleMountEvent(String path);

    void handleUnMountEvent(String path);
}
