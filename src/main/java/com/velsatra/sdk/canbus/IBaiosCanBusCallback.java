package com.velsatra.sdk.canbus;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.sdk.canbus.beans.event.AlgoDataBean;

/**
 * Receives vehicle signals relayed by the bus manager.
 */
public interface IBaiosCanBusCallback {
    void onWheelSpeedPulse(AlgoDataBean algoData);
    void onRadar(int[] distance);

    /**
     * Called for the rear signal type; the turn and hazard types arrive through onLRReverse.
     */
    void onReverse(int state);

    void onSpeed(float speed);

    void onAngle(float angle);

    void onDoor(int[] door);

    void onLRReverse(EnumConstants.CarSignalType carSignalType, int state);
}
