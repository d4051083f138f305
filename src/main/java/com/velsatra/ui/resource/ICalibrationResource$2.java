package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

/**
 * Maps a mode number to the lens and sensor key pairs that are cleared together; each inner array
 * holds exactly two keys, lens first and then sensor.
 */
public class ICalibrationResource$2 extends ArrayMap<Integer, String[][]>
 {
    {
        //To clear modes
        put(2, new String[][]{
            {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
            {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
            {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"}});
        put(3, new String[][]{
            {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
            {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
            {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
            {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"}});
        put(4, new String[][]{
            {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
            {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
            {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
            {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"},
            {"CalibInfos.Cameras[4].Internal.Lens", "CalibInfos.Cameras[4].Internal.Sensor"}});
        // Mode 5 skips camera 3 but includes cameras 4, 5 and 6.
        put(5, new String[][]{
            {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
            {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
            {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
            {"CalibInfos.Cameras[4].Internal.Lens", "CalibInfos.Cameras[4].Internal.Sensor"},
            {"CalibInfos.Cameras[5].Internal.Lens", "CalibInfos.Cameras[5].Internal.Sensor"},
            {"CalibInfos.Cameras[6].Internal.Lens", "CalibInfos.Cameras[6].Internal.Sensor"}});
        // Mode 6 lists every camera from 1 to 6 as well as the shared "[*]" pair.
        put(6, new String[][]{
            {"CalibInfos.Cameras[*].Internal.Lens", "CalibInfos.Cameras[*].Internal.Sensor"},
            {"CalibInfos.Cameras[1].Internal.Lens", "CalibInfos.Cameras[1].Internal.Sensor"},
            {"CalibInfos.Cameras[2].Internal.Lens", "CalibInfos.Cameras[2].Internal.Sensor"},
            {"CalibInfos.Cameras[3].Internal.Lens", "CalibInfos.Cameras[3].Internal.Sensor"},
            {"CalibInfos.Cameras[4].Internal.Lens", "CalibInfos.Cameras[4].Internal.Sensor"},
            {"CalibInfos.Cameras[5].Internal.Lens", "CalibInfos.Cameras[5].Internal.Sensor"},
            {"CalibInfos.Cameras[6].Internal.Lens", "CalibInfos.Cameras[6].Internal.Sensor"}});
    }
 };
