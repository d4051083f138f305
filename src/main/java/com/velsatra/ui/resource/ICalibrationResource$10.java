package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

/**
 * Starting values keyed by setting path; entries are Object because lens and sensor entries start
 * as empty strings while pattern entries are integers.
 */
public class ICalibrationResource$10 extends ArrayMap<String, Object>
{
    {
        // Keys holding "[*]" stand for every camera at once, while numbered keys address a single
        // camera.
        put("CalibInfos.Cameras[*].Internal.Lens", new String());
        put("CalibInfos.Cameras[*].Internal.Sensor", new String());
        put("CalibInfos.Cameras[1].Internal.Lens", new String());
        put("CalibInfos.Cameras[1].Internal.Sensor", new String());
        put("CalibInfos.Cameras[2].Internal.Lens", new String());
        put("CalibInfos.Cameras[2].Internal.Sensor", new String());
        put("CalibInfos.Cameras[3].Internal.Lens", new String());
        put("CalibInfos.Cameras[3].Internal.Sensor", new String());
        put("CalibInfos.Cameras[4].Internal.Lens", new String());
        put("CalibInfos.Cameras[4].Internal.Sensor", new String());
        put("CalibInfos.Cameras[5].Internal.Lens", new String());
        put("CalibInfos.Cameras[5].Internal.Sensor", new String());
        put("CalibInfos.Cameras[6].Internal.Lens", new String());
        put("CalibInfos.Cameras[6].Internal.Sensor", new String());
        // Sub-camera entries exist only for indices 5 and 6 plus the shared "[*]" form.
        put("CalibInfos.SubCameras[*].Internal.Lens", new String());
        put("CalibInfos.SubCameras[*].Internal.Sensor", new String());
        put("CalibInfos.SubCameras[5].Internal.Lens", new String());
        put("CalibInfos.SubCameras[5].Internal.Sensor", new String());
        put("CalibInfos.SubCameras[6].Internal.Lens", new String());
        put("CalibInfos.SubCameras[6].Internal.Sensor", new String());

        // These integers sit inside the limits in ICalibrationResource$13; for example 230 falls
        // within 0 to 1200 even on the lower limit.
        put("CalibInfos.PatternParams[2]", 230);
        put("CalibInfos.PatternParams[3]", 6400);
        put("CalibInfos.PatternParams[4]", 2500);
        put("CalibInfos.PatternParams[5]", 2500);
        put("CalibInfos.PatternParams[6]", 2500);
    };
};
