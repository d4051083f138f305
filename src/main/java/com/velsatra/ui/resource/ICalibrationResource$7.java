package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

/**
 * Holds the value 1 for every lens and sensor key; its key set matches ICalibrationResource$6,
 * with the lens and sensor keys grouped in a different order.
 */
public class ICalibrationResource$7 extends ArrayMap<String, Integer>
{
    {
        put("CalibInfos.Cameras[*].Internal.Lens", 1);
        put("CalibInfos.Cameras[1].Internal.Lens", 1);
        put("CalibInfos.Cameras[2].Internal.Lens", 1);
        put("CalibInfos.Cameras[3].Internal.Lens", 1);
        put("CalibInfos.Cameras[4].Internal.Lens", 1);
        put("CalibInfos.Cameras[5].Internal.Lens", 1);
        put("CalibInfos.Cameras[6].Internal.Lens", 1);
        put("CalibInfos.Cameras[*].Internal.Sensor", 1);
        put("CalibInfos.Cameras[1].Internal.Sensor", 1);
        put("CalibInfos.Cameras[2].Internal.Sensor", 1);
        put("CalibInfos.Cameras[3].Internal.Sensor", 1);
        put("CalibInfos.Cameras[4].Internal.Sensor", 1);
        put("CalibInfos.Cameras[5].Internal.Sensor", 1);
        put("CalibInfos.Cameras[6].Internal.Sensor", 1);
        put("CalibInfos.SubCameras[*].Internal.Lens", 1);
        put("CalibInfos.SubCameras[5].Internal.Lens", 1);
        put("CalibInfos.SubCameras[6].Internal.Lens", 1);
        put("CalibInfos.SubCameras[*].Internal.Sensor", 1);
        put("CalibInfos.SubCameras[5].Internal.Sensor", 1);
        put("CalibInfos.SubCameras[6].Internal.Sensor", 1);
    }
};
