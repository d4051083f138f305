package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;
import com.velsatra.ui.application.GlobalManager;

/**
 * Maps a mode number to the display texts for its choices, resolved through the application when
 * this map is built.
 */
public class ICalibrationResource$14 extends ArrayMap<Integer, String[]>
{
    {
        // The texts are read once when the map is constructed, so a later change of locale is not
        // picked up here.
        put(2,  new String[]{
                GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_3)});
        // The number of choices varies by mode: 3, 5, 6, 4 and 4 for modes 2 to 6. An index past
        // the end of one of these arrays throws.
        put(3,  new String[]{
                GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_4),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_5)});
        put(4,  new String[]{
                GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_4),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_5),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_6)});
        // Modes 5 and 6 offer the same four choices.
        put(5,  new String[]{
                GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_4)});
        put(6,  new String[]{
                GlobalManager.getApp().getTextString(R.string.str_textile_model_1),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_2),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_3),
                GlobalManager.getApp().getTextString(R.string.str_textile_model_4)});
    }
};
