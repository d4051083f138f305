package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.ui.application.GlobalManager;

/**
 * Holds the option list for each lens and sensor key. Building it calls into the bird-view SDK for
 * every entry, so the camera model and its SDK must already be available before this map is
 * constructed.
 */
public class ICalibrationResource$8 extends ArrayMap<String, String[]>
{
    {
        //Camera info
        put("CalibInfos.Cameras[*].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.Cameras[1].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.Cameras[2].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.Cameras[3].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.Cameras[4].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.Cameras[5].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.Cameras[6].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.Cameras[*].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.Cameras[1].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.Cameras[2].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.Cameras[3].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.Cameras[4].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.Cameras[5].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.Cameras[6].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());

        //360 Camera info
        put("CalibInfos.SubCameras[*].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.SubCameras[5].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.SubCameras[6].Internal.Lens", GlobalManager.getCameraModel().getTordeDexSDK().getLensList());
        put("CalibInfos.SubCameras[*].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.SubCameras[5].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
        put("CalibInfos.SubCameras[6].Internal.Sensor", GlobalManager.getCameraModel().getTordeDexSDK().getSensorList());
    }
};
