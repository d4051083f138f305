/*
 * Layout and container view ids for the model window activity: its root, fragment host and camera
 * surface.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

public interface IModelWindowResource {
    int LAYOUT_ID = R.layout.activity_model_window;

    int ViewGroup_Layout = R.id.window_layout_parent;
    int ViewGroup_Fragment = R.id.fragment_layout;
    int ViewGroup_Camera = R.id.window_camera_surface_view;
}
