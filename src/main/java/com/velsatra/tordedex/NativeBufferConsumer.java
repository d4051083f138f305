/*
 * Owns one native consumer object through mNativeObject. setupSurface creates it, the other
 * methods pass its handle to JNI, and releaseSurface frees it and resets the handle to 0.
 */
package com.velsatra.tordedex;

import android.view.Surface;

/**
 * native缓冲区消费者，提供Surface并获取缓冲数据
 *
 */
public class NativeBufferConsumer {
	/**
	 * The handle is 0 before setupSurface and again after releaseSurface. The other methods pass
	 * it without checking, so calling them then hands 0 to native code.
	 */
	public long mNativeObject = 0;

	static {
		System.loadLibrary("NativeBufferConsumer_jni");
	}

	public static native long nativeSetupSurface(int width,int height,int format);
	public static native boolean nativeAcquireBuffer(long pNativeObject,byte[] timestamp);
	public static native void nativeReleaseBuffer(long pNativeObject);
	public static native void nativeReleaseSurface(long pNativeObject);
	public static native Surface nativeGetSurface(long pNativeObject);


	public void setupSurface(int width,int height, int format){
		mNativeObject = nativeSetupSurface(width, height, format);
	}

	/**
	 * The caller's array is passed by reference, so the native call can write the timestamp into
	 * it in place.
	 */
	public boolean acquireBuffer(byte[] timestamp){
		return nativeAcquireBuffer(mNativeObject,timestamp);
	}

	public void releaseBuffer(){
		nativeReleaseBuffer(mNativeObject);
	}

	public void releaseSurface(){
		nativeReleaseSurface(mNativeObject);
		mNativeObject = 0;
	}

	public Surface getSurface(){
		return nativeGetSurface(mNativeObject);
	}
}
