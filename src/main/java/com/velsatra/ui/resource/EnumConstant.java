/*
 * Holds SCREEN_HOLDER, with a stopped state, car-signal and normal start states, and turn,
 * reverse, flash, radar and door signal states.
 */
package com.velsatra.ui.resource;

public class EnumConstant {
    public enum SCREEN_HOLDER {
        STOPPED,
        CAR_SIGNAL_START,
        NORMAL_START,
        SIGNAL_TURN,
        SIGNAL_REVERSE,
        SIGNAL_FLASH,
        SIGNAL_RADAR,
        SIGNAL_DOOR,
    }
}
