/*
 * Base Runnable that keeps its caller weakly. getCaller yields null if no caller was given or it
 * has been collected.
 */
package com.velsatra.support;

import java.lang.ref.WeakReference;

public abstract class RefRunnable<T> implements Runnable {
    /**
     * Shared by all instances, so the class name of the last non-null caller wins.
     */
    public static String TAG;
    public final WeakReference<T> mCaller;
    public RefRunnable(T caller){
        if(caller != null){
            mCaller = new WeakReference<>(caller);
            TAG = caller.getClass().getSimpleName();
        }else{
            mCaller = null;
        }
    }

    public T getCaller(){
        return mCaller != null ? mCaller.get() : null;
    }
}
