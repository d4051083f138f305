package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

/**
 * Label string resource for each vehicle dimension key.
 */
public class ICalibrationResource$4 extends ArrayMap<String, Integer>
{
    {
        put("VehicleInfo.CarLength", R.string.str_carL);
        put("VehicleInfo.CarWidth", R.string.str_carW);
        put("VehicleInfo.WheelBase", R.string.str_wheelbase);
        // The key names FrontThread and RearThread must match the keys in ICalibrationResource$5
        // exactly.
        put("VehicleInfo.FrontThread", R.string.str_trackF);
        put("VehicleInfo.FrontOverhang", R.string.str_overhangF);
        put("VehicleInfo.RearThread", R.string.str_trackR);
        put("VehicleInfo.RearOverhang", R.string.str_overhangR);
    }
};
