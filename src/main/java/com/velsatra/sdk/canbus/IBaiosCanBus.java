/*
 * Defines the CAN bus event hub: four lifecycle hooks, incoming signal events, and attaching or
 * detaching a single IBaiosCanBusCallback.
 */
package com.velsatra.sdk.canbus;

import com.velsatra.tordedex.carsignal.EnumConstants;

public interface IBaiosCanBus {
    void onPause();

    void onResume();

    void onCreate();

    void onDestroy();

    void onRadar(int[] distance);

    void onPushCarSingle(EnumConstants.CarSignalType carSignalType, int state);

    void onSpeed(float speed);

    void onAngle(float angle);

    void onDoorState(int[] door);

    void transfuseListener(IBaiosCanBusCallback iBaiosCanBusCallback);

    void unTransfuseListener(IBaiosCanBusCallback iBaiosCanBusCallback);
}
