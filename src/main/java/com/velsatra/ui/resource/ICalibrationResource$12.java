package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

/**
 * Holds the value 2 for every pattern parameter key, using the same key set as the labels and
 * limits maps.
 */
public class ICalibrationResource$12 extends ArrayMap<String, Integer>
{
    {
        put("CalibInfos.PatternParams[2]", 2);
        put("CalibInfos.PatternParams[3]", 2);
        put("CalibInfos.PatternParams[4]", 2);
        put("CalibInfos.PatternParams[5]", 2);
        put("CalibInfos.PatternParams[6]", 2);
    }
};
