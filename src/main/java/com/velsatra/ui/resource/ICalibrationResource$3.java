package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

/**
 * Maps a negative result code to its error message resource; codes that are not listed, such as
 * -6, -7 or any positive code, give null.
 */
public class ICalibrationResource$3 extends ArrayMap<Integer, Integer>
{
    {
        //Error info
        put(-1, R.string.str_calib_error_config);
        put(-2, R.string.str_calib_error_pattern);
        put(-3, R.string.str_calib_error_lens);
        put(-4, R.string.str_calib_error_sensor);
        put(-5, R.string.str_calib_error_detect);
        put(-8, R.string.str_calib_error_calculate);
        // -64 and -96 are distinct codes, not bit flags combined with the smaller codes.
        put(-64, R.string.str_calib_error_major_detecting);
        put(-96, R.string.str_calib_error_minor_detecting);
    }
};
