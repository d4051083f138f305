package com.velsatra.tordedex.media.camera;

/**
 * Notified when the camera reports an error through its error callback.
 */
public interface ICameraErrorListener {
    /**
     * Got Camera Error Callbacks
     */
    void OnCameraDeathProcessor();
}
