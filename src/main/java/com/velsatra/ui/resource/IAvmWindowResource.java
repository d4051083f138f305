/*
 * Layout and view ids for the AVM window screen in two layout variants, plus two plain view-mode
 * numbers that are not resource ids.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

public interface IAvmWindowResource {
    int LAYOUT_ID = R.layout.activity_avm_window;
    int LAYOUT_ID_0 = R.layout.activity_avm_window_0;


    /**
     * These container ids and the image ids below are resource ids, unlike VIEW_3D and VIEW_ROTATE
     * at the end.
     */
    int ViewGroup_3D_Frame = R.id.window_3d_frame;
    int ViewGroup_Window = R.id.activity_window_button;

    int ViewGroup_Camera = R.id.window_camera_surface_view;
    int ViewGroup_Layout = R.id.window_layout_parent;

    int Image_Front = R.id.window_front;
    int Image_Rear = R.id.window_rear;
    int Image_Left = R.id.window_left;
    int Image_Right = R.id.window_right;

    int Image_3D = R.id.window_rotate;
    int Image_Full = R.id.window_view_full;
    int Image_Emg = R.id.window_emg;
    int Image_Back = R.id.window_back;
    int Image_WideAngle = R.id.window_wide_angle;
    int Image_DVR = R.id.window_camera6_dvr;

    int VIEW_3D = 2; // 3D视图宏定义
    int VIEW_ROTATE = 3; // 自动旋转宏定义
}
