package com.velsatra.sdk.media;

/**
 * Record icon states, called on the main thread.
 */
public interface IRcdIconHandler {
    /**
     * notify record icon : normal recording
     */
    void normalRecording();

    /**
     * notify record icon : cancel record
     */
    void cancelRecording();

    /**
     * notify record icon : shock recording
     */
    void shockRecording();

    /**
     * notify record icon : error recording
     */
    void errorRecording();
}
