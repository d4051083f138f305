/*
 * Adds the layout and view ids for the blind-zone settings screen. It also gives a title string
 * and a three-string value set for each inherited Modle_Keys entry, indexed the same way as the
 * parent's maps.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

import java.util.Map;

public interface IBlindZoneViewResource extends IBlindZoneLuaConstant {

    int LAYOUT_ID = R.layout.fragment_child_setting_blindzone_layout;

    int RECYCLERVIEW_ID = R.id.fragment_blindzone_recyview;

    int BLINDZONE_TITLETV = R.id.fragment_blindzone_titletv;

    int BLINDZONE_IMAGE = R.id.fragment_blindzone_img;

    int BLINDZONE_BACK = R.id.fragment_blindzone_back;

    Map<String, Integer> BLINDZONE_TITLES = new ArrayMap<String, Integer>() {
        {
            put(Modle_Keys[0], R.string.str_blind_F);
            put(Modle_Keys[1], R.string.str_blind_R);
            put(Modle_Keys[2], R.string.str_blind_Side);
        }
    };

    /**
     * Front and rear share -50 to 50, while side is narrower at -40 to 40. Each keeps 0.10 as its
     * third element, and all values are held as strings rather than numbers.
     */
    Map<String, String[]> BLINDZONE_RANGES = new ArrayMap<String, String[]>() {
        {
            put(Modle_Keys[0], new String[]{
                    "-50", "50", "0.10"});
            put(Modle_Keys[1], new String[]{
                    "-50", "50", "0.10"});
            put(Modle_Keys[2], new String[]{
                    "-40", "40", "0.10"});
        }
    };
}
