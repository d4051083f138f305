/*
 * Receives radar states for each radar position and door states as int arrays, plus an angle and a
 * speed as floats.
 */
package com.velsatra.tordedex.carsignal;

public interface IRadarsDoorsSignal {

    enum RadarType_e {
        Radar_front,
        Radar_Rear,
        Radar_Left,
        Radar_Right,
        Radar_Custom
    }

    void handlerRadarStates(RadarType_e mradarType, int[] states);

    void handlerDoorStates(int[] states);

    void handlerAngle(float angle);

    void handleSpeed(float speed);
}
