/*
 * Reads, sets and clears one signal's state.
 */
package com.velsatra.tordedex.carsignal;

public interface ICarsignal {
    EnumConstants.CarSignalState getState();
    void clearState();
    void setState(EnumConstants.CarSignalState state);
}
