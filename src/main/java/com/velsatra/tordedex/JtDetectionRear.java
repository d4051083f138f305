/*
 * Offers the same JNI methods as JtDetectionManager, but loads its library from an absolute path
 * in the app cache directory. It loads only if FilesHelper.isCheckVaild accepts that file, and
 * deletes the file right after loading. Each wrapper skips its native call when sLoader is false.
 * The one exception is initBuffer, which stores the address regardless.
 */
package com.velsatra.tordedex;

import app.text.StringUtil;

import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.io.File;

public class JtDetectionRear implements IJtDetection{
    public final static String TAG = "JtDetectionRear";
    /**
     * Starts with a slash because it is appended directly to the cache directory's absolute path.
     */
    private final static String FILE_ADAS_RERAR_LIB_NAME = "/libJtDetectionRear_jni.so";
    public long mpOutputBuffer;
    public static boolean sLoader;

    static{
        sLoader = false;
        // Class initialization calls getCacheDir() on AppUtils.getApplicationContext(), so the
        // context must be available the first time this class is touched.
        String adasFile = AppUtils.getApplicationContext().getCacheDir().getAbsolutePath() + FILE_ADAS_RERAR_LIB_NAME;
        if (FilesHelper.isCheckVaild(adasFile)) {
            LogUtil.d(TAG,"Rear Adas Valid");
            sLoader = true;
            // System.load takes a full file path, unlike System.loadLibrary, which takes a bare
            // library name.
            System.load(adasFile);
            // Deleting the file does not unload the library already loaded into this process. A
            // later process needs the file put back before System.load can read it.
            File file = new File(adasFile);
            if (file.isFile()) {
                AppUtils.deleteFile(file);
            }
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

    /**
     * The address is stored even when the library did not load. Only initJtDetection reads it, and
     * that method checks sLoader first.
     */
    public void initBuffer(long buffer){
        mpOutputBuffer = buffer;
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

    public void updateJtDetectionStatus(int status , boolean open){
        if (sLoader) {
            LogUtil.i(TAG, "update JtDetection Status detection Type:" + status + ",state:" + open);
            nativeJtDetectionStatus(status, open);
        }
    }
}
