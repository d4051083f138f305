package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

/**
 * Label string resource for each lens and sensor key. All lens keys share one label and all sensor
 * keys share the other, so the label alone does not tell the cameras apart.
 */
public class ICalibrationResource$6 extends ArrayMap<String, Integer>
{
    {
        put("CalibInfos.Cameras[*].Internal.Lens", R.string.str_lens);
        put("CalibInfos.Cameras[*].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.Cameras[1].Internal.Lens", R.string.str_lens);
        put("CalibInfos.Cameras[1].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.Cameras[2].Internal.Lens", R.string.str_lens);
        put("CalibInfos.Cameras[2].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.Cameras[3].Internal.Lens", R.string.str_lens);
        put("CalibInfos.Cameras[3].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.Cameras[4].Internal.Lens", R.string.str_lens);
        put("CalibInfos.Cameras[4].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.Cameras[5].Internal.Lens", R.string.str_lens);
        put("CalibInfos.Cameras[5].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.Cameras[6].Internal.Lens", R.string.str_lens);
        put("CalibInfos.Cameras[6].Internal.Sensor", R.string.str_sensor);
        // Sub-camera keys must be present here, matching the set of keys in
        // ICalibrationResource$10.
        put("CalibInfos.SubCameras[*].Internal.Lens", R.string.str_lens);
        put("CalibInfos.SubCameras[*].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.SubCameras[5].Internal.Lens", R.string.str_lens);
        put("CalibInfos.SubCameras[5].Internal.Sensor", R.string.str_sensor);
        put("CalibInfos.SubCameras[6].Internal.Lens", R.string.str_lens);
        put("CalibInfos.SubCameras[6].Internal.Sensor", R.string.str_sensor);
    }
};
