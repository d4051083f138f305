/*
 * Forwards vehicle signal events (radar distances, car signal lights, speed, angle and door
 * states) to at most one registered IBaiosCanBusCallback. Callers reach the shared instance
 * through getInstance, attach a callback with transfuseListener, and then each on* call is passed
 * straight through. While no callback is set, events are dropped. onDestroy or unTransfuseListener
 * detach the callback.
 */
package com.velsatra.sdk.canbus;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.support.LogUtil;

public class BaiosCanBusManager implements IBaiosCanBus {

    public static final String TAG = "BaiosCanBusManager";
    /**
     * volatile is what makes the double-checked locking in getInstance correct, because another
     * thread can never see a reference to a partly constructed instance.
     */
    public volatile static BaiosCanBusManager mInstance = null;
    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static BaiosCanBusManager getInstance(){
        if (mInstance == null){
            synchronized (BaiosCanBusManager.class){
                if (mInstance == null){
                    mInstance = new BaiosCanBusManager();
                }
            }
        }
        return mInstance;
    }
    /**
     * Holds a single slot, so a second transfuseListener call replaces the first callback rather
     * than adding to it.
     */
    public IBaiosCanBusCallback mCallBack = null;
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // After this, every event is discarded until a new callback is attached.
        if (mCallBack != null){
            mCallBack = null;
        }
    }

    @Override
    public void onRadar(int[] distance) {
        // The caller's array is handed on as is, without a copy.
        if (mCallBack != null){
            mCallBack.onRadar(distance);
        }
    }

    @Override
    public void onPushCarSingle(EnumConstants.CarSignalType carSignalType, int state) {
        LogUtil.i(TAG, "onPushCarSingle carSignalType:" + carSignalType + ",state:" + state);
        // Types other than the four cases below are only logged. A null type is logged first and
        // then makes the enum switch throw NullPointerException.
        switch (carSignalType){
            // rear is reported as plain reverse, while the three turn and hazard lights below go
            // to onLRReverse with their type.
            case rear: {
                if (mCallBack != null){
                    mCallBack.onReverse(state);
                }
                break;
            }
            case left:
            case warnning:
            case right:{
                if (mCallBack != null){
                    mCallBack.onLRReverse(carSignalType, state);
                }
                break;
            }
        }
    }

    @Override
    public void onSpeed(float speed) {
        if (mCallBack != null){
            mCallBack.onSpeed(speed);
        }
    }

    @Override
    public void onAngle(float angle) {
        if (mCallBack != null){
            mCallBack.onAngle(angle);
        }
    }

    @Override
    public void onDoorState(int[] door) {
        if (mCallBack != null){
            mCallBack.onDoor(door);
        }
    }

    @Override
    public void transfuseListener(IBaiosCanBusCallback iBaiosCanBusCallback) {
        // Passing null has the same effect as detaching.
        mCallBack = iBaiosCanBusCallback;
    }

    @Override
    public void unTransfuseListener(IBaiosCanBusCallback iBaiosCanBusCallback) {
        // Compares references, so only the currently attached callback can detach itself. A stale
        // one has no effect.
        if (mCallBack == iBaiosCanBusCallback){
            mCallBack = null;
        }
    }
}
