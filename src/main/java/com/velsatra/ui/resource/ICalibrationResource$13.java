package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.ui.application.GlobalManager;

/**
 * Holds {minimum, maximum} as strings for each pattern parameter, so callers have to parse them.
 */
public class ICalibrationResource$13 extends ArrayMap<String, String[]>
{
    {
        // The upper limit depends on checkValidProduct, giving 4000 when it passes and 1200 when
        // it does not.
        put("CalibInfos.PatternParams[2]", new String[]{"0", GlobalManager.checkValidProduct() ? "4000" : "1200"});
        put("CalibInfos.PatternParams[3]", new String[]{"0", "8000"});
        put("CalibInfos.PatternParams[4]", new String[]{"0", "8000"});
        put("CalibInfos.PatternParams[5]", new String[]{"0", "10000"});
        put("CalibInfos.PatternParams[6]", new String[]{"0", "10000"});
    };
};
