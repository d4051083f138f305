package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

/**
 * Label string resource for each pattern parameter key; entries 5 and 6 share the same label.
 */
public class ICalibrationResource$11 extends ArrayMap<String, Integer>
{
    {
        put("CalibInfos.PatternParams[2]", R.string.str_offset_F);
        put("CalibInfos.PatternParams[3]", R.string.str_spaceRight);
        put("CalibInfos.PatternParams[4]", R.string.str_spaceLeft);
        put("CalibInfos.PatternParams[5]", R.string.str_offset_side);
        put("CalibInfos.PatternParams[6]", R.string.str_offset_side);
    }
};
