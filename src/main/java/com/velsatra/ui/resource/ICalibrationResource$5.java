package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.ui.application.GlobalManager;

/**
 * Holds {minimum, maximum} as strings for each vehicle dimension.
 */
public class ICalibrationResource$5 extends ArrayMap<String, String[]>
{
    {
        put("VehicleInfo.CarLength", new String[]{"0", "20000"});
        // The upper limit for car width depends on checkValidProduct: 11000 when it passes, 4100
        // when it does not.
        put("VehicleInfo.CarWidth", new String[]{"0", GlobalManager.checkValidProduct() ? "11000" : "4100"});
        put("VehicleInfo.WheelBase", new String[]{"0", "15000"});
        put("VehicleInfo.FrontThread", new String[]{"0", "6000"});
        put("VehicleInfo.RearThread", new String[]{"0", "6000"});
        put("VehicleInfo.FrontOverhang", new String[]{"0", "6000"});
        put("VehicleInfo.RearOverhang", new String[]{"0", "6000"});
    };
};
