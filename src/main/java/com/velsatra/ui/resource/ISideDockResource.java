/*
 * Layout, panel and front switch view ids for the side dock screen.
 */
package com.velsatra.ui.resource;

import com.velsatra.avm360.R;

public interface ISideDockResource {
    //布局文件
     int LAYOUT_ID = R.layout.activity_side_dock;
     int SHOW_PANNEL = R.id.side_dock_show_panel;
     int FRONT_SWITCH = R.id.side_dock_front_switch;
}
