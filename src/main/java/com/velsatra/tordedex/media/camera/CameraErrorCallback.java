/*
 * Forwards camera error callbacks to an ICameraErrorListener: each error code is logged, and when
 * a listener was supplied, OnCameraDeathProcessor is called whatever the code is.
 */
package com.velsatra.tordedex.media.camera;

import android.util.Log;

import com.velsatra.hardware.camera.I360CameraInterface;

public class CameraErrorCallback implements I360CameraInterface.ICameraErrorCallback {
    public final String tag = CameraErrorCallback.class.getSimpleName();
    public final ICameraErrorListener listener;

    public CameraErrorCallback(ICameraErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCameraError(int errorCode) {
        Log.e(tag, "Got camera error callback. code=" + errorCode + ",mListener:" + listener);
        if (listener != null) {
            listener.OnCameraDeathProcessor();
        }
    }
}
