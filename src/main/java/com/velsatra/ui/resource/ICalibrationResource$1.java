package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

import java.util.Map;

/**
 * Maps a mode number to its ordered view slots, each slot naming a label string resource; only
 * modes 2, 4, 5 and 6 are listed, so a lookup for any other mode returns null.
 */
public class ICalibrationResource$1 extends ArrayMap<Integer, Map<Integer, Integer>>
{
    {
        //To adjust modes
        put(2, new ArrayMap<Integer, Integer>()
        {{
            put(0, R.string.str_front);
            put(1, R.string.str_rear);
        }});
        put(4, new ArrayMap<Integer, Integer>()
        {{
            put(0, R.string.str_front);
            put(1, R.string.str_right);
            put(2, R.string.str_rear);
            put(3, R.string.str_left);
        }});
        // Mode 5 has no single rear slot; it splits the rear into right and left at slots 3 and 4.
        put(5, new ArrayMap<Integer, Integer>()
        {{
            put(0, R.string.str_front);
            put(1, R.string.str_right);
            put(2, R.string.str_left);
            put(3, R.string.str_rear_r);
            put(4, R.string.str_rear_l);
        }});
        // Mode 6 keeps the four-sided order of mode 4 and appends the split rear views as slots 4
        // and 5.
        put(6, new ArrayMap<Integer, Integer>()
        {{
            put(0, R.string.str_front);
            put(1, R.string.str_right);
            put(2, R.string.str_rear);
            put(3, R.string.str_left);
            put(4, R.string.str_rear_r);
            put(5, R.string.str_rear_l);
        }});
    }
};
