package com.velsatra.recorder.storage.manager;

/**
 * What a storage device tells the recorder: its mount path, the record and lost folders on it,
 * its space in bytes and whether it is mounted.
 */
public interface IStorage {

    String getCurStorageMountPath();

    /**
     * The folder recordings are written to and scanned from.
     */
    String getCurStorageLocal();

    /**
     * The folder holding damaged fragments left by the file system check.
     */
    String getCurLostStoragePath();

    long getAvailableSpace();

    long getTotalSpace();

    boolean getCurMountState();
}
