package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Maps a mode number, then a slot number, to the ordered list of setting keys shown for that slot.
 */
public class ICalibrationResource$9 extends ArrayMap<Integer, Map<Integer, String[]>>
{
    {
        //To adjust modes
        put(2, new ArrayMap<Integer, String[]>()
        {{
            // The pattern keys run in descending order from 4 to 2 here; mode 6 below lists them
            // ascending.
            put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

            put(1, new String[]{"CalibInfos.Cameras[1].Internal.Lens",
                                "CalibInfos.Cameras[1].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

            put(2, new String[]{"CalibInfos.Cameras[3].Internal.Lens",
                                "CalibInfos.Cameras[3].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});
        }});
        // Mode 3 has six slots, which does not match the five choices listed for mode 3 in
        // ICalibrationResource$14.
        put(3, new ArrayMap<Integer, String[]>()
        {{
             put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

             put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

             put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

             // Slot 3 is the only slot of mode 3 that adds PatternParams[5].
             put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[5]",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

             put(4, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

             put(5, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                 "CalibInfos.Cameras[*].Internal.Sensor",
                                 "CalibInfos.PatternParams[4]",
                                 "CalibInfos.PatternParams[3]",
                                 "CalibInfos.PatternParams[2]"});
        }});
        // Mode 4 uses exactly the same slot lists as mode 3.
        put(4, new ArrayMap<Integer, String[]>()
        {{
             put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                 "CalibInfos.Cameras[*].Internal.Sensor",
                                 "CalibInfos.PatternParams[4]",
                                 "CalibInfos.PatternParams[3]",
                                 "CalibInfos.PatternParams[2]"});

             put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                 "CalibInfos.Cameras[*].Internal.Sensor",
                                 "CalibInfos.PatternParams[4]",
                                 "CalibInfos.PatternParams[3]",
                                 "CalibInfos.PatternParams[2]"});

             put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                 "CalibInfos.Cameras[*].Internal.Sensor",
                                 "CalibInfos.PatternParams[4]",
                                 "CalibInfos.PatternParams[3]",
                                 "CalibInfos.PatternParams[2]"});

             put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                 "CalibInfos.Cameras[*].Internal.Sensor",
                                 "CalibInfos.PatternParams[5]",
                                 "CalibInfos.PatternParams[4]",
                                 "CalibInfos.PatternParams[3]",
                                 "CalibInfos.PatternParams[2]"});

             put(4, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                 "CalibInfos.Cameras[*].Internal.Sensor",
                                 "CalibInfos.PatternParams[4]",
                                 "CalibInfos.PatternParams[3]",
                                 "CalibInfos.PatternParams[2]"});

             put(5, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                 "CalibInfos.Cameras[*].Internal.Sensor",
                                 "CalibInfos.PatternParams[4]",
                                 "CalibInfos.PatternParams[3]",
                                 "CalibInfos.PatternParams[2]"});
        }});
        // Mode 5 has four slots. Slot 1 is the only list anywhere in this map that includes
        // PatternParams[6], and slot 2 leaves out PatternParams[5].
        put(5, new ArrayMap<Integer, String[]>()
        {{
            put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[5]",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

            // This slot has seven keys, which is the longest list in this map.
            put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[6]",
                                "CalibInfos.PatternParams[5]",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});

            put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});


            put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[5]",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[2]"});
        }});
        // Mode 6 lists its pattern keys in ascending order. Slot 2 stops at PatternParams[4],
        // while the other slots go on to PatternParams[5].
        put(6, new ArrayMap<Integer, String[]>() {{
            put(0, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[2]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[5]"});

            put(1, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[2]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[5]"});

            put(2, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[2]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[4]"});


            put(3, new String[]{"CalibInfos.Cameras[*].Internal.Lens",
                                "CalibInfos.Cameras[*].Internal.Sensor",
                                "CalibInfos.PatternParams[2]",
                                "CalibInfos.PatternParams[3]",
                                "CalibInfos.PatternParams[4]",
                                "CalibInfos.PatternParams[5]"});
        }});
    }
};
