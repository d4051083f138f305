/*
 * Layout and view id constants for the side-view list item layout.
 */
package com.velsatra.ui.view;

import com.velsatra.avm360.R;

public interface ISVDialogResource {

    int LAYOUT_ID = R.layout.item_sideview_layout;
    int VIEW_Recycler = R.id.item_sideview;
    int VIEW_BACK = R.id.item_title;
    int TEXTVIEW_TITLE = R.id.item_tv;
    int IMAGE_BACK = R.id.item_image;
}
