/*
 * Wraps the MdpMerge native library, loaded when the class initializes, with instance methods that
 * each pass their arguments to a static native method. The natives are static and take no handle,
 * so every MdpMerge instance reaches the same native entry points. Source surfaces are requested
 * and released by camera id, and target surfaces are added and removed separately.
 */
package com.velsatra.hardware.camera;

import android.view.Surface;

public class MdpMerge {

    static {
        System.loadLibrary("MdpMerge");
    }

    public void open(int outputConfig) {
        nativeOpen(outputConfig);
    }

    public void start() {
        nativeStart();
    }

    public void stop() {
        nativeStop();
    }

    public void close() {
        nativeClose();
    }

    public void removeTargetSurface(Surface surface) {
        nativeRemoveTargetSurface(surface);
    }

    public void addTargetSurface(Surface surface) {
        nativeAddTargetSurface(surface);
    }

    public Surface getSourceSurface(int cameraId, int src_format, int width, int height) {
        return nativeGetSourceSurface(cameraId, src_format, width, height);
    }

    public void releaseSourceSurface(int cameraId) {
        nativeReleaseSourceSurface(cameraId);
    }

    public static native void nativeOpen(int outputConfig);

    public static native void nativeStart();

    public static native void nativeStop();

    public static native void nativeClose();

    public static native void nativeRemoveTargetSurface(Surface surface);

    public static native void nativeAddTargetSurface(Surface surface);

    public static native Surface nativeGetSourceSurface(int cameraId, int src_format, int width,
            int height);

    public static native void nativeReleaseSourceSurface(int cameraId);
}
