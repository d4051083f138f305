/*
 * Defines three blind-zone offset keys, each defaulting to Integer 0 and tagged with type code 4.
 * Modle_Keys fixes their order. The maps here and in IBlindZoneViewResource reach the keys by
 * index into that array, so each entry is tied to positions 0 to 2.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public interface IBlindZoneLuaConstant {

    String CalibExtra_FrontOffset = "CalibExtra.FrontOffset";

    String CalibExtra_RearOffset = "CalibExtra.RearOffset";

    String CalibExtra_SideOffset = "CalibExtra.SideOffset";

    String[] Modle_Keys = new String[]{
            CalibExtra_FrontOffset, CalibExtra_RearOffset, CalibExtra_SideOffset
    };

    Map<String, Object> BLINDZONE_PROTO = new ArrayMap<String, Object>() {
        {
            put(Modle_Keys[0], new Integer(0));
            put(Modle_Keys[1], new Integer(0));
            put(Modle_Keys[2], new Integer(0));
        }
    };

    Map<String, Integer> BLINDZONE_TYPES = new ArrayMap<String, Integer>() {
        {
            put(Modle_Keys[0], 4);
            put(Modle_Keys[1], 4);
            put(Modle_Keys[2], 4);
        }
    };
}
