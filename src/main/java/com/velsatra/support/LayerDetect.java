/*
 * Wraps the native LayerDump_jni library, which is loaded once when the class is initialised. Each
 * constructor increments a shared instance count and calls nativeSetup with the screen width and
 * height. DetectLayers and GetLayerZ delegate to the static native methods, and finalize calls
 * nativeRelease only when the count drops back to zero.
 */
package com.velsatra.support;

import android.util.Log;

public class LayerDetect {
    public final String TAG="LayerDetect";
    /**
     * Counts live instances of the class and is updated only while holding the class lock.
     */
    private static int sInstanceCount = 0;
    static {
        System.loadLibrary("LayerDump_jni");
    }

    public LayerDetect(int width,int height) {
        Log.i(TAG,"LayerDetect screenW:"+ width+",screenH:"+ height);
        synchronized (LayerDetect.class) {
            sInstanceCount++;
        }
        // Each new instance calls nativeSetup again with its own width and height.
        nativeSetup(width, height);
    }

    public void DetectLayers(boolean dumpAll){
        nativeDump(dumpAll);
    }
    public int GetLayerZ(String name,boolean vis){
        return nativeGetLayerZ(name, vis);
    }
    /************************************************************
     ** 方法描述 : 在对象被gc回收时会被调用，释放native资源
     ************************************************************/
    @Override
    public void finalize() {
        // Because the native methods are static, the shared native state is released only when
        // the last instance is collected.
        synchronized (LayerDetect.class) {
            if (--sInstanceCount == 0) {
                nativeRelease();
            }
        }
    }

    public static native void nativeSetup(int width, int height);
    public static native void nativeRelease();
    public static native int nativeGetLayerZ(String name, boolean vis);
    public static native void nativeDump(boolean dumpAll);
}
