/*
 * JNI wrapper around the JtDetection_jni library, which is loaded only when
 * SystemUtils.checkAdasProduct() is true. Every instance method checks sLoader first and does
 * nothing when it is false, so no native method is reached without the library. initBuffer has to
 * run before initJtDetection, because init passes the stored buffer address to native code; that
 * address is 0 until initBuffer sets it.
 */
package com.velsatra.tordedex;

import app.text.StringUtil;

import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

public class JtDetectionManager implements IJtDetection{
    public final static String TAG = "JtDetectionManager";
    /**
     * Address handed to nativeInitJtDetection. It is stored only when the library has loaded.
     */
    public long mpOutputBuffer = 0;
    public static boolean sLoader;

    static{
        // Decided once, when the class initializes; the static block never re-evaluates it.
        sLoader = SystemUtils.checkAdasProduct();
        if(sLoader) {
            System.loadLibrary("JtDetection_jni");
        }
    }

    public static native int nativeInitJtDetection(long param,int functionType);
    // callback
    public static native void nativeBindCallback(IAdasNotifier callback);
    public static native void nativeUnBindCallback(IAdasNotifier callback);


    public static native void nativeUpdateSpeed(float speed);
    public static native void nativeReleaseJtDetection();
    public static native void nativeJtDetectionStatus(int status,boolean bStatus);
    public static native void nativeUpdateCalibInfo(String info);

    public void initJtDetection(int functionType){
        if (sLoader) {
            StringUtil.logConcatInt("init JtDetection functionIds:", functionType, TAG);
            nativeInitJtDetection(mpOutputBuffer, functionType);
        }
    }

    public void releaseJtDetection(){
        if (sLoader) {
            nativeReleaseJtDetection();
        }
    }

    public void initBuffer(long buffer){
        if (sLoader) {
            mpOutputBuffer = buffer;
        }
    }
    public void bindAdasNotifier(IAdasNotifier callback){
        if (sLoader) {
            nativeBindCallback(callback);
        }
    }

    public void unbindAdasNotifier(IAdasNotifier callback){
        if (sLoader) {
            nativeUnBindCallback(callback);
        }
    }

    public void updateCarSpeed(float speed){
        if (sLoader) {
            nativeUpdateSpeed(speed);
        }
    }

    /**
     * status and open go to native code unchanged, after a log line that records both.
     */
    public void updateJtDetectionStatus(int status , boolean open){
        if (sLoader) {
            LogUtil.i(TAG, "update JtDetection Status detection Type:" + status + ",state:" + open);
            nativeJtDetectionStatus(status, open);
        }
    }

}
