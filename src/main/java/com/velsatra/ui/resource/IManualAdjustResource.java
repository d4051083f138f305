/*
 * Resource ids for the manual calibration screen. They cover its layout, the running, capturing
 * and generating status strings, and the next, cancel and confirm buttons. They also cover the
 * blue and red cross markers taken from the sdk resources, the zoom mask, zoom image and point
 * index views, and twelve point views.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

public interface IManualAdjustResource {
    int LAYOUT_ID = R.layout.activity_manual_calib;


    int Calib_Running = R.string.str_running_calib;
    int Calib_Capturing = R.string.str_camera_capturing;
    int Calib_Generating = R.string.str_camera_image_generating;

    int BUTTON_NEXT = R.id.manual_button_nex_pt;
    int BUTTON_CANCEL = R.id.manual_button_cancel;
    int BUTTON_CONFIRM = R.id.manual_button_confirm;

    /**
     * These icons come from the sdk module's resources, not the app's own R.
     */
    int CROSS_BLUE = com.velsatra.sdk.R.mipmap.ic_item_increase_blue;
    int CROSS_RED = com.velsatra.sdk.R.mipmap.ic_item_increase_red;

    int MANUAL_IMAGE = R.id.manual_corner_img;

    int ZOOM_MASK = R.id.manual_zoom_mask;
    int ZOOM_IMAGE = R.id.manual_zoom_img;
    int POINT_INDEX = R.id.manual_point_index;

    /**
     * Twelve ids in order, so index i holds manual_point_i, from 0 to 11.
     */
    int[] POINT_IMAGES = new int[]{
            R.id.manual_point_0, R.id.manual_point_1,
            R.id.manual_point_2, R.id.manual_point_3,
            R.id.manual_point_4, R.id.manual_point_5,
            R.id.manual_point_6, R.id.manual_point_7,
            R.id.manual_point_8, R.id.manual_point_9,
            R.id.manual_point_10, R.id.manual_point_11
    };
}
